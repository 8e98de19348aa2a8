// Stand-in for TUIKit's ChatLayout (com.tencent.qcloud.tim.uikit.modules.chat): built in code, a title bar,
// the in-memory messages between the logged-in user and the ChatInfo's id (own ones right-aligned), and an
// input box with a send button; a sent message is stored in LocalChat with the logged-in user as sender.
package com.tencent.qcloud.tim.uikit.modules.chat;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.imsdk.TIMManager;
import com.tencent.qcloud.tim.uikit.LocalChat;
import com.tencent.qcloud.tim.uikit.base.ITitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;

public class ChatLayout extends LinearLayout {
    private final TitleBarLayout titleBar;
    private final ScrollView scroll;
    private final LinearLayout messageList;
    private final EditText input;
    private final Runnable reload = this::reload;
    private ChatInfo chatInfo;

    public ChatLayout(Context context) {
        this(context, null);
    }

    public ChatLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        titleBar = new TitleBarLayout(context);
        addView(titleBar, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        scroll = new ScrollView(context);
        messageList = new LinearLayout(context);
        messageList.setOrientation(VERTICAL);
        scroll.addView(messageList, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(scroll, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        LinearLayout inputBar = new LinearLayout(context);
        input = new EditText(context);
        Button send = new Button(context);
        send.setText("发送");
        send.setOnClickListener(v -> send());
        inputBar.addView(input, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        inputBar.addView(send, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        addView(inputBar, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    /** Default look: the title bar's left icon shows and closes the activity. */
    public void initDefault() {
        // Only the back icon is set up here. The library's initDefault also configures the message
        // list and the input panel.
        titleBar.getLeftIcon().setVisibility(VISIBLE);
        titleBar.getLeftIcon().setOnClickListener(v -> {
            Context c = getContext();
            while (!(c instanceof Activity) && c instanceof ContextWrapper) c = ((ContextWrapper) c).getBaseContext();
            if (c instanceof Activity) ((Activity) c).finish();
        });
    }

    public TitleBarLayout getTitleBar() {
        return titleBar;
    }

    public void setChatInfo(ChatInfo chatInfo) {
        this.chatInfo = chatInfo;
        titleBar.setTitle(chatInfo.getChatName(), ITitleBarLayout.POSITION.MIDDLE);
        reload();
    }

    private void send() {
        String me = TIMManager.getInstance().getLoginUser();
        String text = input.getText().toString().trim();
        if (me == null) {
            Toast.makeText(getContext(), "IM 未登录", Toast.LENGTH_SHORT).show();
        } else if (chatInfo != null && !text.isEmpty()) {
            input.setText("");
            // The ChatInfo id is always used as a one-to-one peer user id, and only plain text is
            // sent. The library can also send to groups and send images, voice and emoji.
            LocalChat.send(me, chatInfo.getId(), text);
        }
    }

    private void reload() {
        messageList.removeAllViews();
        String me = TIMManager.getInstance().getLoginUser();
        if (me == null || chatInfo == null) return;
        int dp = (int) getResources().getDisplayMetrics().density;
        for (LocalChat.Message m : LocalChat.between(me, chatInfo.getId())) {
            TextView row = new TextView(getContext());
            row.setText(m.text);
            row.setPadding(12 * dp, 6 * dp, 12 * dp, 6 * dp);
            row.setGravity(m.from.equals(me) ? Gravity.END : Gravity.START);
            messageList.addView(row, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        }
        scroll.post(() -> scroll.fullScroll(FOCUS_DOWN));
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
