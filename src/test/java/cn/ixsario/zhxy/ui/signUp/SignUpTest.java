/*
 * Tests the enrolment flows against the stub server: check-in and interview on the scan screen,
 * then the online form and its read-only history. scan grants the camera and opens the scan screen
 * with the tile's name. It then answers the screen's zxing SCAN request with the given text, as
 * the scanner app would. Before each test the Robolectric spinner property is set, and after each
 * test it is cleared, so spinner picks report their row. fill walks every visible row of every
 * form section. It fills each row by its kind: text, choice or date.
 */
package cn.ixsario.zhxy.ui.signUp;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import cn.hhh.commonlib.manager.SPManager;
import cn.ixsario.zhxy.R;
import cn.ixsario.zhxy.SignedInTestBase;
import cn.ixsario.zhxy.ui.signUp.activity.ScanCodeActivity;
import cn.ixsario.zhxy.ui.signUp.activity.SignUpFormActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static stubserver.StubServer.str;

/** Enrolment: check-in and interview scans (the scanner app played by the test), the online form and its history. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SignUpTest extends SignedInTestBase {
    /**
     * The system property Robolectric reads to decide whether spinner selection behaves as it does
     * on a device.
     */
    private static final String REAL_SPINNER = "robolectric.useRealSpinnerSelection";

    /** A pick in a spinner reports its row as on a device (the check-in pick reads it). */
    @Before
    public void realSpinner() {
        System.setProperty(REAL_SPINNER, "true");
    }

    @After
    public void shadowSpinner() {
        // Cleared after each test so that later test classes get the default spinner behaviour.
        System.clearProperty(REAL_SPINNER);
    }

    /** Opens the scan screen (extra name as the home tile gives it) and hands back the scanner's text. */
    private ScanCodeActivity scan(String name, String text) throws Exception {
        // Granted before start, because the scan request is expected right after the screen is
        // created.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ScanCodeActivity scan = start(ScanCodeActivity.class,
                new Intent().putExtra("name", name));
        // The screen itself asked for a scan; the test takes that request's intent, to answer it.
        Intent scanner = shadowOf(scan).getNextStartedActivityForResult().intent;
        assertEquals("com.google.zxing.client.android.SCAN", scanner.getAction());
        // The reply uses RESULT_OK and puts the scanned text under SCAN_RESULT, so the screen
        // looks up that enrolment number.
        shadowOf(scan).receiveResult(scanner, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", text));
        return scan;
    }

    @Test
    public void checkInScanNeedsCategoryPick() throws Exception {
        signInTeacher("13800000001");
        ScanCodeActivity scan = scan("扫码验证", "1001");
        settle(() -> text(scan, R.id.entry_name_show).equals("赵小明"));
        assertEquals("2019-05-01", text(scan, R.id.entry_birthday_show));
        scan.findViewById(R.id.bt_submit).performClick();
        // Without a category the submit is refused at once, with no request sent.
        assertEquals("请选择类别", toast());
        ((Spinner) scan.findViewById(R.id.sp__type)).setSelection(1);
        // The submit click sits inside the condition, so each check taps again until the screen
        // finishes after a saved submit.
        settle(() -> {
            scan.findViewById(R.id.bt_submit).performClick();
            return scan.isFinishing();
        });
        assertEquals("提交成功", toast());
        // Spinner position 1 is saved as 特长类 on the enrolment that was scanned.
        assertEquals("特长类", str(server.find("enrollments", "enrollid", "1001"), "schooltype"));
    }

    @Test
    public void editedNumberIsLookedUpAgain() throws Exception {
        signInTeacher("13800000001");
        ScanCodeActivity scan = scan("扫码验证", "1001");
        settle(() -> text(scan, R.id.entry_name_show).equals("赵小明"));
        // The number is edited but not looked up again, so the shown record no longer matches the
        // number and submit is refused.
        type(scan, R.id.entry_number_show, "1002");
        scan.findViewById(R.id.bt_submit).performClick();
        assertEquals("编号错误，请重新验证", toast());
        // bt_getInfo looks up the edited number, which replaces the shown record with that of
        // enrolment 1002.
        scan.findViewById(R.id.bt_getInfo).performClick();
        settle(() -> text(scan, R.id.entry_name_show).equals("钱小红"));
        ((Spinner) scan.findViewById(R.id.sp__type)).setSelection(1);
        settle(() -> {
            scan.findViewById(R.id.bt_submit).performClick();
            return scan.isFinishing();
        });
        assertEquals("特长类", str(server.find("enrollments", "enrollid", "1002"), "schooltype"));
        // The first scanned enrolment is left as it was, with an empty category.
        assertEquals("", str(server.find("enrollments", "enrollid", "1001"), "schooltype"));
    }

    @Test
    public void interviewScoredOnlyAfterCheckIn() throws Exception {
        signInTeacher("13800000001");
        ScanCodeActivity first = scan("面试扫码", "1001");
        // Scanning for the interview before check-in closes the screen with a toast.
        settle(first::isFinishing);
        assertEquals("请先验证", toast());

        // Writing a category straight into the server record takes the place of a check-in.
        server.find("enrollments", "enrollid", "1001").addProperty("schooltype", "普通类");
        ScanCodeActivity scan = scan("面试扫码", "1001");
        settle(() -> text(scan, R.id.entry_name_show).equals("赵小明"));
        // In interview mode the screen asks for a score instead of a category.
        assertEquals("面试分数", text(scan, R.id.entry_type));
        type(scan, R.id.et__mark, "88");
        scan.findViewById(R.id.bt_submit).performClick();
        settle(scan::isFinishing);
        // The typed score is stored as facegrade on that enrolment.
        assertEquals("88", str(server.find("enrollments", "enrollid", "1001"), "facegrade"));
    }

    /** Fills every item of the form: text rows typed, choice rows picked (first option), date rows confirmed. */
    private static void fill(Activity form) throws Exception {
        // The submit view only serves as a place to move focus to after typing.
        View submit = form.findViewById(R.id.submit);
        ListView sections = form.findViewById(R.id.lv_form_main);
        // getChildCount counts only rows that are laid out, so every row must be on screen for
        // each one to be filled.
        for (int i = 0; i < sections.getChildCount(); i++) {
            ListView items = sections.getChildAt(i).findViewById(R.id.lv_body);
            for (int j = 0; j < items.getChildCount(); j++) {
                View row = items.getChildAt(j);
                String key = text(row, R.id.tv_key);
                EditText input = row.findViewById(R.id.et_value_import);
                // A visible input marks a text row. The ID number row and any row ending in 联系方式
                // get values in their expected formats; every other text row gets "测试".
                if (input.getVisibility() == View.VISIBLE) {
                    input.requestFocus();
                    input.setText(key.equals("证件编号") ? "110101201905010012" : key.endsWith("联系方式") ? "13812345678" : "测试");
                    // the value is taken when the field loses focus
                    submit.requestFocus();
                } else if ("请选择内容".equals(text(row, R.id.tv_value_select))) {
                    // A choice row still shows its placeholder. Clicking it opens a popup list,
                    // and its first option is picked.
                    row.performClick();
                    ListView options = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                            .getContentView().findViewById(R.id.lv_type);
                    options.performItemClick(options.getAdapter().getView(0, null, options), 0, 0);
                } else {
                    // The remaining rows are date rows. Confirming the dialog takes the date it
                    // shows, and idling the looper applies it to the row.
                    row.performClick();
                    ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
                    shadowOf(Looper.getMainLooper()).idle();
                }
            }
        }
    }

    @Test
    public void formSubmittedThenShownInHistory() throws Exception {
        signInTeacher("13800000001");
        Activity form = fromHome("42", SignUpFormActivity.class);
        ListView sections = form.findViewById(R.id.lv_form_main);
        // The form has five sections once it has loaded.
        settle(() -> sections.getChildCount() == 5);
        fill(form);
        // Each of the three photo slots is filled in the same way: tap the slot, choose the photo
        // option, then answer the picker with a picture.
        for (int id : new int[]{R.id.iv_housecard, R.id.iv_idcard, R.id.iv_househole}) {
            form.findViewById(id).performClick();
            shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.photo).performClick();
            shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivityForResult().intent, Activity.RESULT_OK, pickedPicture());
        }
        form.findViewById(R.id.submit).performClick();
        // The success dialog gives the new number 1003, the one after the seeded 1001 and 1002.
        settle(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "报名成功，编号：1003".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle(form::isFinishing);
        // The ID number typed by fill is stored on the new enrolment.
        assertEquals("110101201905010012", str(server.find("enrollments", "enrollid", "1003"), "idnum"));

        Activity history = fromHome("43", SignUpFormActivity.class);
        settle(() -> text(history, R.id.tv_title).equals("报名编号:1003"));
        // The history is read-only, so the submit button is hidden.
        assertEquals(View.GONE, history.findViewById(R.id.submit).getVisibility());
        ListView shownSections = history.findViewById(R.id.lv_form_main);
        settle(() -> shownSections.getChildCount() == 5);
        View firstItem = ((ListView) shownSections.getChildAt(0).findViewById(R.id.lv_body)).getChildAt(0);
        // In history, the first item of the first section shows the value typed earlier, in its
        // select view.
        assertEquals("测试", text(firstItem, R.id.tv_value_select));
        // the photos come from the media host
        ImageView photo = history.findViewById(R.id.iv_househole);
        settle(() -> photo.getDrawable() instanceof GlideDrawable);
    }

    @Test
    public void historyWithoutEnrolmentCloses() throws Exception {
        // No sign-in is made, only a stored phone that has no enrolment. The extra name 历史记录 opens
        // the screen in history mode.
        SPManager.saveString("mobile", "13700000001");
        Activity history = start(SignUpFormActivity.class, new Intent().putExtra("name", "历史记录"));
        settle(history::isFinishing);
        assertEquals("暂无报名记录", toast());
    }
}
