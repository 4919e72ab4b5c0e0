/*
 * Checks the salary inquiry and class attendance screens of a signed-in class teacher against
 * seeded server records. The salary test first rewrites the first seeded salary record to the
 * current year and month. The screen's first request then finds that record. After that, the test
 * switches the year spinner to a year with no records. The attendance test checks the class list's
 * row count and the first row's name, name colour and times.
 */
package cn.ixsario.zhxy.ui.logistics;

import android.support.v4.content.ContextCompat;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Test;

import java.util.Calendar;

import cn.ixsario.zhxy.R;
import cn.ixsario.zhxy.ui.logistics.activity.SalaryInquiryActivity;
import cn.ixsario.zhxy.ui.logistics.activity.StudentAttendanceClassActivity;

import static org.junit.Assert.assertEquals;

/** 薪资 and 考勤 of 王明, who heads 初一(1)班. */
public class SalaryAttendanceTest extends LogisticsTestBase {

    /** The seeded month, moved to this month so that the screen opens on it; another year has none. */
    @Test
    public void salaryOfTheMonthAndAnEmptyYear() throws Exception {
        Calendar now = Calendar.getInstance();
        // The seeded record is changed in place on the server, before the screen starts, so the
        // screen's very first request already sees the moved month.
        JsonObject month = server.list("salaries").get(0).getAsJsonObject();
        month.addProperty("year", String.valueOf(now.get(Calendar.YEAR)));
        // Calendar.MONTH counts from zero, so one is added: in March it returns 2 and the record
        // gets "3".
        month.addProperty("month", String.valueOf(now.get(Calendar.MONTH) + 1));
        signInTeacher(WANG);
        SalaryInquiryActivity salary = start(SalaryInquiryActivity.class);
        await(() -> "6879.50".equals(text(salary, R.id.tv_money_sum)));
        ListView items = salary.findViewById(R.id.lv_salary);
        // Three pay items make up the 6879.50 total, and the first row is the 5200.00 basic pay.
        assertEquals(3, items.getAdapter().getCount());
        assertEquals("基本工资", text(items.getAdapter().getView(0, null, items), R.id.tv_name));
        assertEquals("5200.00", text(items.getAdapter().getView(0, null, items), R.id.tv_money));

        ((Spinner) salary.findViewById(R.id.sp_year)).setSelection(1);
        await(() -> "0.00".equals(text(salary, R.id.tv_money_sum)));
        // The adapter is read again rather than kept from before, since the empty result may come
        // with a new adapter.
        assertEquals(0, items.getAdapter().getCount());
    }

    @Test
    public void attendanceListsTheClass() throws Exception {
        signInTeacher(WANG);
        StudentAttendanceClassActivity attendance = start(StudentAttendanceClassActivity.class);
        ListView students = attendance.findViewById(R.id.lv_list);
        // The adapter is null until the class list has arrived, so counting only starts once it is
        // set.
        await(() -> students.getAdapter() != null);
        assertEquals(3, students.getAdapter().getCount());
        TextView name = students.getAdapter().getView(0, null, students).findViewById(R.id.tv_name);
        assertEquals("李小雨", name.getText().toString());
        // The expected colour is resolved to an int through ContextCompat, because
        // getCurrentTextColor returns the resolved int, not the resource id.
        assertEquals(ContextCompat.getColor(attendance, R.color.ts), name.getCurrentTextColor());
        // Arrival and leaving times share one text view, joined by a newline.
        assertEquals("到校:07:42\n离校:16:35", text(students.getAdapter().getView(0, null, students), R.id.tv_time));
    }
}
