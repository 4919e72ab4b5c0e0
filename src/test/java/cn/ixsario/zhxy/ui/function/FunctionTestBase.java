package cn.ixsario.zhxy.ui.function;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import cn.hhh.commonlib.manager.SPManager;
import cn.ixsario.zhxy.ServerTestBase;
import cn.ixsario.zhxy.bean.LoginEntity;
import cn.ixsario.zhxy.http.old.HttpClientUtil;
import cn.ixsario.zhxy.utils.GsonUtils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Screens of the class functions against the stand-in: log in, start a screen, follow what it starts, read and tap its rows. */
public abstract class FunctionTestBase extends ServerTestBase {

    /** Logs in through the stand-in (password 123456) and stores what LoginActivity stores; for a parent also ChildId, which the app reads but nothing saves yet. */
    protected void login(String phone) throws Exception {
        final String[] reply = new String[1];
        final boolean parent = phone.startsWith("139");
        Map<String, String> form = new HashMap<>();
        form.put("phone", phone);
        form.put("password", "123456");
        new HttpClientUtil(data -> reply[0] = String.valueOf(data))
                .postRequest("https://app.example/zhyun_app/app/" + (parent ? "parentLogin.html" : "login.html"), form);
        await(() -> reply[0] != null);
        LoginEntity.User user = GsonUtils.jsonToBean(reply[0], LoginEntity.class).data;
        SPManager.saveString("token", user.token);
        SPManager.saveString("userId", user.id);
        SPManager.saveString("NickName", user.nickname);
        SPManager.saveInt("userType", parent ? 2 : 0);
        if (parent) {
            SPManager.saveString("ChildId", user.users.get(0).id);
        }
    }

    protected <T extends Activity> T start(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    protected <T extends Activity> T start(Class<T> cls) {
        return start(cls, new Intent(RuntimeEnvironment.getApplication(), cls));
    }

    protected Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** the screen just started, which must be cls, run with its intent */
    protected <T extends Activity> T follow(Class<T> cls) {
        Intent intent = next();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return start(cls, intent);
    }

    /** data rows of a list (without the pull-to-refresh header and footer) */
    protected int rows(AdapterView<?> list) {
        if (list.getAdapter() == null) {
            return -1;
        }
        return list instanceof ListView ? list.getCount() - ((ListView) list).getHeaderViewsCount() - ((ListView) list).getFooterViewsCount() : list.getCount();
    }

    protected void awaitRows(AdapterView<?> list, int n) throws Exception {
        await(() -> rows(list) == n);
    }

    /** taps the row at position (a pull-to-refresh list counts its header as position 0) */
    protected void click(AdapterView<?> list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getAdapter().getItemId(position));
    }

    /** the text of view id in the row at position, or of the row itself */
    protected String text(AdapterView<?> list, int position, int id) {
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) (id == 0 ? row : row.findViewById(id))).getText().toString();
    }

    protected String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** the list inside a pull-to-refresh list */
    protected ListView ptr(View root, int id) {
        return ((PullToRefreshListView) root.findViewById(id)).getRefreshableView();
    }

    protected void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    protected void awaitToast(String text) throws Exception {
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }
}
