/*
 * Exercises the friend-circle feed inside FriendCircleActivity against the posts seeded on the
 * test server. open signs a user in, starts the activity, unwraps the list adapter and waits for
 * the first page. Each test then drives rows built by row and checks both the screen and the
 * stored record that post reads back. Because the fields are filled only by open, every test calls
 * it before touching a row; calling open again, as likeBecomesNewMessage does, replaces all three
 * fields with the new user's screen.
 */
package cn.ixsario.zhxy.ui.find;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;

import cn.ixsario.zhxy.R;
import cn.ixsario.zhxy.SignedInTestBase;
import cn.ixsario.zhxy.adapter.FindFriendsListAdapter;
import cn.ixsario.zhxy.ui.activity.ImagePagerActivity;
import cn.ixsario.zhxy.ui.find.activity.NewMsgActivity;
import cn.ixsario.zhxy.ui.my.activity.FriendCircleActivity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stubserver.StubServer.str;

/** The friend circle (FindFragment, here inside FriendCircleActivity) against the stand-in's posts. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FindTest extends SignedInTestBase {
    /**
     * Set together by open and read by row; they stay null until open runs and point at the latest
     * opened screen afterwards.
     */
    private Activity circle;
    private ListView list;
    private FindFriendsListAdapter adapter;

    /**
     * Signs in before starting the activity so the first feed request is made as userId, then
     * blocks until at least one post row is bound.
     */
    private void open(String userId) throws Exception {
        signIn(userId);
        circle = start(FriendCircleActivity.class);
        list = ptr(circle, R.id.friendster_list_content);
        // The list carries a header, so its adapter is a HeaderViewListAdapter; unwrapping it
        // gives positions that count posts only, which is what row and the count checks rely on.
        adapter = (FindFriendsListAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        await(() -> adapter.getCount() > 0);
    }

    /**
     * Passes no recycled view, so each call yields a new view bound to the item now at that
     * position; a view a test keeps holding is updated by the app's own callbacks, not by calling
     * row again.
     */
    private View row(int position) {
        return adapter.getView(position, null, list);
    }

    /**
     * Returns the server's current record for the post, or null once it has been deleted, as
     * likeAfterDeletingPostHitsTheRightPost checks.
     */
    private JsonObject post(String id) {
        return server.find("posts", "id", id);
    }

    /** Page 1 newest first with the header filled in; own posts offer delete; pictures open the pager; pull-up adds page 2. */
    @Test
    public void feedLoadsPagesWithHeader() throws Exception {
        open("t1");
        // The seeded first page holds three posts; the fourth arrives only with the second page
        // requested below.
        assertEquals(3, adapter.getCount());
        await(() -> "王老师".equals(text(circle, R.id.user_name_tv_1)));
        // Row 0 belongs to another user, so its delete control is hidden, while row 1 is the
        // signed-in user's own post and shows it.
        assertEquals(View.GONE, row(0).findViewById(R.id.delete_notice).getVisibility());
        View own = row(1);
        assertEquals("秋游通知：周五去西湖", text(own, R.id.notice_detail));
        assertEquals(View.VISIBLE, own.findViewById(R.id.delete_notice).getVisibility());
        ((GridView) own.findViewById(R.id.content_image_gridview)).performItemClick(null, 1, 1);
        Intent pager = next();
        assertEquals(ImagePagerActivity.class.getName(), pager.getComponent().getClassName());
        assertEquals("http://image-store.example/files/video.png", ((ArrayList<?>) pager.getSerializableExtra("image_urls")).get(1));
        assertEquals(1, pager.getIntExtra("image_index", -1));
        // The fragment is fetched by its tag so the pull-up handler can be called directly instead
        // of simulating a drag gesture.
        FindFragment find = (FindFragment) ((FriendCircleActivity) circle).getSupportFragmentManager().findFragmentByTag(FindFragment.TAG);
        find.onPullUpToRefresh(null);
        await(() -> adapter.getCount() == 4);
    }

    /** Like, then unlike: the count and icon follow the server's answer. */
    @Test
    public void likeTogglesCount() throws Exception {
        open("t1");
        View row = row(1);
        // Row 1 is post3, which starts with one like; the first tap raises it to 2 and adds t1 to
        // the server's praises, the second tap takes it back to 1.
        row.findViewById(R.id.like_ll).performClick();
        await(() -> text(row, R.id.like_tv).equals("2"));
        assertTrue(row.findViewById(R.id.like_image).isSelected());
        assertTrue(post("post3").getAsJsonArray("praises").toString().contains("t1"));
        row.findViewById(R.id.like_ll).performClick();
        await(() -> text(row, R.id.like_tv).equals("1"));
        assertFalse(row.findViewById(R.id.like_image).isSelected());
    }

    /** A comment on a post, then a reply to another user's comment; both are stored and shown. */
    @Test
    public void commentAndReply() throws Exception {
        open("t1");
        EditText input = circle.findViewById(R.id.notice_comment_et);
        // Tapping the info area of row 2 opens the shared comment bar with the plain comment hint,
        // meaning the text goes to that post rather than as a reply.
        row(2).findViewById(R.id.info_ll).performClick();
        assertEquals(View.VISIBLE, circle.findViewById(R.id.comment_ll).getVisibility());
        assertEquals("评论", input.getHint().toString());
        input.setText("好");
        circle.findViewById(R.id.send_comment_tv).performClick();
        // post2 starts with one comment, so two in both the adapter and the server record means
        // the new comment was stored once and shown.
        await(() -> adapter.getList().get(2).getComments().size() == 2);
        assertEquals(2, post("post2").getAsJsonArray("comments").size());

        ListView replies = row(1).findViewById(R.id.replay_list);
        // Tapping another user's comment under post3 switches the same input into reply mode; the
        // hint names that user and the stored reply carries their id as commentedUserId.
        replies.getAdapter().getView(0, null, replies).performClick();
        assertEquals("回复 小雨妈妈", input.getHint().toString());
        input.setText("好的");
        circle.findViewById(R.id.send_comment_tv).performClick();
        await(() -> adapter.getList().get(1).getComments().size() == 2);
        assertEquals("小雨妈妈", adapter.getList().get(1).getComments().get(1).getCommentedUserName());
        JsonObject reply = post("post3").getAsJsonArray("comments").get(1).getAsJsonObject();
        assertEquals("p1", str(reply, "commentedUserId"));
    }

    /** Own comment: tap → 删除 removes it here and at the server. */
    @Test
    public void deleteOwnComment() throws Exception {
        open("t1");
        ListView replies = row(2).findViewById(R.id.replay_list);
        // The first comment under post2 is the signed-in user's own, so tapping it opens a popup
        // with a delete action rather than starting a reply.
        replies.getAdapter().getView(0, null, replies).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.delete).performClick();
        await(() -> adapter.getList().get(2).getComments().isEmpty());
        assertEquals(0, post("post2").getAsJsonArray("comments").size());
    }

    /** After deleting an own post, a like on the row that moved up reaches that row's post. */
    @Test
    public void likeAfterDeletingPostHitsTheRightPost() throws Exception {
        open("t1");
        // Deleting row 1 (post3) needs the confirmation dialog's positive button; afterwards post2
        // moves up from row 2 to row 1.
        row(1).findViewById(R.id.delete_notice).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("删除该条说说吗？", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> adapter.getCount() == 2);
        assertEquals(null, post("post3"));
        // The row is built after the deletion, so a like here must go to post2, leaving its
        // praises as exactly one entry for t1 and not reaching the deleted post.
        View row = row(1);
        row.findViewById(R.id.like_ll).performClick();
        await(() -> text(row, R.id.like_tv).equals("1"));
        assertEquals("[\"t1\"]", post("post2").getAsJsonArray("praises").toString());
    }

    /** A parent's like shows on the teacher's new-message bar; opening the messages lists it and clears the count. */
    @Test
    public void likeBecomesNewMessage() throws Exception {
        open("p1");
        // Parent p1 likes post2; the server record is polled so the like is stored before the
        // screen is reopened as t2.
        row(2).findViewById(R.id.like_ll).performClick();
        await(() -> post("post2").getAsJsonArray("praises").size() == 1);
        open("t2");
        View bar = circle.findViewById(R.id.new_notice_info);
        await(() -> bar.getVisibility() == View.VISIBLE);
        assertEquals("1条新信息", text(circle, R.id.new_notice_num));
        bar.performClick();
        // The bar's click only requests NewMsgActivity; the test starts it itself from that
        // recorded intent.
        Activity messages = start(NewMsgActivity.class, next());
        ListView msgList = ptr(messages, R.id.newmsg_list);
        await(() -> ((HeaderViewListAdapter) msgList.getAdapter()).getWrappedAdapter().getCount() == 1);
        // Position 1 because position 0 of the wrapped list is its header; the single message
        // shows the liker's name and the like marker.
        View msg = msgList.getAdapter().getView(1, null, msgList);
        assertEquals("小雨妈妈", text(msg, R.id.msg_name));
        assertEquals(View.VISIBLE, msg.findViewById(R.id.msg_zan).getVisibility());
        // Opening the message list must mark the stored message as read on the server, which is
        // what clears the new-message count.
        assertTrue(server.data.getAsJsonArray("messages").get(0).getAsJsonObject().get("read").getAsBoolean());
    }

    /** Cover from the gallery: the picture is uploaded as a file, the picked photo stays as it was. */
    @Test
    public void coverFromGalleryUploads() throws Exception {
        open("t1");
        File photo = new File(circle.getFilesDir(), "photo.png");
        FileOutputStream out = new FileOutputStream(photo);
        // Writes a 40×30 PNG into app storage and keeps its bytes so the end of the test can prove
        // the picked file was left untouched.
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        byte[] before = Files.readAllBytes(photo.toPath());
        circle.findViewById(R.id.tag_iv_1).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.item_popupwindows_Photo).performClick();
        Intent pick = shadowOf(circle).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The gallery pick is answered by hand with the file's Uri, standing for the picture the
        // user chose.
        shadowOf(circle).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        await(() -> "修改成功".equals(toast()));
        String cover = str(server.find("users", "id", "t1"), "cover");
        // The saved cover path beginning with upload/ shows the picture went up as a file and the
        // server stored the upload location.
        assertTrue(cover, cover.startsWith("upload/"));
        assertArrayEquals(before, Files.readAllBytes(photo.toPath()));
    }
}
