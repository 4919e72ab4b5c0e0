/*
 * Notification customization hook for the IM kit that only passes the pointcut to IMNotification
 * and overrides nothing.
 */
package cn.ixsario.zhxy.mi;

import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.aop.custom.IMNotification;

/**
 * Notification advice; keeps the IM defaults.
 */
public class NotificationInitSampleHelper extends IMNotification {
    public NotificationInitSampleHelper(Pointcut pointcut) {
        super(pointcut);
    }
}
