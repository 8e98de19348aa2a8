/*
 * Redeclares BaseActivity's hooks as abstract, so each subclass must supply its layout id, title,
 * view setup, click wiring, data loading and refresh handling.
 */
package com.milatro.youmeimu.base

import com.brasaza.base.BaseActivity
import com.brasaza.nucleus.presenter.Presenter

abstract class YmmBaseActivity<P : Presenter<*>> : BaseActivity<P>() {
    abstract override fun onRefresh()
    abstract override fun initData()
    abstract override fun setTitle(): String
    abstract override fun setClick()
    abstract override fun initView()
    abstract override fun getResId(): Int
}
