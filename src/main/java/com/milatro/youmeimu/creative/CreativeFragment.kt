/*
 * Builds the creative home screen from a toolbar, an image banner, four shortcut entries and a tab
 * pager over four child fragments, opening on the second tab. Pull-to-refresh posts a
 * HomeRefreshEvent on EventBus with the selected tab index. finishRefresh stops the spinner when a
 * HomeSucEvent is delivered, and selectedPosition, kept current by the tab listener, links the
 * two. Each shortcut entry first checks the account type and sends users without one to
 * RenZhengActivity. As the presenter's view, getWorkbenchDataSucc passes loaded data to an
 * adapter.
 */
package com.milatro.youmeimu.creative

import android.support.design.widget.TabLayout
import android.support.v4.content.ContextCompat
import android.text.Editable
import android.text.TextUtils
import android.util.Log
import android.view.View
import com.milatro.youmeimu.R
import com.milatro.youmeimu.base.YmmBaseFragment
import com.milatro.youmeimu.creative.ad_company.AdCompanyFragment
import com.milatro.youmeimu.creative.ad_people.AdPeopleFragment
import com.milatro.youmeimu.creative.adapter.CreativeAdapter
import com.milatro.youmeimu.creative.adapter.RecentPatientAdapter
import com.milatro.youmeimu.creative.attention.AttentionFragmet
import com.milatro.youmeimu.creative.commend.CommendFragmet
import com.milatro.youmeimu.creative.entity.response.CreativeResponse
import com.milatro.youmeimu.demand.DemandListActivity
import com.milatro.youmeimu.im.im_list.IMListActivity
import com.milatro.youmeimu.listener.JLTextWatcher
import com.milatro.youmeimu.publish.PublishSelectActivity
import com.milatro.youmeimu.publish.publish_demand.DemandPublishActivity
import com.milatro.youmeimu.renzheng.RenZhengActivity
import com.milatro.youmeimu.utils.AccountManager
import com.brasaza.util.ClickUtils.setNoFastClickListener
import com.brasaza.util.GlideImageLoader
import com.brasaza.nucleus.factory.RequiresPresenter
import kotlinx.android.synthetic.main.fragment_creative.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

@RequiresPresenter(CreativePresenter::class)
class CreativeFragment : YmmBaseFragment<CreativePresenter>(), CreativeContract.IWorkbenchView {
    private lateinit var recentPatientAdapter: RecentPatientAdapter
    /**
     * Starts at 1 to match the pager's initial item, so a refresh before any tab change reports
     * the second tab.
     */
    private var selectedPosition = 1

    private val titles = arrayListOf("关注", "推荐", "广告公司", "广告人")

    /**
     * The order must match titles, because the adapter pairs each fragment with the title at the
     * same index.
     */
    private val fragments = arrayListOf(
        AttentionFragmet(), CommendFragmet(), AdCompanyFragment(), AdPeopleFragment()
    )

    override fun setContentView(): Int {
        return R.layout.fragment_creative
    }

    override fun initView(view: View) {

        initToolbar()

        // The fragment does not reload anything itself; it broadcasts the index and waits for a
        // HomeSucEvent to stop the spinner.
        refreshLayout.setOnRefreshListener {
            EventBus.getDefault().post(HomeRefreshEvent(selectedPosition))
        }


        bannerCreative.setImageLoader(GlideImageLoader())
        bannerCreative.setImages(
            arrayListOf(
                R.drawable.banner,
                R.drawable.banner2,
                R.drawable.banner3
            )
        )
        bannerCreative.start()

        vpCreative.adapter = CreativeAdapter(fragments, titles, childFragmentManager)
        // Item 1 opens the second tab, matching the initial value of selectedPosition.
        vpCreative.currentItem = 1

        titles.forEach {
            tabLayout.addTab(
                tabLayout.newTab().setText(it)
            )
        }
        tabLayout.getTabAt(1)?.select()

        // setupWithViewPager rebuilds the tabs from the adapter's page titles, so the tabs added
        // above are replaced by the pager's own tabs.
        tabLayout.setupWithViewPager(vpCreative)
        etSearchCreative.addTextChangedListener(object : JLTextWatcher() {
            override fun afterTextChanged(s: Editable?) {
                Log.d("LXT", s.toString())
            }
        })
        showContentView()
    }


    private fun initToolbar() {
        tvTitleCommon.text = "创意"
        ivLeftCommon.visibility = View.GONE
        ivRightCommon.visibility = View.VISIBLE
        ivRightCommon.setImageDrawable(ContextCompat.getDrawable(mContext!!, R.drawable.send_msg))
    }

    @Subscribe
    fun finishRefresh(event: HomeSucEvent) {
        // The 500 ms delay keeps the spinner visible briefly even when the event arrives
        // immediately.
        refreshLayout.finishRefresh(500)
    }

    override fun setClick() {
        setNoFastClickListener(ivRightCommon) {
            IMListActivity.start(mContext!!)
        }
        setNoFastClickListener(llPublish) {
            // An empty type, or the literal text "null", counts as unverified, so the user goes to
            // RenZhengActivity instead; the same check guards the next three entries.
            if (TextUtils.isEmpty(AccountManager.getType()) || "null".equals(AccountManager.getType())) {
                RenZhengActivity.start(mContext!!)
                return@setNoFastClickListener
            }
            DemandPublishActivity.start(mContext!!)
        }
        setNoFastClickListener(llDt) {
            if (TextUtils.isEmpty(AccountManager.getType()) || "null".equals(AccountManager.getType())) {
                RenZhengActivity.start(mContext!!)
                return@setNoFastClickListener
            }
            DemandListActivity.start(mContext!!)

        }
        setNoFastClickListener(llTg) {
            if (TextUtils.isEmpty(AccountManager.getType()) || "null".equals(AccountManager.getType())) {
                RenZhengActivity.start(mContext!!)
                return@setNoFastClickListener
            }
            // llTg passes 0 and llMt passes 1 to the same screen.
            PublishSelectActivity.start(mContext!!, 0)
        }
        setNoFastClickListener(llMt) {
            if (TextUtils.isEmpty(AccountManager.getType()) || "null".equals(AccountManager.getType())) {
                RenZhengActivity.start(mContext!!)
                return@setNoFastClickListener
            }
            PublishSelectActivity.start(mContext!!, 1)
        }

        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }

            override fun onTabSelected(tab: TabLayout.Tab?) {
                // A null tab falls back to 0, so later refresh events would then name the first
                // tab.
                selectedPosition = tab?.position ?: 0
            }
        })
    }

    override fun loadData() {
    }

    /**
     * Hands the nullable patient list to the adapter; a null response passes null through the safe
     * call.
     */
    override fun getWorkbenchDataSucc(creativeResponse: CreativeResponse?) {
        recentPatientAdapter.setNewData(creativeResponse?.patient)

        showContentView()
    }


    override fun onRefresh() {
    }
}
