/*
 * Tests online video as a teacher: the list and its player launch, category filtering through a
 * two-column popup, title search, the player's detail page and video URI, comment posting, and an
 * unknown video id. Pages inside StudyOnlineActivity and DetailPlayerActivity are fragments
 * reached by index through the support fragment manager, so each lookup first waits until that
 * fragment exists. The player is opened by saving the video id in shared preferences and also
 * passing it as an extra, matching what a list tap is shown to do.
 */
package cn.ixsario.zhxy.ui.function;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.VideoView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import cn.hhh.commonlib.manager.SPManager;
import cn.ixsario.zhxy.R;
import cn.ixsario.zhxy.SignedInTestBase;
import cn.ixsario.zhxy.ui.function.activity.DetailPlayerActivity;
import cn.ixsario.zhxy.ui.function.activity.StudyOnlineActivity;
import cn.ixsario.zhxy.ui.function.activity.VideoSearchActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Online videos: the list with its category popup and search, the player with its detail and comment pages. */
public class VideoTest extends SignedInTestBase {

    /** the screen's page index (video list, or the player's detail/comment page) once its pager has made it */
    private View page(FragmentActivity host, int index) throws Exception {
        // support 25 answers null until the first fragment is added
        settle(() -> host.getSupportFragmentManager().getFragments() != null && host.getSupportFragmentManager().getFragments().size() > index);
        // This line runs only after the wait above has seen more than index fragments, so
        // get(index) stays within range.
        return host.getSupportFragmentManager().getFragments().get(index).getView();
    }

    /** the video list of StudyOnlineActivity, loaded */
    private ListView videos(StudyOnlineActivity study) throws Exception {
        // Two rows are expected because the seeded data holds two videos, the titles asserted in
        // listTapOpensThePlayer.
        ListView list = page(study, 0).findViewById(R.id.locaVideo_lv);
        awaitRows(list, 2);
        return list;
    }

    private DetailPlayerActivity player(String videoId) {
        // Both places are filled because listTapOpensThePlayer shows that a list tap sets the
        // preference as well as the extra; starting the activity directly has to reproduce both.
        SPManager.saveString("video_id", videoId);
        return start(DetailPlayerActivity.class, new Intent().putExtra("video_id", videoId));
    }

    @Test
    public void listTapOpensThePlayer() throws Exception {
        signInTeacher("13800000001");
        ListView list = videos(start(StudyOnlineActivity.class));
        assertEquals("静夜思赏析", text(list, 0, R.id.study_title));
        assertEquals("三角形内角和", text(list, 1, R.id.study_title));
        click(list, 1);
        Intent play = next();
        assertEquals(DetailPlayerActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("v2", play.getStringExtra("video_id"));
        assertEquals("http://media.example/files/video.png", play.getStringExtra("picture"));
        // The picture URL and the TRANSITION flag travel in the intent along with the id.
        assertTrue(play.getBooleanExtra("TRANSITION", false));
        assertEquals("v2", SPManager.getString("video_id", null));
    }

    @Test
    public void categoryChoiceFiltersTheList() throws Exception {
        signInTeacher("13800000001");
        StudyOnlineActivity study = start(StudyOnlineActivity.class);
        ListView list = videos(study);
        // the title opens the popup once the categories have come
        await(() -> {
            tap(study, R.id.title_comment2);
            return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null;
        });
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(pop.isShowing());
        ListView first = pop.getContentView().findViewById(R.id.pop_listview_left), second = pop.getContentView().findViewById(R.id.pop_listview_right);
        // Row 1 of the left column is 数学; the right column starts with the subcategories of row 0.
        assertEquals("数学", text(first, 1, 0));
        // the first row's subcategories load as the popup is made; a later answer would overwrite the choice
        await(() -> rows(second) == 1 && "古诗词".equals(text(second, 0, 0)));
        // Choosing 数学 must replace the right column with its single subcategory 几何 before that
        // subcategory is picked.
        click(first, 1);
        await(() -> rows(second) == 1 && "几何".equals(text(second, 0, 0)));
        click(second, 0);
        // Picking a subcategory closes the popup and filters the list to the one video under 数学
        // and 几何, and the header names both levels.
        assertFalse(pop.isShowing());
        awaitRows(list, 1);
        assertEquals("三角形内角和", text(list, 0, R.id.study_title));
        assertEquals("当前课程：数学几何", text(list, R.id.topView_title));
    }

    @Test
    public void searchFiltersByTitleAndOpensThePlayer() throws Exception {
        // v1's title is changed on the server before the list loads, so a search for the Latin
        // word Daily can only match v1.
        server.find("videos", "id", "v1").addProperty("title", "Daily English 静夜思");
        signInTeacher("13800000001");
        StudyOnlineActivity study = start(StudyOnlineActivity.class);
        videos(study);
        tap(study, R.id.title_rights);
        VideoSearchActivity search = follow(VideoSearchActivity.class);
        ListView found = search.findViewById(R.id.search_lv);
        // Before anything is typed, the search list shows both videos.
        assertEquals(2, rows(found));
        type(search, R.id.search_ed, "Daily");
        awaitRows(found, 1);
        assertEquals("Daily English 静夜思", text(found, 0, R.id.study_title));
        type(search, R.id.search_ed, "三角");
        awaitRows(found, 1);
        assertEquals("三角形内角和", text(found, 0, R.id.study_title));
        click(found, 0);
        assertEquals("v2", follow(DetailPlayerActivity.class).getIntent().getStringExtra("video_id"));
    }

    @Test
    public void playerShowsDetailAndPlaysTheStandInFile() throws Exception {
        signInTeacher("13800000001");
        DetailPlayerActivity player = player("v1");
        View detail = page(player, 0);
        await(() -> "静夜思赏析".equals(text(detail, R.id.videoDetail_subject)));
        // The play-count label is built from the server's count for v1, which is 13.
        assertEquals("播放次数:13人", text(detail, R.id.videoDetail_onLineNum));
        VideoView video = player.findViewById(R.id.player_video);
        // The player is given the server's file path made absolute against the test server URL.
        assertEquals(server.url() + "/files/video.mp4", shadowOf(video).getVideoURIString());
    }

    @Test
    public void postedCommentShowsWithTheUsersNick() throws Exception {
        signInTeacher("13800000001");
        // Page 1 of the player's pager is the comment page.
        View comments = page(player("v1"), 1);
        ListView list = comments.findViewById(R.id.videocomment_lv);
        awaitRows(list, 1);
        type(comments, R.id.videocomment_ed, "受益匪浅");
        // The send button is clicked on the fragment's own view, because the comment page lives
        // inside the player's pager.
        comments.findViewById(R.id.videocomment_send).performClick();
        awaitRows(list, 2);
        // The new comment is added as row 1, after the one existing comment, and carries the
        // NickName value held in shared preferences.
        assertEquals(SPManager.getString("NickName", null), text(list, 1, R.id.videoComment_nick));
        assertEquals("受益匪浅", text(list, 1, R.id.videoComment_content));
    }

    @Test
    public void unknownVideoToasts() throws Exception {
        signInTeacher("13800000001");
        // The server has no video v9, so the player only reports that with a toast.
        player("v9");
        awaitToast("视频不存在");
    }
}
