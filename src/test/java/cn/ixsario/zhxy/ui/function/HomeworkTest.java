/*
 * Walks homework screens end to end against the test server. A teacher picks a class, then a
 * course in a separate picker whose result is handed back by hand, writes content and submits; a
 * parent's search then finds it and opens the detail. Other tests cover the unread count and
 * pictures of one homework, deleting ticked items in edit mode, and a course filter that must
 * restart paging. Extra homework rows are added to the server data before sign-in so they take
 * part in the first load.
 */
package cn.ixsario.zhxy.ui.function;

import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.google.gson.JsonObject;

import org.junit.Test;

import cn.ixsario.zhxy.R;
import cn.ixsario.zhxy.SignedInTestBase;
import cn.ixsario.zhxy.ui.activity.ImagePagerActivity;
import cn.ixsario.zhxy.ui.function.activity.AddHomeworkActivity;
import cn.ixsario.zhxy.ui.function.activity.AssignHomeworkActity;
import cn.ixsario.zhxy.ui.function.activity.HomeworkActivity;
import cn.ixsario.zhxy.ui.function.activity.HomeworkDetailActivity;
import cn.ixsario.zhxy.ui.function.activity.HomeworkInfoActivity;
import cn.ixsario.zhxy.ui.function.activity.HomeworkSearchActivity;
import cn.ixsario.zhxy.ui.function.activity.NoReadHomworkActivity;
import cn.ixsario.zhxy.ui.function.activity.XuankecActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeworkTest extends SignedInTestBase {

    @Test
    public void teacherAssignsHomeworkAndParentsSearchFindsIt() throws Exception {
        signInTeacher("13800000001");
        HomeworkActivity list = start(HomeworkActivity.class);
        tap(list, R.id.add_homework);
        AddHomeworkActivity classes = follow(AddHomeworkActivity.class);
        GridView grid = classes.findViewById(R.id.class_gridView);
        awaitRows(grid, 1);
        assertEquals("人数3人", text(grid, 0, R.id.class_num));
        // The only class has three pupils; clicking it opens the assignment screen titled with
        // that class.
        click(grid, 0);
        AssignHomeworkActity assign = follow(AssignHomeworkActity.class);
        assertEquals("初一(1)班", text(assign, R.id.tv_title));
        tap(assign, R.id.tv_course);
        Intent choose = next();
        // The course picker is started from the intent the assignment screen asked for, then its
        // own result code and intent are passed back to the assignment screen via receiveResult.
        XuankecActivity courses = start(XuankecActivity.class, choose);
        ListView courseList = courses.findViewById(R.id.xuankc_listview);
        awaitRows(courseList, 3);
        // Row 1 of the three courses is the one whose name must then appear on the assignment
        // screen.
        click(courseList, 1);
        assertTrue(courses.isFinishing());
        shadowOf(assign).receiveResult(choose, shadowOf(courses).getResultCode(), shadowOf(courses).getResultIntent());
        assertEquals("数学", text(assign, R.id.tv_course));
        type(assign, R.id.et_content, "练习册第12页");
        tap(assign, R.id.bt_submit);
        awaitToast("发布成功");
        assertTrue(assign.isFinishing());

        signInParent("13900000002");
        HomeworkSearchActivity search = start(HomeworkSearchActivity.class);
        ListView found = ptr(search, R.id.homeworksearch_listview);
        // The new homework and the seeded one make two results, with the new one first.
        awaitRows(found, 2);
        assertEquals("练习册第12页", text(found, 0, R.id.item_hws_content));
        click(found, 0);
        HomeworkDetailActivity detail = follow(HomeworkDetailActivity.class);
        await(() -> "数学".equals(text(detail, R.id.tv_homedetail_curriculum)));
        assertEquals("练习册第12页", text(detail, R.id.tv_homedetail_content));
        assertEquals("王明", text(detail, R.id.tv_homedetail_releaseperson));
        // The read-by text is compared exactly, including its leading space.
        assertEquals(" 李小雨", text(detail, R.id.tv_homedetail_yiread));
    }

    @Test
    public void teacherSeesUnreadCountAndNamesAndPictures() throws Exception {
        signInTeacher("13800000001");
        // Opened straight at h1, so the screen loads that homework without going through the list.
        Intent intent = new Intent().putExtra("homeworkId", "h1");
        HomeworkInfoActivity info = start(HomeworkInfoActivity.class, intent);
        await(() -> "2".equals(text(info, R.id.tv_node)));
        assertEquals("背诵并默写《静夜思》", text(info, R.id.homewrokInfo_msg));
        android.widget.LinearLayout pics = info.findViewById(R.id.ll_add_pic);
        // h1 has one picture; tapping it must start the image pager.
        assertEquals(1, pics.getChildCount());
        pics.getChildAt(0).performClick();
        assertEquals(ImagePagerActivity.class.getName(), next().getComponent().getClassName());
        tap(info, R.id.rl_nodu);
        NoReadHomworkActivity unread = follow(NoReadHomworkActivity.class);
        ListView names = unread.findViewById(R.id.lv_list);
        // The two unread pupils are expected in this order.
        awaitRows(names, 2);
        assertEquals("李小雨", text(names, 0, 0));
        assertEquals("周婷", text(names, 1, 0));
    }

    /**
     * Deleting clears the selection: a second 删除 with nothing ticked asks for a choice instead of reporting success;
     * and 全选 after a delete selects again.
     */
    @Test
    public void teacherDeletesTickedHomework() throws Exception {
        // A copy with id x1 makes two homework rows for the teacher.
        JsonObject copy = server.find("homeworks", "id", "h1").deepCopy();
        copy.addProperty("id", "x1");
        server.list("homeworks").add(copy);
        signInTeacher("13800000001");
        HomeworkActivity list = start(HomeworkActivity.class);
        ListView rows = ptr(list, R.id.pull_homework_list);
        awaitRows(rows, 2);
        tap(list, R.id.rl_homework_bj);
        tap(list, R.id.all_homework);
        // Select-all ticks both rows, then clicking row 1 unticks it, so only one row is deleted
        // and the server keeps one.
        click(rows, 1);
        tap(list, R.id.delect_homework);
        awaitToast("删除成功");
        awaitRows(rows, 1);
        assertEquals(1, server.list("homeworks").size());
        tap(list, R.id.rl_homework_bj);
        // Edit mode is entered again with nothing ticked; the warning toast is read immediately,
        // without waiting, so no request may be made.
        tap(list, R.id.delect_homework);
        assertEquals("请选择作业", toast());
        // Select-all must still work after a delete, removing the last row.
        tap(list, R.id.all_homework);
        tap(list, R.id.delect_homework);
        awaitToast("删除成功");
        awaitRows(rows, 0);
    }

    /** After paging on, choosing a course shows that course's first page. */
    @Test
    public void courseChoiceStartsAtFirstPage() throws Exception {
        // Ten copies moved to course co2 plus h1 give eleven results: ten on the first page,
        // eleven after pull-up.
        for (int i = 0; i < 10; i++) {
            JsonObject copy = server.find("homeworks", "id", "h1").deepCopy();
            copy.addProperty("id", "x" + i);
            copy.addProperty("courseId", "co2");
            server.list("homeworks").add(copy);
        }
        signInParent("13900000002");
        HomeworkSearchActivity search = start(HomeworkSearchActivity.class);
        ListView found = ptr(search, R.id.homeworksearch_listview);
        awaitRows(found, 10);
        search.onPullUpToRefresh(null);
        awaitRows(found, 11);
        tap(search, R.id.rl_hwsearch_title);
        PopupWindow pop = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView courses = pop.getContentView().findViewById(R.id.lv_dialog_hwclass);
        awaitRows(courses, 3);
        assertEquals("语文", text(courses, 1, 0));
        // Choosing course row 1 must reload from page one; only h1 belongs to that course, so
        // exactly one row remains.
        click(courses, 1);
        awaitRows(found, 1);
        assertEquals("语文", text(search, R.id.tv_hwsearch_title));
        assertEquals("背诵并默写《静夜思》", text(found, 0, R.id.item_hws_content));
    }
}
