// Stand-in for the Alibaba IM SDK: a conversation and its messages, kept in memory.
package com.alibaba.mobileim.conversation;

import com.alibaba.mobileim.channel.event.IWxCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Messages live only in this object's list. sendMessage stamps the signed-in id and appends the
 * message, ignores the timeout and calls onSuccess at once on the caller's thread, where the IM
 * SDK sends the message to its server and reports back later.
 */
public class YWConversation {
    private final String conversationId;
    private final YWConversationType type;
    private final YWConversationBody body;
    private final String loginUserId;
    private final List<YWMessage> messages = new ArrayList<>();

    YWConversation(String conversationId, YWConversationType type, YWConversationBody body, String loginUserId) {
        this.conversationId = conversationId;
        this.type = type;
        this.body = body;
        this.loginUserId = loginUserId;
    }

    public YWConversationType getConversationType() {
        return type;
    }

    public YWConversationBody getConversationBody() {
        return body;
    }

    public String getConversationId() {
        return conversationId;
    }

    /** The messages of this conversation, oldest first. */
    public List<YWMessage> getMessages() {
        return new ArrayList<>(messages);
    }

    public MessageSender getMessageSender() {
        return new MessageSender();
    }

    public MessageLoader getMessageLoader() {
        return new MessageLoader();
    }

    public class MessageSender {
        /** Stores the message as sent by the signed-in account and reports success. */
        public void sendMessage(YWMessage message, long timeout, IWxCallback callback) {
            message.authorUserId = loginUserId;
            messages.add(message);
            if (callback != null) {
                callback.onSuccess(message);
            }
        }
    }

    public class MessageLoader {
        public void deleteAllMessage() {
            messages.clear();
        }
    }
}
