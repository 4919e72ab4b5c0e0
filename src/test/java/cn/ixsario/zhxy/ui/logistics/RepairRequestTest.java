/*
 * Tests the two repair flows under Robolectric. 在线报修 has photos and chosen approvers and checks
 * its fields in a fixed order; its rejection test posts the request straight to the server and
 * reads the approver's opinion back in the applicant's detail. 报修申请 uses a plain address form
 * whose request reaches the approver through 我的审批. pickPhoto() writes a small JPEG and answers the
 * gallery pick, but only after a photo slot has been tapped to open the popup it uses.
 */
package cn.ixsario.zhxy.ui.logistics;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import cn.ixsario.zhxy.R;
import cn.ixsario.zhxy.ui.activity.ImagePagerActivity;
import cn.ixsario.zhxy.ui.logistics.activity.ApplyRepairActivity;
import cn.ixsario.zhxy.ui.logistics.activity.ApplyRepairDetailActivity;
import cn.ixsario.zhxy.ui.logistics.activity.ApplyRepairFormActivity;
import cn.ixsario.zhxy.ui.logistics.activity.ApplyRepair_2_Activity;
import cn.ixsario.zhxy.ui.logistics.activity.ApplyRepair_2_DetailActivity;
import cn.ixsario.zhxy.ui.logistics.activity.ApplyRepair_2_FormActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Repairs: the form with photos and chosen approvers (在线报修), and the simple address form (报修申请). */
public class RepairRequestTest extends LogisticsTestBase {

