/*
 * Drives the car, meeting-room, expenses and purchase screens under Robolectric as signed-in
 * teachers. Each request starts at a list screen's title-bar button, which opens a form that the
 * helper form() waits on until its lookups load; submit() then requires the success toast and the
 * form finishing. Later steps reopen the list's two tabs and the detail screens. The stub server
 * keeps records across sign-ins within a test, so a request made under WANG is what LI or ZHAO
 * later finds to approve. signInTeacher must come before any screen or post(), because post() and
 * the screens send the stored token.
 */
package cn.ixsario.zhxy.ui.logistics;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Spinner;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import cn.ixsario.zhxy.R;
import cn.ixsario.zhxy.bean.TeacherListBean.TeacherListData.TeacherInfo;
import cn.ixsario.zhxy.ui.activity.ImagePagerActivity;
import cn.ixsario.zhxy.ui.logistics.activity.ApplyBuyActivity;
import cn.ixsario.zhxy.ui.logistics.activity.ApplyBuyDetailActivity;
import cn.ixsario.zhxy.ui.logistics.activity.ApplyBuyFormActivity;
import cn.ixsario.zhxy.ui.logistics.activity.ApplyCarActivity;
import cn.ixsario.zhxy.ui.logistics.activity.ApplyCarDetailActivity;
import cn.ixsario.zhxy.ui.logistics.activity.ApplyCarFormActivity;
import cn.ixsario.zhxy.ui.logistics.activity.ApplyExpensesActivity;
import cn.ixsario.zhxy.ui.logistics.activity.ApplyExpensesDetailActivity;
import cn.ixsario.zhxy.ui.logistics.activity.ApplyExpensesFormActivity;
import cn.ixsario.zhxy.ui.logistics.activity.ApplyRoomActivity;
import cn.ixsario.zhxy.ui.logistics.activity.ApplyRoomDetailActivity;
import cn.ixsario.zhxy.ui.logistics.activity.ApplyRoomFormActivity;
import cn.ixsario.zhxy.ui.logistics.activity.ChooseTeacherActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Car, meeting room, expenses and purchase requests: the form, the two-tab list, the detail, the approver's side. */
public class OfficeRequestTest extends LogisticsTestBase {

    /** the list screen's title-bar button opens the form */
    private <T extends Activity> T form(Activity list, Class<T> form) throws Exception {
        // The list's title-bar right button starts the form; follow() then takes the started form
        // activity.
        list.findViewById(R.id.ll_title_right).performClick();
        T f = follow(form);
        // Both spinners get adapters only once the form's campus and department data has arrived,
        // so typing before this could race that loading.
        await(() -> ((Spinner) f.findViewById(R.id.sp_repair_department)).getAdapter() != null
                && ((Spinner) f.findViewById(R.id.sp_repair_campus)).getAdapter() != null);
        return f;
    }

    /**
     * Taps submit and fails the test unless the app accepts: the 提交成功 toast must appear and the
     * form must be closing.
     */
    private void submit(Activity form) throws Exception {
        form.findViewById(R.id.bt_submit).performClick();
        awaitToast("提交成功");
        assertTrue(form.isFinishing());
    }

    @Test
    public void carRequestIsListedAndShownWithItsPhoto() throws Exception {
        signInTeacher(WANG);
        ApplyCarActivity cars = start(ApplyCarActivity.class);
        ApplyCarFormActivity form = form(cars, ApplyCarFormActivity.class);
        type(form, R.id.et_car_reason, "外出教研");
        type(form, R.id.et_origin_location, "学校");
        type(form, R.id.et_return_location, "教研室");
        // Both times are set one day from today, so the trip starts and returns on the same date.
        pickTime(form.findViewById(R.id.ll_origin_time), 1);
        pickTime(form.findViewById(R.id.ll_return_time), 1);
        type(form, R.id.et_car_type, "大巴");
        type(form, R.id.et_car_number, "2");
        type(form, R.id.et_car_ask, "空调");
        chooseApprovers(form, "李华");
        // a photo from the gallery
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pick.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Opens the photo area, then taps the first slot, which shows the popup whose photo item
        // launches the gallery pick.
        form.findViewById(R.id.fl_show_add_photo).performClick();
        form.findViewById(R.id.iv_zero).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.photo).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // Hands the file's URI back as the gallery result, which puts the photo on the form before
        // submitting.
        shadowOf(form).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        submit(form);

