/*
 * Tests the 资讯 tab on a tall 360×1600 dp screen, so list rows read through getChildAt are laid out
 * as children. The tab is reached through the main screen's bottom controller. From there the
 * tests cover an information's detail page (praise, collect, share) and its comment screen (newest
 * or hottest order, posting, comment praise, pull-up past the last page). They also cover
 * reporting. Several checks read the server's JSON after a UI action, so the UI state and what the
 * server stored are verified together. Most checks wait on a condition before asserting; where a
 * step only needs queued UI work to run, the main looper is idled directly.
 */
package cn.ixsario.zhxy.ui.information;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.annotation.Config;

import cn.ixsario.zhxy.R;
import cn.ixsario.zhxy.SignedInTestBase;
import cn.ixsario.zhxy.ui.activity.MainActivity;
import cn.ixsario.zhxy.ui.information.activity.ReportAdvertActivity;
import cn.ixsario.zhxy.ui.information.activity.SurpriseContentActivity;
import cn.ixsario.zhxy.ui.information.activity.SurpriseContentDiscussActivity;
import cn.ixsario.zhxy.ui.information.fragment.ItemFragment;
import cn.ixsario.zhxy.ui.information.fragment.MoreFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The 资讯 tab: categories and their lists, an information's page with praise, collect, share, comments and report. */
@Config(qualifiers = "w360dp-h1600dp")
public class InformationTest extends SignedInTestBase {

    /**
     * Opens the page for one information id and waits until its WebView has been asked to load a
     * URL, so callers start reading the counters and buttons only after the page has begun
     * loading.
     */
    private SurpriseContentActivity detail(String adid) throws Exception {
        SurpriseContentActivity page = start(SurpriseContentActivity.class,
                new Intent().putExtra("adid", adid));
        await(() -> shadowOf((WebView) page.findViewById(R.id.surprise_content_web)).getLastLoadedUrl() != null);
        return page;
    }

    /**
     * The praise and collect images show their state through the drawable level, which the
     * assertions expect to be 1 when on and 0 when off.
     */
    private static int level(Activity page, int image) {
        return ((ImageView) page.findViewById(image)).getDrawable().getLevel();
    }

