package cn.ixsario.zhxy.mi;

import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.aop.custom.IMConversationListUI;

/**
 * Conversation list advice; keeps the IM defaults.
 */
public class ConversationListUICustomSample extends IMConversationListUI {
    /**
     * Only forwards the pointcut; every hook keeps the base behaviour.
     */
    public ConversationListUICustomSample(Pointcut pointcut) {
        super(pointcut);
    }
}
