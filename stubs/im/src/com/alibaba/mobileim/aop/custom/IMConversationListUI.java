// Stand-in for the Alibaba IM SDK: conversation list advice (CONVERSATION_FRAGMENT_UI_POINTCUT); nothing to customise here.
package com.alibaba.mobileim.aop.custom;

import com.alibaba.mobileim.aop.Pointcut;

public class IMConversationListUI {
    public IMConversationListUI(Pointcut pointcut) {
    }
}
