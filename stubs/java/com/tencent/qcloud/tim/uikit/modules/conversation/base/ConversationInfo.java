// Stand-in for TUIKit's ConversationInfo (com.tencent.qcloud.tim.uikit.modules.conversation.base): a
// conversation of the logged-in user, named by the peer's id.
package com.tencent.qcloud.tim.uikit.modules.conversation.base;

public class ConversationInfo {
    private final String id;

    public ConversationInfo(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
