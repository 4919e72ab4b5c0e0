package cn.ixsario.zhxy.ui.weekCleaning;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import cn.hhh.commonlib.manager.SPManager;
import cn.ixsario.zhxy.R;
import cn.ixsario.zhxy.ServerTestBase;
import cn.ixsario.zhxy.http.old.HttpClientUtil;
import cn.ixsario.zhxy.popupWindow.DayDummaryIntoPopupWindow;
import cn.ixsario.zhxy.ui.activity.ImagePagerActivity;
import cn.ixsario.zhxy.ui.weekCleaning.activity.DayMarkActivity;
import cn.ixsario.zhxy.ui.weekCleaning.activity.DayMarkHistoryCheck;
import cn.ixsario.zhxy.ui.weekCleaning.activity.DayMarkHistoryList;
import cn.ixsario.zhxy.utils.GetServerTime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The duty week, teacher side: marks with photos and their history, day summaries, leader review, stars, statistics. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WeekDutyTest extends ServerTestBase {

    @Before
    public void freshWeek() {
        // GetServerTime caches the week info statically across tests
        GetServerTime.isRefresh = true;
    }

    /** Logs a teacher in through login.html and stores the keys LoginActivity stores. */
    public static void login(String phone) throws Exception {
        String[] body = new String[1];
        Map<String, String> form = new HashMap<>();
        form.put("phone", phone);
        form.put("password", "123456");
        new HttpClientUtil(data -> body[0] = data == null ? "" : data).postRequest("https://app.example/zhyun_app/app/login.html", form);
        long end = System.currentTimeMillis() + 10000;
        while (body[0] == null && System.currentTimeMillis() < end) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        JsonObject data = JsonParser.parseString(body[0]).getAsJsonObject().getAsJsonObject("data");
        SPManager.saveString("token", data.get("token").getAsString());
        SPManager.saveString("userId", data.get("id").getAsString());
        SPManager.saveString("mobile", data.get("mobile").getAsString());
        SPManager.saveInt("userType", 0);
    }

    /** A small picture as the gallery hands it back. */
    public static Intent picked() throws Exception {
        File file = File.createTempFile("pick", ".png");
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff43a047);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return new Intent().setData(Uri.fromFile(file));
    }

    /** Runs the main looper (and its frames) until done holds. */
    private void settle(java.util.concurrent.Callable<Boolean> done) throws Exception {
        await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return done.call();
        });
    }

    private static Intent next(Activity from) {
        return shadowOf(from).getNextStartedActivity();
    }

    private static ListAdapter rows(ListView list) {
        ListAdapter a = list.getAdapter();
        return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
    }

    private static String text(ListView list, int row, int id) {
        return ((TextView) rows(list).getView(row, null, list).findViewById(id)).getText().toString();
    }

    /** The entry popup of a tile (加减分 or 大检查) started from a host screen; tapping 优 (good) or 差 (bad). */
    private Intent fromPopup(String tile, boolean good) throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        TextView anchor = new TextView(host);
        anchor.setId(R.id.tv);
        anchor.setText(tile);
        host.setContentView(anchor);
        DayDummaryIntoPopupWindow popup = new DayDummaryIntoPopupWindow(host);
        View content = popup.initPopupWindow().getContentView();
        View image = content.findViewById(good ? R.id.iv_good_into : R.id.iv_bad_into);
        // the picture of each type is asked for (Glide tags the view) once the types have come
        settle(() -> image.getTag() != null);
        popup.showPop(anchor);
        image.performClick();
        return next(host);
    }

    @Test
    public void badMarkWithPhotoShowsInHistory() throws Exception {
        login("13800000003");
        Intent intent = fromPopup("加减分", false);
        assertEquals(DayMarkActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(0, intent.getIntExtra("activityType", -1));
        DayMarkActivity mark = Robolectric.buildActivity(DayMarkActivity.class, intent).setup().get();
        View submit = mark.findViewById(R.id.bt_submit);
        settle(() -> submit.getVisibility() == View.VISIBLE);
        assertEquals(java.time.LocalDate.now().toString(), ((TextView) mark.findViewById(R.id.tv_date)).getText().toString());
        assertEquals("差", ((TextView) mark.findViewById(R.id.tv_title)).getText().toString());

        mark.findViewById(R.id.iv_zero).performClick();
        PopupWindow choice = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        choice.getContentView().findViewById(R.id.photo).performClick();
        shadowOf(mark).receiveResult(shadowOf(mark).getNextStartedActivityForResult().intent, Activity.RESULT_OK, picked());
        ((EditText) mark.findViewById(R.id.et_reason)).setText("地面有纸屑");
        submit.performClick();
        settle(mark::isFinishing);
        assertEquals("录入成功", ShadowToast.getTextOfLatestToast());

        mark.findViewById(R.id.tv_history).performClick();
        Intent historyIntent = next(mark);
        DayMarkHistoryList history = Robolectric.buildActivity(DayMarkHistoryList.class, historyIntent).setup().get();
        ListView list = ((PullToRefreshListView) history.findViewById(R.id.lv_class)).getRefreshableView();
        settle(() -> list.getAdapter() != null && rows(list).getCount() == 1);
        assertEquals("初一(1)班", text(list, 0, R.id.tv_class));
        assertEquals("差", text(list, 0, R.id.tv_mark));
        assertEquals("卫生保洁", text(list, 0, R.id.tv_type));

        // the header row counts as position 0
        list.performItemClick(null, 1, 0);
        DayMarkHistoryCheck check = Robolectric.buildActivity(DayMarkHistoryCheck.class, next(history)).setup().get();
        TextView reason = check.findViewById(R.id.et_reason);
        settle(() -> reason.getText().toString().equals("地面有纸屑"));
        assertEquals("1", ((TextView) check.findViewById(R.id.tv_mark)).getText().toString());
        check.findViewById(R.id.iv_zero).performClick();
        Intent pager = next(check);
        assertEquals(ImagePagerActivity.class.getName(), pager.getComponent().getClassName());
        String url = ((java.util.List<?>) pager.getSerializableExtra("image_urls")).get(0).toString();
        assertTrue(url, url.contains("/upload/"));
    }

    @Test
    public void bigInspectionShowsWeekAndRevokesFromHistory() throws Exception {
        login("13800000003");
        Intent intent = fromPopup("大检查", true);
        assertEquals(1, intent.getIntExtra("activityType", -1));
        DayMarkActivity mark = Robolectric.buildActivity(DayMarkActivity.class, intent).setup().get();
        TextView date = mark.findViewById(R.id.tv_date);
        settle(() -> date.getText().length() > 0);
        assertEquals("第7周", date.getText().toString());
        // the reason is required
        settle(() -> mark.findViewById(R.id.bt_submit).getVisibility() == View.VISIBLE);
        mark.findViewById(R.id.bt_submit).performClick();
        assertEquals("请输入原因", ShadowToast.getTextOfLatestToast());

        mark.findViewById(R.id.tv_history).performClick();
        ActivityController<DayMarkHistoryList> history = Robolectric.buildActivity(DayMarkHistoryList.class, next(mark)).setup();
        assertEquals(View.GONE, history.get().findViewById(R.id.ll_calendar).getVisibility());
        ListView list = ((PullToRefreshListView) history.get().findViewById(R.id.lv_class)).getRefreshableView();
        settle(() -> list.getAdapter() != null && rows(list).getCount() == 1);
        assertEquals("2026-03-02", text(list, 0, R.id.tv_date));
        list.performItemClick(null, 1, 0);
        DayMarkHistoryCheck check = Robolectric.buildActivity(DayMarkHistoryCheck.class, next(history.get())).setup().get();
        TextView reason = check.findViewById(R.id.et_reason);
        settle(() -> reason.getText().toString().equals("教室整洁"));
        check.findViewById(R.id.bt_submit).performClick();
        settle(check::isFinishing);
        assertNull(server.find("dutyMarks", "messageid", "m1"));
        // back on the list, it reloads
        history.pause().resume();
        settle(() -> rows(list).getCount() == 0);
    }
}
