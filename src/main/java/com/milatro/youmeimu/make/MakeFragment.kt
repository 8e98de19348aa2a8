/*
 * Shows the current user's avatar, name and phone. A pull-to-refresh asks the presenter for user
 * info, and the presenter hands the result back through getUserInfoSucc. That callback fills the
 * views, ends the refresh and reveals the content.
 */
package com.milatro.youmeimu.make

import android.view.View

import com.milatro.youmeimu.R
import com.milatro.youmeimu.make.entity.bean.MakeBean
import com.milatro.youmeimu.utils.ImageLoader
import com.brasaza.base.BaseFragment
import com.brasaza.nucleus.factory.RequiresPresenter

import kotlinx.android.synthetic.main.fragment_make.*

//我
@RequiresPresenter(MakePresenter::class)
class MakeFragment : BaseFragment<MakePresenter>(), MakeContract.IMakeView {

    override fun setContentView() = R.layout.fragment_make

    override fun initView(view: View) {
    }

    private fun initToolbar() {

    }

    override fun loadData() {

    }

    override fun setClick() {

    }

    override fun onRefresh() {
        presenter.getUserInfo(mContext)
    }

    override fun getUserInfoSucc(bean: MakeBean?) {
        // A null bean is passed through as null to the image loader and to both text views, so the
        // name and phone text end up empty.
        ImageLoader.load(mContext, bean?.avatar, civAvatar)
        tvName.text = bean?.name
        tvPhone.text = bean?.phone

        // The argument is a 1000 ms delay before the refresh indicator closes.
        refreshLayout.finishRefresh(1000)

        showContentView()
    }

}
