package cn.ixsario.zhxy;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.hhh.commonlib.manager.SPManager;
import cn.ixsario.zhxy.utils.FlavorsHelper;

import static org.robolectric.Shadows.shadowOf;
import static stubserver.StubServer.str;

/** Screens deeper in: a seeded user signed in at the stand-in, with the keys LoginActivity stores. */
public abstract class SignedInTestBase extends ServerTestBase {

    protected void signIn(String userId) {
        JsonObject u = server.find("users", "id", userId);
        SPManager.saveString("token", server.newToken(u));
        SPManager.saveString("userId", userId);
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

    /** lays the list out if it has not been, then taps its row */
    protected void clickRow(RecyclerView rv, int position) throws Exception {
        await(() -> {
            rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            rv.layout(0, 0, 480, 800);
            return rv.findViewHolderForAdapterPosition(position) != null;
        });
        rv.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    protected Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    protected String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** the shown TextView with exactly this text under root, or null */
    protected static TextView findText(View root, String text) {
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
}
