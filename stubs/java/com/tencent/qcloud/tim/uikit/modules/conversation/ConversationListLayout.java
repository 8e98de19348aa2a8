// Stand-in for TUIKit's ConversationListLayout (com.tencent.qcloud.tim.uikit.modules.conversation): one row
// per conversation of the logged-in user in LocalChat (peer id and last message), newest first; a row tap
// reaches the OnItemClickListener with that ConversationInfo. Rows refresh when a message is sent.
package com.tencent.qcloud.tim.uikit.modules.conversation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.imsdk.TIMManager;
import com.tencent.qcloud.tim.uikit.LocalChat;
import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;

import java.util.List;

public class ConversationListLayout extends LinearLayout {
    public interface OnItemClickListener {
        void onItemClick(View view, int position, ConversationInfo messageInfo);
    }

    private final Runnable reload = this::reload;
    private OnItemClickListener listener;

    public ConversationListLayout(Context context) {
        this(context, null);
    }

    public ConversationListLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    void reload() {
        removeAllViews();
        String me = TIMManager.getInstance().getLoginUser();
        if (me == null) return;
        int dp = (int) getResources().getDisplayMetrics().density;
        List<String> peers = LocalChat.peersOf(me);
        for (int i = 0; i < peers.size(); i++) {
            ConversationInfo info = new ConversationInfo(peers.get(i));
            List<LocalChat.Message> msgs = LocalChat.between(me, info.getId());
            TextView row = new TextView(getContext());
            row.setText(info.getId() + "\n" + msgs.get(msgs.size() - 1).text);
            row.setPadding(16 * dp, 12 * dp, 16 * dp, 12 * dp);
            int position = i;
            row.setOnClickListener(v -> {
                if (listener != null) listener.onItemClick(v, position, info);
            });
            addView(row, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        LocalChat.addListener(reload);
        reload();
    }

    @Override
    protected void onDetachedFromWindow() {
        LocalChat.removeListener(reload);
        super.onDetachedFromWindow();
    }
}
