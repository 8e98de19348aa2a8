/*
 * Links the publish screen and its presenter: addArticle sends the form, and addArticleResult
 * returns whether publishing succeeded.
 */
package com.milatro.youmeimu.publish.publish_cywa

import android.content.Context
import android.text.Editable

interface ICywaPublishContract {
    interface IUserPublishView {
        fun addArticleResult(suc: Boolean)
    }


    interface IUserPublishPresenter {
        fun addArticle(context: Context, title: Editable?, detail: Editable?, content: Editable?, urls: List<String>?,type:Int)
    }
}
