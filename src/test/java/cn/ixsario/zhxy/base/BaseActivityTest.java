/*
 * Checks that a screen built on BaseActivity drops the answer to a request it sent once it is
 * destroyed. A login request goes out through the screen, and the test waits until its answer is
 * queued on the paused main looper. It then destroys the screen and only after that runs the
 * looper, expecting neither callback to fire.
 */
package cn.ixsario.zhxy.base;

import android.os.Looper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import cn.hhh.commonlib.http.GsonRequest;
import cn.hhh.commonlib.http.HttpListener;
import cn.hhh.commonlib.http.ObjectResponse;
import cn.ixsario.zhxy.ServerTestBase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class BaseActivityTest extends ServerTestBase {
    /**
     * A bare subclass, so Robolectric can build a BaseActivity that has no behaviour of its own.
     */
    public static class Screen extends BaseActivity {
    }

    /**
     * Counts calls to either callback; it must stay 0 when the answer is dropped.
     */
    private int delivered;

    @Test
    public void destroyedScreenGetsNoAnswer() throws Exception {
        ActivityController<Screen> screen = Robolectric.buildActivity(Screen.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        GsonRequest<String> request = new GsonRequest<>("https://app.campus-host.example/zhyun_app/app/login.html", 1);
        request.add("phone", "13800000001");
        request.add("password", "123456");
        screen.get().addRequest(0, request, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, ObjectResponse<String> response) {
                delivered++;
            }

            @Override
            public void onFailed(int what, ObjectResponse<String> response) {
                delivered++;
            }
        }, false, false);
        // the answer is queued on the paused main looper, then the screen goes before it runs
        long end = System.currentTimeMillis() + 10000;
        // Polls without running the looper, so the answer is posted but not handled; the loop
        // stops once the looper has work or after 10 s.
        while (shadowOf(Looper.getMainLooper()).isIdle() && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        assertFalse("no answer", shadowOf(Looper.getMainLooper()).isIdle());
        screen.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, delivered);
    }
}
