/*
 * Follows one goods request through two users. Teacher WANG picks an item from stock, fills in the
 * form and submits it; LI approves it from the approvals list. WANG then sees it passed, with the
 * form shown read-only. Each sign-in switches the current user between steps. The WANG and LI
 * constants and helpers such as fromHome, tab, myApprovals and open are inherited from the
 * logistics base.
 */
package cn.ixsario.zhxy.ui.logistics;

import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;

import org.junit.Test;

import cn.ixsario.zhxy.R;
import cn.ixsario.zhxy.ui.logistics.activity.ApplyAChooseActivity;
import cn.ixsario.zhxy.ui.logistics.activity.ApplyADetailActivity;
import cn.ixsario.zhxy.ui.logistics.activity.ApplyAFormActivity;
import cn.ixsario.zhxy.ui.logistics.activity.ApplyApplyActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Goods: choose from the stock, apply, 李华 approves, the applicant sees it passed. */
public class GoodsRequestTest extends LogisticsTestBase {

    @Test
    public void goodsChosenAppliedAndApproved() throws Exception {
        signInTeacher(WANG);
        ApplyApplyActivity list = fromHome("210", ApplyApplyActivity.class);
        list.findViewById(R.id.ll_title_right).performClick();
        ApplyAChooseActivity choose = follow(ApplyAChooseActivity.class);
        ListView stock = ptr(choose, R.id.lv_goods_list);
        awaitRows(stock, 3);
        // Row 0 holds the column label 物品名称, so item rows start at 1, as the search result below
        // also shows.
        assertEquals("物品名称", text(row(stock, 0), R.id.tv_name));
        choose.findViewById(R.id.tv_sure).performClick();
        // Confirming with an empty search box is refused with a toast.
        awaitToast("请输入物品名称");
        type(choose, R.id.et_search, "投影");
        choose.findViewById(R.id.tv_sure).performClick();
        awaitRows(stock, 2);
        assertEquals("均可", text(row(stock, 1), R.id.tv_way));
        // Opening a row finishes the chooser, so the form takes its place.
        ApplyAFormActivity form = open(stock, 1, ApplyAFormActivity.class);
        assertTrue(choose.isFinishing());

        assertEquals("非易耗品", text(form, R.id.tv_type));
        Spinner way = form.findViewById(R.id.sp_way);
        // The way spinner offers two choices for an item whose way is 均可; selection 1 later shows
        // as 出借 to the approver.
        assertEquals(2, way.getAdapter().getCount());
        way.setSelection(1);
        type(form, R.id.et_number, "1");
        type(form, R.id.et_use, "公开课");
        // Choosing rb_true reveals the collector field, which then becomes required: submitting
        // while it is empty is refused.
        form.findViewById(R.id.rb_true).performClick();
        assertEquals(View.VISIBLE, form.findViewById(R.id.et_collect).getVisibility());
        form.findViewById(R.id.bt_submit).performClick();
        awaitToast("请输入代领人");
        type(form, R.id.et_collect, "赵强");
        form.findViewById(R.id.bt_submit).performClick();
        awaitToast("提交成功");
        assertTrue(form.isFinishing());
        // The new request heads the first tab of a freshly started list.
        assertEquals("投影仪", text(row(tab(start(ApplyApplyActivity.class), 0, 1), 0), R.id.tv_name));

        signInTeacher(LI);
        ListView todo = myApprovals(0, 1);
        assertEquals("物品申领", text(row(todo, 0), R.id.tv_apply_type));
        ApplyADetailActivity check = open(todo, 0, ApplyADetailActivity.class);
        // Waits until the detail has loaded far enough for the button to read 同意 before checking
        // the way and clicking it.
        await(() -> "同意".equals(text(check, R.id.bt_submit)));
        assertEquals("出借", text(check, R.id.tv_way));
        check.findViewById(R.id.bt_submit).performClick();
        awaitToast("提交成功");

        signInTeacher(WANG);
        ListView decided = tab(start(ApplyApplyActivity.class), 1, 1);
        assertEquals("已通过", text(row(decided, 0), R.id.tv_agree));
        ApplyADetailActivity result = open(decided, 0, ApplyADetailActivity.class);
        View stamp = result.findViewById(R.id.leave_isAgree);
        // The approval stamp becomes visible only after the detail loads, and being selected marks
        // the request as approved.
        await(() -> stamp.getVisibility() == View.VISIBLE);
        assertTrue(stamp.isSelected());
        assertEquals("赵强", text(result, R.id.et_collect));
        // The applicant sees the submitted collector and number, with the collector field
        // disabled.
        assertFalse(result.findViewById(R.id.et_collect).isEnabled());
        assertEquals("1", text(result, R.id.et_number));
    }
}
