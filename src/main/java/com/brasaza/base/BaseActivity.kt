/*
 * Wraps each subclass layout inside a shared base layout that holds a toolbar, a loading animation
 * and a retry panel, and switches the page among loading, content and error states. onCreate calls
 * initWindow, then setContentView with getResId. It registers with EventBus, locks portrait
 * orientation, and then runs initView, initData and setClick in that order. The overridden
 * setContentView builds the wrapper, fills the toolbar from the title and icon hooks, starts the
 * animation and hides the subclass content. Subclasses then call showContentView, showLoading or
 * showError, and a tap on the retry panel shows loading and calls onRefresh.
 */
package com.brasaza.base

import android.content.pm.ActivityInfo
import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.support.annotation.ColorRes
import android.support.v4.content.ContextCompat
import android.support.v7.widget.Toolbar
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.afollestad.materialdialogs.MaterialDialog
import com.brasaza.R
import com.brasaza.nucleus.presenter.Presenter
import com.brasaza.nucleus.view.NucleusAppCompatActivity
import com.brasaza.util.ClickUtils
import com.brasaza.util.statusbar.StatusBarUtil

import io.reactivex.disposables.Disposable

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

@Suppress("DEPRECATION")
abstract class BaseActivity<P : Presenter<*>> : NucleusAppCompatActivity<P>() {
    /**
     * Built on the first show and reused afterwards; later shows only replace its text,
     * cancelability and dismiss listener.
     */
    private var progressDialog: MaterialDialog? = null
    /**
     * Assigned in setContentView, so reading it before that call throws
     * UninitializedPropertyAccessException.
     */
    protected lateinit var tvRight: TextView
    lateinit var ivRight: ImageView
        protected set
    protected lateinit var ivRightSecond:ImageView

    /**
     * The subclass layout from getResId; it stays GONE until showContentView makes it visible.
     */
    private lateinit var childView: View
    private lateinit var baseView: View
    /**
     * 返回真正需要layout
     */
    abstract fun getResId(): Int

    /**
     * Taken from the imgProgress image, so setContentView throws ClassCastException if that
     * image's drawable is not an AnimationDrawable.
     */
    @Suppress("DEPRECATION")
    private lateinit var mAnimationDrawable: AnimationDrawable

    /**
     * Set in onDestroy so that showProgressDialog ignores every call made afterwards.
     */
    private var destroyed = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initWindow()
        // Runs before initView, so the subclass views and the toolbar fields already exist when
        // initView looks them up.
        setContentView(getResId())
        // EventBus rejects a subscriber with no @Subscribe method, which onEvent supplies; the
        // matching unregister is in onDestroy.
        EventBus.getDefault().register(this)
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        initView()
        initData()
        setClick()

