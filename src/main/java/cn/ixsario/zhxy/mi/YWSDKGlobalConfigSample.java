package cn.ixsario.zhxy.mi;

import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.aop.custom.IMChattingPageOperateion;

/**
 * Chat operation advice; keeps the IM defaults (MIInit binds ChattingOperationCustomSample after it).
 */
public class YWSDKGlobalConfigSample extends IMChattingPageOperateion {
    /**
     * Only forwards the pointcut; no chat page operation is overridden here.
     */
    public YWSDKGlobalConfigSample(Pointcut pointcut) {
        super(pointcut);
    }
}
