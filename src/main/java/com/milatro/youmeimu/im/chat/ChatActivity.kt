/*
 * Shows one chat conversation, passed in as a ChatInfo. The start method stores that ChatInfo in
 * the Intent under "chatInfo" and launches this screen. initView then sets up the chat layout's
 * defaults, hides the title bar's right-hand group, reads the ChatInfo back and shows the content.
 * Data and setClick hooks are left empty.
 */
package com.milatro.youmeimu.im.chat

import android.content.Context
import android.content.Intent
import android.view.View
import com.milatro.youmeimu.R
import com.brasaza.base.BaseActivity
import com.brasaza.nucleus.factory.RequiresPresenter
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo
import kotlinx.android.synthetic.main.activity_chat.*

@RequiresPresenter(ChatPresenter::class)
class ChatActivity : BaseActivity<ChatPresenter>() {
    override fun initData() {

    }

    override fun setClick() {

    }

    override fun initView() {
        chatLayout.initDefault()

        chatLayout.titleBar.rightGroup.visibility = View.GONE

        // This runs after initDefault so that setChatInfo and the title change apply to a layout
        // that is already set up.
        chat(intent)

        showContentView()
    }

    private fun chat(intent: Intent) {
        // The key has to match the one start writes. If the extra is missing, the non-null cast
        // fails.
        val currentChat = intent.extras?.getSerializable("chatInfo") as ChatInfo
        chatLayout.setChatInfo(currentChat)

        chatLayout.titleBar.middleTitle.text = currentChat.chatName
    }

    companion object {
        fun start(context: Context, chatInfo: ChatInfo) {
            val intent = Intent(context, ChatActivity::class.java)
            intent.putExtra("chatInfo", chatInfo)
            // With NEW_TASK set, start can be called from a Context that is not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

    override fun getResId(): Int {
        return R.layout.activity_chat
    }

    override fun hideToolBar(): Boolean {
        return true
    }

    override fun setTitle(): String {
        return ""
    }

    override fun onRefresh() {

    }
}
