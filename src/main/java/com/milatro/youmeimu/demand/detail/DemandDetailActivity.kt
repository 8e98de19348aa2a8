/*
 * Shows one order's details, the progress of its stages and the actions open to the current user.
 * initData asks the presenter for the order by the id passed to start, and getOrderDetailSucc
 * stores the loaded detail in mData and sets up the screen from the order's state and from whether
 * the logged-in account published it. Later presenter results come back through acceptSucc,
 * checkAcceptSucc and cancelOrderSucc, and payment results through onPaySuccess; each one moves
 * the screen forward without reloading the order. Rating and price submission call NetUtil
 * directly. Phone numbers entered when naming a taker are kept as a JSON list in
 * SharedPreferences.
 */
package com.milatro.youmeimu.demand.detail

import android.content.Context
import android.content.Intent
import android.support.design.widget.BottomSheetDialog
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.text.InputType
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.RatingBar
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.milatro.youmeimu.R
import com.milatro.youmeimu.base.CommonWebActivity
import com.milatro.youmeimu.constants.WebConst
import com.milatro.youmeimu.im.chat.ChatActivity
import com.milatro.youmeimu.im.im_list.IMListActivity
import com.milatro.youmeimu.mine.charge.ChargeActivity
import com.milatro.youmeimu.net.NetUtil
import com.milatro.youmeimu.publish.adapter.UserPublishAdapter
import com.milatro.youmeimu.utils.AccountManager
import com.milatro.youmeimu.utils.AliPayResp
import com.milatro.youmeimu.utils.PayResultListener
import com.milatro.youmeimu.utils.PaymentUtil
import com.milatro.youmeimu.utils.WxPayBean
import com.milatro.youmeimu.utils.transform
import com.milatro.youmeimu.widget.CustomEditDialog
import com.milatro.youmeimu.widget.NoScrollGridLayoutManager
import com.milatro.youmeimu.widget.PreViewActivity
import com.brasaza.base.BaseActivity
import com.brasaza.nucleus.factory.RequiresPresenter
import com.brasaza.response.BaseRes
import com.brasaza.util.ClickUtils.NoFastClickListener
import com.brasaza.util.ClickUtils.setNoFastClickListener
import com.brasaza.util.ImagePickerImageLoader
import com.brasaza.widget.GridListItemDecoration
import com.lzy.imagepicker.ImagePicker
import com.lzy.imagepicker.bean.ImageItem
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo
import com.vondear.rxtool.view.RxToast
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.activity_demand_detail.*

@RequiresPresenter(DemandDetailPresenter::class)
class DemandDetailActivity : BaseActivity<DemandDetailPresenter>(), PayResultListener {

    override fun getResId(): Int = R.layout.activity_demand_detail

    override fun setTitle(): String = "需求详情"

    override fun onRefresh() {}

    override fun setSecondRightIcon(): Int? = R.drawable.send_msg

    // Stays -1 when the launching intent has no "id" extra, and is then passed to the presenter
    // unchanged.
    private var orderId = -1
    // Set in getOrderDetailSucc by comparing the account id with the order's userId as strings,
    // and it decides which action buttons appear.
    private var isPublishPerson = false
    // This is a val fixed at false, so in state 4 a viewer who is not the publisher gets tvPj
    // rather than tvHasPj on load.
    private val hasPj = false
    // Assigned only in getOrderDetailSucc. Any click handler that reads mData.id before the detail
    // has loaded throws UninitializedPropertyAccessException.
    private lateinit var mData: OrderDetailBean

    override fun initView() {
        orderId = intent.getIntExtra("id", -1)
        val imagePicker = ImagePicker.getInstance()
        // ImagePicker is a singleton, so this sets the loader for every later user of it in the
        // process.
        imagePicker.imageLoader = ImagePickerImageLoader()
        rcvPic.layoutManager = NoScrollGridLayoutManager(this, 3)
        // Starts empty and is filled by setNewData once the detail arrives.
        picAdapter = UserPublishAdapter(emptyList())
        rcvPic.addItemDecoration(
                GridListItemDecoration(3)
        )
        rcvPic.adapter = picAdapter

    }

