/*
 * Declares a view callback that takes an AttentionResponse and a presenter call that loads
 * attention data with a Context.
 */
package com.milatro.youmeimu.creative.attention.attention_list

import android.content.Context

import com.milatro.youmeimu.creative.attention.response.AttentionResponse

interface AttentionListContract {

    interface IAttentionListView {
        fun getAttentionDataSucc(attentionResponse: AttentionResponse)
    }

    interface IAttentionListPresenter {
        fun getAttentionData(context: Context)
    }
}
