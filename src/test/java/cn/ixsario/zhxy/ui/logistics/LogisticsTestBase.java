package cn.ixsario.zhxy.ui.logistics;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import cn.hhh.commonlib.manager.SPManager;
import cn.ixsario.zhxy.R;
import cn.ixsario.zhxy.SignedInTestBase;
import cn.ixsario.zhxy.http.old.HttpClientUtil;
import cn.ixsario.zhxy.ui.logistics.activity.ChooseTeacherActivity;
import cn.ixsario.zhxy.ui.logistics.activity.MyApprovalActivity;
import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/** Requests and their approval: teachers 王明 (applicant), 李华 and 赵强 (approvers) of the seed. */
public abstract class LogisticsTestBase extends SignedInTestBase {
    /**
     * Sign-in names of 王明, 李华 and 赵强 in the seed.
     */
    protected static final String WANG = "13800000001", LI = "13800000003", ZHAO = "13800000005";

    /** a form POST with the stored token to a stand-in path, as the app's HttpClientUtil sends it; its JSON answer */
    protected JsonObject post(String path, String... kv) throws Exception {
        Map<String, String> form = new HashMap<>();
        // With no stored token, the field is sent empty.
        form.put("token", SPManager.getString("token", ""));
        // kv alternates keys and values; an odd count throws on the last key.
        for (int i = 0; i < kv.length; i += 2) {
            form.put(kv[i], kv[i + 1]);
        }
        // One-element arrays let the callback hand its result out of the lambda.
        String[] answer = new String[1];
        boolean[] done = new boolean[1];
        new HttpClientUtil(data -> {
            answer[0] = data;
            done[0] = true;
        }).postRequest("https://app.example" + StubServer.PREFIX + path, form);
        // Blocks until the callback runs. The answer must be a JSON object or parsing throws.
        await(() -> done[0]);
        return JsonParser.parseString(answer[0]).getAsJsonObject();
    }

    /** the requests waiting for the signed-in approver (isCheck 0) or decided by him (1), as MyApproval lists them */
    protected ArrayList<JsonObject> toApprove(String isCheck) throws Exception {
        ArrayList<JsonObject> rows = new ArrayList<>();
        // Only the first page of 15 is fetched, so a test must not rely on more than 15 requests
        // here.
        post("lcsplb.html", "page", "1", "pageSize", "15", "isCheck", isCheck).getAsJsonObject("data")
                .getAsJsonArray("datalist").forEach(e -> rows.add(e.getAsJsonObject()));
        return rows;
    }

    /** the list of a two-tab screen's tab, once it shows count rows */
    protected ListView tab(FragmentActivity screen, int tab, int count) throws Exception {
        ViewPager vp = screen.findViewById(R.id.vp);
        // The tab's fragment builds its view later than the pager gets its adapter, so both are
        // awaited.
        await(() -> vp.getAdapter() != null && ((FragmentPagerAdapter) vp.getAdapter()).getItem(tab).getView() != null);
        ListView lv = ptr(((FragmentPagerAdapter) vp.getAdapter()).getItem(tab).getView(), R.id.listView);
        awaitRows(lv, count);
        return lv;
    }

    /** the approver's 我的审批 tab (0 未审批, 1 已审批) once it shows count rows */
    protected ListView myApprovals(int tab, int count) throws Exception {
        return tab(start(MyApprovalActivity.class), tab, count);
    }

    /** waits for the form's approver strip, taps its "+", picks the named teachers in order in ChooseTeacherActivity, completes */
    protected void chooseApprovers(Activity form, String... names) throws Exception {
        LinearLayout strip = form.findViewById(R.id.newleave_contain);
        await(() -> strip.getChildCount() > 0);
        // The strip's last child is the "+" that opens the chooser.
        strip.getChildAt(strip.getChildCount() - 1).performClick();
        ShadowActivity.IntentForResult request = shadowOf(form).getNextStartedActivityForResult();
        ChooseTeacherActivity chooser = start(ChooseTeacherActivity.class, request.intent);
        ListView teachers = chooser.findViewById(R.id.lv_teacher);
        for (String name : names) {
            // Names are picked in argument order, so the chooser numbers them in that order. Every
            // row matching a name is tapped.
            for (int i = 0; i < rows(teachers); i++) {
                if (name.equals(text(teachers, i, R.id.chooseTeacher_Name))) {
                    click(teachers, i);
                }
            }
        }
        tap(chooser, R.id.tv_complete);
        // The result is not delivered on its own; it is handed back to the form, which fills its
        // approver strip from it.
        shadowOf(form).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(chooser).getResultIntent());
    }

    /** taps a time field and confirms the picker set to days from today */
    protected void pickTime(View field, int days) {
        field.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        Calendar c = Calendar.getInstance();
        // Only the date is set, and days may be 0 for today.
        c.add(Calendar.DAY_OF_MONTH, days);
        ((DatePicker) ((ViewGroup) shadowOf(dialog).getView()).getChildAt(0))
                .updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Lets the form's handlers run, so the chosen date shows before the caller goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** the intent of a request's detail screen: type 1 the applicant's, 2 the approver's */
    protected static Intent detail(int type, String id) {
        // isApproved is always false; callers differ only by type and id.
        return new Intent().putExtra("type", type).putExtra("id", id).putExtra("isApproved", false);
    }
}