    override fun initData() {
        presenter.getOrderDetail(this, orderId)
    }

    override fun setClick() {
        // This handler and the service-chat and web-page handlers do not touch mData, so they work
        // before the detail has loaded.
        setNoFastClickListener(ivRightSecond, object : NoFastClickListener {
            override fun onNoFastClick(v: View?) {
                IMListActivity.start(this@DemandDetailActivity)
            }
        })
        setNoFastClickListener(tvZhiDing, object : NoFastClickListener {
            override fun onNoFastClick(v: View?) {
                val dialog = CustomEditDialog(this@DemandDetailActivity)
                dialog.titleView.text = "指定接单人"
                dialog.editText.hint = "请输入对方手机号"
                dialog.editText.inputType = InputType.TYPE_CLASS_PHONE
                // When nothing has been stored yet, getHistoryList returns null and a new empty
                // list is used. The same list object is then changed in place and saved again.
                val historyList: MutableList<String> = getHistoryList() as MutableList<String>?
                        ?: arrayListOf()
                dialog.sureView.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        val phone = dialog.editText.text.toString().trim()
                        // An empty or whitespace-only number does nothing, and the dialog stays
                        // open.
                        if (!TextUtils.isEmpty(phone)) {
                            presenter.acceptUser(
                                    this@DemandDetailActivity,
                                    mData.id, phone
                            )
                            dialog.dismiss()
                            // Moves the number to the front without duplicates. For example,
                            // history [A, B] with B entered becomes [B, A], and with C entered
                            // becomes [C, B, A]. The list has no size limit.
                            if (historyList.contains(phone)) {
                                historyList.remove(phone)
                            }
                            historyList.add(0, phone)
                            //记录历史
                            val sp = getSharedPreferences("str_list", Context.MODE_PRIVATE)
                            val listStr = Gson().toJson(historyList)
                            val edit = sp.edit()
                            edit.putString("key_search_msg", listStr)
                            edit.apply()
                        }
                    }
                })
                dialog.rcv.layoutManager = LinearLayoutManager(this@DemandDetailActivity)
                // The adapter shows the list as it was when the dialog opened. The dialog is
                // dismissed before the list changes, so the change is never shown here.
                val textAdapter = TextAdapter(historyList)
                dialog.rcv.adapter = textAdapter
                textAdapter.onItemClickListener =
                        object : com.chad.library.adapter.base.BaseQuickAdapter.OnItemClickListener {
                            override fun onItemClick(
                                    adapter: com.chad.library.adapter.base.BaseQuickAdapter<*, *>?,
                                    view: View?,
                                    position: Int
                            ) {
                                // A tap only fills the field. The user still has to press the
                                // confirm view to send the request.
                                dialog.editText.setText(historyList[position])
                            }
                        }
                dialog.cancelView.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        dialog.dismiss()
                    }
                })
                dialog.show()

            }
        })
        setNoFastClickListener(tvCancelDd1, object : NoFastClickListener {
            override fun onNoFastClick(v: View?) {
                cancelOrder()
            }
        })
        setNoFastClickListener(tvCancelDd2, object : NoFastClickListener {
            override fun onNoFastClick(v: View?) {
                cancelOrder()
            }
        })
        setNoFastClickListener(tvPay, object : NoFastClickListener {
            override fun onNoFastClick(p0: View?) {
                commitPrice()
            }
        })
        setNoFastClickListener(tvYanShou, object : NoFastClickListener {
            override fun onNoFastClick(v: View?) {
                presenter.checkAccept(this@DemandDetailActivity, mData.id)
            }
        })
        //评价
        setNoFastClickListener(tvPj, object : NoFastClickListener {
            override fun onNoFastClick(v: View?) {
                // Stays 0 if the user never touches the bar. Fractional ratings are cut down, so
                // 3.5 stars is sent as 3.
                var starNum = 0
                val dialog = BottomSheetDialog(this@DemandDetailActivity)
                val view = View.inflate(this@DemandDetailActivity, R.layout.view_pingjia, null)
                dialog.setContentView(view)
                val etPj = view.findViewById<EditText>(R.id.etPj)
                val ratingBar = view.findViewById<RatingBar>(R.id.ratingBar)
                ratingBar.onRatingBarChangeListener =
                        RatingBar.OnRatingBarChangeListener { ratingBar, rating, fromUser -> starNum = rating.toInt() }
                view.findViewById<Button>(R.id.btnPj)
                        .setOnClickListener {
                            NetUtil.service()
                                    .commentOrder(
                                            CommentOrderBean(
                                                    etPj.text.toString(),
                                                    mData.id,
                                                    starNum
                                            )
                                    )
                                    .transform(this@DemandDetailActivity)
                                    .subscribe(Consumer<BaseRes<Any>> {
                                        // Any code but "1" is the server's refusal, shown as its msg.
                                        if (it.code == "1") {
                                            RxToast.success("评价成功")
                                            tvPj.visibility = View.GONE
                                            tvHasPj.visibility = View.VISIBLE
                                        } else {
                                            RxToast.error(it.msg)
                                        }

                                    }, Consumer { RxToast.error(it.message ?: "评价失败") })

                            // The sheet closes as soon as the request is sent, without waiting for
                            // the result. The buttons switch only when the server accepts the rating.
                            dialog.dismiss()
                        }
                dialog.show()
            }
        })
        setNoFastClickListener(tvConnect, object : NoFastClickListener {
            override fun onNoFastClick(v: View?) {
                val chatInfo = ChatInfo()
                // The chat peer's id and display name are both the publisher's userId, turned into
                // a string.
                chatInfo.id = mData.userId.toString()
                chatInfo.chatName = mData.userId.toString()
                ChatActivity.start(this@DemandDetailActivity, chatInfo)
            }
        })
        setNoFastClickListener(tvContentService, object : NoFastClickListener {
            override fun onNoFastClick(v: View?) {
                val chatInfo = ChatInfo()
                // The service chat uses a fixed id rather than one from mData.
                chatInfo.id = "43"
                chatInfo.chatName = "官方客服"
                ChatActivity.start(this@DemandDetailActivity, chatInfo)
            }
        })
        setNoFastClickListener(tvLc, object : NoFastClickListener {
            override fun onNoFastClick(v: View?) {
                CommonWebActivity.start(
                        this@DemandDetailActivity,
                        WebConst.xiaDanXuZhi,
                        "下单须知")
            }
        })
    }

    // A server code of "1" counts as paid and runs onPaySuccess directly. Any other code opens
    // ChargeActivity without showing the server's msg. A network error shows the throwable's
    // message, or a fallback text.
    private fun commitPrice() {
        NetUtil.service().commitPrice(CommitBean(mData.id))
                .transform(this)
                .subscribe(Consumer {
                    if (it.code == "1") {//支付业务
                        onPaySuccess()
                    } else {//去充值
                        ChargeActivity.start(this@DemandDetailActivity)
                    }
                }, Consumer { RxToast.error(it.message ?: "支付失败") })


    }

    private fun cancelOrder() {
        // Reads mData.id, so it needs the detail to have loaded.
        presenter.cancelOrder(this, mData.id)
    }

    private lateinit var picAdapter: UserPublishAdapter

    // Fills the whole screen from one detail response and stores it in mData for later clicks.
    // Stage indicators add up by state: 2 lights the first line and ball, 3 adds the second stage
    // and the funds-held label, and 4 also lights the end stage. Other states leave the layout's
    // defaults.
    fun getOrderDetailSucc(data: OrderDetailBean) {
        mData = data
        isPublishPerson = AccountManager.getId() == data.userId.toString()
        when (data.state) {
            4 -> {
                tvPriceState.text = "资金已托管"
                tvPriceState.background =
                        ContextCompat.getDrawable(this, R.drawable.shape_fill_theme_10radius)

                lineYjd.setBackgroundColor(ContextCompat.getColor(this, R.color.theme_color_orange))
                ballYjd.background = ContextCompat.getDrawable(this, R.drawable.shape_fill_theme_circle)
                lineDjf.setBackgroundColor(ContextCompat.getColor(this, R.color.theme_color_orange))
                ballDjf.background = ContextCompat.getDrawable(this, R.drawable.shape_fill_theme_circle)
                lineEnd.setBackgroundColor(ContextCompat.getColor(this, R.color.theme_color_orange))
                ballEnd.background = ContextCompat.getDrawable(this, R.drawable.shape_fill_theme_circle)

            }
            3 -> {
                tvPriceState.text = "资金已托管"
                tvPriceState.background =
                        ContextCompat.getDrawable(this, R.drawable.shape_fill_theme_10radius)
                lineYjd.setBackgroundColor(ContextCompat.getColor(this, R.color.theme_color_orange))
                ballYjd.background = ContextCompat.getDrawable(this, R.drawable.shape_fill_theme_circle)
                lineDjf.setBackgroundColor(ContextCompat.getColor(this, R.color.theme_color_orange))
                ballDjf.background = ContextCompat.getDrawable(this, R.drawable.shape_fill_theme_circle)
            }
            2 -> {
                lineYjd.setBackgroundColor(ContextCompat.getColor(this, R.color.theme_color_orange))
                ballYjd.background = ContextCompat.getDrawable(this, R.drawable.shape_fill_theme_circle)

            }
            else -> {
            }
        }

        // The publisher sees one action per state: 1 shows the taker-naming row, 2 the pay row, 3
        // the acceptance-check button and 4 the finished label. Anyone else gets the contact
        // button before state 4 and a rating control at 4.
        if (isPublishPerson) {
            when (data.state) {
                1 -> {
                    llZhiDing.visibility = View.VISIBLE
                }
                2 -> {
                    llPay.visibility = View.VISIBLE
                }
                3 -> {
                    tvYanShou.visibility = View.VISIBLE
                }
                4 -> {
                    tvFinish.visibility = View.VISIBLE
                }
                else -> {
                }
            }
        } else {
            if (data.state != 4)
                tvConnect.visibility = View.VISIBLE
            else {
                if (hasPj) tvHasPj.visibility = View.VISIBLE else tvPj.visibility = View.VISIBLE
            }
        }


        // orderType values 1 to 4 map to category labels. Any other value leaves tvType with its
        // layout text.
        when (data.orderType) {
            1 -> {
                tvType.text = "创意文案"
            }
            2 -> {
                tvType.text = "平面设计"
            }
            3 -> {
                tvType.text = "策划方案"
            }
            4 -> tvType.text = "短视频制作"
            else -> {
            }
        }
        tvTitleDetail.text = data.title
        tvMoney.text = data.price.toString()
        tvEndTime.text = data.endTime
        tvCreatTime.text = data.createTime.toString()
        tvContent.text = data.content.toString()
        tvNumber.text = "编号：" + data.id
        // With no image URLs, both the attachment label and the grid are hidden. Otherwise the
        // URLs fill the grid, and tapping one opens the preview at that index.
        if (mData.urls == null || mData.urls.isNullOrEmpty()) {
            tvFj.visibility = View.GONE
            rcvPic.visibility = View.GONE
        } else {
            picAdapter.setNewData(mData.urls)
            picAdapter.setOnItemClickListener { _, _, position -> goToPre(position) }
        }

        // Taker details show only to the publisher. INVISIBLE hides the row but still keeps its
        // space in the layout.
        if (mData.acceptUserInfo != null && isPublishPerson) {
            tvJdr.text = mData.acceptUserInfo?.nickName
            tvJdrPhone.text = mData.acceptUserInfo?.phone
        } else {
            llJdr.visibility = View.INVISIBLE
        }
        showContentView()
    }

    // Builds ImageItems in the same order as mData.urls, with only the path set, so pos picks the
    // same picture that was tapped in the grid.
    private fun goToPre(pos: Int) {
        // 打开预览
        val intentPreview = Intent(this@DemandDetailActivity, PreViewActivity::class.java)
        intentPreview.putExtra(ImagePicker.EXTRA_SELECTED_IMAGE_POSITION, pos)
        val seleList = ArrayList<ImageItem>()
        mData.urls?.forEach {
            val imageItem = ImageItem()
            imageItem.path = it
            seleList.add(imageItem)
        }
        intentPreview.putExtra(ImagePicker.EXTRA_IMAGE_ITEMS, seleList)
        intentPreview.putExtra(ImagePicker.EXTRA_FROM_ITEMS, true)
        startActivityForResult(intentPreview, ImagePicker.REQUEST_CODE_PREVIEW)
    }

    // Closes the screen after the success toast, so nothing here needs refreshing.
    fun cancelOrderSucc() {
        RxToast.success("取消订单成功")
        finish()
    }

    // Shows the state-2 layout in place: the taker row is hidden, the pay row appears and the
    // first stage lights up.
    fun acceptSucc() {
        llZhiDing.visibility = View.GONE
        llPay.visibility = View.VISIBLE
        lineYjd.setBackgroundColor(ContextCompat.getColor(this, R.color.theme_color_orange))
        ballYjd.background = ContextCompat.getDrawable(this, R.drawable.shape_fill_theme_circle)

    }

    // Returns null when the key is missing or empty, and the parsed list otherwise. Callers must
    // handle the null.
    fun getHistoryList(): List<String>? {
        val sp = getSharedPreferences("str_list", Context.MODE_PRIVATE)
        val listStr = sp.getString("key_search_msg", "")
        if (!TextUtils.isEmpty(listStr)) {
            return Gson()
                    .fromJson<List<String>>(
                            listStr,
                            object : TypeToken<List<String>>() {}.type
                    )
        }
        return null
    }

    // Shows the state-4 layout in place: the acceptance-check button is swapped for the finished
    // label and the end stage lights up.
    fun checkAcceptSucc() {
        tvYanShou.visibility = View.GONE
        tvFinish.visibility = View.VISIBLE

        lineEnd.setBackgroundColor(ContextCompat.getColor(this, R.color.theme_color_orange))
        ballEnd.background = ContextCompat.getDrawable(this, R.drawable.shape_fill_theme_circle)

    }

    fun getPayInfoSucc(data: AliPayResp?) {
        // This activity is passed as the listener, so PaymentUtil's results come back through
        // onPaySuccess, onPayFail and onPayCancel here.
        PaymentUtil(this, this).aliPay(data?.orderInfo)
    }

    fun getWxPayInfoSucc(data: WxPayBean?) {
        PaymentUtil(this, this).wxPay(this, data, this)
    }

    override fun onPayFail(msg: String?) {

    }

    // Reached both from a PaymentUtil result and from commitPrice when the server code is "1". It
    // shows the state-3 layout in place: pay is hidden, the acceptance-check button appears, and
    // the funds-held label and second stage are set.
    override fun onPaySuccess() { // 支付成功
        RxToast.success("支付成功")
        tvPay.visibility = View.GONE
        tvYanShou.visibility = View.VISIBLE

        tvPriceState.text = "资金已托管"
        tvPriceState.background =
                ContextCompat.getDrawable(this, R.drawable.shape_fill_theme_10radius)
        lineDjf.setBackgroundColor(ContextCompat.getColor(this, R.color.theme_color_orange))
        ballDjf.background = ContextCompat.getDrawable(this, R.drawable.shape_fill_theme_circle)
    }

    override fun onPayCancel() {

    }

    companion object {
        /**
         * The id extra written here is the one initView reads into orderId, and it defaults to -1
         * when missing.
         */
        fun start(context: Context, id: Int) {
            val intent = Intent(context, DemandDetailActivity::class.java)
            intent.putExtra("id", id)
            context.startActivity(intent)
        }
    }

}
