package cn.ixsario.zhxy;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import cn.hhh.commonlib.manager.SPManager;
import cn.ixsario.zhxy.ui.activity.LoginActivity;
import cn.ixsario.zhxy.ui.activity.MainActivity;
import cn.ixsario.zhxy.utils.FlavorsHelper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static stubserver.StubServer.str;

/**
 * Screens against the stand-in with a seeded user signed in (the keys LoginActivity stores): start a screen, follow
 * what it starts, read, fill and tap its views and lists, wait for its toasts.
 */
public abstract class SignedInTestBase extends ServerTestBase {

    /** the seeded user userId signed in: a fresh token of the stand-in and the keys LoginActivity stores */
    protected void signIn(String userId) {
        JsonObject u = server.find("users", "id", userId);
        SPManager.saveString("token", server.newToken(u));
        SPManager.saveString("userId", userId);
        // A seeded userType of 1 is stored as 0 and any other value as 2, the values the login
        // tests expect for a teacher and a parent.
        SPManager.saveInt("userType", u.get("userType").getAsInt() == 1 ? 0 : 2);
        SPManager.saveString("NickName", str(u, "nickname"));
        SPManager.saveString("signature", str(u, "signature"));
        SPManager.saveString("mobile", str(u, "phone"));
    }

    /** a teacher by phone, with the home catalogue of an earlier user cleared as a new login does */
    protected void signInTeacher(String phone) {
        signIn(str(server.find("users", "phone", phone), "id"));
        FlavorsHelper.functionClear();
    }

    /** a parent by phone, with the first child as the chosen one (ChildId), as the main screen chooses it */
    protected void signInParent(String phone) {
        JsonObject parent = server.find("users", "phone", phone);
        signIn(str(parent, "id"));
        // Throws when the seeded parent has no children.
        SPManager.saveString("ChildId", parent.getAsJsonArray("children").get(0).getAsString());
    }

    /** the signed-in teacher's home with the function id as its one common tile: taps it and runs the screen it starts, which must be screen */
    protected <T extends Activity> T fromHome(String id, Class<T> screen) throws Exception {
        FlavorsHelper.functionClear();
        // The common tile is stored per mobile number, so signIn must have saved "mobile" first.
        SPManager.saveString("common_function_" + SPManager.getString("mobile", null), id);
        Activity main = start(MainActivity.class);
        // Waits until the grid has two children, then taps the first, the tile for id.
        await(() -> main.findViewById(R.id.gv_function) != null && ((GridView) main.findViewById(R.id.gv_function)).getChildCount() == 2);
        ((GridView) main.findViewById(R.id.gv_function)).getChildAt(0).performClick();
        return follow(screen);
    }

    /** logs in on LoginActivity (chooser R.id.bt_teacher or R.id.bt_parent); the screen it starts, or null on a toast or after 10 s */
    protected Intent signInOnLoginScreen(int chooser, String phone, String password) throws Exception {
        Activity login = start(LoginActivity.class);
        login.findViewById(chooser).performClick();
        type(login, R.id.et_user, phone);
        type(login, R.id.et_password, password);
        login.findViewById(R.id.btn_login).performClick();
        // Polls until an activity starts, a toast appears or 10 s pass. Unlike await, it returns
        // null instead of failing. A toast left over from before ends the wait at once.
        long end = System.currentTimeMillis() + 10000;
        Intent started = null;
        while (started == null && ShadowToast.getLatestToast() == null && System.currentTimeMillis() < end) {
            Thread.sleep(10);
            // 50 ms of looper time per turn lets delayed posts after the answer run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            started = next();
        }
        return started;
    }

    protected <T extends Activity> T start(Class<T> screen) {
        // setup() runs create, start, postCreate, resume and visible.
        return Robolectric.buildActivity(screen).setup().get();
    }

