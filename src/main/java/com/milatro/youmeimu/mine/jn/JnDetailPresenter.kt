package com.milatro.youmeimu.mine.jn

import android.content.Context
import android.os.Bundle
import com.milatro.youmeimu.net.NetUtil
import com.milatro.youmeimu.utils.transformFilter
import com.brasaza.base.BasePresenter

class JnDetailPresenter : BasePresenter<JnDetailActivity>() {
    private val GET_JN_LIST = 1

    private val ADD_SKILL = 2

    override fun onCreate(savedState: Bundle?) {
        super.onCreate(savedState)
        restartableFirst(GET_JN_LIST, { NetUtil.service().getJnList().transformFilter(mContext) },
                { view, baseRes -> view.getJnListSucc(baseRes.data) })
        // Sends the list saved by the last addSkill call, so addSkill must run before this request
        // starts.
        restartableFirst(ADD_SKILL, { NetUtil.service().addSkill(selectSkillList!!).transformFilter(mContext) },
                { view, baseRes -> view.addJnSucc() })
    }

    fun getJnList(context: Context) {
        setContext(context)
        start(GET_JN_LIST)
    }





    private var selectSkillList: List<JnBean>? = null

    /**
     * Keeps a reference to the given list rather than a copy; the activity passes a fresh copy on
     * each save, so its later edits don't change what gets sent.
     */
    fun addSkill(context: Context, selectSkillList: MutableList<JnBean>) {
        setContext(context)
        this.selectSkillList = selectSkillList
        start(ADD_SKILL)
    }


}
