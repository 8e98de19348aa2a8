/*
 * Builds the media tab page, which shows three rows of cover images: two rows from two media-list
 * requests and one row of hosts (ZhuBo) through the presenter. loadData starts all three loads at
 * once and each fills its own fixed image slots. The two media requests fill ivTv1–4 and
 * ivMedia1–4 directly in their subscribe callbacks. The host row is filled only when
 * getZhuBoListSucc is called, and that method is also the only place that ends the pull-to-refresh
 * and shows the content view. Pull-to-refresh reruns loadData in full.
 */
package com.milatro.youmeimu.media

import android.util.Log
import android.view.View

import com.bumptech.glide.Glide
import com.milatro.youmeimu.R
import com.milatro.youmeimu.base.YmmBaseFragment
import com.milatro.youmeimu.net.NetUtil
import com.milatro.youmeimu.new_media.NewMediaActivity
import com.milatro.youmeimu.tv_media.TvMediaActivity
import com.milatro.youmeimu.tv_media.tv_media_detail.TvMediaDetailActivity
import com.milatro.youmeimu.utils.transformFilter
import com.milatro.youmeimu.zhubo.ZhuBoBean
import com.milatro.youmeimu.zhubo.ZhuBoListActivity
import com.milatro.youmeimu.zhubo.ZhuBoResponse
import com.milatro.youmeimu.zhubo.detail.ZhuBoDetailActivity
import com.brasaza.nucleus.factory.RequiresPresenter
import com.brasaza.util.ClickUtils
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

import kotlinx.android.synthetic.main.fragment_media.*

/**
 * 媒体页
 */
@RequiresPresenter(MediaPresenter::class)
class MediaFragment : YmmBaseFragment<MediaPresenter>() {
    // Returns the layout resource that the base fragment inflates; the synthetic view references
    // used below come from this same layout.
    override fun setContentView(): Int {
        return (R.layout.fragment_media)
    }

    override fun initView(view: View) {
        initToolbar()
        //下拉刷新
        refreshLayout.setOnRefreshListener(object : OnRefreshListener {
            // Each pull reissues all three requests. The spinner stops only when getZhuBoListSucc
            // runs, so a failed host request leaves it to the layout's own handling.
            override fun onRefresh(refreshLayout: RefreshLayout) {
                loadData()
            }
        })
    }

    // Reuses the shared common toolbar views, sets a fixed title and hides the left icon because
    // this page is a top-level tab.
    private fun initToolbar() {
        tvTitleCommon.text = "媒体"
        ivLeftCommon.visibility = View.GONE
    }

    override fun loadData() {
        // The four items per page match the four ivTv slots. This request and the next one differ
        // only in their final argument.
        NetUtil.service().getMediaList(null, 1, 4, 1)
            .transformFilter(mContext)
            .subscribe({
                // A null data or list skips the whole block. Slots then keep whatever an earlier
                // load put in them, because nothing here clears them.
                val list = it.data?.list
                if (list != null) {
                    // If the image fails to load, the banner drawable is shown instead.
                    Glide.with(mContext).load(list[0].coverUrl)
                        .error(R.drawable.banner).into(ivTv1)
                    // The click handler captures this response's list, so each tap opens the id
                    // that was loaded with the image shown.
                    ClickUtils.setNoFastClickListener(ivTv1, object : ClickUtils.NoFastClickListener {
                        override fun onNoFastClick(v: View) {
                            TvMediaDetailActivity.start(mContext, list[0].id)
                        }

                    })

                    // The size checks fill only as many slots as there are items. For example, a
                    // list of 2 fills ivTv1 and ivTv2 and leaves ivTv3 and ivTv4 unchanged.
                    if (list.size > 1) {
                        Glide.with(mContext)
                            .load(list[1].coverUrl)
                            .error(R.drawable.banner)
                            .into(ivTv2)
                        ClickUtils.setNoFastClickListener(ivTv2, object : ClickUtils.NoFastClickListener {
                            override fun onNoFastClick(v: View) {
                                TvMediaDetailActivity.start(mContext, list[1].id)
                            }

                        })
                    }
                    if (list.size > 2) {
                        Glide.with(mContext)
                            .load(list[2].coverUrl)
                            .error(R.drawable.banner)
                            .into(ivTv3)
                        ClickUtils.setNoFastClickListener(ivTv3, object : ClickUtils.NoFastClickListener {
                            override fun onNoFastClick(v: View) {
                                TvMediaDetailActivity.start(mContext, list[2].id)
                            }

                        })
                    }
                    if (list.size > 3) {
                        Glide.with(mContext)
                            .load(list[3].coverUrl)
                            .error(R.drawable.banner)
                            .into(ivTv4)
                        ClickUtils.setNoFastClickListener(ivTv4, object : ClickUtils.NoFastClickListener {
                            override fun onNoFastClick(v: View) {
                                TvMediaDetailActivity.start(mContext, list[3].id)
                            }

                        })
                    }
                }
            }, {
                // Failures are only logged. The row keeps its previous images and click handlers.
                Log.d("MediaFragment", "request err it ===${it.message}")
            })

        // This request fills the second row (ivMedia1–4) with the same slot-by-slot rules as the
        // first.
        NetUtil.service().getMediaList(null, 1, 4, 2)
            .transformFilter(mContext)
            .subscribe({
                val list = it.data?.list
                if (list != null) {
                    Glide.with(mContext).load(list[0].coverUrl)
                        .error(R.drawable.banner).into(ivMedia1)
                    ClickUtils.setNoFastClickListener(ivMedia1, object : ClickUtils.NoFastClickListener {
                        override fun onNoFastClick(v: View) {
                            // Opens the same detail screen as the first row, but passes an extra
                            // true. That flag is the only difference between the two rows' click
                            // actions.
                            TvMediaDetailActivity.start(mContext, list[0].id,true)
                        }

                    })

                    if (list.size > 1) {
                        Glide.with(mContext)
                            .load(list[1].coverUrl)
                            .error(R.drawable.banner)
                            .into(ivMedia2)
                        ClickUtils.setNoFastClickListener(ivMedia2, object : ClickUtils.NoFastClickListener {
                            override fun onNoFastClick(v: View) {
                                TvMediaDetailActivity.start(mContext, list[1].id,true)
                            }

                        })
                    }
                    if (list.size > 2) {
                        Glide.with(mContext)
                            .load(list[2].coverUrl)
                            .error(R.drawable.banner)
                            .into(ivMedia3)
                        ClickUtils.setNoFastClickListener(ivMedia3, object : ClickUtils.NoFastClickListener {
                            override fun onNoFastClick(v: View) {
                                TvMediaDetailActivity.start(mContext, list[2].id,true)
                            }

                        })
                    }
                    if (list.size > 3) {
                        Glide.with(mContext)
                            .load(list[3].coverUrl)
                            .error(R.drawable.banner)
                            .into(ivMedia4)
                        ClickUtils.setNoFastClickListener(ivMedia4, object : ClickUtils.NoFastClickListener {
                            override fun onNoFastClick(v: View) {
                                TvMediaDetailActivity.start(mContext, list[3].id,true)
                            }

                        })
                    }
                }
            }, {
                Log.d("MediaFragment", "request err it ===${it.message}")
            })


        // The host list is requested through the presenter rather than directly, and its result is
        // drawn by getZhuBoListSucc.
        presenter.getZhuBoList(mContext, 1, 0)
    }

