package cn.ixsario.zhxy.ui.my;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.GridView;
import android.widget.ListView;

import org.junit.Test;

import java.util.List;

import cn.hhh.commonlib.manager.SPManager;
import cn.ixsario.zhxy.MyApplication;
import cn.ixsario.zhxy.R;
import cn.ixsario.zhxy.SignedInTestBase;
import cn.ixsario.zhxy.ui.activity.ActivityQuiteDialog;
import cn.ixsario.zhxy.ui.activity.ImagePagerActivity;
import cn.ixsario.zhxy.ui.activity.LoginActivity;
import cn.ixsario.zhxy.ui.activity.MainActivity;
import cn.ixsario.zhxy.ui.growthfootprint.GrowthFootprintActivity;
import cn.ixsario.zhxy.ui.my.activity.AblumPicActivity;
import cn.ixsario.zhxy.ui.my.activity.AccountManagementActivity;
import cn.ixsario.zhxy.ui.my.activity.ChangePhoneActivity;
import cn.ixsario.zhxy.ui.my.activity.ChangePsdActivity;
import cn.ixsario.zhxy.ui.my.activity.ChangeSignatureActivity;
import cn.ixsario.zhxy.ui.my.activity.CollectActivity;
import cn.ixsario.zhxy.ui.my.activity.MyalbumActivity;
import cn.ixsario.zhxy.ui.my.activity.SettingActivity;
import cn.ixsario.zhxy.ui.my.activity.SmsVerificationActivity;
import cn.ixsario.zhxy.utils.DataUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static stubserver.StubServer.str;

/** The My tab, its settings, account, album, collections and the growth footprints. */
public class MyTest extends SignedInTestBase {

    private Activity myTab() throws Exception {
        Activity main = start(MainActivity.class);
        clickRow((RecyclerView) main.findViewById(R.id.rv_controller), 4);
        await(() -> main.findViewById(R.id.tv_name) != null);
        return main;
    }

    private String smsCode(String phone) {
        return str(server.find("smsCodes", "contact", phone), "code");
    }

    /** A new signature is saved, flags the profile, and the My tab shows it from the server. */
    @Test
    public void signatureChangeShowsInMyTab() throws Exception {
        signIn("t1");
        Activity sign = start(ChangeSignatureActivity.class);
        sign.findViewById(R.id.rl_signature_finish).performClick();
        assertEquals("您还没有填写信息！", toast());
        type(sign, R.id.et_changephone_code, "天天向上");
        assertEquals("21", text(sign, R.id.et_wordnum));
        sign.findViewById(R.id.rl_signature_finish).performClick();
        await(() -> "修改成功".equals(toast()));
        assertTrue(sign.isFinishing() && MyApplication.isLoad);
        Activity main = myTab();
        await(() -> text(main, R.id.tv_signature).equals("天天向上"));
        assertFalse(MyApplication.isLoad);
        main.findViewById(R.id.tv_setting).performClick();
        assertEquals(SettingActivity.class.getName(), next().getComponent().getClassName());
    }

    /** A refused profile request (expired token) leaves the stored name in place instead of crashing. */
    @Test
    public void refreshWithExpiredTokenKeepsStoredProfile() throws Exception {
        signIn("t1");
        SPManager.saveString("token", "expired");
        MyApplication.isLoad = true;
        Activity main = myTab();
        long answered = System.currentTimeMillis() + 1000;
        await(() -> System.currentTimeMillis() > answered);
        assertEquals("王老师", text(main, R.id.tv_name));
    }

    /** Settings → 修改密码: SMS check of the login phone, then the password screen; its rules, then the change. */
    @Test
    public void passwordChangeAfterSmsCheck() throws Exception {
        signIn("t1");
        Activity setting = start(SettingActivity.class);
        setting.findViewById(R.id.setting_password).performClick();
        Activity sms = start(SmsVerificationActivity.class, next());
        assertEquals("13800000001", text(sms, R.id.tv_userphone));
        sms.findViewById(R.id.et_getcode).performClick();
        await(() -> "验证码发送成功".equals(toast()));
        type(sms, R.id.et_code, smsCode("13800000001"));
        sms.findViewById(R.id.rl_next).performClick();
        await(sms::isFinishing);
        Intent started = next();
        assertEquals(ChangePsdActivity.class.getName(), started.getComponent().getClassName());

        Activity psd = start(ChangePsdActivity.class, started);
        String[][] refused = {{"123456", "abc#1", "abc#1", "不能输入非法字符！"}, {"123456", "123456", "123456", "不能和原来的密码一致！"},
                {"123456", "abc123", "abc124", "两次输入的密码不一样！请重新输入"}};
        for (String[] r : refused) {
            type(psd, R.id.et_oldpsd, r[0]);
            type(psd, R.id.et_newpsd, r[1]);
            type(psd, R.id.et_newpsdagain, r[2]);
            psd.findViewById(R.id.ll_changepsdfinish).performClick();
            assertEquals(r[3], toast());
        }
        type(psd, R.id.et_oldpsd, "654321");
        type(psd, R.id.et_newpsd, "abc123");
        type(psd, R.id.et_newpsdagain, "abc123");
        psd.findViewById(R.id.ll_changepsdfinish).performClick();
        await(() -> "原密码错误".equals(toast()));
        type(psd, R.id.et_oldpsd, "123456");
        psd.findViewById(R.id.ll_changepsdfinish).performClick();
        await(() -> "修改成功".equals(toast()));
        assertTrue(psd.isFinishing());
        assertEquals("abc123", str(server.find("users", "id", "t1"), "password"));
    }

