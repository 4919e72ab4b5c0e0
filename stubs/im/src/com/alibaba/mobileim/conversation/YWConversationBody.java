// Stand-in for the Alibaba IM SDK: what a conversation is with (a contact or a tribe).
package com.alibaba.mobileim.conversation;

public abstract class YWConversationBody {
}
