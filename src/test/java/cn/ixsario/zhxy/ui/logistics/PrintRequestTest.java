/*
 * Runs print requests through the school's fixed approval chain, with no approvers picked on the
 * form. applyByServer() posts a request as WANG directly to the server, and approverDetail() opens
 * the first row of the signed-in approver's 我的审批 tab, waiting until the copies field shows 40.
 * Each test then switches teachers with signInTeacher so that each screen and request carries that
 * teacher's token.
 */
package cn.ixsario.zhxy.ui.logistics;

import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;

import org.junit.Test;

import cn.ixsario.zhxy.R;
import cn.ixsario.zhxy.ui.logistics.activity.ApplyPrintActivity;
import cn.ixsario.zhxy.ui.logistics.activity.ApplyPrintDetailActivity;
import cn.ixsario.zhxy.ui.logistics.activity.ApplyPrintFormActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Print requests: the school's chain is 李华 then 赵强. */
public class PrintRequestTest extends LogisticsTestBase {

    /**
     * Posts the same fields the form test types, 40 copies included, so approverDetail's wait on
     * 40 holds for these requests too.
     */
    private void applyByServer() throws Exception {
        signInTeacher(WANG);
        post("print/printApply.html", "campusId", "c1", "campusName", "本部校区", "className", "初一(1)班", "copies", "40",
                "paperNumber", "2", "purpose", "期中试卷");
    }

    /** the approver's detail of the first row of a 我的审批 tab, loaded */
    private ApplyPrintDetailActivity approverDetail(int tab) throws Exception {
        ApplyPrintDetailActivity detail = open(myApprovals(tab, 1), 0, ApplyPrintDetailActivity.class);
        // 40 is the copies value every request in this class carries; seeing it means the detail
        // has loaded.
        await(() -> "40".equals(text(detail, R.id.et_print_number)));
        return detail;
    }

    @Test
    public void printRequestRejectedByTheFirstApprover() throws Exception {
        signInTeacher(WANG);
        ApplyPrintActivity list = fromHome("29", ApplyPrintActivity.class);
        list.findViewById(R.id.ll_title_right).performClick();
        ApplyPrintFormActivity form = follow(ApplyPrintFormActivity.class);
        // The print form has only a campus spinner, and no approver strip to fill before
        // submitting.
        await(() -> ((Spinner) form.findViewById(R.id.sp_campus)).getAdapter() != null);
        type(form, R.id.et_print_class, "初一(1)班");
        type(form, R.id.et_print_number, "40");
        type(form, R.id.et_paper_number, "2");
        type(form, R.id.et_print_use, "期中试卷");
        form.findViewById(R.id.bt_submit).performClick();
        awaitToast("提交成功");
        assertTrue(form.isFinishing());

        ListView sent = tab(start(ApplyPrintActivity.class), 0, 1);
        assertEquals("初一(1)班", text(row(sent, 0), R.id.tv_name));
        assertEquals("已发送", text(row(sent, 0), R.id.tv_agree));
        ApplyPrintDetailActivity mine = open(sent, 0, ApplyPrintDetailActivity.class);
        await(() -> "撤销".equals(text(mine, R.id.bt_submit)));
        assertEquals("本部校区", text(mine, R.id.tv_campus));
        assertEquals("期中试卷", text(mine, R.id.et_print_use));

        signInTeacher(LI);
        ListView todo = myApprovals(0, 1);
        // The approver's row names the request type and the applicant.
        assertEquals("打印申请", text(row(todo, 0), R.id.tv_apply_type));
        assertEquals("王明", text(row(todo, 0), R.id.tv_name));
        ApplyPrintDetailActivity check = approverDetail(0);
        // For the approver, bt_submit reads 同意, and bt_disagree rejects.
        assertEquals("同意", text(check, R.id.bt_submit));
        assertEquals("打印", text(check, R.id.tv_title));
        type(check, R.id.et_advice, "纸张不足");
        check.findViewById(R.id.bt_disagree).performClick();
        awaitToast("提交成功");
        assertTrue(check.isFinishing());

        signInTeacher(WANG);
        ListView decided = tab(start(ApplyPrintActivity.class), 1, 1);
        assertEquals("未通过", text(row(decided, 0), R.id.tv_agree));
        ApplyPrintDetailActivity result = open(decided, 0, ApplyPrintDetailActivity.class);
        View stamp = result.findViewById(R.id.leave_isAgree);
        await(() -> stamp.getVisibility() == View.VISIBLE);
        assertFalse(stamp.isSelected());
        // Once the request is decided, the area holding the approver's buttons is hidden.
        assertEquals(View.GONE, result.findViewById(R.id.ll_agree).getVisibility());
    }

    /** Agreed by 李华, the request waits for 赵强: 李华 sees it read-only in 已审批 (it kept a live 提交 before). */
    @Test
    public void agreedButPendingRequestIsReadOnly() throws Exception {
        applyByServer();
        signInTeacher(LI);
        ApplyPrintDetailActivity check = approverDetail(0);
        check.findViewById(R.id.bt_submit).performClick();
        awaitToast("提交成功");

        // LI's own decided tab shows 已通过 even though ZHAO has not yet acted.
        assertEquals("已通过", text(row(myApprovals(1, 1), 0), R.id.tv_agree));
        ApplyPrintDetailActivity again = approverDetail(1);
        // Reopened from 已审批, the detail offers no reject button and no stamp, so LI cannot act
        // again.
        assertEquals(View.GONE, again.findViewById(R.id.bt_disagree).getVisibility());
        assertEquals(View.GONE, again.findViewById(R.id.leave_isAgree).getVisibility());
    }

    /** The applicant recalls while the approver has it open: the request is gone, and the approval is refused. */
    @Test
    public void recalledRequestCannotBeApproved() throws Exception {
        applyByServer();
        signInTeacher(LI);
        // LI's approver screen is opened before the recall and kept open through it.
        ApplyPrintDetailActivity check = approverDetail(0);

        signInTeacher(WANG);
        ApplyPrintDetailActivity mine = open(tab(start(ApplyPrintActivity.class), 0, 1), 0, ApplyPrintDetailActivity.class);
        await(() -> "撤销".equals(text(mine, R.id.bt_submit)));
        mine.findViewById(R.id.bt_submit).performClick();
        awaitToast("撤销成功");
        assertTrue(mine.isFinishing());
        tab(start(ApplyPrintActivity.class), 0, 0);

        // Signing LI back in stores his token again, so the tap on the still-open screen is sent
        // as him.
        signInTeacher(LI);
        check.findViewById(R.id.bt_submit).performClick();
        awaitToast("提交失败，请重试");
        // The refused approval leaves the screen open for another try.
        assertFalse(check.isFinishing());
    }
}
