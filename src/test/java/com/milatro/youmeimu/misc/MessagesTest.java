/*
 * Robolectric tests of the IM conversation list and chat screens, with the app started from its
 * splash screen after a login. LocalChat serves as the message store. One test puts a message into
 * it before opening the list. The other sends from the chat screen and reads the stored history
 * back through LocalChat.between. Sending works by filling the chat layout's EditText and clicking
 * its Button, and list rows are read from the ConversationLayout's list.
 */
package com.milatro.youmeimu.misc;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.milatro.youmeimu.AppTest;
import com.milatro.youmeimu.R;
import com.milatro.youmeimu.im.chat.ChatActivity;
import com.milatro.youmeimu.im.im_list.IMListActivity;
import com.milatro.youmeimu.main.MainActivity;
import com.milatro.youmeimu.splash.SplashActivity;
import com.tencent.qcloud.tim.uikit.LocalChat;
import com.tencent.qcloud.tim.uikit.modules.chat.ChatLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationLayout;
import com.vondear.rxtool.RxSPTool;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** I1 conversation list and I2 chat, logged into IM the way the app starts. */
public class MessagesTest extends AppTest {

    /**
     * Marks the app as launched before and logs in as a type 2 user. It then starts the splash
     * screen with a launcher MAIN intent; the next activity must be MainActivity or the cast
     * fails.
     */
    private MainActivity start(int id, String phone, String name) throws Exception {
        RxSPTool.putBoolean(RuntimeEnvironment.getApplication(), "notFirst", true);
        loginAs(id, phone, name, 2);
        Robolectric.buildActivity(SplashActivity.class, new Intent(Intent.ACTION_MAIN)).setup();
        return (MainActivity) waitForNext();
    }

    /** The creative tab's message icon opens the conversation list. */
    private IMListActivity openList(MainActivity main) throws Exception {
        main.findViewById(R.id.ivRightCommon).performClick();
        return (IMListActivity) startNext();
    }

    private static ViewGroup rows(Activity list) {
        // The conversation rows are this view group's children, so getChildAt(0) is the top
        // conversation.
        return ((ConversationLayout) list.findViewById(R.id.conversationLayout)).getConversationList();
    }

    /** Types into the chat's input box and taps its send button. */
    private static void send(Activity chat, String text) {
        ChatLayout layout = chat.findViewById(R.id.chatLayout);
        // Text is set on every EditText before any Button is clicked, so the click sends the new
        // text.
        for (View v : layout.getTouchables()) if (v instanceof EditText) ((EditText) v).setText(text);
        for (View v : layout.getTouchables()) if (v instanceof Button) v.performClick();
    }

    @Test
    public void conversationListShowsReceivedMessageAndRowOpensItsChat() throws Exception {
        MainActivity main = start(3, "13800000003", "星火广告");
        // A message between users 4 and 3, stored before the list opens so it is there on the
        // first load.
        LocalChat.send("4", "3", "明天方便通话吗");
        IMListActivity list = openList(main);
        assertTrue(visibleTexts(list.getWindow().getDecorView()).contains("消息"));
        View row = rows(list).getChildAt(0);
        // The row's first visible text joins the peer id and the last message with a newline.
        assertEquals("4\n明天方便通话吗", visibleTexts(row).get(0));
        row.performClick();
        Activity chat = startNext();
        assertTrue(chat instanceof ChatActivity);
        ChatLayout layout = chat.findViewById(R.id.chatLayout);
        // No name is given for user 4, so the title shows its id.
        assertEquals("4", layout.getTitleBar().getMiddleTitle().getText().toString());
        assertTrue(visibleTexts(layout).contains("明天方便通话吗"));
    }

    @Test
    public void sentMessageShowsInChatAndItsConversationThenLists() throws Exception {
        MainActivity main = start(4, "13800000004", "蓝海传媒");
        ChatInfo info = new ChatInfo();
        info.setId("1");
        info.setChatName("张文案");
        ChatActivity.Companion.start(main, info);
        Activity chat = startNext();
        ChatLayout layout = chat.findViewById(R.id.chatLayout);
        assertEquals("张文案", layout.getTitleBar().getMiddleTitle().getText().toString());
        int before = LocalChat.between("1", "4").size();
        // A whitespace-only message must not add anything to the stored history.
        send(chat, "   ");
        assertEquals(before, LocalChat.between("1", "4").size());
        send(chat, "您好，想约一篇新品文案");
        waitFor(() -> visibleTexts(layout).contains("您好，想约一篇新品文案"));
        assertEquals(before + 1, LocalChat.between("1", "4").size());
        // The new message sits at index before and comes from the logged-in user 4.
        assertEquals("4", LocalChat.between("1", "4").get(before).from);

        IMListActivity list = openList(main);
        assertTrue(visibleTexts(rows(list)).contains("1\n您好，想约一篇新品文案"));
    }
}
