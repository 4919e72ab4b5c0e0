// Stand-in for the Alibaba IM SDK: chat page operation advice (CHATTING_FRAGMENT_OPERATION_POINTCUT); defaults do nothing.
package com.alibaba.mobileim.aop.custom;

import android.support.v4.app.Fragment;
import android.view.View;

import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.aop.model.ReplyBarItem;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWMessage;

import java.util.List;

public class IMChattingPageOperateion {
    public IMChattingPageOperateion(Pointcut pointcut) {
    }

    public void onReplyBarItemClick(Fragment fragment, ReplyBarItem replyBarItem, YWConversation conversation) {
    }

    /** null = no extra reply-bar items. */
    public List<ReplyBarItem> getReplybarItems(Fragment fragment, YWConversation conversation) {
        return null;
    }

    /** null = the page shows the message summary. */
    public View getCustomMessageView(Fragment fragment, YWMessage message) {
        return null;
    }

    public void onCustomMessageClick(Fragment fragment, YWMessage message) {
    }
}
