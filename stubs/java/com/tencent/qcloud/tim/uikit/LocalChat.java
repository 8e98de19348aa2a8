// Part of the TUIKit stand-in, with no counterpart in the real library: the in-process message store that
// ChatLayout writes and ChatLayout/ConversationLayout read. One-to-one text messages, in memory, main thread.
package com.tencent.qcloud.tim.uikit;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public final class LocalChat {
    public static final class Message {
        public final String from, to, text;

        Message(String from, String to, String text) {
            this.from = from;
            this.to = to;
            this.text = text;
        }
    }

    private static final List<Message> messages = new ArrayList<>();
    private static final List<Runnable> listeners = new ArrayList<>();

    private LocalChat() {
    }

    public static void send(String from, String to, String text) {
        messages.add(new Message(from, to, text));
        for (Runnable l : new ArrayList<>(listeners)) l.run();
    }

    /** Messages between user and peer, oldest first. */
    public static List<Message> between(String user, String peer) {
        List<Message> out = new ArrayList<>();
        for (Message m : messages) {
            if (m.from.equals(user) && m.to.equals(peer) || m.from.equals(peer) && m.to.equals(user)) out.add(m);
        }
        return out;
    }

    /** Ids of the peers user has messages with, newest conversation first. */
    public static List<String> peersOf(String user) {
        Set<String> peers = new LinkedHashSet<>();
        for (int i = messages.size() - 1; i >= 0; i--) {
            Message m = messages.get(i);
            if (m.from.equals(user)) peers.add(m.to);
            else if (m.to.equals(user)) peers.add(m.from);
        }
        return new ArrayList<>(peers);
    }

    public static void addListener(Runnable l) {
        listeners.add(l);
    }

    public static void removeListener(Runnable l) {
        listeners.remove(l);
    }
}
