/*
 * Runs the ebook store, introduction, download, reader and shelf screens with a teacher signed in.
 * Robolectric's DownloadManager shadow only records requests, so download() plays the system's
 * part. It fetches each chapter from the stub server into the request's destination, marks it
 * successful and broadcasts completion, after which the book appears in EbookIndexedDB. The reader
 * test reads that index row back after each page turn. The request shadow applies to the whole
 * class, and the database singleton is reset before each test.
 */
package cn.ixsario.zhxy.ui.ebook;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.List;

import cn.hhh.commonlib.http.ServerUrl;
import cn.ixsario.zhxy.R;
import cn.ixsario.zhxy.SignedInTestBase;
import cn.ixsario.zhxy.bean.EBookListJson;
import cn.ixsario.zhxy.bean.EbookIndexed;
import cn.ixsario.zhxy.dao.EbookIndexedDB;
import cn.ixsario.zhxy.utils.ActivityGet;
import cn.ixsario.zhxy.utils.EBookIOHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@Config(shadows = EBookTest.PublicDirRequest.class)
public class EBookTest extends SignedInTestBase {

    /**
     * The app targets SDK 22, where a public dir is any folder under external storage; Robolectric's SDK 35 request
     * refuses non-standard folders and puts public dirs elsewhere, so here it takes the folder under external storage.
     */
    @Implements(DownloadManager.Request.class)
    public static class PublicDirRequest extends ShadowDownloadManager.ShadowRequest {
        /**
         * The shadowed request, returned so that calls keep chaining as they do on the real class.
         */
        @RealObject
        DownloadManager.Request request;

        @Implementation
        protected DownloadManager.Request setDestinationInExternalPublicDir(String dirType, String subPath) {
            // The destination becomes external storage / dirType / subPath, which download() later
            // reads back with getDestination() and writes to.
            setDestinationFromBase(new File(Environment.getExternalStorageDirectory(), dirType), subPath);
            return request;
        }
    }

    /** the index helper is a process-wide singleton: each test starts with the fresh database of its own application */
    @Before
    public void signedIn() {
        // With the static field cleared, the next getInstance builds the helper again, against
        // this test's application.
        ReflectionHelpers.setStaticField(EbookIndexedDB.class, "instance", null);
        signInTeacher("13800000001");
    }

    @Test
    public void storeFiltersByCategoryOpensBookAndStopsAtTheEnd() throws Exception {
        BookstoreActivity store = start(BookstoreActivity.class);
        // The pull-to-refresh wrapper holds the GridView that carries the adapter.
        GridView grid = ((PullToRefreshGridView) store.findViewById(R.id.gv_ebooks)).getRefreshableView();
        awaitRows(grid, 2);
        assertEquals("唐诗三首", text(grid, 0, R.id.bookName));
        // Pull-up asks for the next page; with both books already shown, it toasts and adds
        // nothing.
        store.onPullUpToRefresh(null);
        awaitToast("已显示全部书籍");
        assertEquals(2, rows(grid));
        // The title tap is retried, with the looper run between tries, until a popup window has
        // been shown.
        await(() -> {
            tap(store, R.id.tv_title);
            return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null;
        });
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView types = pop.getContentView().findViewById(R.id.lv_type);
        // Row 2 of the category list is read by the row's own text (id 0). Choosing it filters the
        // grid to one book and sets the title.
        assertEquals("寓言故事", text(types, 2, 0));
        click(types, 2);
        awaitRows(grid, 1);
        assertEquals("寓言故事", text(store, R.id.tv_title));
        click(grid, 0);
        Intent intent = next();
        assertEquals(BookIntroductionActivity.class.getName(), intent.getComponent().getClassName());
        // The intent carries the whole book bean; the one book left after the filter is e2.
        assertEquals("e2", ((EBookListJson.DataBean.EbooksBean) intent.getSerializableExtra("book")).getId());
    }