    protected <T extends Activity> T start(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** the activity started last and not taken yet, or null */
    protected Intent next() {
        // Taking the intent removes it, so each start is returned only once.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** the screen just started, which must be screen, run with its intent */
    protected <T extends Activity> T follow(Class<T> screen) {
        Intent intent = next();
        // When nothing was started, the intent is null and this line throws a NullPointerException
        // rather than an assertion error.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return start(screen, intent);
    }

    protected void tap(Activity screen, int id) {
        screen.findViewById(id).performClick();
    }

    /** the view id in root, a screen or a view */
    private static <T extends View> T find(Object root, int id) {
        // Activity and View share no findViewById, so each is cast to its own type.
        return root instanceof Activity ? ((Activity) root).findViewById(id) : ((View) root).findViewById(id);
    }

    protected static String text(Object root, int id) {
        return ((TextView) find(root, id)).getText().toString();
    }

    protected static void type(Object root, int id, String text) {
        ((EditText) find(root, id)).setText(text);
    }

    protected String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** waits for the toast, then forgets it */
    protected void awaitToast(String text) throws Exception {
        await(() -> text.equals(toast()));
        // Reset so a later awaitToast with the same text waits for a new toast.
        ShadowToast.reset();
    }

    /** data rows of a list (without headers and footers, such as the pull-to-refresh ones); -1 before it has an adapter */
    protected static int rows(AdapterView<?> list) {
        if (list.getAdapter() == null) {
            return -1;
        }
        // Only a ListView counts headers and footers; a GridView's count is all data.
        return list instanceof ListView ? list.getCount() - ((ListView) list).getHeaderViewsCount() - ((ListView) list).getFooterViewsCount() : list.getCount();
    }

    protected void awaitRows(AdapterView<?> list, int count) throws Exception {
        await(() -> rows(list) == count);
    }

    private static int headers(AdapterView<?> list) {
        return list instanceof ListView ? ((ListView) list).getHeaderViewsCount() : 0;
    }

    /** the view of a list's data row (rows count after the list's headers), as its adapter draws it */
    protected static View row(AdapterView<?> list, int row) {
        // Draws a fresh row view with no recycled view. The position includes headers, e.g. row 0
        // behind one header is position 1.
        return list.getAdapter().getView(headers(list) + row, null, list);
    }

    /** the text of view id in a list's data row, or of the row itself when id is 0 */
    protected static String text(AdapterView<?> list, int row, int id) {
        View view = row(list, row);
        // With id 0, the row view itself must be a TextView.
        return ((TextView) (id == 0 ? view : view.findViewById(id))).getText().toString();
    }

    /** taps a list's data row */
    protected static void click(AdapterView<?> list, int row) {
        int position = headers(list) + row;
        // Goes through the list's item click listener with the header-shifted position and the
        // adapter's id.
        list.performItemClick(row(list, row), position, list.getAdapter().getItemId(position));
    }

    /** taps a list's data row and runs the screen it starts, which must be screen */
    protected <T extends Activity> T open(AdapterView<?> list, int row, Class<T> screen) {
        click(list, row);
        return follow(screen);
    }

    /** the list inside the pull-to-refresh list id in root, a screen or a view */
    protected static ListView ptr(Object root, int id) {
        return ((PullToRefreshListView) find(root, id)).getRefreshableView();
    }

    /** lays the list out if it has not been, then taps its row */
    protected void clickRow(RecyclerView rv, int position) throws Exception {
        await(() -> {
            // Uses a fixed 480 * 800 px layout. Only rows that fit in it get view holders, so the
            // wait for a position beyond it times out.
            rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            rv.layout(0, 0, 480, 800);
            return rv.findViewHolderForAdapterPosition(position) != null;
        });
        rv.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** the shown TextView with exactly this text under root, or null */
    protected static TextView findText(View root, String text) {
        // Views that are not shown are skipped. The search is depth-first, and the first match
        // wins.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText()) && root.isShown()) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** a small picture as the gallery hands it back */
    protected static Intent pickedPicture() throws Exception {
        // A temp file holding a 40 * 30 PNG, handed back as the result's data URI.
        File file = File.createTempFile("pick", ".png");
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff43a047);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return new Intent().setData(Uri.fromFile(file));
    }
}
