/*
 * Central place that names the target activity classes for main, login, contact card, group info,
 * video player, book introduction and share screens. Callers get a class from here instead of
 * importing the screen. Each getter returns a class literal, so changing a destination here
 * changes it for every caller of that getter.
 */
package cn.ixsario.zhxy.utils;

import cn.ixsario.zhxy.ui.activity.LoginActivity;
import cn.ixsario.zhxy.ui.activity.MainActivity;
import cn.ixsario.zhxy.ui.communication.activity.GroupInfoActivity;
import cn.ixsario.zhxy.ui.communication.activity.PersonInfoActivity;
import cn.ixsario.zhxy.ui.communication.activity.ShareActivity;
import cn.ixsario.zhxy.ui.ebook.BookIntroductionActivity;
import cn.ixsario.zhxy.ui.function.activity.DetailPlayerActivity;

/**
 * 各处跳转的目标界面
 */
public class ActivityGet {

    public static Class<?> getMainActivity() {
        return MainActivity.class;
    }

    public static Class<?> getLoginActivity() {
        return LoginActivity.class;
    }

    /** 看其他人名片 */
    public static Class<?> getPersonInfoActivity() {
        return PersonInfoActivity.class;
    }

    public static Class<?> getGroupInfoActivity() {
        return GroupInfoActivity.class;
    }

    public static Class<?> getDetailPlayerActivity() {
        return DetailPlayerActivity.class;
    }

    public static Class<?> getBookIntroductionActivity() {
        return BookIntroductionActivity.class;
    }

    /** 分享给联系人 */
    public static Class<?> getShareActivity() {
        return ShareActivity.class;
    }
}
