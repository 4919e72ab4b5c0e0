/*
 * Tests a teacher taking a class roll call and finding it in the history. The first test picks the
 * only class and taps the second of three students. It then saves and checks the history row's
 * totals, and reopens the record to compare each student's seat image. The second test first moves
 * an approved leave onto today, so that student shows greyed out, refuses a tap, and is counted as
 * leave when saved. Both tests expect saving to lead straight into the history screen.
 */
package cn.ixsario.zhxy.ui.function;

import android.content.Intent;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.gson.JsonObject;

import org.junit.Test;

import java.time.LocalDate;

import cn.ixsario.zhxy.R;
import cn.ixsario.zhxy.SignedInTestBase;
import cn.ixsario.zhxy.ui.function.activity.NamedChooseClassActivity;
import cn.ixsario.zhxy.ui.function.activity.NamedHistoryActivity;
import cn.ixsario.zhxy.ui.function.activity.NamedMActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RollCallTest extends SignedInTestBase {

    /**
     * Builds a fresh cell from the adapter instead of reading an on-screen child, then returns the
     * resource id that the cell's seat drawable was created from, which is what the assertions
     * compare.
     */
    private int seat(GridView grid, int position) {
        ImageView iv = grid.getAdapter().getView(position, null, grid).findViewById(R.id.iv);
        return shadowOf(iv.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void savedRollCallShowsInHistory() throws Exception {
        signInTeacher("13800000001");
        NamedChooseClassActivity choose = start(NamedChooseClassActivity.class);
        GridView classes = choose.findViewById(R.id.gv_class);
        awaitRows(classes, 1);
        assertEquals("初一(1)班", text(classes, 0, 0));
        click(classes, 0);
        NamedMActivity call = follow(NamedMActivity.class);
        GridView students = call.findViewById(R.id.gv_student);
        awaitRows(students, 3);
        assertEquals("陈浩", text(students, 1, R.id.tv_name));
        // Tapping the second student changes that student's mark, so with three students the saved
        // totals below come out as 2 present and 1 absent.
        click(students, 1);
        tap(call, R.id.bt_submit);
        awaitToast("点名已保存");
        assertTrue(call.isFinishing());
        NamedHistoryActivity history = follow(NamedHistoryActivity.class);
        ListView rows = ptr(history, R.id.lv_named_list);
        awaitRows(rows, 1);
        assertEquals("总人数：3", text(rows, 0, R.id.tv_name));
        assertEquals("实到：2人   未到：1人   请假：0人", text(rows, 0, R.id.tv_number));
        click(rows, 0);
        NamedMActivity detail = follow(NamedMActivity.class);
        GridView marked = detail.findViewById(R.id.gv_student);
        awaitRows(marked, 3);
        // In the reopened record, the tapped student at position 1 shows a different seat drawable
        // from the untapped student at position 0.
        assertEquals(R.drawable.zuowei_nv, seat(marked, 1));
        assertEquals(R.drawable.zuowei_nan, seat(marked, 0));
    }

    /** A student on an approved leave today cannot be marked and is saved as 请假. */
    @Test
    public void studentOnLeaveCountsAsLeave() throws Exception {
        // Leave l2 is edited on the server before sign-in so that its window covers today;
        // LocalDate prints yyyy-MM-dd, so each value is the date followed by " 08:00" or " 17:00".
        JsonObject leave = server.find("leaves", "id", "l2");
        leave.addProperty("startTime", LocalDate.now() + " 08:00");
        leave.addProperty("endTime", LocalDate.now() + " 17:00");
        signInTeacher("13800000001");
        // The roll-call screen is started directly with type 0 and class code k1, skipping the
        // class chooser.
        NamedMActivity call = start(NamedMActivity.class, new Intent().putExtra("type", 0).putExtra("code", "k1"));
        GridView students = call.findViewById(R.id.gv_student);
        awaitRows(students, 3);
        assertEquals(R.drawable.student_hui, seat(students, 1));
        click(students, 1);
        awaitToast("该学生已请假");
        tap(call, R.id.bt_submit);
        awaitToast("点名已保存");
        NamedHistoryActivity history = follow(NamedHistoryActivity.class);
        ListView rows = ptr(history, R.id.lv_named_list);
        awaitRows(rows, 1);
        // The student on leave moves from the absent count into the leave count: 2 present, 0
        // absent, 1 on leave.
        assertEquals("实到：2人   未到：0人   请假：1人", text(rows, 0, R.id.tv_number));
    }
}
