/*
 * Sends a publish form to the addPresenter endpoint and reports the outcome back to
 * ZhuBoPublishActivity as true or false. The request is registered once in onCreate under the
 * SUBMIT id. submit copies the form values into fields and then starts that id, so the request
 * reads whatever submit last stored.
 */
package com.milatro.youmeimu.publish.publish_zhubo

import android.content.Context
import android.os.Bundle

import com.milatro.youmeimu.net.NetUtil
import com.milatro.youmeimu.utils.transformFilter
import com.brasaza.base.BasePresenter
import com.vondear.rxtool.view.RxToast

class ZhuBoPublishPresenter : BasePresenter<ZhuBoPublishActivity>() {
    private val SUBMIT: Int = 0
    private var name: String = ""
    private var tvType: Int = -1
    private var content: String = ""
    private var picList: List<String>? = ArrayList<String>()
    private var videoUrls: String = ""
    private var phone: String = ""
    private var address:String = ""

    override fun onCreate(savedState: Bundle?) {
        super.onCreate(savedState)
        requestSubmit()
    }

    /**
     *Presenter 提交接口
     */
    private fun requestSubmit() {
        // The request is built from the fields at run time. tvType and videoUrls are each sent as
        // a one-element list, so an empty videoUrls goes out as a list holding one empty string,
        // and a null picList is passed through as it is.
        restartableFirst(SUBMIT, { NetUtil.service().addPresenter(PresenterRequest(name, arrayListOf(tvType), content, picList, arrayListOf(videoUrls), phone, address)).transformFilter(mContext) }, { activity: ZhuBoPublishActivity, res ->
            activity.addPresenterResult(true)
        }, { activity: ZhuBoPublishActivity, throwable: Throwable ->
            RxToast.error("发布失败")
            activity.addPresenterResult(false)

        })
    }

    /**
     *视图 提交操作
     *
     */
    fun submit(context: Context, name: String, tvType: Int, content: String, picList: List<String>?, videoUrls: String, phone: String, address: String) {
        setContext(context)
        this.name = name
        this.tvType = tvType
        this.content = content
        this.picList = picList
        this.videoUrls = videoUrls
        this.phone = phone
        this.address = address
        start(SUBMIT)
    }

}
