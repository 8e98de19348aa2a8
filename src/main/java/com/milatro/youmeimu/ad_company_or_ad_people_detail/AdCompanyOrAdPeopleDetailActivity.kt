/*
 * Shows the profile of a person or company picked on another screen. start puts a
 * CywaDetailResponse into the intent as JSON, and initView parses it back and uses only its id to
 * request the full user record. The reply fills the header, the counters, a three-column skills
 * grid and up to three work thumbnails. The record is kept in adBean, which goToPre and the chat
 * button read. Tapping a thumbnail or the more icon opens a full-screen preview of every work
 * image, starting at the tapped one.
 */
package com.milatro.youmeimu.ad_company_or_ad_people_detail

import android.content.Context
import android.content.Intent
import android.support.v7.widget.GridLayoutManager
import android.text.TextUtils
import android.view.View

import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.milatro.youmeimu.R
import com.milatro.youmeimu.im.chat.ChatActivity
import com.milatro.youmeimu.mine.adapter.JinengAdapter
import com.milatro.youmeimu.mine.entity.bean.UserInfoBean
import com.milatro.youmeimu.more_commend.cywa.detail.bean.CywaDetailResponse
import com.milatro.youmeimu.net.NetUtil
import com.milatro.youmeimu.utils.transformFilter
import com.milatro.youmeimu.widget.PreViewActivity
import com.brasaza.base.BaseActivity
import com.brasaza.nucleus.factory.RequiresPresenter
import com.brasaza.util.ClickUtils
import com.brasaza.util.ImagePickerImageLoader
import com.brasaza.widget.GridListItemDecoration
import com.lzy.imagepicker.ImagePicker
import com.lzy.imagepicker.bean.ImageItem
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo

import kotlinx.android.synthetic.main.activity_ad_company_detail.*

@RequiresPresenter(AdCompanyOrAdPeopleDetailPresenter::class)
class AdCompanyOrAdPeopleDetailActivity: BaseActivity<AdCompanyOrAdPeopleDetailPresenter>() {

    // Assigned only in the success callback of the user info request, and goToPre and the chat
    // button read it from there.
    private lateinit var adBean: UserInfoBean

    private lateinit var jinengAdapter: JinengAdapter

    override fun hideToolBar(): Boolean = true

    override fun setTitle(): String = ""

    override fun initView() {
        val detailBean = Gson().fromJson(intent.getStringExtra("adBean"), CywaDetailResponse::class.java)
        // The preview screen opened by goToPre loads its images through ImagePicker, so its loader
        // is set here before any tap.
        ImagePicker.getInstance().setImageLoader(ImagePickerImageLoader())
        // The grid never scrolls by itself, so every skill is laid out inside the page.
        rcvCompanyDetail.layoutManager = object : GridLayoutManager(this, 3) {
            override fun canScrollVertically(): Boolean {
                return false
            }

            override fun canScrollHorizontally(): Boolean {
                return false
            }
        }
        // Starts empty, and setNewData fills it once the request returns.
        jinengAdapter = JinengAdapter(null)
        rcvCompanyDetail.addItemDecoration(GridListItemDecoration(3))
        rcvCompanyDetail.adapter = jinengAdapter

        // Errors are only printed, and showContentView runs only on success, so a failed request
        // never reveals the content.
        NetUtil.service().getUserInfo(detailBean.id).transformFilter(this).subscribe({
            // The !! throws if the response has no data.
            adBean = it.data!!
            jinengAdapter.setNewData(adBean.skills)
            Glide.with(this).load(adBean.headUrl).error(R.drawable.banner).into(ivAvatar)
            tvName.text = adBean.nickName
            tvContent.text = adBean.introduce

            // A null or empty company name hides the row instead of showing blank text.
            if (TextUtils.isEmpty(adBean.companyName)) {
                tvCompany.visibility = View.GONE
            } else {
                tvCompany.text = adBean.companyName
            }
            tvPhone.text = adBean.phone
            tvAddress.text = adBean.address
            tvCjl.text = adBean.orderCount.toString()
            // For example, a goodProbability of 98 is shown as "98%".
            tvHpl.text = adBean.goodProbability.toString() + "%"

            // Each slot appears only when the list is long enough. One image shows cv1, two show
            // cv1 and cv2, and three or more show all three slots plus the more icon.
            val listImage = adBean.productionLists
            if (listImage != null && listImage.isNotEmpty()) {
                cv1.visibility = View.VISIBLE
                Glide.with(this).load(listImage[0].url).error(R.drawable.banner).into(iv1)
                ClickUtils.setNoFastClickListener(iv1) {
                   goToPre(0)
                }
            }
            if (listImage != null && listImage.size > 1) {
                cv2.visibility = View.VISIBLE
                Glide.with(this).load(listImage[1].url).error(R.drawable.banner).into(iv2)
                ClickUtils.setNoFastClickListener(iv2) {
                    goToPre(1)
                }
            }

            if (listImage != null && listImage.size > 2) {
                ivMore.visibility = View.VISIBLE
                cv3.visibility = View.VISIBLE
                Glide.with(this).load(listImage[2].url).error(R.drawable.banner).into(iv3)
                ClickUtils.setNoFastClickListener(iv3) {
                    goToPre(2)
                }
            }
            showContentView()
        }, { it.printStackTrace() })
    }

    // Wraps every work image, not just the three thumbnails, so the preview can page through them
    // all, with i as the starting position.
    fun goToPre(i: Int) {
        val intent = Intent(this, PreViewActivity::class.java)
        intent.putExtra(ImagePicker.EXTRA_SELECTED_IMAGE_POSITION, i)
        val imageItems = ArrayList<ImageItem>()
        adBean.productionLists?.forEach {
            val imageItem = ImageItem()
            imageItem.path = it.url
            imageItems.add(imageItem)
        }
        intent.putExtra(ImagePicker.EXTRA_IMAGE_ITEMS, imageItems)
        intent.putExtra(ImagePicker.EXTRA_FROM_ITEMS, true)
        startActivityForResult(intent, ImagePicker.REQUEST_CODE_PREVIEW)
    }

    override fun setClick() {
        ClickUtils.setNoFastClickListener(ivLeftBack) {
            onBackPressed()
        }
        // The user id serves as both the chat id and the shown chat name.
        ClickUtils.setNoFastClickListener(btnSend) {
            val chatInfo = ChatInfo()
            chatInfo.id = adBean.id.toString()
            chatInfo.chatName = adBean.id.toString()
            ChatActivity.start(this,chatInfo)
        }
        // Opens the preview at the first image.
        ClickUtils.setNoFastClickListener(ivMore) {
            goToPre(0)
        }
    }

    override fun initData() {

    }

    override fun onRefresh() {
    }

    override fun getResId(): Int {
        return R.layout.activity_ad_company_detail
    }

    companion object {
        /**
         * Stores the bean as JSON under "adBean", the key that initView parses with Gson.
         */
        fun start(context: Context, adBean: CywaDetailResponse) {
            val intent = Intent(context, AdCompanyOrAdPeopleDetailActivity::class.java)
            intent.putExtra("adBean", Gson().toJson(adBean))
            context.startActivity(intent)
        }
    }
}