        // A fresh list instance reloads from the server; its first tab must show exactly the one
        // new request.
        ListView sent = tab(start(ApplyCarActivity.class), 0, 1);
        assertEquals("外出教研", text(sent, 0, R.id.tv_name));
        // A request no approver has decided yet is labelled 已发送.
        assertEquals("已发送", text(sent, 0, R.id.tv_agree));
        ApplyCarDetailActivity detail = open(sent, 0, ApplyCarDetailActivity.class);
        await(() -> text(detail, R.id.et_car_type).equals("大巴"));
        assertEquals("2", text(detail, R.id.et_car_number));
        assertEquals("空调", text(detail, R.id.et_car_ask));
        // Remarks were never typed in the form, and the detail shows 无 in their place.
        assertEquals("无", text(detail, R.id.et_car_remarks));
        // The campus was never chosen in the form, so this is the value its campus spinner held
        // when submitted.
        assertEquals("本部校区", text(detail, R.id.tv_repair_campus));
        // For the applicant, bt_submit reads 撤销, which withdraws the request.
        assertEquals("撤销", text(detail, R.id.bt_submit));
        // Only one photo was sent, so the second slot stays hidden.
        assertEquals(View.GONE, detail.findViewById(R.id.iv_one).getVisibility());
        detail.findViewById(R.id.iv_zero).performClick();
        // Tapping the shown photo starts ImagePagerActivity with one URL, the uploaded photo.
        Intent pager = next();
        assertEquals(ImagePagerActivity.class.getName(), pager.getComponent().getClassName());
        assertEquals(1, pager.getStringArrayListExtra("image_urls").size());
    }

    @Test
    public void roomRequestIsListedShownAndWithdrawn() throws Exception {
        signInTeacher(WANG);
        ApplyRoomActivity rooms = start(ApplyRoomActivity.class);
        ApplyRoomFormActivity form = form(rooms, ApplyRoomFormActivity.class);
        type(form, R.id.et_meeting_name, "教研会");
        type(form, R.id.et_room_name, "301");
        // Both times two days from today, again on one date.
        pickTime(form.findViewById(R.id.ll_origin_time), 2);
        pickTime(form.findViewById(R.id.ll_return_time), 2);
        type(form, R.id.et_meeting_content, "期中复习安排");
        chooseApprovers(form, "李华");
        submit(form);

        ListView sent = tab(start(ApplyRoomActivity.class), 0, 1);
        assertEquals("教研会", text(sent, 0, R.id.tv_name));
        ApplyRoomDetailActivity detail = open(sent, 0, ApplyRoomDetailActivity.class);
        await(() -> text(detail, R.id.et_meeting_content).equals("期中复习安排"));
        assertEquals("301", text(detail, R.id.et_room_name));
        // The first chip of the detail's approver strip carries the one approver chosen, LI.
        assertEquals("李华", text(((ViewGroup) detail.findViewById(R.id.newleave_contain)).getChildAt(0), R.id.name));
        // On the applicant's detail this button withdraws; the toast and the screen closing
        // confirm it.
        detail.findViewById(R.id.bt_submit).performClick();
        awaitToast("撤销成功");
        assertTrue(detail.isFinishing());
        // After the withdrawal the sent tab must settle at zero rows; tab() waits for that count.
        tab(start(ApplyRoomActivity.class), 0, 0);
    }

    @Test
    public void expensesRowsAddUpAndShowInTheDetail() throws Exception {
        signInTeacher(WANG);
        ApplyExpensesActivity list = start(ApplyExpensesActivity.class);
        ApplyExpensesFormActivity form = form(list, ApplyExpensesFormActivity.class);
        // The form starts with one detail row; two taps make three, the rows filled below.
        form.findViewById(R.id.ll_add_detail).performClick();
        form.findViewById(R.id.ll_add_detail).performClick();
        ViewGroup rowsView = form.findViewById(R.id.ll_details);
        String[][] items = {{"100", "交通", "打车"}, {"7", "餐费", "午饭"}, {"50", "资料", "打印"}};
        for (int i = 0; i < 3; i++) {
            type(rowsView.getChildAt(i), R.id.et_money, items[i][0]);
            type(rowsView.getChildAt(i), R.id.et_type, items[i][1]);
            type(rowsView.getChildAt(i), R.id.et_detail, items[i][2]);
        }
        // Deleting the second row (7 元) leaves 100 and 50, so the total drops from 157 to 150.
        rowsView.getChildAt(1).findViewById(R.id.tv_item_delete).performClick();
        assertEquals(2, rowsView.getChildCount());
        // The remaining rows are renumbered: the former third row is now titled 报销明细(2).
        assertEquals("报销明细(2)", text(rowsView.getChildAt(1), R.id.tv_item_title));
        assertEquals("报销费用总计（元）：150", text(form, R.id.tv_money_sum));
        chooseApprovers(form, "赵强");
        submit(form);

        ListView sent = tab(start(ApplyExpensesActivity.class), 0, 1);
        // The list row shows the total as its name: 100 + 50 = 150.
        assertEquals("报销金额（元）：150", text(sent, 0, R.id.tv_name));
        ApplyExpensesDetailActivity detail = open(sent, 0, ApplyExpensesDetailActivity.class);
        ViewGroup shown = detail.findViewById(R.id.ll_details);
        // The detail rebuilds one view per stored row; waiting for 2 shows the deleted row was not
        // sent.
        await(() -> shown.getChildCount() == 2);
        assertEquals("50", text(shown.getChildAt(1), R.id.et_money));
        assertEquals("打印", text(shown.getChildAt(1), R.id.et_detail));
        assertEquals("报销费用总计（元）：150", text(detail, R.id.tv_money_sum));
    }

    @Test
    public void approverRejectsPurchaseAndApplicantSeesIt() throws Exception {
        signInTeacher(WANG);
        ApplyBuyFormActivity form = form(start(ApplyBuyActivity.class), ApplyBuyFormActivity.class);
        type(form, R.id.et_type, "办公用品");
        type(form, R.id.et_content, "打印纸十包");
        chooseApprovers(form, "李华");
        submit(form);

        signInTeacher(LI);
        // LI, the only approver, finds the request in his undecided list (isCheck 0); its hid
        // opens the approver's detail.
        String hid = toApprove("0").get(0).get("hid").getAsString();
        ApplyBuyDetailActivity approve = start(ApplyBuyDetailActivity.class, detail(2, hid));
        // The disagree button turns visible once the approver's view has loaded, so the fields
        // below are filled.
        await(() -> approve.findViewById(R.id.bt_disagree).getVisibility() == View.VISIBLE);
        assertEquals("打印纸十包", text(approve, R.id.et_content));
        type(approve, R.id.et_advice, "库存还有");
        approve.findViewById(R.id.bt_disagree).performClick();
        awaitToast("提交成功");
        assertTrue(approve.isFinishing());

        signInTeacher(WANG);
        ApplyBuyActivity buys = start(ApplyBuyActivity.class);
        // After the rejection the applicant's sent tab is empty and the request sits only in the
        // decided tab.
        tab(buys, 0, 0);
        ListView decided = tab(buys, 1, 1);
        assertEquals("未通过", text(decided, 0, R.id.tv_agree));
        ApplyBuyDetailActivity detail = open(decided, 0, ApplyBuyDetailActivity.class);
        ListView opinions = detail.findViewById(R.id.lv_opinion);
        await(() -> opinions.getAdapter() != null);
        // The stamp is visible but not selected, which is how this screen marks a rejection.
        assertFalse(detail.findViewById(R.id.leave_isAgree).isSelected());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.leave_isAgree).getVisibility());
        assertEquals("库存还有", text(opinions.getAdapter().getView(0, null, opinions), R.id.tv_opinion));
    }

    /** approvers act in the order chosen (sent highest first), each only on his turn; the last agreement passes it */
    @Test
    public void approversActInTheirOrder() throws Exception {
        signInTeacher(WANG);
        // Submitted straight to the server with the approvers in codeAndName; each entry ends in
        // its order number, so LI (1) acts before ZHAO (2).
        post("saveCarApply.html", "campusCode", "c1", "campusName", "本部校区", "depCode", "d1", "depName", "教务处",
                "carApplyDetail", "轿车-1-无", "carApplyReason", "接专家", "carApplyStartPlace", "学校", "carApplyEndPlace",
                "车站", "carApplyStartDate", "2026年03月02日 08:00", "carApplyEndDate", "2026年03月02日 12:00",
                "carApplyNode", "无", "codeAndName", "t5-赵强-2,t2-李华-1");
        signInTeacher(LI);
        // Only LI, first in the order, is needed here to read the request's hid.
        String hid = toApprove("0").get(0).get("hid").getAsString();
        // Each step names who signs in and the toast his 同意 must produce: ZHAO out of turn is
        // refused, then LI, then ZHAO succeed.
        for (String[] step : new String[][]{{ZHAO, "提交失败，请重试"}, {LI, "提交成功"}, {ZHAO, "提交成功"}}) {
            signInTeacher(step[0]);
            ApplyCarDetailActivity approve = start(ApplyCarDetailActivity.class, detail(2, hid));
            await(() -> approve.findViewById(R.id.bt_disagree).getVisibility() == View.VISIBLE);
            approve.findViewById(R.id.bt_submit).performClick();
            awaitToast(step[1]);
            // After LI's agreement alone the request is still pending: the applicant can still
            // withdraw it and both approvers still show.
            if (step[0].equals(LI)) {
                signInTeacher(WANG);
                ApplyCarDetailActivity pending = start(ApplyCarDetailActivity.class, detail(1, hid));
                await(() -> text(pending, R.id.bt_submit).equals("撤销"));
                assertEquals(2, ((ViewGroup) pending.findViewById(R.id.newleave_contain)).getChildCount());
            }
        }
        signInTeacher(WANG);
        ApplyCarDetailActivity passed = start(ApplyCarDetailActivity.class, detail(1, hid));
        ListView opinions = passed.findViewById(R.id.lv_opinion);
        await(() -> opinions.getAdapter() != null);
        // Both agreements are recorded, LI's first, and the selected stamp marks the request as
        // passed.
        assertEquals(2, opinions.getAdapter().getCount());
        assertEquals("李华", text(opinions.getAdapter().getView(0, null, opinions), R.id.name));
        assertTrue(passed.findViewById(R.id.leave_isAgree).isSelected());
    }

    @Test
    public void formsRefuseMissingFields() throws Exception {
        // Each form is submitted with one required field filled, and the toast names the first
        // check that fails.
        signInTeacher(WANG);
        ApplyCarFormActivity car = form(start(ApplyCarActivity.class), ApplyCarFormActivity.class);
        type(car, R.id.et_car_reason, "外出");
        car.findViewById(R.id.bt_submit).performClick();
        // With no approver chosen, the approver check fires before the missing car details are
        // reported.
        awaitToast("请选择审批人");
        chooseApprovers(car, "李华");
        car.findViewById(R.id.bt_submit).performClick();
        awaitToast("请输入用车详情");
        ApplyRoomFormActivity room = form(start(ApplyRoomActivity.class), ApplyRoomFormActivity.class);
        chooseApprovers(room, "李华");
        type(room, R.id.et_meeting_name, "例会");
        room.findViewById(R.id.bt_submit).performClick();
        awaitToast("请输入会议详情");
        ApplyExpensesFormActivity expenses = form(start(ApplyExpensesActivity.class), ApplyExpensesFormActivity.class);
        chooseApprovers(expenses, "李华");
        // Only the first detail row's amount is filled, so the incomplete row is refused.
        type(expenses, R.id.et_money, "10");
        expenses.findViewById(R.id.bt_submit).performClick();
        awaitToast("请输入完整报销明细");
        ApplyBuyFormActivity buy = form(start(ApplyBuyActivity.class), ApplyBuyFormActivity.class);
        chooseApprovers(buy, "李华");
        type(buy, R.id.et_type, "耗材");
        buy.findViewById(R.id.bt_submit).performClick();
        awaitToast("请输入申购详情");
        // No refused form reached the server: it holds no approvals at all.
        assertEquals(0, server.list("approvals").size());
    }

    /** picks number 1..5 in tap order, refuses a sixth, renumbers on unpick; the bubble shows the touched letter */
    @Test
    public void chooserNumbersPicksUpToFive() throws Exception {
        // Six teachers, one more than the chooser allows; the JSON uses unquoted keys, which
        // Gson's lenient parsing accepts.
        ArrayList<TeacherInfo> teachers = new Gson().fromJson("[{code:a,name:'周一'},{code:b,name:'陈二'},{code:c,name:'张三'},"
                + "{code:d,name:'李四'},{code:e,name:'王五'},{code:f,name:'白六'}]", new TypeToken<ArrayList<TeacherInfo>>() {}.getType());
        ChooseTeacherActivity chooser = start(ChooseTeacherActivity.class, new Intent().putExtra("teacherList", teachers));
        // Completing with nothing picked is refused with a toast.
        chooser.findViewById(R.id.tv_complete).performClick();
        awaitToast("请至少选择一个老师");
        ListView lv = chooser.findViewById(R.id.lv_teacher);
        // The chooser does not keep the given order: 白六, passed last, is shown first.
        assertEquals("白六", text(lv.getAdapter().getView(0, null, lv), R.id.chooseTeacher_Name));
        for (int i = 0; i < 6; i++) {
            lv.performItemClick(lv.getAdapter().getView(i, null, lv), i, i);
        }
        // Rows 0 to 4 get numbers 1 to 5; the sixth tap is refused.
        awaitToast("最多选择5个老师");
        // Unpicking row 1 (number 2) renumbers the later picks 3, 4, 5 to 2, 3, 4.
        lv.performItemClick(lv.getAdapter().getView(1, null, lv), 1, 1);
        chooser.findViewById(R.id.tv_complete).performClick();
        Intent result = shadowOf(chooser).getResultIntent();
        assertEquals(4, result.getIntExtra("number", 0));
        StringBuilder orders = new StringBuilder();
        for (TeacherInfo t : result.<TeacherInfo>getParcelableArrayListExtra("teacherList")) {
            orders.append(t.getOrder());
        }
        // One digit per listed teacher in shown order: row 0 is 1, unpicked row 1 is 0, rows 2 to
        // 4 are 2, 3, 4, and the refused row 5 is 0.
        assertEquals("102340", orders.toString());

        View av = chooser.findViewById(R.id.av);
        // Touches the index bar 2.5/27 of its height from the top; the bubble must then show B.
        av.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, av.getHeight() * 2.5f / 27, 0));
        assertEquals("B", text(chooser, R.id.tv_alphabet));
    }
}
