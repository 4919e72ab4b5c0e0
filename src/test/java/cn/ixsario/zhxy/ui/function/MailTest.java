/*
 * Sends letters from a parent's mailbox screens and reads them as the teacher who receives them.
 * The first test covers the head-teacher box: send, unread then read status in the inbox, deletion
 * by the reader, and the parent's sent view. The second covers the principal's box with a category
 * and a gallery photo and checks how the reader shows both. Signing in as another user between
 * steps switches sides, and inbox waits for a given row count on any mailbox list.
 */
package cn.ixsario.zhxy.ui.function;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;

import cn.ixsario.zhxy.R;
import cn.ixsario.zhxy.SignedInTestBase;
import cn.ixsario.zhxy.ui.function.activity.EmailActivity;
import cn.ixsario.zhxy.ui.function.activity.EmailListActivity;
import cn.ixsario.zhxy.ui.function.activity.EmailReadActivity;
import cn.ixsario.zhxy.ui.function.activity.UniversalEmailActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MailTest extends SignedInTestBase {

    /**
     * Waits until the mailbox list shows exactly the given number of rows and returns it so the
     * caller can read them.
     */
    private ListView inbox(EmailListActivity list, int rows) throws Exception {
        ListView lv = list.findViewById(R.id.lv_list);
        awaitRows(lv, rows);
        return lv;
    }

    @Test
    public void parentsLetterIsReadAndDeletedByHeadTeacher() throws Exception {
        signInParent("13900000002");
        EmailActivity boxes = start(EmailActivity.class);
        // Entry 2 of the box list is the head-teacher box, whose form hides the phone field.
        click((ListView) boxes.findViewById(R.id.lv_list), 2);
        UniversalEmailActivity write = follow(UniversalEmailActivity.class);
        assertEquals("班主任信箱", text(write, R.id.tv_title));
        assertEquals(View.GONE, write.findViewById(R.id.fl_phone).getVisibility());
        type(write, R.id.et_emile_title, "关于春游");
        type(write, R.id.et_reason, "春游几点出发？");
        tap(write, R.id.bt_sure);
        awaitToast("发送成功");
        assertTrue(write.isFinishing());

        signInTeacher("13800000001");
        // Built through an ActivityController so the inbox can later be paused and resumed on the
        // same instance, and the held list view stays the one shown.
        ActivityController<EmailListActivity> list = Robolectric.buildActivity(EmailListActivity.class).setup();
        ListView lv = inbox(list.get(), 1);
        assertEquals("关于春游", text(lv, 0, R.id.tv_name));
        assertEquals("未读", text(lv, 0, R.id.tv_agree));
        click(lv, 0);
        EmailReadActivity read = follow(EmailReadActivity.class);
        await(() -> "小雨妈妈的邮件".equals(text(read, R.id.tv_title)));
        assertEquals("春游几点出发？", text(read, R.id.et_reason));
        // Resuming makes the inbox reload, so the row's status must change from unread to read
        // after the letter was opened.
        list.pause().resume();
        await(() -> "已读".equals(text(lv, 0, R.id.tv_agree)));

        // The delete action asks for confirmation first; the positive button sends the delete and
        // closes the letter.
        tap(read, R.id.ll_right);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        awaitToast("删除成功");
        assertTrue(read.isFinishing());
        // A fresh inbox for the teacher must now be empty.
        inbox(start(EmailListActivity.class), 0);
        signInParent("13900000002");
        EmailListActivity sent = start(EmailListActivity.class);
        // The right-hand title action switches the parent's list to sent letters, where the letter
        // shows as sent.
        tap(sent, R.id.tv_right);
        assertEquals("已发送", text(inbox(sent, 1), 0, R.id.tv_agree));
    }

    /** The principal's mailbox carries the category and a photo picked from the gallery (played here by handing back its file). */
    @Test
    public void principalLetterCarriesCategoryAndPhoto() throws Exception {
        // A 20×20 PNG in the cache directory is the picture returned as the gallery choice.
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        FileOutputStream out = new FileOutputStream(photo);
        Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        signInParent("13900000002");
        // type 1 opens the principal's box, which has a category spinner; selection 2 is the
        // category the reader must show.
        UniversalEmailActivity write = start(UniversalEmailActivity.class, new Intent().putExtra("type", 1));
        type(write, R.id.et_emile_title, "食堂建议");
        type(write, R.id.et_reason, "希望增加水果");
        ((Spinner) write.findViewById(R.id.sp_mark)).setSelection(2);
        tap(write, R.id.iv_zero);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.photo).performClick();
        Intent pick = shadowOf(write).getNextStartedActivityForResult().intent;
        shadowOf(write).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        tap(write, R.id.bt_sure);
        awaitToast("发送成功");

        // A different teacher account receives principal letters; its inbox lists the letter with
        // its category.
        signInTeacher("13800000003");
        EmailListActivity list = start(EmailListActivity.class);
        ListView lv = inbox(list, 1);
        assertEquals("投诉邮件", text(lv, 0, R.id.tv_apply_type));
        click(lv, 0);
        EmailReadActivity read = follow(EmailReadActivity.class);
        await(() -> "投诉".equals(text(read, R.id.tv_mark)));
        // Only one picture was attached, so the first image slot is shown and the second stays
        // hidden.
        assertEquals(View.VISIBLE, read.findViewById(R.id.iv_zero).getVisibility());
        assertEquals(View.GONE, read.findViewById(R.id.iv_one).getVisibility());
    }
}
