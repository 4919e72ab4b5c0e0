/*
 * Checks two pages a signed-in parent opens about the child's class: the timetable list and the
 * paged growth footprint.
 */
package cn.ixsario.zhxy.ui.function;

import android.widget.ListView;

import com.google.gson.JsonObject;

import org.junit.Test;

import cn.ixsario.zhxy.R;
import cn.ixsario.zhxy.SignedInTestBase;
import cn.ixsario.zhxy.ui.function.activity.ClassFromActivity;
import cn.ixsario.zhxy.ui.growthfootprint.GrowthFootprintActivity;

import static org.junit.Assert.assertEquals;

/** A parent's pages about the child's class: the timetable and the growth footprint. */
public class ChildPagesTest extends SignedInTestBase {

    @Test
    public void parentSeesChildsTimetable() throws Exception {
        signInParent("13900000002");
        ListView lessons = start(ClassFromActivity.class).findViewById(R.id.lv_list);
        awaitRows(lessons, 3);
        assertEquals("初一(1)班  星期一  第2节  数学", text(lessons, 1, 0));
    }

    /** ten more footprints: the first page shows ten, pull-up brings the eleventh */
    @Test
    public void parentSeesChildsGrowthFootprint() throws Exception {
        // Ten copies of g1 with distinct titles are added before sign-in, so the first load
        // already sees them: a page of ten, and the eleventh appears only after pull-up.
        for (int i = 1; i <= 10; i++) {
            JsonObject copy = server.find("growths", "growthId", "g1").deepCopy();
            copy.addProperty("growthTitle", "第" + i + "次值日");
            server.list("growths").add(copy);
        }
        signInParent("13900000002");
        GrowthFootprintActivity growth = start(GrowthFootprintActivity.class);
        ListView steps = ptr(growth, R.id.lv_list);
        awaitRows(steps, 10);
        assertEquals("第一次升旗", text(steps, 0, R.id.tv_content));
        assertEquals("20日", text(steps, 0, R.id.tv_day));
        // Pull-up is triggered by calling the handler directly; the row at index 10 must be the
        // last copy added.
        growth.onPullUpToRefresh(null);
        awaitRows(steps, 11);
        assertEquals("第10次值日", text(steps, 10, R.id.tv_content));
    }
}
