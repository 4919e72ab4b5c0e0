package cn.ixsario.zhxy.ui.logistics;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.DatePicker;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import cn.hhh.commonlib.manager.SPManager;
import cn.ixsario.zhxy.R;
import cn.ixsario.zhxy.ServerTestBase;
import cn.ixsario.zhxy.bean.TeacherListBean;
import cn.ixsario.zhxy.http.old.HttpClientUtil;
import cn.ixsario.zhxy.ui.logistics.activity.ChooseTeacherActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Office request screens against the stand-in: teachers 王明 13800000001 (applicant), 李华 13800000003 and 赵强
 * 13800000005 (approvers).
 */
public abstract class OfficeTestBase extends ServerTestBase {
    protected static final String WANG = "13800000001", LI = "13800000003", ZHAO = "13800000005";

    /** logs in through the stand-in and keeps the keys the screens read, as the login screen does */
    protected void loginAs(String phone) throws Exception {
        JsonObject data = post("login.html", "phone", phone, "password", "123456", "device_token", "").getAsJsonObject("data");
        SPManager.saveString("token", data.get("token").getAsString());
        SPManager.saveString("userId", data.get("id").getAsString());
        SPManager.saveInt("userType", 0);
    }

    /** posts a form with the current token to a stand-in path, as the app's HttpClientUtil does */
    protected JsonObject post(String path, String... kv) throws Exception {
        Map<String, String> form = new HashMap<>();
        form.put("token", SPManager.getString("token", ""));
        for (int i = 0; i < kv.length; i += 2) {
            form.put(kv[i], kv[i + 1]);
        }
        String[] body = new String[1];
        new HttpClientUtil(data -> body[0] = data).postRequest("http://host/zhyun_app/app/" + path, form);
        await(() -> body[0] != null);
        return JsonParser.parseString(body[0]).getAsJsonObject();
    }

    /** the requests waiting for the logged-in approver (isCheck 0) or decided by him (1), as MyApproval lists them */
    protected ArrayList<JsonObject> toApprove(String isCheck) throws Exception {
        ArrayList<JsonObject> rows = new ArrayList<>();
        post("lcsplb.html", "page", "1", "pageSize", "15", "isCheck", isCheck).getAsJsonObject("data")
                .getAsJsonArray("datalist").forEach(e -> rows.add(e.getAsJsonObject()));
        return rows;
    }

    protected <T extends Activity> T start(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** the screen the activity started last, started in turn */
    protected <T extends Activity> T next(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return start(screen, intent);
    }

    /** waits for the toast, then forgets it */
    protected void toast(String text) throws Exception {
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
        ShadowToast.reset();
    }

    protected void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** waits for the form's approver strip, taps "+", picks the teachers in ChooseTeacherActivity in order, completes */
    protected void chooseApprovers(Activity form, String... names) throws Exception {
        LinearLayout contain = form.findViewById(R.id.newleave_contain);
        await(() -> contain.getChildCount() > 0);
        contain.getChildAt(contain.getChildCount() - 1).performClick();
        ShadowActivity.IntentForResult request = shadowOf(form).getNextStartedActivityForResult();
        ChooseTeacherActivity chooser = Robolectric.buildActivity(ChooseTeacherActivity.class, request.intent).setup().get();
        ArrayList<TeacherListBean.TeacherListData.TeacherInfo> teachers = request.intent.getParcelableArrayListExtra("teacherList");
        ListView lv = chooser.findViewById(R.id.lv_teacher);
        for (String name : names) {
            for (int i = 0; i < teachers.size(); i++) {
                if (teachers.get(i).getName().equals(name)) {
                    lv.performItemClick(lv.getAdapter().getView(i, null, lv), i, i);
                }
            }
        }
        chooser.findViewById(R.id.tv_complete).performClick();
        shadowOf(form).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(chooser).getResultIntent());
    }

    /** taps a time field and confirms the picker set to days from today */
    protected void pickTime(View field, int days) {
        field.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, days);
        ((DatePicker) ((ViewGroup) shadowOf(dialog).getView()).getChildAt(0))
                .updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** the view id in root, a screen or a view */
    protected static <T extends View> T find(Object root, int id) {
        return root instanceof Activity ? ((Activity) root).findViewById(id) : ((View) root).findViewById(id);
    }

    protected static String text(Object root, int id) {
        return ((TextView) find(root, id)).getText().toString();
    }

    protected static void type(Object root, int id, String text) {
        ((TextView) find(root, id)).setText(text);
    }

    /** the pull-to-refresh list of tab 0 (已发送) or 1 (已审批) of a two-tab request screen */
    protected static PullToRefreshListView tab(FragmentActivity screen, int tab) {
        return screen.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp + ":" + tab)
                .getView().findViewById(R.id.listView);
    }

    protected static int rows(PullToRefreshListView lv) {
        Adapter a = lv.getRefreshableView().getAdapter();
        return a == null ? 0 : ((HeaderViewListAdapter) a).getWrappedAdapter().getCount();
    }

    /** a view of row's item (as the list's adapter draws it) */
    protected static String cell(PullToRefreshListView lv, int row, int id) {
        ListView list = lv.getRefreshableView();
        return text(((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getView(row, null, list), id);
    }

    /** taps row (the list's header takes position 0) */
    protected static void tap(PullToRefreshListView lv, int row) {
        lv.getRefreshableView().performItemClick(null, row + 1, row + 1);
    }

    protected static Intent detail(int type, String id) {
        return new Intent().putExtra("type", type).putExtra("id", id).putExtra("isApproved", false);
    }
}
