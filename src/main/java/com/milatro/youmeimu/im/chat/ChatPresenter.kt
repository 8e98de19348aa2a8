/*
 * Presenter for ChatActivity that adds nothing beyond the base presenter's onCreate.
 */
package com.milatro.youmeimu.im.chat

import android.os.Bundle
import com.brasaza.base.BasePresenter

class ChatPresenter : BasePresenter<ChatActivity>() {
    override fun onCreate(savedState: Bundle?) {
        super.onCreate(savedState)

    }
}