        Log.d("---class---", javaClass.simpleName)
    }

    override fun setContentView(layoutResID: Int) {
        baseView = View.inflate(this, R.layout.activity_base, null)
        childView = View.inflate(this, layoutResID, null)
        // The child is inflated without a parent, so its root width and height are dropped; these
        // params make it fill the container.
        childView.layoutParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        // 添加到容器
        baseView.findViewById<RelativeLayout>(R.id.container).addView(childView)
        window.setContentView(baseView)

        StatusBarUtil.setColor(this, ContextCompat.getColor(this, R.color.colorTheme), 0)

        @Suppress("DEPRECATION")
        mAnimationDrawable = findViewById<ImageView>(R.id.imgProgress).drawable as AnimationDrawable
        // The page opens in the loading state, with the animation running and the content hidden
        // further down.
        if (!mAnimationDrawable.isRunning) {
            mAnimationDrawable.start()
        }

        //toolBar
        setToolBar()
        // The toolbar's own title is blanked in setToolBar, so only this text view shows the
        // title.
        findViewById<TextView>(R.id.tvTitle).text = setTitle()

        tvRight = findViewById(R.id.tvRight)
        tvRight.text = setRightText()

        ivRight = findViewById(R.id.ivRight)
        // A null from setRightIcon leaves the image untouched.
        setRightIcon()?.let { ivRight.setImageResource(it) }

        ivRightSecond = findViewById(R.id.ivRightSecond)
        setSecondRightIcon()?.let { ivRightSecond.setImageResource(it) }

        // The throttled retry click switches to the loading state first, so onRefresh starts its
        // work with the spinner already showing.
        ClickUtils.setNoFastClickListener(findViewById<LinearLayout>(R.id.refresh), object : ClickUtils.NoFastClickListener {
            override fun onNoFastClick(v: View) {
                showLoading()
                onRefresh()
            }
        })

        childView.visibility = View.GONE
    }

    /**
     * 改变标题
     */
    protected fun changeTitle(title: String) {
        findViewById<TextView>(R.id.tvTitle).text = title
    }

    /**
     * Read once during setContentView; changeTitle replaces the text later.
     */
    abstract fun setTitle(): String

    /**
     * Returns a drawable resource id for ivRight, or null to leave it empty.
     */
    protected open fun setRightIcon(): Int? {
        return null
    }

    protected open fun setSecondRightIcon(): Int? {
        return null
    }

    protected open fun setRightText(): String {
        return ""
    }

    private fun setToolBar() {
        setSupportActionBar(findViewById(R.id.toolBar))
        supportActionBar?.let {
            it.setDisplayShowTitleEnabled(false)
            it.setDisplayHomeAsUpEnabled(showLeftIcon())
            it.setHomeAsUpIndicator(R.drawable.chevron_left_w)
        }
        // setToolBarColor returns a color resource id, which is resolved to a color here.
        findViewById<Toolbar>(R.id.toolBar).setBackgroundColor(ContextCompat.getColor(this, setToolBarColor()))
        findViewById<Toolbar>(R.id.toolBar).title = ""
        findViewById<Toolbar>(R.id.toolBar).setNavigationOnClickListener { onBackPressed() }
        // Hiding comes after the setup, so the back listener is still attached if the toolbar is
        // shown again.
        if (hideToolBar()) {
            findViewById<Toolbar>(R.id.toolBar).visibility = View.GONE
        }
    }

    protected open fun hideToolBar(): Boolean {
        return false
    }

    protected open fun showLeftIcon(): Boolean {
        return true
    }

    /**
     * toolBar颜色，优先颜色
     */
    @ColorRes
    protected open fun setToolBarColor() = R.color.colorTheme

    /**
     * Runs before setContentView, so window features requested here are set before any content is
     * installed.
     */
    open fun initWindow() {}


    /**
     * 必须保证view内容初始化在此方法内
     */
    abstract fun initView()

    abstract fun initData()
    /**
     * 必须保证点击事件在此方法内
     */
    abstract fun setClick()

    /**
     * 需要刷新时调用
     */
    abstract fun onRefresh()

    /**
     * Each of the three state methods leaves exactly one of the progress panel, the retry panel
     * and the child visible. The checks skip setVisibility calls when the view already has that
     * state.
     */
    fun showContentView() {
        if (findViewById<LinearLayout>(R.id.llProgressBar).visibility != View.GONE) {
            findViewById<LinearLayout>(R.id.llProgressBar).visibility = View.GONE
        }
        if (mAnimationDrawable.isRunning) {
            mAnimationDrawable.stop()
        }
        if (findViewById<LinearLayout>(R.id.refresh).visibility != View.GONE) {
            findViewById<LinearLayout>(R.id.refresh).visibility = View.GONE
        }
        if (childView.visibility != View.VISIBLE) {
            childView.visibility = View.VISIBLE
        }
    }

    fun showLoading() {
        if (findViewById<LinearLayout>(R.id.llProgressBar).visibility != View.VISIBLE) {
            findViewById<LinearLayout>(R.id.llProgressBar).visibility = View.VISIBLE
        }
        if (!mAnimationDrawable.isRunning) {
            mAnimationDrawable.start()
        }
        if (childView.visibility != View.GONE) {
            childView.visibility = View.GONE
        }
        if (findViewById<LinearLayout>(R.id.refresh).visibility != View.GONE) {
            findViewById<LinearLayout>(R.id.refresh).visibility = View.GONE
        }
    }

    /**
     * Shows the retry panel; tapping it goes through showLoading and then onRefresh.
     */
    fun showError() {
        if (findViewById<LinearLayout>(R.id.llProgressBar).visibility != View.GONE) {
            findViewById<LinearLayout>(R.id.llProgressBar).visibility = View.GONE
        }
        if (mAnimationDrawable.isRunning) {
            mAnimationDrawable.stop()
        }
        if (findViewById<LinearLayout>(R.id.refresh).visibility != View.VISIBLE) {
            findViewById<LinearLayout>(R.id.refresh).visibility = View.VISIBLE
        }
        if (childView.visibility != View.GONE) {
            childView.visibility = View.GONE
        }
    }

    @Suppress("DEPRECATION")
    fun showProgressDialog(show: Boolean, msg: String = "数据加载中...", cancelable: Boolean = true, disposable: Disposable? = null) {
        // Both showing and hiding are skipped once the activity is destroyed or finishing.
        if (destroyed or isFinishing) {
            return
        }
        if (show) {
            if (progressDialog == null) {
                progressDialog = MaterialDialog.Builder(this)
                    .progress(true, 0)
                    .build()
            }
            progressDialog?.setContent(msg)
            progressDialog?.setCancelable(cancelable)
            // Touches outside never cancel it, even when cancelable is true; only back can cancel
            // it.
            progressDialog?.setCanceledOnTouchOutside(false)
            progressDialog?.setOnDismissListener { dialog ->
                if (disposable != null && !disposable.isDisposed) {
                    disposable.dispose()
                }
            }

            // A second show while the dialog is open only updates the text, cancelability and
            // listener.
            if (progressDialog?.isShowing == false) {
                progressDialog?.show()
            }
        } else {
            if (progressDialog != null) {
                if (progressDialog!!.isShowing) {
                    progressDialog!!.dismiss()
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        destroyed = true
        // Dismisses a dialog that is still open so it does not outlive the activity window.
        if (progressDialog != null) {
            if (progressDialog!!.isShowing) {
                progressDialog!!.dismiss()
            }
        }
    }

    // 占位订阅，保证注册 EventBus 时至少有一个订阅方法
    class NothingEvent
    @Subscribe
    open fun onEvent(event: NothingEvent) {
        //donothing
    }
}