    /** A new phone: a wrong or short code is refused; the right one changes the login phone. */
    @Test
    public void phoneChangeNeedsTheSmsCode() throws Exception {
        signIn("t1");
        Activity phone = start(ChangePhoneActivity.class);
        type(phone, R.id.et_changephone_userphone, "13700000009");
        phone.findViewById(R.id.et_changephone_getcode).performClick();
        await(() -> "验证码发送成功".equals(toast()));
        type(phone, R.id.et_changephone_code, "123");
        phone.findViewById(R.id.rl_changephone_finish).performClick();
        assertEquals("请输入4位验证码！", toast());
        type(phone, R.id.et_changephone_code, String.format("%04d", (Integer.parseInt(smsCode("13700000009")) + 1) % 10000));
        phone.findViewById(R.id.rl_changephone_finish).performClick();
        await(() -> "验证码不正确".equals(toast()));
        type(phone, R.id.et_changephone_code, smsCode("13700000009"));
        phone.findViewById(R.id.rl_changephone_finish).performClick();
        await(() -> "修改成功".equals(toast()));
        assertEquals("13700000009", SPManager.getString("mobile", null));
        assertEquals("13700000009", str(server.find("users", "id", "t1"), "phone"));
    }

    /** Settings → 退出登录 → the dialog's yes: token cleared, back at the login screen. */
    @Test
    public void logoutFromSettings() throws Exception {
        signIn("t1");
        Activity setting = start(SettingActivity.class);
        setting.findViewById(R.id.setting_logout).performClick();
        Intent started = next();
        assertEquals(ActivityQuiteDialog.class.getName(), started.getComponent().getClassName());
        Activity dialog = start(ActivityQuiteDialog.class, started);
        dialog.findViewById(R.id.ll_dialogstatus_yes).performClick();
        assertEquals("", SPManager.getString("token", null));
        assertEquals(LoginActivity.class.getName(), next().getComponent().getClassName());
        assertTrue(dialog.isFinishing());
    }

    /** A parent picks the current child in the account screen; the growth footprints follow that child. */
    @Test
    public void parentChoosesChildForGrowthFootprint() throws Exception {
        signIn("p1");
        Activity account = start(AccountManagementActivity.class);
        ListView children = account.findViewById(R.id.account_children);
        await(() -> children.getAdapter().getCount() == 2);
        assertEquals("当前", text(children.getAdapter().getView(0, null, children), R.id.bindStu_status));
        children.performItemClick(null, 0, 0);
        assertEquals("s1", SPManager.getString("ChildId", null));
        await(() -> text(account, R.id.account_nick).equals("小雨妈妈"));

        Activity growth = start(GrowthFootprintActivity.class, new Intent().putExtra("name", "成长足迹"));
        ListView list = ptr(growth, R.id.lv_list);
        awaitRows(list, 1);
        assertEquals("20日", text(list, 0, R.id.tv_day));
    }

    /** The album groups my posts' pictures by day; a day opens its pictures, a picture the pager. */
    @Test
    @SuppressWarnings("unchecked")
    public void albumByDay() throws Exception {
        signIn("t1");
        Activity album = start(MyalbumActivity.class);
        ListView days = album.findViewById(R.id.lv_list);
        await(() -> days.getAdapter().getCount() == 2);
        days.getAdapter().getView(0, null, days).findViewById(R.id.ll_item_myalbum).performClick();
        Intent started = next();
        assertEquals("2024-09-18", started.getStringExtra("time"));
        assertEquals(2, ((List<Object>) started.getSerializableExtra("piclist")).size());
        Activity pics = start(AblumPicActivity.class, started);
        ((GridView) pics.findViewById(R.id.ablum_grid)).performItemClick(null, 1, 1);
        Intent pager = next();
        assertEquals(ImagePagerActivity.class.getName(), pager.getComponent().getClassName());
        assertEquals(1, pager.getIntExtra("image_index", -1));
    }

    /** Collections list with the author and the issue time. */
    @Test
    public void collections() throws Exception {
        signIn("t1");
        Activity collect = start(CollectActivity.class);
        ListView list = collect.findViewById(R.id.lv_list);
        await(() -> list.getAdapter().getCount() == 1);
        android.view.View row = list.getAdapter().getView(0, null, list);
        assertEquals("新学期安全教育", text(row, R.id.item_collection_tv_title));
        assertEquals(DataUtils.getTimeByCurrentTime(1725148800000L), text(row, R.id.item_collection_tv_issuetime));
    }
}
