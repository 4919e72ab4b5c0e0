package cn.ixsario.zhxy.ui.logistics;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import cn.hhh.commonlib.manager.SPManager;
import cn.ixsario.zhxy.R;
import cn.ixsario.zhxy.ServerTestBase;
import cn.ixsario.zhxy.http.old.HttpClientUtil;
import cn.ixsario.zhxy.ui.logistics.activity.MyApprovalActivity;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Requests and their approval: teachers 王明 (applicant), 李华 and 赵强 (approvers) of the seed. */
public abstract class RequestTestBase extends ServerTestBase {
    static final String WANG = "13800000001", LI = "13800000003", ZHAO = "13800000005";

    /** logs in through the stand-in and keeps what the login screen keeps for these screens */
    protected void loginAs(String phone) throws Exception {
        JsonObject data = post("login.html", "phone", phone, "password", "123456", "device_token", "").getAsJsonObject("data");
        SPManager.saveString("token", data.get("token").getAsString());
        SPManager.saveString("userId", data.get("id").getAsString());
        SPManager.saveInt("userType", 0);
    }

    /** a form POST with the stored token to a stand-in path; its JSON answer */
    protected JsonObject post(String path, String... kv) throws Exception {
        Map<String, String> form = new HashMap<>();
        form.put("token", SPManager.getString("token", ""));
        for (int i = 0; i < kv.length; i += 2) {
            form.put(kv[i], kv[i + 1]);
        }
        String[] answer = new String[1];
        boolean[] done = new boolean[1];
        new HttpClientUtil(data -> {
            answer[0] = data;
            done[0] = true;
        }).postRequest("https://app.example" + StubServer.PREFIX + path, form);
        await(() -> done[0]);
        return JsonParser.parseString(answer[0]).getAsJsonObject();
    }

    protected <T extends Activity> T start(Class<T> screen) {
        return Robolectric.buildActivity(screen, new Intent()).setup().get();
    }

    /** the screen `from` started last, started in turn */
    protected <T extends Activity> T next(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** the list of a two-tab screen's tab, once it shows count rows */
    protected ListView tab(FragmentActivity screen, int tab, int count) throws Exception {
        ViewPager vp = screen.findViewById(R.id.vp);
        await(() -> vp.getAdapter() != null && ((FragmentPagerAdapter) vp.getAdapter()).getItem(tab).getView() != null);
        View page = ((FragmentPagerAdapter) vp.getAdapter()).getItem(tab).getView();
        ListView lv = ((PullToRefreshListView) page.findViewById(R.id.listView)).getRefreshableView();
        await(() -> rows(lv) == count);
        return lv;
    }

    protected static int rows(ListView lv) {
        return lv.getAdapter() == null ? -1 : lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
    }

    /** the view of a list's row (rows count after the list's header) */
    protected static View row(ListView lv, int row) {
        return lv.getAdapter().getView(lv.getHeaderViewsCount() + row, null, lv);
    }

    /** taps a row and starts the screen it opens */
    protected <T extends Activity> T open(ListView lv, int row, Class<T> screen) {
        lv.performItemClick(row(lv, row), lv.getHeaderViewsCount() + row, 0);
        return next((Activity) lv.getContext(), screen);
    }

    /** the approver's 我的审批 tab (0 未审批, 1 已审批) once it shows count rows */
    protected ListView myApprovals(int tab, int count) throws Exception {
        return tab(start(MyApprovalActivity.class), tab, count);
    }

    protected static String text(Object root, int id) {
        View v = root instanceof Activity ? ((Activity) root).findViewById(id) : ((View) root).findViewById(id);
        return ((TextView) v).getText().toString();
    }

    protected static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** waits for the toast, then forgets it */
    protected void toast(String text) throws Exception {
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
        ShadowToast.reset();
    }
}
