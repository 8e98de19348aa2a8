// Stand-in for TUIKit's ConversationLayout (com.tencent.qcloud.tim.uikit.modules.conversation): built in
// code, a title bar over a scrolling ConversationListLayout of the logged-in user's conversations.
package com.tencent.qcloud.tim.uikit.modules.conversation;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;

public class ConversationLayout extends LinearLayout {
    private final TitleBarLayout titleBar;
    private final ConversationListLayout conversationList;

    public ConversationLayout(Context context) {
        this(context, null);
    }

    public ConversationLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        titleBar = new TitleBarLayout(context);
        addView(titleBar, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        ScrollView scroll = new ScrollView(context);
        conversationList = new ConversationListLayout(context);
        scroll.addView(conversationList, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(scroll, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
    }

    /** Loads the logged-in user's conversations into the list. */
    public void initDefault() {
        conversationList.reload();
    }

    public TitleBarLayout getTitleBar() {
        return titleBar;
    }

    public ConversationListLayout getConversationList() {
        return conversationList;
    }
}
