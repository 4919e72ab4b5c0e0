/*
 * Drives the address row of the account screen through a popup of three linked wheels (province,
 * city, district), then checks the address the server saved and the screen shows. openPicker must
 * run first: it signs in, waits for the stored address, taps the row and keeps the popup that
 * opened. The wheel and confirm helpers read that popup. The drag test does not set the province
 * index directly. It feeds touch events built by touch, so the wheels react the way they do to a
 * finger.
 */
package cn.ixsario.zhxy.ui.my;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import cn.ixsario.zhxy.R;
import cn.ixsario.zhxy.SignedInTestBase;
import cn.ixsario.zhxy.ui.my.activity.AccountManagementActivity;
import cn.ixsario.zhxy.view.wheelview.WheelView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;
import static stubserver.StubServer.str;

/** The account screen's address row and its province / city / district wheels. */
public class AddressPickerTest extends SignedInTestBase {
    /**
     * Set by openPicker and read by address() and confirm.
     */
    private Activity account;
    /**
     * Set by openPicker. wheel and confirm look inside its content view, so they fail if called
     * before it.
     */
    private PopupWindow picker;

    private void openPicker() throws Exception {
        signIn("t1");
        account = Robolectric.buildActivity(AccountManagementActivity.class).setup().get();
        await(() -> address().equals("地址：浙江省 杭州市 西湖区"));
        account.findViewById(R.id.account_address).performClick();
        // The popup is taken as the application's most recent one, so no other popup may open
        // between the click and this lookup.
        picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private String address() {
        return ((TextView) account.findViewById(R.id.account_address)).getText().toString();
    }

    private WheelView wheel(int id) {
        return picker.getContentView().findViewById(id);
    }

    private void confirm(String saved) throws Exception {
        picker.getContentView().findViewById(R.id.sure_tv).performClick();
        await(() -> "修改成功".equals(toast()));
        // The address field of user t1 in the server's store must equal the space-separated string
        // the wheels produced.
        assertEquals(saved, str(server.find("users", "id", "t1"), "address"));
        // The row shows the same string behind its "地址：" label.
        assertEquals("地址：" + saved, address());
        assertFalse(picker.isShowing());
    }

    /**
     * One gesture's events share the same down time, and each carries its own event time `at`. The
     * x position is fixed at 40, so only y moves. The event is recycled after dispatch because
     * obtain takes it from a shared pool.
     */
    private static void touch(View v, long down, long at, int action, int y) {
        MotionEvent e = MotionEvent.obtain(down, at, action, 40, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    /** A teacher picks 广东省 深圳市 南山区: the stand-in keeps it and the screen shows it. */
    @Test
    public void teacherChangesAddress() throws Exception {
        openPicker();
        // In the seeded region data, indexes 2, 1 and 1 give 广东省 深圳市 南山区, the value confirm
        // expects.
        wheel(R.id.mywheelview1).setCurrentItem(2);
        wheel(R.id.mywheelview2).setCurrentItem(1);
        wheel(R.id.mywheelview3).setCurrentItem(1);
        confirm("广东省 深圳市 南山区");
    }

    /** Dragging the province wheel a little over one item: the lower wheels wait for the finger, then are refilled from the new province's first city. */
    @Test
    public void provinceDragRefillsCityAndDistrict() throws Exception {
        openPicker();
        WheelView province = wheel(R.id.mywheelview1), city = wheel(R.id.mywheelview2);
        // City and district are moved off index 0 first, so a later reset to 0 can be seen.
        city.setCurrentItem(1);
        wheel(R.id.mywheelview3).setCurrentItem(1);
        // One base time is used for the whole drag: every event gets it as down time and adds
        // offsets to it for its own time.
        long t = SystemClock.uptimeMillis();
        touch(province, t, t, MotionEvent.ACTION_DOWN, 200);
        // Five moves, 100 ms apart, each 10 px higher: y goes 190, 180, 170, 160, 150, which is 50
        // px of drag in total.
        for (int i = 1; i <= 5; i++) {
            touch(province, t, t + 100 * i, MotionEvent.ACTION_MOVE, 200 - 10 * i);
        }
        // While the finger is still down, the province already reads index 1 but the city keeps
        // index 1, so the lower wheels have not been refilled yet.
        assertEquals(1, province.getCurrentItem());
        assertEquals(1, city.getCurrentItem());
        // The finger lifts at y 150, where the last move ended, one second after the down event.
        touch(province, t, t + 1000, MotionEvent.ACTION_UP, 150);
        // Idling the main looper for a second runs the delayed tasks that settle the wheel and
        // refill the wheels below it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1, province.getCurrentItem());
        assertEquals(0, city.getCurrentItem());
        // With the province at 1 and the refilled wheels, the saved value is 浙江省 杭州市 上城区.
        confirm("浙江省 杭州市 上城区");
    }
}
