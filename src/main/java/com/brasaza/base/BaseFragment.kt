/*
 * Hosts a subclass layout inside a shared frame that also holds a loading animation and an error
 * panel with a retry button, and switches between these three areas. onCreateView inflates the
 * frame and the subclass layout only once and caches the result. The first onActivityCreated then
 * runs the one-time setup: it starts the animation, hides the content and calls initView, loadData
 * and setClick in that order. Subclasses then call showLoading, showContentView or showError to
 * show one area and hide the other two.
 */
package com.brasaza.base

import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout

import com.brasaza.R
import com.brasaza.nucleus.presenter.Presenter
import com.brasaza.nucleus.view.NucleusSupportFragment
import com.brasaza.util.ClickUtils

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

abstract class BaseFragment<P : Presenter<*>> : NucleusSupportFragment<P>() {

    /**
     * Once set, this cached root makes later onCreateView calls return the same tree without
     * inflating it again or registering with EventBus a second time.
     */
    private var baseView: View? = null
    private var childView: View? = null
    private lateinit var imgProgress: ImageView//数据加载进度条
    lateinit var mContext: Context
        protected set
    private lateinit var mAnimationDrawable: AnimationDrawable
    /**
     * Set after the first setup so that a later onActivityCreated does not run initView and
     * loadData again.
     */
    private var mHasLoadedData = false

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context
    }

    abstract fun setContentView(): Int

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

        if (baseView == null) {
            baseView = inflater.inflate(R.layout.fragment_base, container, false)
            val resId = setContentView()
            // The child is inflated without a parent, so it is given MATCH_PARENT RelativeLayout
            // params to fill containerRl.
            childView = View.inflate(mContext, resId, null)
            childView!!.layoutParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            val containerRl = baseView!!.findViewById<RelativeLayout>(R.id.containerRl)
            containerRl!!.addView(childView!!)
            imgProgress = baseView?.findViewById<ImageView>(R.id.img_progress)!!
            // The cast throws a ClassCastException unless img_progress's drawable in fragment_base
            // is an AnimationDrawable.
            mAnimationDrawable = imgProgress.drawable as AnimationDrawable
            EventBus.getDefault().register(this)
        }
        return baseView!!
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The content starts hidden and the loader starts running, so loadData's result must end
        // in showContentView or showError to leave this state.
        if (!mHasLoadedData) {
            if (!mAnimationDrawable.isRunning) {
                mAnimationDrawable.start()
            }
            // A retry first puts the screen back into the loading state and then hands control to
            // the subclass through onRefresh.
            ClickUtils.setNoFastClickListener(view!!.findViewById<LinearLayout>(R.id.ll_error_refresh), object : ClickUtils.NoFastClickListener {
                override fun onNoFastClick(v: View) {
                    showLoading()
                    onRefresh()
                }
            })
            childView!!.visibility = View.GONE
            initView(childView!!)
            loadData()
            setClick()
            mHasLoadedData = true
        }
    }

    abstract fun onRefresh()

    abstract fun setClick()

    protected abstract fun loadData()

    abstract fun initView(view: View)

    class NothingEvent

    /**
     * 当Fragment结束后，调用反注册方法。
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * 如果这个Fragment 注册了,那么不管在哪里发通知都会被调用
     */
    @Subscribe
    fun onEvent(event: NothingEvent) {

    }

    /**
     * Each check changes a view only when its visibility differs, and a view that is missing from
     * the layout is skipped through the safe call.
     */
    fun showLoading() {
        if (view!!.findViewById<LinearLayout>(R.id.ll_progress_bar) == null || view!!.findViewById<LinearLayout>(R.id.ll_progress_bar).visibility != View.VISIBLE) {
            view!!.findViewById<LinearLayout>(R.id.ll_progress_bar)?.visibility = View.VISIBLE
        }
        if (!mAnimationDrawable.isRunning) {
            mAnimationDrawable.start()
        }

        if (childView == null || childView!!.visibility != View.GONE) {
            childView?.visibility = View.GONE
        }

        if (view!!.findViewById<LinearLayout>(R.id.ll_error_refresh) == null || view!!.findViewById<LinearLayout>(R.id.ll_error_refresh).visibility != View.GONE) {
            view!!.findViewById<LinearLayout>(R.id.ll_error_refresh)?.visibility = View.GONE
        }
    }

    /**
     * Hides the loader and the error panel, stops the animation and makes the subclass content
     * visible.
     */
    fun showContentView() {
        if (view!!.findViewById<LinearLayout>(R.id.ll_progress_bar) == null || view!!.findViewById<LinearLayout>(R.id.ll_progress_bar).visibility != View.GONE) {
            view!!.findViewById<LinearLayout>(R.id.ll_progress_bar)?.visibility = View.GONE
        }
        if (mAnimationDrawable.isRunning) {
            mAnimationDrawable.stop()
        }
        if (view!!.findViewById<LinearLayout>(R.id.ll_error_refresh) == null || view!!.findViewById<LinearLayout>(R.id.ll_error_refresh).visibility != View.GONE) {
            view!!.findViewById<LinearLayout>(R.id.ll_error_refresh)?.visibility = View.GONE
        }
        if (childView == null || childView!!.visibility != View.VISIBLE) {
            childView?.visibility = View.VISIBLE
        }
    }

    /**
     * Hides the loader and the content, stops the animation and shows the retry panel.
     */
    fun showError() {
        if (view!!.findViewById<LinearLayout>(R.id.ll_progress_bar) == null || view!!.findViewById<LinearLayout>(R.id.ll_progress_bar).visibility != View.GONE) {
            view!!.findViewById<LinearLayout>(R.id.ll_progress_bar)?.visibility = View.GONE
        }
        if (mAnimationDrawable.isRunning) {
            mAnimationDrawable.stop()
        }
        if (view!!.findViewById<LinearLayout>(R.id.ll_error_refresh) == null || view!!.findViewById<LinearLayout>(R.id.ll_error_refresh).visibility != View.VISIBLE) {
            view!!.findViewById<LinearLayout>(R.id.ll_error_refresh)?.visibility = View.VISIBLE
        }
        if (childView == null || childView!!.visibility != View.GONE) {
            childView?.visibility = View.GONE
        }
    }
}
