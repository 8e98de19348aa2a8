/*
 * Publishes media through two network calls, one per publish kind, each registered once in
 * onCreate under its own restartable id. The public add methods copy the form values into private
 * fields and then start the matching id, so the request factory reads those fields when it runs.
 * Both calls report back through the view's addMediaResult, with an error toast shown before a
 * false result.
 */
package com.milatro.youmeimu.publish.publish_media

import android.content.Context
import android.os.Bundle
import android.text.Editable

import com.milatro.youmeimu.net.NetUtil
import com.milatro.youmeimu.utils.transformFilter
import com.brasaza.base.BasePresenter
import com.brasaza.nucleus.presenter.Factory
import com.vondear.rxtool.view.RxToast

import io.reactivex.functions.BiConsumer

class MediaPublishPresenter : BasePresenter<MediaPublishActivity>() {

    override fun onCreate(savedState: Bundle?) {
        super.onCreate(savedState)
        // Both ids are registered here so that later start calls have something to run.
        requestMedia()
        requestNewMedia()
    }

    private fun requestMedia() {
        // The request is built at start time, so it sends the values addMedia stored just before.
        restartableFirst(ADD_MEDIA, Factory {
            NetUtil.service()
                    .addMedia(MediaRequest(content, coverUrl, title, tvCategory, type, urls))
                    .transformFilter(mContext)
        }, BiConsumer { view, res ->
            view.addMediaResult(true)
        }, BiConsumer { view, e ->
            RxToast.error("发布失败")
            view.addMediaResult(false)
        })

    }

    fun addMedia(context: Context, title: Editable?, tvCategory: Int, coverUrl: String,
                 content: Editable?, urls: List<String>, type: Int) {
        setContext(context)
        // Title and content are trimmed; urls, cover and type pass through unchanged.
        this.title = title.toString().trim()
        this.tvCategory = tvCategory
        this.coverUrl = coverUrl
        this.content = content.toString().trim()
        this.urls = urls
        this.type = type
        // This must come after the assignments, since the factory reads these fields.
        start(ADD_MEDIA)
    }

    private var title = ""
    private var coverUrl = ""
    private var content = ""
    private var urls: List<String> = ArrayList()
    private var type = -1
    private var tvCategory = -1

    private val ADD_MEDIA = 1

    private val ADD_NEW_MEDIA = 2

    private fun requestNewMedia() {
        // Unlike ADD_MEDIA, this request sends no tvCategory.
        restartableFirst(ADD_NEW_MEDIA, Factory {
            NetUtil.service()
                    .addNewMedia(NewMediaRequest(content, coverUrl, title, type, urls))
                    .transformFilter(mContext)
        }, BiConsumer { view, res ->
            view.addMediaResult(true)
        }, BiConsumer { view, e ->
            RxToast.error("发布失败")
            view.addMediaResult(false)
        })
    }

    fun addNewMedia(context: Context, title: Editable?, coverUrl: String,
                    content: Editable?, urls: List<String>, type: Int) {
        setContext(context)
        this.title = title.toString().trim()
        this.coverUrl = coverUrl
        this.content = content.toString().trim()
        this.urls = urls
        this.type = type
        start(ADD_NEW_MEDIA)
    }
}