    override fun onRefresh() {

    }

    // Sets up the three section headers, each of which opens its full list screen. A repeated fast
    // tap is filtered by ClickUtils.
    override fun setClick() {
        ClickUtils.setNoFastClickListener(llZhuBo, object : ClickUtils.NoFastClickListener {
            override fun onNoFastClick(v: View) {
                ZhuBoListActivity.start(mContext)
            }

        })

        ClickUtils.setNoFastClickListener(llMoreTv, object : ClickUtils.NoFastClickListener {
            override fun onNoFastClick(v: View) {
                TvMediaActivity.start(mContext)
            }

        })

        ClickUtils.setNoFastClickListener(llNewMedia, object : ClickUtils.NoFastClickListener {
            override fun onNoFastClick(v: View) {
                NewMediaActivity.start(mContext)
            }

        })
    }

    // Fills up to three host slots, each with a cover image, a fans count and a click that opens
    // that host's detail. It then always finishes the refresh and shows the content, even when
    // data or its list is null.
    fun getZhuBoListSucc(data: ZhuBoResponse?) {
        // Unlike the media rows, the first slot here checks for an empty list, so an empty
        // response fills no slots and leaves them as they were.
        val list:List<ZhuBoBean>? = data?.list
        //全部主播
        if (list != null && !list.isEmpty()) {
            Glide.with(mContext).load(list[0].coverUrl)
                .error(R.drawable.banner).into(ivZb1)
            // The fans value is turned into text with a string template, so any type prints as its
            // toString form.
            tvZb1.text ="${list[0].fans}"
            ClickUtils.setNoFastClickListener(ivZb1, object : ClickUtils.NoFastClickListener {
                override fun onNoFastClick(v: View) {

                    ZhuBoDetailActivity.start(mContext,list[0].id)
                }

            })
        }
        // Each later slot checks the size again on its own. For example, 2 hosts fill slots 1 and
        // 2 and leave slot 3 untouched.
        if (list != null && list.size >1){
            Glide.with(mContext).load(list[1].coverUrl)
                .error(R.drawable.banner).into(ivZb2)
            tvZb2.text ="${list[1].fans}"
            ClickUtils.setNoFastClickListener(ivZb2, object : ClickUtils.NoFastClickListener {
                override fun onNoFastClick(v: View) {
                    ZhuBoDetailActivity.start(mContext,list[1].id)
                }

            })
        }
        if (list != null && list.size > 2){
            Glide.with(mContext).load(list[2].coverUrl)
                .error(R.drawable.banner).into(ivZb3)
            tvZb3.text ="${list[2].fans}"
            ClickUtils.setNoFastClickListener(ivZb3, object : ClickUtils.NoFastClickListener {
                override fun onNoFastClick(v: View) {
                    ZhuBoDetailActivity.start(mContext,list[2].id)
                }

            })
        }
        // Ends the pull-to-refresh animation after a 500 ms delay. Running this on the first load
        // as well does no harm to a layout that is not refreshing.
        refreshLayout.finishRefresh(500)

        // Switches the base fragment from its loading state to the loaded page. Only the host
        // result triggers this, not either media request.
        showContentView()
    }
}
