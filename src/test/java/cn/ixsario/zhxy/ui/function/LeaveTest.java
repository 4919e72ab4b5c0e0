/*
 * Covers the teacher's handling of leave requests. One test approves a pending request with a
 * comment, then reopens the leave screen to find it among the decided ones and reads the comment
 * back. The other checks that a decision needs a comment and that a request already decided is
 * refused by the server while the screen stays open.
 */
package cn.ixsario.zhxy.ui.function;

import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;

import cn.ixsario.zhxy.R;
import cn.ixsario.zhxy.SignedInTestBase;
import cn.ixsario.zhxy.ui.function.activity.AgreeLeveInfoAcitivity;
import cn.ixsario.zhxy.ui.function.activity.LeveAcitivity;
import cn.ixsario.zhxy.ui.function.activity.LeveInfoActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class LeaveTest extends SignedInTestBase {

    @Test
    public void teacherApprovesLeaveAndItShowsAsApproved() throws Exception {
        signInTeacher("13800000001");
        LeveAcitivity leave = start(LeveAcitivity.class);
        ListView pending = ptr(leave, R.id.noleve_refresh_list);
        awaitRows(pending, 1);
        assertEquals("李小雨", text(pending, 0, R.id.tv_item_title_name));
        assertEquals("未批阅", text(pending, 0, R.id.tv_agree));
        click(pending, 0);
        LeveInfoActivity info = follow(LeveInfoActivity.class);
        await(() -> "病假".equals(text(info, R.id.leve_lx)));
        assertEquals("李小雨", text(info, R.id.leve_name));
        assertEquals("发烧，去医院看病", text(info, R.id.leve_why));
        type(info, R.id.chuli, "好好休息");
        tap(info, R.id.btn_agree);
        awaitToast("成功");
        assertTrue(info.isFinishing());

        // A fresh screen is started so both lists reload: two decided requests, the new approval
        // first, and no pending ones left.
        LeveAcitivity again = start(LeveAcitivity.class);
        ListView done = ptr(again, R.id.yileve_refresh_list);
        awaitRows(done, 2);
        assertEquals("李小雨", text(done, 0, R.id.tv_item_title_name));
        assertEquals("同意", text(done, 0, R.id.tv_agree));
        awaitRows(ptr(again, R.id.noleve_refresh_list), 0);
        click(done, 0);
        AgreeLeveInfoAcitivity read = follow(AgreeLeveInfoAcitivity.class);
        await(() -> "处理意见：好好休息".equals(text(read, R.id.chuli_1)));
    }

    /** No decision without a comment; a leave already decided is refused with the server's message and the screen stays. */
    @Test
    public void decisionNeedsCommentAndHappensOnce() throws Exception {
        signInTeacher("13800000001");
        // l2 is opened directly; it was decided before the test starts.
        LeveInfoActivity info = start(LeveInfoActivity.class, new Intent().putExtra("leaveId", "l2"));
        tap(info, R.id.btn_no);
        // With the comment empty, the warning is shown right away and no request is sent.
        assertEquals("请输入你的处理意见", toast());
        type(info, R.id.chuli, "不同意");
        tap(info, R.id.btn_no);
        // The server's refusal message is shown, the screen stays open and the stored decision
        // keeps its value of 1.
        awaitToast("该请假已审批");
        assertFalse(info.isFinishing());
        assertEquals(1, server.find("leaves", "id", "l2").get("isAgree").getAsInt());
    }
}
