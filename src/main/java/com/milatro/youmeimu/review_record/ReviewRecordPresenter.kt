/*
 * Fetches one page of review records and routes it to the view. getReviewList stores the keyword
 * and page in fields and then starts the restartable request. The request factory reads those
 * fields when it runs, so they must be set before start. The reply's pagination picks the
 * callback: page 1 replaces the list, a page at or past page_count ends loading, and any other
 * page is appended.
 */
package com.milatro.youmeimu.review_record

import android.content.Context
import android.os.Bundle
import com.milatro.youmeimu.creative.entity.bean.ReviewBean
import com.milatro.youmeimu.entity.request.KeyWordReq
import com.milatro.youmeimu.entity.response.PageRes
import com.milatro.youmeimu.net.NetUtil
import com.milatro.youmeimu.utils.AccountManager
import com.milatro.youmeimu.utils.transformFilter
import com.brasaza.base.BasePresenter
import com.brasaza.response.BaseRes
import io.reactivex.functions.BiConsumer

class ReviewRecordPresenter : BasePresenter<ReviewRecordActivity>(), ReviewRecordContract.IReviewRecordPresenter {
    private val GET_REVIEW_LIST = 0
    private var keyword = ""
    private var page = 1

    override fun onCreate(savedState: Bundle?) {
        super.onCreate(savedState)
        restartableFirst(GET_REVIEW_LIST,
                { NetUtil.service().getReviewRecordList(KeyWordReq(keyword).apply {
                    this.page = this@ReviewRecordPresenter.page
                    // The request also carries the id that AccountManager returns.
                    id = AccountManager.getId()
                }).transformFilter(mContext) },
                BiConsumer { activity: ReviewRecordActivity, res: BaseRes<PageRes<ReviewBean>> ->
                    val pagination=res.data?.pagination
                    val list=res.data?.list
                    if (pagination?.page==1) {
                        activity.getNewDataSucc(list)
                    }else{
                        // For example, page 3 of page_count 3 calls getDataEnd, while page 2 of 3
                        // calls getMoreDataSucc.
                        if (pagination?.page!! >= pagination.page_count){
                            activity.getDataEnd(list)
                        }else{
                            activity.getMoreDataSucc(list)
                        }
                    }
                })
    }


    override fun getReviewList(context: Context, type: String, page: Int) {
        setContext(context)
        keyword = type
        this.page = page
        start(GET_REVIEW_LIST)
    }
}
