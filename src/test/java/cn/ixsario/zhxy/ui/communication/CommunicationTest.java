/*
 * Follows the contacts, groups and posts screens against the stub server, with a parent or a
 * teacher signed in. The main screen's contacts page is reached through row 2 of its rv_controller
 * list. Lists are waited on until requests fill them, and taps are checked through the intents
 * they record. The posts test first adds posts and a reply to the server's data, so paging and the
 * delete offer have something to show.
 */
package cn.ixsario.zhxy.ui.communication;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import cn.ixsario.zhxy.R;
import cn.ixsario.zhxy.SignedInTestBase;
import cn.ixsario.zhxy.adapter.GroupExAdapter;
import cn.ixsario.zhxy.ui.activity.MainActivity;
import cn.ixsario.zhxy.ui.communication.activity.GroupActivity;
import cn.ixsario.zhxy.ui.communication.activity.PersonInfoActivity;
import cn.ixsario.zhxy.ui.communication.activity.TaDynamicActivity;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

public class CommunicationTest extends SignedInTestBase {

    /** The parent's contacts tab on the main screen: 老师 → class → teacher row (sex icon, signature) → person card with name and nick in place. */
    @Test
    public void parentContactsOpenTeacherCard() throws Exception {
        signIn("p1");
        Activity main = start(MainActivity.class);
        // Row 2 of rv_controller switches the main screen to the contacts part, whose views exist
        // only after the switch, hence the wait for tab_contast.
        clickRow((RecyclerView) main.findViewById(R.id.rv_controller), 2);
        await(() -> main.findViewById(R.id.tab_contast) != null);
        main.findViewById(R.id.tab_contast).performClick();
        // The contacts tab is page 1 of the pager.
        assertEquals(1, ((ViewPager) main.findViewById(R.id.tab_viewPagers)).getCurrentItem());
        ListView tree = main.findViewById(R.id.id_tree);
        await(() -> tree.getAdapter() != null && tree.getAdapter().getCount() == 2);
        // Flat tree positions: tapping 1 (老师) and then 2 (the class that appears under it) expands
        // both, so position 3 is the teacher row. getView draws that row from the adapter without
        // any layout pass.
        tree.performItemClick(null, 1, 0);
        tree.performItemClick(null, 2, 0);
        View row = tree.getAdapter().getView(3, null, tree);
        assertEquals("王老师", text(row, R.id.searchItem_name));
        assertEquals("认真教书", text(row, R.id.searchItem_sin));
        // The sex icon is identified by the resource its drawable was created from.
        assertEquals(R.drawable.icon_nan, shadowOf(((ImageView) row.findViewById(R.id.searchItem_sex)).getDrawable()).getCreatedFromResId());
        tree.performItemClick(null, 3, 0);
        Intent card = next();
        assertEquals(PersonInfoActivity.class.getName(), card.getComponent().getClassName());
        assertEquals("王明", card.getStringExtra("Name"));
        assertEquals("王老师", card.getStringExtra("Nick"));
        assertEquals("t13800000001", card.getStringExtra("BcId"));
    }

    /** The teacher's tree: a class's members load on the first tap; a member opens the card. */
    @Test
    public void teacherTreeLoadsClassMembers() throws Exception {
        signIn("t1");
        Activity main = start(MainActivity.class);
        clickRow((RecyclerView) main.findViewById(R.id.rv_controller), 2);
        await(() -> main.findViewById(R.id.rv_contacts_tree) != null);
        RecyclerView rv = main.findViewById(R.id.rv_contacts_tree);
        // A class's members load on its first tap, and each tap adds one row. The count goes 2 → 3
        // after row 0 and 3 → 4 after row 1, and row 2 is then the member 张丽.
        await(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 2);
        clickRow(rv, 0);
        await(() -> rv.getAdapter().getItemCount() == 3);
        clickRow(rv, 1);
        await(() -> rv.getAdapter().getItemCount() == 4);
        clickRow(rv, 2);
        Intent card = next();
        assertEquals("张丽", card.getStringExtra("Name"));
        assertEquals("p13900000002", card.getStringExtra("BcId"));
    }

    /** A parent sees only parent groups; a tap opens the tribe chat. */
    @Test
    public void parentGroupsOpenTribeChat() throws Exception {
        signIn("p1");
        Activity groups = start(GroupActivity.class);
        ExpandableListView list = groups.findViewById(R.id.exLv);
        // Runs the looper until the groups request has filled the adapter with one section.
        await(() -> list.getExpandableListAdapter().getGroupCount() == 1);
        assertEquals(3, ((GroupExAdapter) list.getExpandableListAdapter()).getDates().get(0).getCode());
        list.expandGroup(0);
        // With section 0 expanded, flat position 1 is its first child, whose tap starts the tribe
        // chat.
        list.performItemClick(null, 1, 0);
        assertEquals("tribe1001", next().getStringExtra("conversationId"));
    }

    /** His posts from the person card: header and only his posts, through the app's own paths; paging after a pull-down; one's own reply offers 删除. */
    @Test
    public void personCardOpensHisPosts() throws Exception {
        signIn("p1");
        // Two more posts by t1 are added to the server's list before the screen loads. The first
        // load then shows 3 rows and a pull-up adds a fourth, so his posts span two pages.
        for (String id : new String[]{"post5", "post6"}) {
            server.list("posts").add(StubServer.json(StubServer.map("id", id, "userId", "t1", "content", id, "createTime", "2024-08-01 08:00",
                    "pics", new String[0], "praises", new String[0], "comments", new String[0])));
        }
        // A reply by p1 himself on post3, so one reply in the list belongs to the signed-in user.
        server.find("posts", "id", "post3").getAsJsonArray("comments").add(StubServer.json(StubServer.map("id", "c9", "userId", "p1", "commentedUserId", "t1", "content", "好的")));
        Activity card = start(PersonInfoActivity.class, new Intent().putExtra("BcId", "t13800000001"));
        card.findViewById(R.id.person_posts).performClick();
        Intent started = next();
        assertEquals(TaDynamicActivity.class.getName(), started.getComponent().getClassName());
        Activity posts = start(TaDynamicActivity.class, started);
        ListView list = ptr(posts, R.id.friendster_list_content);
        awaitRows(list, 3);
        assertEquals("王老师", text(posts, R.id.user_name_tv_1));
        assertEquals(View.VISIBLE, posts.findViewById(R.id.re_dynamic_title).getVisibility());

        // The screen is its own pull listener, so the test calls its callbacks directly instead of
        // dragging the list.
        PullToRefreshBase.OnRefreshListener2<ListView> pull = (TaDynamicActivity) posts;
        pull.onPullUpToRefresh(null);
        awaitRows(list, 4);
        // Pull-down reloads from the first page, so the count falls back to 3. The next pull-up
        // must bring the fourth post again, which checks that paging restarts correctly.
        pull.onPullDownToRefresh(null);
        awaitRows(list, 3);
        pull.onPullUpToRefresh(null);
        awaitRows(list, 4);

        // Tapping reply 1 of the first post, the user's own reply, opens a popup window that holds
        // R.id.delete.
        ListView replies = row(list, 0).findViewById(R.id.replay_list);
        replies.getAdapter().getView(1, null, replies).performClick();
        assertNotNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.delete));
    }
}
