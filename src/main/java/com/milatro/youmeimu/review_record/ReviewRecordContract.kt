/*
 * Pairs the presenter's page request with the view callbacks it chooses among.
 */
package com.milatro.youmeimu.review_record

import android.content.Context
import com.milatro.youmeimu.creative.entity.bean.ReviewBean

interface ReviewRecordContract {
    interface IReviewRecordView {
        /**
         * Called for a page at or beyond the server's page count, after which no more pages
         * follow.
         */
        fun getDataEnd(list: List<ReviewBean>?)
        fun getNewDataSucc(list: List<ReviewBean>?)
        fun getMoreDataSucc(list: List<ReviewBean>?)
    }

    interface IReviewRecordPresenter {
        fun getReviewList(context: Context, type: String, page: Int)
    }
}
