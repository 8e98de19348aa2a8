/*
 * Withdrawal request sent by TiXianActivity: account, name and amount.
 */
package com.milatro.youmeimu.mine.tixian

data class TiXianBean(val account: String,
                      val name: String,
                      val price: Float)
