/*
 * Redeclares BaseFragment's hooks as abstract, so each subclass must supply its content layout,
 * view setup, click wiring, data loading and refresh handling.
 */
package com.milatro.youmeimu.base

import android.view.View
import com.brasaza.base.BaseFragment
import com.brasaza.nucleus.presenter.Presenter

abstract class YmmBaseFragment<P : Presenter<*>> : BaseFragment<P>() {
    abstract override fun loadData()
    abstract override fun onRefresh()
    abstract override fun initView(view: View)
    abstract override fun setClick()
    abstract override fun setContentView(): Int
}
