/*
 * Tests teacher leave on the logistics base, switching between WANG as applicant and LI as
 * approver. Some tests drive the form UI: the leave-type popup, the time pickers and the approver
 * chips. Others create a leave by posting directly to saveteacherleave.html, so the approval,
 * revoke and paging tests start from a known record. The approver decides in
 * ApprovalLeaveDetailActivity, and the applicant checks the outcome in the history list and its
 * detail page. A revoke removes the leave from both the history and the approver's list, and a
 * submit without approvers leaves no approval on the server.
 */
package cn.ixsario.zhxy.ui.logistics;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import cn.ixsario.zhxy.R;
import cn.ixsario.zhxy.ui.logistics.activity.ApplyLeaveActivity;
import cn.ixsario.zhxy.ui.logistics.activity.ApplyLeaveDetailActivity;
import cn.ixsario.zhxy.ui.logistics.activity.ApplyLeaveListActivity;
import cn.ixsario.zhxy.ui.logistics.activity.ApprovalLeaveDetailActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Teacher leave: apply with chosen approvers, the approver decides, the applicant's history and detail. */
public class LeaveTest extends LogisticsTestBase {

    /** 王明 asks 李华 (order 1) for a day of sick leave */
    private void applyLeave() throws Exception {
        // Posts as WANG; codeandname packs the approver as code-name-order (t2, 李华, 1), and the
        // times span 08:00 to 17:00 on one day.
        signInTeacher(WANG);
        post("saveteacherleave.html", "campusCode", "c1", "campusName", "本部校区", "depCode", "d1", "depName", "教务处",
                "type", "2", "reason", "发烧", "codeandname", "t2-李华-1", "day", "1",
                "startTime", "2026年03月02日 08:00", "endTime", "2026年03月02日 17:00");
    }

    private ListView history() throws Exception {
        // Waits only for an adapter, not for rows, so an empty history also returns.
        ListView lv = ptr(start(ApplyLeaveListActivity.class), R.id.lv_leave);
        await(() -> lv.getAdapter() != null);
        return lv;
    }

    @Test
    public void leaveReachesTheChosenApprover() throws Exception {
        signInTeacher(WANG);
        ApplyLeaveActivity form = start(ApplyLeaveActivity.class);
        // Both the campus and department spinners must have adapters before the form is filled.
        await(() -> ((Spinner) form.findViewById(R.id.sp_repair_campus)).getAdapter() != null
                && ((Spinner) form.findViewById(R.id.sp_repair_department)).getAdapter() != null);
        form.findViewById(R.id.leave_type).performClick();
        // The leave-type popup is the latest popup the application shows; its sick-leave entry is
        // the one the approver later sees as 病假.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.type_sickLeave).performClick();
        // Begin and end picks of 1 and 3 make the form show 3 days in leave_days, which is checked
        // below.
        pickTime(form.findViewById(R.id.leave_beginTime), 1);
        pickTime(form.findViewById(R.id.leave_endTime), 3);
        type(form, R.id.leave_content, "发烧");
        // Approvers appear as chips in the order they were chosen.
        chooseApprovers(form, "李华", "赵强");
        LinearLayout chips = form.findViewById(R.id.newleave_contain);
        assertEquals("李华", text(chips.getChildAt(0), R.id.name));
        assertEquals("赵强", text(chips.getChildAt(1), R.id.name));
        assertEquals("3", text(form, R.id.leave_days));
        form.findViewById(R.id.leave_submit).performClick();
        awaitToast("提交成功");
        assertTrue(form.isFinishing());

        // LI, the first chosen approver, then finds the request at the top of the approvals list
        // as 老师请假 from 王明.
        signInTeacher(LI);
        ListView todo = myApprovals(0, 1);
        assertEquals("老师请假", text(row(todo, 0), R.id.tv_apply_type));
        assertEquals("王明", text(row(todo, 0), R.id.tv_name));
    }

