/*
 * Static pass-throughs to GetHomeFunction for the home function list and the week setting, plus
 * the activity class that StartActivityUtil opens for repair pushes.
 */
package cn.ixsario.zhxy.utils;

import android.app.Activity;

import cn.ixsario.zhxy.bean.WeekBean;
import cn.ixsario.zhxy.ui.logistics.activity.ApplyRepairActivity;

/**
 * 渠道的工具类
 */
public class FlavorsHelper {

    public static GetHomeFunction.HomeFunction getFunction(Activity mActivity) {
        return GetHomeFunction.getInstance(mActivity);
    };

    public static void functionClear() {
        GetHomeFunction.clear();
    }

    public static void setWeekPower(WeekBean.TimeBean timeBean,Activity mActivity) {
        GetHomeFunction.setWeekPower(timeBean,mActivity);
    }

    /**
     * Returns the class, not an instance, for use in an Intent.
     */
    public static Class getApplyRepairActivity() {
        return ApplyRepairActivity.class;
    }
}
