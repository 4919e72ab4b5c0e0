/*
 * Runs MainActivity's home tab for teachers and parents on a tall w360dp-h1600dp screen, so the
 * grids and lists lay out all their rows. Most tests sign in and some preset
 * common_function_<phone> in SPManager, an underscore-joined list of function ids that sets the
 * home's function tiles. They then wait through home until the grid shows the expected number of
 * tiles. After that they tap tiles, rows, the headline or the child switch and check the next
 * started Intent, the latest popup, the toast or the stored keys. The helpers tiles, function and
 * list read the rendered views, so what they see depends on which rows are laid out.
 */
package cn.ixsario.zhxy.ui.school;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cn.hhh.commonlib.manager.SPManager;
import cn.ixsario.zhxy.R;
import cn.ixsario.zhxy.SignedInTestBase;
import cn.ixsario.zhxy.service.HintBroadcastService;
import cn.ixsario.zhxy.ui.activity.MainActivity;
import cn.ixsario.zhxy.ui.activity.WebcastWebActivity;
import cn.ixsario.zhxy.ui.activity.NoticeListActivity;
import cn.ixsario.zhxy.ui.ebook.MyBookshelf;
import cn.ixsario.zhxy.ui.function.MobileOfficingActivity_3;
import cn.ixsario.zhxy.ui.function.activity.StudyOnlineActivity;
import cn.ixsario.zhxy.ui.school.activity.SchoolInfoActivityH5;
import cn.ixsario.zhxy.ui.school.activity.SchoolInfosActivity;
import cn.ixsario.zhxy.view.AutoTextView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home tab of teachers and parents: banners, notices, articles, the function grid with its 全部 screen and red dots. */
@Config(qualifiers = "w360dp-h1600dp")
public class SchoolHomeTest extends SignedInTestBase {

