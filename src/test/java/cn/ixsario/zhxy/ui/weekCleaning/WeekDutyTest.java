/*
 * Covers the teacher side of the duty week: marks with photos and their history, day summaries,
 * leader review, class stars and weekly statistics. freshWeek raises GetServerTime.isRefresh
 * before each test, so each test gets week info made for it. fromPopup builds a bare host screen
 * with an anchor. It opens the entry popup, waits for its pictures, then taps good or bad, and
 * returns the intent that was started. Each later screen is started from the intent the previous
 * screen produced, so it gets that screen's extras. History screens that must reload are kept as
 * controllers, so they can be paused and resumed.
 */
package cn.ixsario.zhxy.ui.weekCleaning;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.time.LocalDate;

import cn.hhh.commonlib.manager.SPManager;
import cn.ixsario.zhxy.R;
import cn.ixsario.zhxy.SignedInTestBase;
import cn.ixsario.zhxy.popupWindow.DayDummaryIntoPopupWindow;
import cn.ixsario.zhxy.ui.activity.ImagePagerActivity;
import cn.ixsario.zhxy.ui.weekCleaning.activity.DayMarkActivity;
import cn.ixsario.zhxy.ui.weekCleaning.activity.DayMarkHistoryCheck;
import cn.ixsario.zhxy.ui.weekCleaning.activity.DayMarkHistoryList;
import cn.ixsario.zhxy.ui.weekCleaning.activity.DaySummaryHistoryList;
import cn.ixsario.zhxy.ui.weekCleaning.activity.DaySummaryTeacherActivity;
import cn.ixsario.zhxy.ui.weekCleaning.activity.LeaderReviewActivity;
import cn.ixsario.zhxy.ui.weekCleaning.activity.PointStarActivity;
import cn.ixsario.zhxy.ui.weekCleaning.activity.ReviewDetailsActivity;
import cn.ixsario.zhxy.ui.weekCleaning.activity.WeekDutyActivity;
import cn.ixsario.zhxy.ui.weekCleaning.activity.WeekLeaderActivity;
import cn.ixsario.zhxy.ui.weekCleaning.activity.WeekStatisticsActivity;
import cn.ixsario.zhxy.ui.weekCleaning.activity.WeeklyStatisticsActivity;
import cn.ixsario.zhxy.utils.GetServerTime;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The duty week, teacher side: marks with photos and their history, day summaries, leader review, stars, statistics. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WeekDutyTest extends SignedInTestBase {

    @Before
    public void freshWeek() {
        // GetServerTime caches the week info statically across tests
        GetServerTime.isRefresh = true;
    }

    /** The entry popup of a tile (加减分 or 大检查) started from a host screen; tapping 优 (good) or 差 (bad). */
    private Intent fromPopup(String tile, boolean good) throws Exception {
        // A plain Activity is enough as host, because the popup only needs a context and an anchor
        // view.
        Activity host = start(Activity.class);
        TextView anchor = new TextView(host);
        // The anchor's text chooses the entry: as the tests check, 加减分 gives activityType 0 and
        // 大检查 gives 1.
        anchor.setId(R.id.tv);
        anchor.setText(tile);
        host.setContentView(anchor);
        DayDummaryIntoPopupWindow popup = new DayDummaryIntoPopupWindow(host);
        // initPopupWindow builds the content and starts loading the types, before showPop is
        // called.
        View content = popup.initPopupWindow().getContentView();
        View image = content.findViewById(good ? R.id.iv_good_into : R.id.iv_bad_into);
        // the picture of each type is asked for (Glide tags the view) once the types have come
        settle(() -> image.getTag() != null);
        popup.showPop(anchor);
        // The tap only comes after showPop, once the popup is showing.
        image.performClick();
        return next();
    }

    @Test
    public void badMarkWithPhotoShowsInHistory() throws Exception {
        signInTeacher("13800000003");
        Intent intent = fromPopup("加减分", false);
        assertEquals(DayMarkActivity.class.getName(), intent.getComponent().getClassName());
        // A default of -1 tells a missing extra apart from type 0.
        assertEquals(0, intent.getIntExtra("activityType", -1));
        DayMarkActivity mark = start(DayMarkActivity.class, intent);
        View submit = mark.findViewById(R.id.bt_submit);
        // Submit only becomes visible once the screen has loaded its data.
        settle(() -> submit.getVisibility() == View.VISIBLE);
        assertEquals(LocalDate.now().toString(), text(mark, R.id.tv_date));
        // Choosing the bad picture gives the mark the title 差.
        assertEquals("差", text(mark, R.id.tv_title));

        // iv_zero is the first photo slot. Tapping it opens a choice popup, and its photo option
        // starts a picker that is answered with a picture.
        mark.findViewById(R.id.iv_zero).performClick();
        PopupWindow choice = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        choice.getContentView().findViewById(R.id.photo).performClick();
        shadowOf(mark).receiveResult(shadowOf(mark).getNextStartedActivityForResult().intent, Activity.RESULT_OK, pickedPicture());
        type(mark, R.id.et_reason, "地面有纸屑");
        submit.performClick();
        settle(mark::isFinishing);
        assertEquals("录入成功", toast());

        mark.findViewById(R.id.tv_history).performClick();
        Intent historyIntent = next();
        DayMarkHistoryList history = start(DayMarkHistoryList.class, historyIntent);
        // The history list is the ListView inside the pull-to-refresh view; rows counts only data
        // rows.
        ListView list = ptr(history, R.id.lv_class);
        settle(() -> rows(list) == 1);
        assertEquals("初一(1)班", text(list, 0, R.id.tv_class));
        assertEquals("差", text(list, 0, R.id.tv_mark));
        assertEquals("卫生保洁", text(list, 0, R.id.tv_type));

        // the header row counts as position 0
        list.performItemClick(null, 1, 0);
        // The check screen opens from the intent the row click started.
        DayMarkHistoryCheck check = start(DayMarkHistoryCheck.class, next());
        TextView reason = check.findViewById(R.id.et_reason);
        settle(() -> reason.getText().toString().equals("地面有纸屑"));
        // The stored mark shows one point.
        assertEquals("1", text(check, R.id.tv_mark));
        check.findViewById(R.id.iv_zero).performClick();
        Intent pager = next();
        assertEquals(ImagePagerActivity.class.getName(), pager.getComponent().getClassName());
        String url = ((java.util.List<?>) pager.getSerializableExtra("image_urls")).get(0).toString();
        // The photo now comes from the server's upload path, not from the device.
        assertTrue(url, url.contains("/upload/"));
    }

    @Test
    public void bigInspectionShowsWeekAndRevokesFromHistory() throws Exception {
        signInTeacher("13800000003");
        Intent intent = fromPopup("大检查", true);
        // The 大检查 entry gives activityType 1.
        assertEquals(1, intent.getIntExtra("activityType", -1));
        DayMarkActivity mark = start(DayMarkActivity.class, intent);
        TextView date = mark.findViewById(R.id.tv_date);
        settle(() -> date.getText().length() > 0);
        // A big inspection shows the week number where a mark would show the day's date.
        assertEquals("第7周", date.getText().toString());
        // 文明纪律 (discipline) asks for its own scores
        Spinner scores = mark.findViewById(R.id.sp_mark);
        // The third score option differs between the default category and the discipline category,
        // so it shows when the score list has been reloaded.
        settle(() -> "5".equals(scores.getItemAtPosition(2)));
        mark.findViewById(R.id.tv_discipline).performClick();
        settle(() -> "3".equals(scores.getItemAtPosition(2)));
        // the reason is required
        settle(() -> mark.findViewById(R.id.bt_submit).getVisibility() == View.VISIBLE);
        mark.findViewById(R.id.bt_submit).performClick();
        assertEquals("请输入原因", toast());

        mark.findViewById(R.id.tv_history).performClick();
        // A controller is kept, not just the activity, so the list can be paused and resumed
        // later.
        ActivityController<DayMarkHistoryList> history = Robolectric.buildActivity(DayMarkHistoryList.class, next()).setup();
        // The big inspection history hides the calendar.
        assertEquals(View.GONE, history.get().findViewById(R.id.ll_calendar).getVisibility());
        ListView list = ptr(history.get(), R.id.lv_class);
        settle(() -> rows(list) == 1);
        assertEquals("2026-03-02", text(list, 0, R.id.tv_date));
        list.performItemClick(null, 1, 0);
        DayMarkHistoryCheck check = start(DayMarkHistoryCheck.class, next());
        TextView reason = check.findViewById(R.id.et_reason);
        settle(() -> reason.getText().toString().equals("教室整洁"));
        // Submitting on the check screen removes the mark: record m1 is gone from the server.
        check.findViewById(R.id.bt_submit).performClick();
        settle(check::isFinishing);
        assertNull(server.find("dutyMarks", "messageid", "m1"));
        // back on the list, it reloads
        history.pause().resume();
        // After the resume the list reloads and no longer has the removed mark.
        settle(() -> rows(list) == 0);
    }

    @Test
    public void daySummarySavedAndListed() throws Exception {
        signInTeacher("13800000001");
        DaySummaryTeacherActivity summary = start(DaySummaryTeacherActivity.class);
        TextView date = summary.findViewById(R.id.tv_date);
        // The screen opens on today's date.
        settle(() -> LocalDate.now().toString().equals(date.getText().toString()));
        type(summary, R.id.et_summary, "三楼走廊已清扫");
        summary.findViewById(R.id.bt_submit).performClick();
        settle(summary::isFinishing);
        assertEquals("提交成功", toast());

        summary.findViewById(R.id.ll_history).performClick();
        Activity history = start(DaySummaryHistoryList.class, next());
        ListView list = ptr(history, R.id.lv_history);
        settle(() -> rows(list) == 1);
        assertEquals("三楼走廊已清扫", text(list, 0, R.id.tv_detail));
        // The history row shows the day in tv_name.
        assertEquals(LocalDate.now().toString(), text(list, 0, R.id.tv_name));
    }

    @Test
    public void leaderReadsReviewedWeeksAndDays() throws Exception {
        signInTeacher("13800000001");
        Activity leader = start(WeekLeaderActivity.class);
        leader.findViewById(R.id.leader_week_summary_ll).performClick();
        // The week summary list opens from the intent the leader screen started.
        Activity weeks = start(LeaderReviewActivity.class, next());
        ListView list = weeks.findViewById(R.id.lv_week);
        settle(() -> list.getAdapter().getCount() == 1);
        assertEquals("第6周", text(list, 0, R.id.tv_week));
        assertEquals("已审核", text(list, 0, R.id.tv_review));
        list.performItemClick(null, 0, 0);
        Intent intent = next();
        // The day extra carries the week number as a string.
        assertEquals("6", intent.getStringExtra("day"));
        Activity details = start(ReviewDetailsActivity.class, intent);
        ListView lines = details.findViewById(R.id.lv_review_details);
        // The adapter is null until the details arrive, so it is checked first.
        settle(() -> lines.getAdapter() != null && lines.getAdapter().getCount() == 1);
        assertEquals("第6周", text(details, R.id.tv_title));
        assertEquals("李华", text(lines, 0, R.id.tv_name));
        assertTrue(text(lines, 0, R.id.tv_detail).contains("教室整洁"));
        // reviewed entries offer no 复核
        assertEquals(View.GONE, details.findViewById(R.id.bt_review).getVisibility());

        leader.findViewById(R.id.leader_day_summary_ll).performClick();
        // A controller is kept so that this list can reload through pause and resume after the
        // review.
        ActivityController<LeaderReviewActivity> days = Robolectric.buildActivity(LeaderReviewActivity.class, next()).setup();
        ListView dayList = days.get().findViewById(R.id.lv_week);
        settle(() -> dayList.getAdapter().getCount() == 1);
        assertEquals("2026-03-09", text(dayList, 0, R.id.tv_week));
        // 未审核 lists the unreviewed day; reviewed (复核), it moves to 已审核
        days.get().findViewById(R.id.tv_unreviewed).performClick();
        // Switching the tab swaps the list's content, so the count is checked again.
        settle(() -> dayList.getAdapter().getCount() == 1);
        assertEquals("2026-03-10", text(dayList, 0, R.id.tv_week));
        assertEquals("未审核", text(dayList, 0, R.id.tv_review));
        dayList.performItemClick(null, 0, 0);
        Activity review = start(ReviewDetailsActivity.class, next());
        assertEquals(View.VISIBLE, review.findViewById(R.id.bt_review).getVisibility());
        review.findViewById(R.id.bt_review).performClick();
        settle(review::isFinishing);
        assertEquals("复核成功", toast());
        // On resume the 未审核 list reloads, and it is now empty.
        days.pause().resume();
        settle(() -> dayList.getAdapter().getCount() == 0);
        days.get().findViewById(R.id.tv_reviewed).performClick();
        // The 已审核 list now holds the seeded reviewed day and the one just reviewed.
        settle(() -> dayList.getAdapter().getCount() == 2);
    }

    @Test
    public void starToggledForClass() throws Exception {
        signInTeacher("13800000001");
        Activity stars = start(PointStarActivity.class);
        ListView list = stars.findViewById(R.id.lv_class);
        // Two classes are listed for the star.
        settle(() -> list.getAdapter().getCount() == 2);
        assertEquals("第7周", text(stars, R.id.tv_week));
        // the seeded week-7 discipline mark: one bad point
        assertEquals("0", text(list, 0, R.id.tv_goodNumber));
        assertEquals("1", text(list, 0, R.id.tv_badNumber));
        // The total is good minus bad: 0 - 1 = -1.
        assertEquals("-1", text(list, 0, R.id.tv_totalScore));
        // A tap turns on the star; the first dutyStars record on the server then has status "1".
        list.performItemClick(null, 0, 0);
        settle(() -> star(list) == R.drawable.star_point);
        assertEquals("1", StubServer.str(server.list("dutyStars").get(0).getAsJsonObject(), "status"));
        // A second tap turns the star off again.
        list.performItemClick(null, 0, 0);
        settle(() -> star(list) == R.drawable.star_unpoint);
    }

    /**
     * Reads which drawable resource the star image was created from, using the Robolectric shadow,
     * since the image view does not expose a resource id.
     */
    private static int star(ListView list) {
        ImageView star = row(list, 0).findViewById(R.id.iv_pointStar);
        return shadowOf(star.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void weekStatisticsShowSeededWeek() throws Exception {
        signInTeacher("13800000001");
        // the home screen has the week info loaded; the current term is the first of the list
        String[] week = new String[1];
        GetServerTime time = new GetServerTime();
        // The callback stores the result in a one-element array, because a lambda cannot assign a
        // local variable.
        time.setOnTimeReturn((result, type) -> week[0] = result);
        time.getSystemWeek(SPManager.getString("token", ""));
        // The statistics screen is opened only after the week info has come back.
        settle(() -> week[0] != null);
        Activity menu = start(WeeklyStatisticsActivity.class);
        menu.findViewById(R.id.ll_week_statistics).performClick();
        Activity stats = start(WeekStatisticsActivity.class, next());
        WebView web = stats.findViewById(R.id.wv);
        settle(() -> shadowOf(web).getLastLoadedUrl() != null);
        String url = shadowOf(web).getLastLoadedUrl();
        // The first URL carries the user id, the current week and the current term code.
        assertEquals(server.url() + "/zhyun_app/app/weekduty/showScoreeveryweek.html?userId=t1&week=7&xqcode=2025-2", url);
        // the term and week choosers start on the current week; week 6 is picked
        Spinner weeks = stats.findViewById(R.id.sp_week);
        settle(() -> "7".equals(String.valueOf(weeks.getSelectedItem())));
        stats.findViewById(R.id.ll_right).performClick();
        // Position 5 is week 6: the choices start at week 1.
        weeks.setSelection(5);
        // The page only loads again when the choice is confirmed with bt_sure.
        stats.findViewById(R.id.bt_sure).performClick();
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("week=6&xqcode=2025-2"));

        Activity duty = start(WeekDutyActivity.class);
        url = shadowOf((WebView) duty.findViewById(R.id.wv_web)).getLastLoadedUrl();
        // The duty page URL carries only the user id.
        assertEquals(server.url() + "/zhyun_app/app/weekduty/weeklationapp.html?userId=t1", url);
    }
}