    /** plays the gallery: the photo popup's 相册, handing back a small JPEG */
    private void pickPhoto(Activity form) throws Exception {
        // A real 8x8 JPEG in the cache directory, so the returned URI decodes.
        File jpeg = new File(RuntimeEnvironment.getApplication().getCacheDir(), "lamp.jpg");
        try (FileOutputStream out = new FileOutputStream(jpeg)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Takes the latest popup, so the caller must have just opened it by tapping a photo slot.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.photo).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(form).getNextStartedActivityForResult();
        shadowOf(form).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(jpeg)));
    }

    @Test
    public void repairWithPhotoAndChosenApprovers() throws Exception {
        signInTeacher(WANG);
        ApplyRepairActivity list = start(ApplyRepairActivity.class);
        list.findViewById(R.id.ll_title_right).performClick();
        ApplyRepairFormActivity form = follow(ApplyRepairFormActivity.class);
        LinearLayout chips = form.findViewById(R.id.newleave_contain);
        // Before approvers are chosen the strip holds one child, the add button chooseApprovers
        // taps last.
        await(() -> ((Spinner) form.findViewById(R.id.sp_repair_department)).getAdapter() != null
                && ((Spinner) form.findViewById(R.id.sp_repair_campus)).getAdapter() != null && chips.getChildCount() == 1);
        // With nothing filled, the approver check is the first refusal.
        form.findViewById(R.id.bt_submit).performClick();
        awaitToast("请选择审批人");
        form.findViewById(R.id.fl_show_add_photo).performClick();
        form.findViewById(R.id.iv_zero).performClick();
        pickPhoto(form);
        // The chips keep the order the names were picked, ZHAO first, not their order in the
        // chooser.
        chooseApprovers(form, "赵强", "李华");
        assertEquals("赵强", text(chips.getChildAt(0), R.id.name));
        assertEquals("李华", text(chips.getChildAt(1), R.id.name));
        type(form, R.id.et_content, "教室灯管不亮");
        form.findViewById(R.id.bt_submit).performClick();
        // Content alone is not enough; the missing repair type is refused next.
        awaitToast("请输入报修详情");
        type(form, R.id.et_type, "灯具");
        form.findViewById(R.id.bt_submit).performClick();
        awaitToast("提交成功");
        assertTrue(form.isFinishing());

        ListView sent = tab(start(ApplyRepairActivity.class), 0, 1);
        // The list row shows the repair type as its name.
        assertEquals("灯具", text(row(sent, 0), R.id.tv_name));
        ApplyRepairDetailActivity mine = open(sent, 0, ApplyRepairDetailActivity.class);
        await(() -> "撤销".equals(text(mine, R.id.bt_submit)));
        assertEquals("报修类型", text(mine, R.id.tv_type));
        assertEquals("报修内容", text(mine, R.id.tv_content));
        // The department was never chosen in the form; this is what its spinner held at submit.
        assertEquals("教务处", text(mine, R.id.tv_repair_department));
        // Both chosen approvers are shown on the applicant's detail.
        assertEquals(2, ((LinearLayout) mine.findViewById(R.id.newleave_contain)).getChildCount());
        mine.findViewById(R.id.iv_zero).performClick();
        // One photo was sent, so the image pager gets exactly one URL.
        Intent pager = next();
        assertEquals(ImagePagerActivity.class.getName(), pager.getComponent().getClassName());
        ArrayList<String> urls = pager.getStringArrayListExtra("image_urls");
        assertEquals(1, urls.size());
    }

    /** The approver rejects with an opinion from 我的审批; the applicant reads it in the repair's detail. */
    @Test
    public void repairRejectedWithAnOpinion() throws Exception {
        signInTeacher(WANG);
        // A single approver, ZHAO, with order number 1, is given in codeAndName.
        post("saveRepairApplyList.html", "campusCode", "c1", "campusName", "本部校区", "depCode", "d1", "depName", "教务处",
                "repairStyle", "灯具", "repairContent", "教室灯管不亮", "codeAndName", "t5-赵强-1");

        signInTeacher(ZHAO);
        ApplyRepairDetailActivity check = open(myApprovals(0, 1), 0, ApplyRepairDetailActivity.class);
        // The button reads 同意 only once the approver's view has loaded.
        await(() -> "同意".equals(text(check, R.id.bt_submit)));
        type(check, R.id.et_advice, "换季时统一维修");
        check.findViewById(R.id.bt_disagree).performClick();
        awaitToast("提交成功");

        signInTeacher(WANG);
        ApplyRepairDetailActivity result = open(tab(start(ApplyRepairActivity.class), 1, 1), 0, ApplyRepairDetailActivity.class);
        ListView opinions = result.findViewById(R.id.lv_opinion);
        await(() -> opinions.getAdapter() != null);
        assertFalse(result.findViewById(R.id.leave_isAgree).isSelected());
        // One opinion, ZHAO's, carrying his name, his words and the 未通过 outcome.
        assertEquals(1, opinions.getAdapter().getCount());
        View rejected = opinions.getAdapter().getView(0, null, opinions);
        assertEquals("赵强", text(rejected, R.id.name));
        assertEquals("换季时统一维修", text(rejected, R.id.tv_opinion));
        assertEquals("未通过", text(rejected, R.id.tv_agree));
    }

    /** 报修申请: the approver's 同意 now reaches the server (it sent nothing before). */
    @Test
    public void simpleRepairApprovedThroughMyApprovals() throws Exception {
        signInTeacher(WANG);
        ApplyRepair_2_Activity list = fromHome("211", ApplyRepair_2_Activity.class);
        list.findViewById(R.id.ll_title_right).performClick();
        ApplyRepair_2_FormActivity form = follow(ApplyRepair_2_FormActivity.class);
        // An empty form is refused on the address first.
        form.findViewById(R.id.bt_submit).performClick();
        awaitToast("请输入地址");
        type(form, R.id.et_address, "实验楼301");
        type(form, R.id.et_repair, "水龙头漏水");
        form.findViewById(R.id.bt_submit).performClick();
        awaitToast("提交成功");
        assertTrue(form.isFinishing());
        // The sent tab's single row opens the applicant's detail, which offers 撤销.
        ApplyRepair_2_DetailActivity mine = open(tab(start(ApplyRepair_2_Activity.class), 0, 1), 0, ApplyRepair_2_DetailActivity.class);
        await(() -> "撤销".equals(text(mine, R.id.bt_submit)));
        assertEquals("水龙头漏水", text(mine, R.id.et_repair));

        signInTeacher(LI);
        ListView todo = myApprovals(0, 1);
        // This request, made in 报修申请, is labelled 在线报修 in 我的审批.
        assertEquals("在线报修", text(row(todo, 0), R.id.tv_apply_type));
        ApplyRepair_2_DetailActivity check = open(todo, 0, ApplyRepair_2_DetailActivity.class);
        await(() -> "同意".equals(text(check, R.id.bt_submit)));
        assertEquals("实验楼301", text(check, R.id.et_address));
        type(check, R.id.et_advice, "明天上午维修");
        // The typed advice goes with the agreement; the toast and the closing screen confirm the
        // server took it.
        check.findViewById(R.id.bt_submit).performClick();
        awaitToast("提交成功");
        assertTrue(check.isFinishing());

        signInTeacher(WANG);
        ApplyRepair_2_DetailActivity result = open(tab(start(ApplyRepair_2_Activity.class), 1, 1), 0, ApplyRepair_2_DetailActivity.class);
        View stamp = result.findViewById(R.id.leave_isAgree);
        await(() -> stamp.getVisibility() == View.VISIBLE);
        // Back as the applicant, the decided tab holds the request and its stamp is selected,
        // marking it agreed.
        assertTrue(stamp.isSelected());
    }
}
