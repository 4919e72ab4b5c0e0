// Stand-in for the Alibaba IM SDK: one chat message.
package com.alibaba.mobileim.conversation;

public class YWMessage {
    private final YWMessageBody body;
    String authorUserId;

    YWMessage(YWMessageBody body) {
        this.body = body;
    }

    public YWMessageBody getMessageBody() {
        return body;
    }

    public String getAuthorUserId() {
        return authorUserId;
    }
}
