/*
 * Sends a new article to the server and reports success or failure to CywaPublishActivity.
 * addArticle copies the form values into fields, sets the context and starts the ADD_ARTICLE
 * request registered in onCreate; the factory reads those fields only when it runs, so they must
 * be set before start.
 */
package com.milatro.youmeimu.publish.publish_cywa

import android.content.Context
import android.os.Bundle
import android.text.Editable

import com.milatro.youmeimu.net.NetUtil
import com.milatro.youmeimu.publish.bean.ArticleRequest
import com.milatro.youmeimu.utils.transformFilter
import com.brasaza.base.BasePresenter
import com.brasaza.nucleus.presenter.Factory

import com.vondear.rxtool.view.RxToast

class CywaPublishPresenter : BasePresenter<CywaPublishActivity>(), ICywaPublishContract.IUserPublishPresenter {

    private val ADD_ARTICLE: Int = 0
    private var title = ""
    private var detail = ""
    private var content = ""
    private var urls: List<String> = ArrayList()
    private var type = -1

    override fun onCreate(savedState: Bundle?) {
        super.onCreate(savedState)
        requestAddArticle()
    }

    private fun requestAddArticle() {
        // Both callbacks report through addArticleResult, and the error path also shows a toast.
        restartableFirst(ADD_ARTICLE, Factory {
            NetUtil.service().addArticle(ArticleRequest(title, detail, content, urls, type)).transformFilter(mContext)
        }, { activity, res ->
            activity.addArticleResult(true)
        }, { activity, res ->
            RxToast.error("发布失败")
            activity.addArticleResult(false)
        })
    }


    override fun addArticle(context: Context, title: Editable?, detail: Editable?, content: Editable?, urls: List<String>?, type: Int) {
        // A null Editable becomes the text "null" through Kotlin's toString on nullable values.
        this.title = title.toString()
        this.detail = detail.toString()
        this.content = content.toString()
        this.urls = urls ?: ArrayList()
        this.type = type
        setContext(context)
        start(ADD_ARTICLE)
    }
}