    @Test
    public void downloadIndexesTheBook() throws Exception {
        download();
        List<EbookIndexed> shelf = EbookIndexedDB.getInstance(RuntimeEnvironment.getApplication()).getAllEbookIndexed();
        assertEquals(1, shelf.size());
        assertEquals("寓言两则", shelf.get(0).geteI_Name());
    }

    @Test
    public void failedChapterLeavesTheBookOffTheShelf() throws Exception {
        BookIntroductionActivity intro = start(BookIntroductionActivity.class, new Intent().putExtra("bookId", "e2"));
        await(() -> "寓言两则".equals(text(intro, R.id.tv_ebook_name)));
        tap(intro, R.id.fl_ebook_addShelf);
        ShadowDownloadManager manager = shadowOf((DownloadManager) intro.getSystemService(Context.DOWNLOAD_SERVICE));
        // Both chapter requests are marked failed and their completions are broadcast. Each
        // broadcast is followed by a looper run, so the receiver handles it before the next one
        // arrives.
        for (long id = 0; id < 2; id++) {
            shadowOf(manager.getRequest(id)).setStatus(DownloadManager.STATUS_FAILED);
            intro.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("出错了", toast());
        assertEquals(0, EbookIndexedDB.getInstance(RuntimeEnvironment.getApplication()).getAllEbookIndexed().size());
    }

    /** drawn at the screen's size, where each chapter of e2 is two pages */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void readerListsChaptersAndSavesPageTurns() throws Exception {
        // After download() the book is indexed and the add button reads 开始阅读, so a second tap
        // opens the contents screen.
        BookIntroductionActivity intro = download();
        tap(intro, R.id.fl_ebook_addShelf);
        HomeActivity home = follow(HomeActivity.class);
        ListView chapters = home.findViewById(R.id.booklist_lv);
        awaitRows(chapters, 2);
        assertEquals("守株待兔", text(chapters, 0, 0));
        assertEquals("刻舟求剑", text(chapters, 1, 0));
        // No row is tapped here: the contents screen starts the reader by itself when it opens,
        // and follow takes that intent.
        ViewBookActivity reader = follow(ViewBookActivity.class);
        // One forward turn from the start of chapter 0 leaves 0 in LastPage and 1 in PageSite.
        EbookIndexed row = turn(reader, true);
        assertEquals(0, (int) row.geteI_LastPage());
        assertEquals(1, (int) row.geteI_PageSite());
        // 继续阅读 opens the page left, so a turn back comes to the first page
        tap(home, R.id.ll_forward);
        reader = follow(ViewBookActivity.class);
        row = turn(reader, false);
        assertEquals(0, (int) row.geteI_LastPage());
        assertEquals(0, (int) row.geteI_PageSite());
        // the book opened again at the second page: the second chapter's contents row opens it at its first page
        turn(reader, true);
        tap(intro, R.id.fl_ebook_addShelf);
        ListView again = follow(HomeActivity.class).findViewById(R.id.booklist_lv);
        awaitRows(again, 2);
        // The contents screen again starts the reader on opening; next() discards that intent so
        // that follow below gets the reader started by the row tap.
        next();
        click(again, 1);
        // Chapter 1 opens at its first page, and one forward turn leaves LastPage 1 and PageSite
        // 1.
        row = turn(follow(ViewBookActivity.class), true);
        assertEquals(1, (int) row.geteI_LastPage());
        assertEquals(1, (int) row.geteI_PageSite());
    }

    /** a press in the reader's lower right corner turns forward, in its lower left back; the book's index row after it */
    private EbookIndexed turn(ViewBookActivity reader, boolean forward) {
        // The reader's page view is the first child of fl_bp_root.
        View page = ((FrameLayout) reader.findViewById(R.id.fl_bp_root)).getChildAt(0);
        long now = SystemClock.uptimeMillis();
        // The press lands 5 px inside the bottom corner and only ACTION_DOWN is sent. The index
        // row is read straight after, so the turn must be saved during this dispatch.
        page.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, forward ? page.getWidth() - 5 : 5, page.getHeight() - 5, 0));
        return EbookIndexedDB.getInstance(reader).getbookByWebId("e2");
    }

    @Test
    public void shelfAddsBundledBookThatReadsAndDeletes() throws Exception {
        // Before any download, the shelf holds one bundled book.
        MyBookshelf shelf = start(MyBookshelf.class);
        GridView grid = shelf.findViewById(R.id.gv_ebooks);
        assertEquals(1, rows(grid));
        assertEquals("三国演义", text(grid, 0, R.id.bookName));
        click(grid, 0);
        HomeActivity home = follow(HomeActivity.class);
        ListView chapters = home.findViewById(R.id.booklist_lv);
        awaitRows(chapters, 2);
        assertEquals("第一回 宴桃园豪杰三结义 斩黄巾英雄首立功", text(chapters, 0, 0));
        // Opening the contents loaded the book into EBookIOHelper, and its chapter 0 is checked
        // here by its opening text.
        assertTrue(EBookIOHelper.getChapter(0).getContent().startsWith("滚滚长江东逝水"));
        // The long-press listener is called directly with row 0's view, and the positive button of
        // the confirm dialog deletes the book until the grid is empty.
        grid.getOnItemLongClickListener().onItemLongClick(grid, row(grid, 0), 0, 0);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        awaitRows(grid, 0);
    }

    @Test
    public void shareHandsTheBookToTheShareScreen() throws Exception {
        BookIntroductionActivity intro = start(BookIntroductionActivity.class, new Intent().putExtra("bookId", "e1"));
        // Waits until ll_shared is visible, which happens once the book's details have loaded.
        await(() -> intro.findViewById(R.id.ll_shared).getVisibility() == View.VISIBLE);
        tap(intro, R.id.ll_shared);
        Intent share = next();
        // The target class comes from ActivityGet rather than from a fixed class.
        assertEquals(ActivityGet.getShareActivity().getName(), share.getComponent().getClassName());
        assertEquals("e1", share.getStringExtra("bookId"));
        assertEquals("唐诗三首", share.getStringExtra("bookTitle"));
        assertEquals("https://media.example/ebook/e1/cover.png", share.getStringExtra("bookImg"));
        assertEquals(2, share.getIntExtra("shareType", 0));
    }

    /** opens the introduction of e2 and taps add, playing the system's DownloadManager: each queued chapter fetched from the stand-in */
    private BookIntroductionActivity download() throws Exception {
        BookIntroductionActivity intro = start(BookIntroductionActivity.class, new Intent().putExtra("bookId", "e2"));
        await(() -> "寓言两则".equals(text(intro, R.id.tv_ebook_name)));
        tap(intro, R.id.fl_ebook_addShelf);
        ShadowDownloadManager manager = shadowOf((DownloadManager) intro.getSystemService(Context.DOWNLOAD_SERVICE));
        // e2 has two chapters, so the tap queues two requests, with ids 0 and 1.
        assertEquals(2, manager.getRequestCount());
        for (long id = 0; id < 2; id++) {
            ShadowDownloadManager.ShadowRequest request = shadowOf(manager.getRequest(id));
            // The shadow writes no file, so the parent folders are created here.
            File file = new File(request.getDestination().getPath());
            file.getParentFile().mkdirs();
            // The recorded URI is passed through ServerUrl.resolve so the fetch reaches the stub
            // server, and its bytes become the chapter file.
            try (InputStream in = new URL(ServerUrl.resolve(request.getUri().toString())).openStream()) {
                Files.write(file.toPath(), in.readAllBytes());
            }
            request.setStatus(DownloadManager.STATUS_SUCCESSFUL);
            // The broadcast carries the request id, and the looper run lets the app's receiver
            // read the status before the next chapter.
            intro.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
            shadowOf(Looper.getMainLooper()).idle();
        }
        // After the second completion the app toasts 下载完成 and the add button changes to 开始阅读.
        assertEquals("下载完成", toast());
        assertEquals("开始阅读", text(intro, R.id.tv_ebook_add));
        return intro;
    }
}