    /**
     * Only children the grid has laid out are read, in screen order. The tall screen qualifier
     * keeps every tile laid out.
     */
    private static List<String> tiles(GridView grid) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            names.add(text(grid.getChildAt(i), R.id.tv));
        }
        return names;
    }

    /**
     * The tile count includes the trailing 全部 tile. Example: the stored list "51_52_53" gives 3
     * function tiles plus 全部, so 4.
     */
    private MainActivity home(ActivityController<MainActivity> main, int tiles) throws Exception {
        MainActivity activity = main.setup().get();
        // The grid fills in after setup, so the test polls until it exists and has the expected
        // number of children.
        await(() -> activity.findViewById(R.id.gv_function) != null
                && ((GridView) activity.findViewById(R.id.gv_function)).getChildCount() == tiles);
        return activity;
    }

    private ListView list(Activity activity) {
        return ptr(activity, R.id.school_listview);
    }

    @Test
    public void teacherHomeShowsBannersNoticesArticlesAndOpensTiles() throws Exception {
        signInTeacher("13800000001");
        // Three ids give three tiles plus 全部, which is the 4 passed to home.
        SPManager.saveString("common_function_13800000001", "51_52_53");
        MainActivity main = home(Robolectric.buildActivity(MainActivity.class), 4);
        await(() -> findText(main.getWindow().getDecorView(), "食堂新增早餐窗口") != null);
        ViewPager banner = (ViewPager) ((ViewGroup) main.findViewById(R.id.school_guide)).getChildAt(0);
        assertEquals(2, banner.getAdapter().getCount());

        // the headline turns to the newest notice; a tap shows it with its date
        AutoTextView headline = main.findViewById(R.id.broad_tv);
        // The headline rotates, so the test waits until its current view shows the newest notice
        // before tapping it.
        await(() -> "春季运动会报名开始".contentEquals(((TextView) headline.getCurrentView()).getText()));
        headline.performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        assertEquals("2025-03-05", text(popup.getContentView(), R.id.broad_time));

        GridView grid = main.findViewById(R.id.gv_function);
        // The tiles follow the stored id order 51, 52, 53, with 全部 appended last.
        assertEquals("[在线视频, 网校, 电子书, 全部]", tiles(grid).toString());
        grid.getChildAt(0).performClick();
        Intent started = next();
        assertEquals(StudyOnlineActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("在线视频", started.getStringExtra("name"));
        grid.getChildAt(1).performClick();
        started = next();
        Activity webcast = start(WebcastWebActivity.class, started);
        assertEquals("网校", text(webcast, R.id.tv_title));
        // The web page URL is the server URL plus the webcast path, with the current stored token
        // as a query parameter.
        assertEquals(server.url() + "/zhyun_app/app/webcast.html?token=" + SPManager.getString("token", ""),
                shadowOf((WebView) webcast.findViewById(R.id.wv_web)).getLastLoadedUrl());
        grid.getChildAt(2).performClick();
        assertEquals(MyBookshelf.class.getName(), next().getComponent().getClassName());

        // header rows open nothing; an article row opens its page
        ListView list = list(main);
        // Position 1 is a header row, so tapping it must start nothing.
        list.performItemClick(list.getChildAt(1), 1, 1);
        assertNull(next());
        View row = findText(list, "食堂新增早餐窗口");
        // getPositionForView gives the list position with the header rows counted, and that value
        // is passed as both position and id.
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, position);
        started = next();
        assertEquals(SchoolInfoActivityH5.class.getName(), started.getComponent().getClassName());
        Activity page = start(SchoolInfoActivityH5.class, started);
        assertEquals(server.url() + "/zhyun_app/app/article.html?id=a6",
                shadowOf((WebView) page.findViewById(R.id.wv_web)).getLastLoadedUrl());
    }

    /** the shown cell of the function named name in the 全部 list: its first (the 常用 one) or its last */
    private static View function(RecyclerView rv, String name, boolean first) {
        // This scans from the last child back. With first true, every match overwrites found, so
        // the lowest index wins; otherwise only the first match met, the highest index, is kept.
        // The two calls return the same cell only when a single copy is shown.
        View found = null;
        for (int i = rv.getChildCount() - 1; i >= 0; i--) {
            TextView tv = rv.getChildAt(i).findViewById(R.id.tv);
            if (tv != null && name.contentEquals(tv.getText()) && (first || found == null)) {
                found = rv.getChildAt(i);
            }
        }
        return found;
    }

    @Test
    public void allScreenAddsAndRemovesCommonTilesAndHomeFollows() throws Exception {
        signInTeacher("13800000001");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
        // With no stored common list, the home shows 8 tiles, and index 7 is 全部, which opens
        // MobileOfficingActivity_3.
        MainActivity main = home(controller, 8);
        GridView grid = main.findViewById(R.id.gv_function);
        assertEquals("点名", tiles(grid).get(0));
        grid.getChildAt(7).performClick();
        Intent started = next();
        assertEquals(MobileOfficingActivity_3.class.getName(), started.getComponent().getClassName());

        MobileOfficingActivity_3 all = start(MobileOfficingActivity_3.class, started);
        RecyclerView rv = all.findViewById(R.id.rv_function);
        // Idling the main looper lets the edit mode's posted layout work finish before the edit
        // icons are tapped.
        all.findViewById(R.id.tv_edit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Removing 点名 from the common section leaves one copy of it and 44 items in the list.
        // Adding 加减分 from the full list brings the count to 45.
        function(rv, "点名", true).findViewById(R.id.iv_edit).performClick();
        await(() -> rv.getAdapter().getItemCount() == 44 && function(rv, "点名", true) == function(rv, "点名", false));
        function(rv, "加减分", false).findViewById(R.id.iv_edit).performClick();
        await(() -> rv.getAdapter().getItemCount() == 45);
        // The stored list drops 点名 and appends 加减分's id 31 last.
        assertEquals("12_13_14_21_22_23_31", SPManager.getString("common_function_13800000001", null));

        // Pausing and resuming makes the home grid show the stored list as edited in the 全部
        // screen, with 加减分 in the last common place before 全部.
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[我的审批, 学生请假, 布置作业, 申购, 报修, 请假, 加减分, 全部]", tiles(grid).toString());
    }

    @Test
    public void dutyTilesSayWhenTheTeacherHasNoDutyRights() throws Exception {
        signInTeacher("13800000005");
        // Ids 34 and 35 give 点星 and 行政值周 plus 全部, so 3 tiles.
        SPManager.saveString("common_function_13800000005", "34_35");
        GridView grid = home(Robolectric.buildActivity(MainActivity.class), 3).findViewById(R.id.gv_function);
        assertEquals("[点星, 行政值周, 全部]", tiles(grid).toString());
        // The tap is repeated inside await until the 没有权限 toast appears, and afterwards nothing
        // may have been started.
        await(() -> {
            grid.getChildAt(0).performClick();
            return "没有权限".equals(toast());
        });
        assertNull(next());
    }

    /** the 加减分 popup opens on the home the teacher sees, not on one that has ended */
    @Test
    public void markPopupOpensOnTheCurrentHome() throws Exception {
        signInTeacher("13800000001");
        SPManager.saveString("common_function_13800000001", "31");
        ActivityController<MainActivity> ended = Robolectric.buildActivity(MainActivity.class);
        home(ended, 2);
        // Destroying the first home runs its onDestroy cleanup. The popup must then be built on
        // the second, live activity, which the context check below confirms.
        ended.pause().stop().destroy();
        MainActivity main = home(Robolectric.buildActivity(MainActivity.class), 2);
        ((GridView) main.findViewById(R.id.gv_function)).getChildAt(0).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        assertEquals(main, popup.getContentView().getContext());
    }

    /** 我的审批 sits in the 8th common place, hidden on the home grid: its pending approvals count on 全部 */
    @Test
    public void pendingApprovalsShowAsRedDotOnAll() throws Exception {
        signInTeacher("13800000001");
        // There are eight common ids, but the grid shows 7 of them plus 全部 at index 7, so 我的审批 is
        // reached only through 全部.
        SPManager.saveString("common_function_13800000001", "11_13_14_21_22_23_51_12");
        GridView grid = home(Robolectric.buildActivity(MainActivity.class), 8).findViewById(R.id.gv_function);
        Map<String, String> leave = new HashMap<>();
        leave.put("type", "1");
        leave.put("reason", "家中有事");
        leave.put("codeandname", "t1-王明-1");
        // This records a leave request made as user t2, leaving one pending approval that the hint
        // below shows as "1".
        server.answer("saveteacherleave.html", leave, server.find("users", "id", "t2"));

        // The hint service is started by hand, and its result sets the red dot on the 全部 tile.
        Robolectric.buildService(HintBroadcastService.class).create().startCommand(0, 1);
        TextView hint = grid.getChildAt(7).findViewById(R.id.hint);
        await(() -> hint.getVisibility() == View.VISIBLE);
        assertEquals("1", hint.getText().toString());
    }

    @Test
    public void parentHomeFollowsTheChosenChild() throws Exception {
        Intent started = signInOnLoginScreen(R.id.bt_parent, "13900000002", "123456");
        MainActivity main = home(Robolectric.buildActivity(MainActivity.class, started), 8);
        TextView child = main.findViewById(R.id.tv_child);
        await(() -> findText(main.getWindow().getDecorView(), "食堂新增早餐窗口") != null);
        assertEquals("当前孩子：李小雨（切换）", child.getText().toString());
        // The other child's article is absent while the first child is chosen.
        assertNull(findText(list(main), "初三(2)班中考誓师"));
        // No ChildId was stored before, so flag stays 0 and the first child, s1, is saved.
        assertEquals("s1", SPManager.getString("ChildId", null));

        child.performClick();
        ListView children = ShadowAlertDialog.getLatestAlertDialog().getListView();
        // Idling lets the dialog lay out its rows. The first row is marked 当前 because it is the
        // chosen child.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(findText(children.getChildAt(0), "当前"));
        // Tapping row 1 saves the second child, s4, under both ChildId and BindId and reloads the
        // home for that child.
        children.performItemClick(children.getChildAt(1), 1, 1);
        await(() -> findText(list(main), "初三(2)班中考誓师") != null);
        assertEquals("当前孩子：李小雷（切换）", child.getText().toString());
        assertEquals("s4", SPManager.getString("ChildId", null));
        assertEquals("s4", SPManager.getString("BindId", null));
        main.findViewById(R.id.tv_notice).performClick();
        follow(NoticeListActivity.class);
    }

    @Test
    public void moreArticlesPageAndOpenTheTappedOne() throws Exception {
        signInTeacher("13800000001");
        SchoolInfosActivity infos = start(SchoolInfosActivity.class);
        ListView list = ptr(infos, R.id.schoolinfo_lv);
        // The adapter counts two rows beyond the four articles, hence 4 + 2.
        await(() -> list.getAdapter().getCount() == 4 + 2);
        // A pull-up loads the next page, which adds one article.
        infos.onPullUpToRefresh(null);
        await(() -> list.getAdapter().getCount() == 5 + 2);
        shadowOf(Looper.getMainLooper()).idle();
        View row = findText(list, "我校获评市级文明校园");
        list.performItemClick(row, list.getPositionForView(row), 0);
        Intent started = next();
        assertEquals("我校获评市级文明校园", started.getStringExtra("title"));
        assertTrue(started.getStringExtra("url").endsWith("article.html?id=a1"));

        // past the last page
        await(() -> {
            infos.onPullUpToRefresh(null);
            Thread.sleep(100);
            return "没有更多了！".equals(toast());
        });
    }

    @Test
    public void noticesPageOnPullUp() throws Exception {
        signInTeacher("13800000001");
        home(Robolectric.buildActivity(MainActivity.class), 8).findViewById(R.id.tv_notice).performClick();
        NoticeListActivity notices = follow(NoticeListActivity.class);
        ListView list = ptr(notices, R.id.lv_notice_list);
        // This holds three notices plus the same two extra rows.
        await(() -> list.getAdapter().getCount() == 3 + 2);
        notices.onPullUpToRefresh(null);
        await(() -> list.getAdapter().getCount() == 4 + 2);
        shadowOf(Looper.getMainLooper()).idle();
        View row = findText(list, "寒假放假安排已发布");
        list.performItemClick(row, list.getPositionForView(row), 0);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Tapping a notice row opens the popup showing that notice's date.
        assertEquals("2025-01-15", text(popup.getContentView(), R.id.broad_time));
    }
}
