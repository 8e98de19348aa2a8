/*
 * Lists the user's chat conversations and opens ChatActivity when one is tapped. initView sets up
 * the conversation layout and restyles its built-in title bar: theme orange background, a visible
 * white back chevron, the centred white title "消息", and the right-hand group hidden. It keeps that
 * title bar in a field, which setClick later reads to wire the back icon. A tapped conversation is
 * turned into a ChatInfo that carries only its id.
 */
package com.milatro.youmeimu.im.im_list

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.support.v4.content.ContextCompat
import android.view.View
import com.milatro.youmeimu.R
import com.milatro.youmeimu.im.chat.ChatActivity
import com.brasaza.base.BaseActivity
import com.brasaza.nucleus.factory.RequiresPresenter
import com.brasaza.util.ClickUtils
import com.tencent.qcloud.tim.uikit.base.ITitleBarLayout
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationListLayout
import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo
import kotlinx.android.synthetic.main.activity_im_list.*

@RequiresPresenter(IMListPresenter::class)
class IMListActivity : BaseActivity<IMListPresenter>() {
    override fun initData() {
        showContentView()
    }

    // Assigned from conversationLayout in initView and read in setClick. initView must therefore
    // run first, or this lateinit access throws.
    private lateinit var titleBar: TitleBarLayout

    override fun setClick() {
        // Tapping the back icon calls onBackPressed, so it closes this screen just as the system
        // back button would.
        ClickUtils.setNoFastClickListener(titleBar.leftIcon, object : ClickUtils.NoFastClickListener {
            override fun onNoFastClick(v: View?) {
                onBackPressed()
            }
        })
    }

    override fun initView() {
        conversationLayout.initDefault()
        titleBar = conversationLayout.titleBar
        // The colour and drawable are resolved through ContextCompat against this activity.
        titleBar.setBackgroundColor(ContextCompat.getColor(this, R.color.orange_theme))
        titleBar.leftIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.chevron_left_w))
        titleBar.leftIcon.visibility = View.VISIBLE
        titleBar.setTitle("消息", ITitleBarLayout.POSITION.MIDDLE)
        titleBar.middleTitle.setTextColor(Color.WHITE)
        titleBar.rightGroup.visibility = View.GONE
        conversationLayout.conversationList.setOnItemClickListener(object : ConversationListLayout.OnItemClickListener {

            override fun onItemClick(view: View?, position: Int, messageInfo: ConversationInfo) {
                //可以根据会话的不同类型自定义点击行为
                val info = ChatInfo()
                // The conversation id is used both as the chat id and as the chat name, and
                // ChatActivity shows that name in its title bar.
                info.id = messageInfo.id
                info.setChatName(messageInfo.id)
                //聊天信息
                ChatActivity.start(this@IMListActivity, info)
            }
        })
    }

    override fun setTitle(): String {
        return ""
    }

    override fun hideToolBar(): Boolean {
        return true
    }

    override fun onRefresh() {

    }

    override fun getResId(): Int {
        return R.layout.activity_im_list
    }

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, IMListActivity::class.java))
        }
    }
}
