package cn.ixsario.zhxy.ui.function;

import android.widget.ListView;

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

    @Test
    public void parentSeesChildsGrowthFootprint() throws Exception {
        signInParent("13900000002");
        ListView steps = start(GrowthFootprintActivity.class).findViewById(R.id.lv_list);
        awaitRows(steps, 1);
        assertEquals("第一次升旗", text(steps, 0, R.id.tv_content));
        assertEquals("20日", text(steps, 0, R.id.tv_day));
    }
}
