/*
 * Shows the signed-in user's profile page: avatar, name, introduction, article, follow and upvote
 * counts, and a grid of skills. MinePresenter fetches the user info each time the fragment starts
 * and on every refresh. It hands the result back through getUserInfoSucc, which keeps it in
 * userBean for the skills and settings clicks. The two publishing entries first check the account
 * type and send users without one to RenZhengActivity.
 */
package com.milatro.youmeimu.mine

import android.support.v7.widget.GridLayoutManager
import android.text.TextUtils
import android.view.View

import com.milatro.youmeimu.R
import com.milatro.youmeimu.im.im_list.IMListActivity
import com.milatro.youmeimu.mine.adapter.JinengAdapter
import com.milatro.youmeimu.mine.attention_list.AttentionPeopleListActivity
import com.milatro.youmeimu.mine.entity.bean.UserInfoBean
import com.milatro.youmeimu.mine.help.HelpActivity
import com.milatro.youmeimu.mine.jn.JnDetailActivity
import com.milatro.youmeimu.mine.money.MyMoneyActivity
import com.milatro.youmeimu.mine.order.MyOrderActivity
import com.milatro.youmeimu.mine.setting.SettingActivity
import com.milatro.youmeimu.mine.shoucang.ShouCangActivity
import com.milatro.youmeimu.publish.PublishSelectActivity
import com.milatro.youmeimu.renzheng.RenZhengActivity
import com.milatro.youmeimu.utils.AccountManager
import com.milatro.youmeimu.utils.ImageLoader
import com.brasaza.base.BaseFragment
import com.brasaza.nucleus.factory.RequiresPresenter
import com.brasaza.util.ClickUtils
import com.brasaza.widget.GridListItemDecoration

import kotlinx.android.synthetic.main.fragment_mine.*

/**
 * @Description: 我的
 */
@RequiresPresenter(MinePresenter::class)
class MineFragment : BaseFragment<MinePresenter>(), MineContract.IMineView {

    private lateinit var jinengAdapter: JinengAdapter
    // Set only by getUserInfoSucc, and the skills click checks isInitialized before reading it.
    private lateinit var userBean: UserInfoBean

    override fun setContentView(): Int = R.layout.fragment_mine

    override fun initView(view: View) {
        refreshLayout.setOnRefreshListener { presenter.getUserInfo(mContext) }
        // Both scroll directions return false, so the grid never scrolls by itself; its three
        // columns match the GridListItemDecoration(3) added below.
        rcvMine.layoutManager = object : GridLayoutManager(mContext, 3) {
            override fun canScrollVertically(): Boolean {
                return false
            }

            override fun canScrollHorizontally(): Boolean {
                return false
            }
        }
        jinengAdapter = JinengAdapter(null)
        rcvMine.addItemDecoration(GridListItemDecoration(3))
        rcvMine.adapter = jinengAdapter
        // Starting with no data makes the empty_jn_view set next visible until getUserInfoSucc
        // supplies the skills.
        jinengAdapter.setNewData(null)
        jinengAdapter.setEmptyView(View.inflate(mContext, R.layout.empty_jn_view, null))
    }

    // Nothing runs here, because the first load happens in onStart.
    override fun loadData() {
    }

    // Requests again on every start, so the profile also reloads after coming back from any
    // activity opened from this page.
    override fun onStart() {
        super.onStart()
        presenter.getUserInfo(mContext)
    }

    override fun setClick() {
        // userBean is lateinit, so this click does nothing before the first getUserInfoSucc;
        // for each skill it uses content, falling back to skillTypeContent when content is empty.
        ClickUtils.setNoFastClickListener(llJn) {
            if (!::userBean.isInitialized) return@setNoFastClickListener
            val list = ArrayList<String>()
            for (bean in userBean.skills) {
                list.add(if (TextUtils.isEmpty(bean.content)) bean.skillTypeContent else bean.content)
            }
            JnDetailActivity.start(mContext, list)
        }
        ClickUtils.setNoFastClickListener(ciZc) { MyMoneyActivity.start(mContext) }
        ClickUtils.setNoFastClickListener(ciDd) { MyOrderActivity.start(mContext) }
        ClickUtils.setNoFastClickListener(ciFg) {
            // An account type that is empty or the literal string "null" counts as none. Otherwise
            // this button opens PublishSelectActivity with 0, and the one below opens it with 1.
            if (TextUtils.isEmpty(AccountManager.getType()) || "null" == AccountManager.getType()) {
                RenZhengActivity.start(mContext)
            } else {
                PublishSelectActivity.start(mContext, 0)
            }
        }
        ClickUtils.setNoFastClickListener(ciMtxx) {
            if (TextUtils.isEmpty(AccountManager.getType()) || "null" == AccountManager.getType()) {
                RenZhengActivity.start(mContext)
            } else {
                PublishSelectActivity.start(mContext, 1)
            }
        }
        ClickUtils.setNoFastClickListener(ciGz) { AttentionPeopleListActivity.start(mContext) }
        ClickUtils.setNoFastClickListener(ciSc) { ShouCangActivity.start(mContext) }
        ClickUtils.setNoFastClickListener(ciXx) { IMListActivity.start(mContext) }
        ClickUtils.setNoFastClickListener(ciBz) { HelpActivity.start(mContext) }
        // These four views all open SettingActivity with the current userBean.
        ClickUtils.setNoFastClickListener(civAvatar) { SettingActivity.start(mContext, userBean) }
        ClickUtils.setNoFastClickListener(tvName) {SettingActivity.start(mContext,userBean)}
        ClickUtils.setNoFastClickListener(tvPhone) {SettingActivity.start(mContext,userBean)}
        ClickUtils.setNoFastClickListener(ivSetting) {SettingActivity.start(mContext,userBean)}
    }

    // Also stops the refresh indicator, so a refresh started by the pull listener or by onRefresh
    // ends only when data arrives.
    override fun getUserInfoSucc(bean: UserInfoBean) {
        userBean = bean
        ImageLoader.load(mContext,bean.headUrl,civAvatar)
        tvName.text = bean.nickName
        tvPhone.text=bean.introduce
        tvArticle.text = bean.articleCount.toString()
        tvAttention.text = bean.followCount.toString()
        tvDz.text = bean.upvoteCount.toString()
        jinengAdapter.setNewData(bean.skills)
        refreshLayout.finishRefresh(1000)
        showContentView()
    }

    // Sends the same request as the pull listener in initView.
    override fun onRefresh() {
        presenter.getUserInfo(mContext)
    }
}
