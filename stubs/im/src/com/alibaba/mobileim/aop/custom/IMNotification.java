// Stand-in for the Alibaba IM SDK: notification advice (NOTIFICATION_POINTCUT); nothing to customise here.
package com.alibaba.mobileim.aop.custom;

import com.alibaba.mobileim.aop.Pointcut;

public class IMNotification {
    public IMNotification(Pointcut pointcut) {
    }
}