    @Test
    public void approverAgreesAndApplicantSeesItGranted() throws Exception {
        applyLeave();
        signInTeacher(LI);
        // The hid of the first record in LI's list for "0" identifies the leave to open.
        String hid = toApprove("0").get(0).get("hid").getAsString();
        ApprovalLeaveDetailActivity approve = start(ApprovalLeaveDetailActivity.class,
                new Intent().putExtra("id", hid).putExtra("isAgree", "0"));
        await(() -> text(approve, R.id.tv_title).equals("王明的请假条"));
        assertEquals("病假", text(approve, R.id.leave_type));
        assertEquals(View.VISIBLE, approve.findViewById(R.id.ll_agree).getVisibility());
        type(approve, R.id.leave_content, "好好休息");
        approve.findViewById(R.id.leave_submit).performClick();
        awaitToast("提交成功");
        assertTrue(approve.isFinishing());

        signInTeacher(WANG);
        ListView lv = history();
        // Approval shows as 批准 in WANG's history; in the detail, the agree area is hidden and the
        // approver's remark follows the 处理意见 prefix.
        assertEquals("批准", text(lv, 0, R.id.tv_state));
        ApplyLeaveDetailActivity detail = open(lv, 0, ApplyLeaveDetailActivity.class);
        assertTrue(detail.findViewById(R.id.leave_isAgree).isSelected());
        assertEquals(View.GONE, detail.findViewById(R.id.ll_agree).getVisibility());
        assertEquals("处理意见：\n  好好休息", text(detail, R.id.leave_content));
    }

    @Test
    public void applicantRevokesPendingLeave() throws Exception {
        applyLeave();
        ListView lv = history();
        // A pending leave reads 未批阅, and its detail button offers 撤销.
        assertEquals("未批阅", text(lv, 0, R.id.tv_state));
        ApplyLeaveDetailActivity detail = open(lv, 0, ApplyLeaveDetailActivity.class);
        assertEquals("撤销", text(detail, R.id.leave_submit));
        detail.findViewById(R.id.leave_submit).performClick();
        awaitToast("撤销成功");
        assertTrue(detail.isFinishing());
        // After the revoke, WANG's history is empty and LI's approval list has no rows.
        assertEquals(0, rows(history()));
        signInTeacher(LI);
        myApprovals(0, 0);
    }

    /** pull-up appends the next page (it used to drop it) */
    @Test
    public void historyPagesOnPullUp() throws Exception {
        // Sixteen leaves fill one page of 15 with one left over, so the pull-up has a second page
        // to add.
        for (int i = 0; i < 16; i++) {
            applyLeave();
        }
        ListView lv = history();
        assertEquals(15, rows(lv));
        // The refresh listener is read by reflection from the list's context, the activity, and
        // then called directly because the pull gesture is not simulated.
        PullToRefreshBase.OnRefreshListener2<?> refresh = ReflectionHelpers.getField(lv.getContext(), "onRefreshListener");
        refresh.onPullUpToRefresh(null);
        awaitRows(lv, 16);
        // Pull-down reloads from the first page, bringing the list back to 15 rows.
        refresh.onPullDownToRefresh(null);
        awaitRows(lv, 15);
    }

    @Test
    public void formRefusesMissingApprovers() throws Exception {
        signInTeacher(WANG);
        ApplyLeaveActivity form = start(ApplyLeaveActivity.class);
        await(() -> ((Spinner) form.findViewById(R.id.sp_repair_campus)).getAdapter() != null
                && ((Spinner) form.findViewById(R.id.sp_repair_department)).getAdapter() != null);
        pickTime(form.findViewById(R.id.leave_beginTime), 1);
        pickTime(form.findViewById(R.id.leave_endTime), 2);
        type(form, R.id.leave_content, "事情");
        // Submits only once the approver container has a child; even then the form refuses with
        // 请选择审批人 because no approver was chosen.
        await(() -> ((LinearLayout) form.findViewById(R.id.newleave_contain)).getChildCount() > 0);
        form.findViewById(R.id.leave_submit).performClick();
        awaitToast("请选择审批人");
        assertFalse(form.isFinishing());
        assertEquals(0, server.list("approvals").size());
    }
}
