/*
 * Loads TV media categories, and the items of one category, for TvMediaActivity. Both requests are
 * registered in onCreate and run by getLeftList and getRightList, which set the context first.
 */
package com.milatro.youmeimu.tv_media

import android.content.Context
import android.os.Bundle
import com.milatro.youmeimu.net.NetUtil
import com.milatro.youmeimu.utils.transformFilter
import com.brasaza.base.BasePresenter

class TvMediaPresenter : BasePresenter<TvMediaActivity>() {
    private val GET_LEFT = 1
    private val GET_RIGHT = 2

    /**
     * Category id read by the GET_RIGHT request when it runs; it stays -1 until getRightList sets
     * it.
     */
    private var id = -1

    override fun onCreate(savedState: Bundle?) {
        super.onCreate(savedState)
        requestLeftList()
        requestRightList()
    }

    private fun requestLeftList() {
        restartableFirst(GET_LEFT,
            { NetUtil.service().getMediaType().transformFilter(mContext) },
            { activity, res ->
                activity.getLeftListResult(res.data)
            })
    }

    fun getLeftList(context: Context) {
        setContext(context)
        start(GET_LEFT)
    }

    private fun requestRightList() {
        restartableFirst(GET_RIGHT,
            {
                NetUtil.service().getMediaList(id, 1, 40, 1).transformFilter(mContext)
            },
            { activity, res ->
                activity.getRightListResult(res.data)
            })
    }

    fun getRightList(context: Context, id: Int) {
        setContext(context)
        // Set before start so that the GET_RIGHT request uses this category.
        this.id = id
        start(GET_RIGHT)
    }

}