    @Test
    public void tabListsCategoriesAndOpensAnInformation() throws Exception {
        signInTeacher("13800000001");
        MainActivity main = start(MainActivity.class);
        // Idling the main looper runs the main screen's queued work, so the controller's
        // RecyclerView has children before child 1 is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        ((RecyclerView) main.findViewById(R.id.rv_controller)).getChildAt(1).performClick();
        await(() -> findText(main.getWindow().getDecorView(), "如何做好家校沟通") != null);
        assertNotNull(findText(main.findViewById(R.id.tab_indicator), "教育"));
        assertNotNull(findText(main.findViewById(R.id.tab_indicator), "科技"));

        // pull-down and pull-up reload the shown category, and the list binds its rows again
        ItemFragment items = null;
        // The tab can hold several MoreFragment instances; the shown category is the one whose
        // view contains the expected title, and its first child fragment is the list. If none
        // matches, items stays null and the following line fails.
        for (Fragment more : main.getSupportFragmentManager().getFragments()) {
            if (more instanceof MoreFragment && findText(more.getView(), "如何做好家校沟通") != null) {
                items = (ItemFragment) more.getChildFragmentManager().getFragments().get(0);
            }
        }
        ListView list = ptr(items.getView(), R.id.pull_refresh_list);
        // The refresh callbacks are called directly with null because the pull gesture itself is
        // not simulated.
        items.onPullDownToRefresh(null);
        settle(() -> findText(list, "如何做好家校沟通") != null);
        items.onPullUpToRefresh(null);
        // The second page is empty, so pull-up ends with the no-more-data toast while the first
        // page's rows remain.
        settle(() -> "已经没有数据了，亲！！！".equals(toast()) && findText(list, "如何做好家校沟通") != null);

        ((View) findText(main.getWindow().getDecorView(), "新课标下的课堂改革").getParent()).performClick();
        Intent started = next();
        assertEquals(SurpriseContentActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("i1", started.getStringExtra("adid"));
    }

    @Test
    public void praiseCollectAndShareAnInformation() throws Exception {
        signInTeacher("13800000001");
        SurpriseContentActivity page = detail("i1");
        assertEquals(server.url() + "/zhyun_app/app/information.html?id=i1",
                shadowOf((WebView) page.findViewById(R.id.surprise_content_web)).getLastLoadedUrl());
        TextView praises = page.findViewById(R.id.surprise_content_gread_num);
        // With no praises yet, the count view is hidden; praising shows it with 1.
        assertEquals(View.GONE, praises.getVisibility());
        assertEquals("2", text(page, R.id.surprise_content_discuss_num));

        page.findViewById(R.id.surprise_content_click).performClick();
        // Praise is confirmed by the image switching to level 1 before the count is read.
        await(() -> level(page, R.id.surprise_content_click_img) == 1);
        assertEquals("1", praises.getText().toString());
        page.findViewById(R.id.surprise_content_collection).performClick();
        await(() -> "收藏成功".equals(toast()));

        // what the server keeps shows on the next visit
        SurpriseContentActivity again = detail("i1");
        await(() -> level(again, R.id.surprise_content_collection_img) == 1 && level(again, R.id.surprise_content_click_img) == 1);
        again.findViewById(R.id.surprise_content_collection).performClick();
        await(() -> "取消收藏".equals(toast()));
        again.findViewById(R.id.surprise_content_click).performClick();
        // A second praise tap undoes the first: level 0, a shown count of 0, and an empty
        // praisedBy array on the server record.
        await(() -> level(again, R.id.surprise_content_click_img) == 0);
        assertEquals("0", text(again, R.id.surprise_content_gread_num));
        assertEquals(0, server.find("informations", "id", "i1").getAsJsonArray("praisedBy").size());

        again.findViewById(R.id.surprise_content_surprise).performClick();
        // Sharing goes through a chooser, so the real share intent is the chooser's EXTRA_INTENT;
        // its text is the title in 【】 brackets, then a newline and the page URL.
        Intent chooser = next();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("【新课标下的课堂改革】\n" + server.url() + "/zhyun_app/app/information.html?id=i1",
                share.getStringExtra(Intent.EXTRA_TEXT));
    }

    /**
     * Child 0 of the list is skipped, so data row 0 is child 1; only rows currently laid out as
     * children can be read this way.
     */
    private static String rowText(ListView list, int row, int view) {
        return ((TextView) list.getChildAt(row + 1).findViewById(view)).getText().toString();
    }

    @Test
    public void commentsSortPostPraiseAndKeepTheirPageOnPullUp() throws Exception {
        signInTeacher("13800000001");
        SurpriseContentActivity page = detail("i1");
        page.findViewById(R.id.surprise_content_discuss).performClick();
        Intent started = next();
        assertEquals(SurpriseContentDiscussActivity.class.getName(), started.getComponent().getClassName());
        SurpriseContentDiscussActivity discuss = start(SurpriseContentDiscussActivity.class, started);
        ListView list = ptr(discuss, R.id.surprise_content_discuss_list);
        TextView count = discuss.findViewById(R.id.discuss_top_content_num);
        // A count of 2 together with at least three children means both comment rows are laid out
        // after child 0.
        await(() -> "2".contentEquals(count.getText()) && list.getChildCount() >= 3);
        assertEquals("受益匪浅", rowText(list, 0, R.id.surprise_content_discuss_content));

        // 最热: the most praised first
        discuss.findViewById(R.id.title_content_img2).performClick();
        await(() -> list.getChildCount() >= 3 && "写得很实在".equals(rowText(list, 0, R.id.surprise_content_discuss_content)));
        // a pull-up past the last page keeps what is shown
        discuss.onPullUpToRefresh(null);
        // No condition can mark that nothing changed, so a fixed 300 ms sleep and a looper idle
        // give any reply time to be applied before the count is checked to still be 2.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2", count.getText().toString());

        type(discuss, R.id.surprise_content_discuss_footer_et, "说得好");
        discuss.findViewById(R.id.surprise_content_discuss_footer_btn).performClick();
        // Posting raises the count to 3; switching back with title_content_img1 then puts the new
        // comment first, under the teacher's name.
        await(() -> "3".contentEquals(count.getText()));
        discuss.findViewById(R.id.title_content_img1).performClick();
        await(() -> list.getChildCount() >= 4 && "说得好".equals(rowText(list, 0, R.id.surprise_content_discuss_content)));
        assertEquals("王老师", rowText(list, 0, R.id.surprise_content_discuss_name));

        // Child 1 is the first comment row, the new one; praising it shows 1 in that row and
        // records one entry in that comment's praisedBy on the server.
        list.getChildAt(1).findViewById(R.id.surprise_content_discuss_num_img).performClick();
        await(() -> "1".equals(rowText(list, 0, R.id.surprise_content_discuss_num)));
        assertTrue(server.find("informationComments", "content", "说得好").getAsJsonArray("praisedBy").size() == 1);
    }

    @Test
    public void reportOnceWithAReason() throws Exception {
        signInTeacher("13800000001");
        Intent intent = new Intent().putExtra("adid", "i2");
        ReportAdvertActivity report = start(ReportAdvertActivity.class, intent);
        report.findViewById(R.id.title_layout_save).performClick();
        assertEquals("你还没有选择举报类型", toast());

        ListView reasons = report.findViewById(R.id.listView_report);
        // The idle lets the reason list lay out its children, so child 5 exists to be clicked.
        shadowOf(Looper.getMainLooper()).idle();
        // Position and id are both 5, and the report stored on the server carries that position as
        // the string "5".
        reasons.performItemClick(reasons.getChildAt(5), 5, 5);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(reasons.getChildAt(5).findViewById(R.id.iv_report_check).isSelected());
        report.findViewById(R.id.title_layout_save).performClick();
        await(report::isFinishing);
        assertEquals("举报成功", toast());
        assertEquals("5", server.find("informationReports", "informationId", "i2").get("type").getAsString());

        // A second report on i2 by the same teacher is refused: the screen still finishes, but the
        // toast is 你已经举报了.
        ReportAdvertActivity second = start(ReportAdvertActivity.class, intent);
        shadowOf(Looper.getMainLooper()).idle();
        ListView again = second.findViewById(R.id.listView_report);
        // This time the reason is chosen by clicking row 0's check image instead of the row
        // itself.
        again.getChildAt(0).findViewById(R.id.iv_report_check).performClick();
        second.findViewById(R.id.title_layout_save).performClick();
        await(second::isFinishing);
        assertEquals("你已经举报了", toast());
    }
}
