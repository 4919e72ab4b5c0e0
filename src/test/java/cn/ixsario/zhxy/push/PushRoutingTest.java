/*
 * Feeds a custom approval message to the message handler registered with the push agent and
 * follows what the tap on the resulting notification starts. pushAndTap sets the running-task list
 * before the tap, and that list decides the route. With a task, MyApprovalActivity opens directly.
 * With none, SplashActivity opens and then starts the main screen and the approval screen.
 */
package cn.ixsario.zhxy.push;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import cn.ixsario.zhxy.SignedInTestBase;
import cn.ixsario.zhxy.ui.activity.MainActivity;
import cn.ixsario.zhxy.ui.activity.SplashActivity;
import cn.ixsario.zhxy.ui.logistics.activity.MyApprovalActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A custom push message: toast and notification; its tap opens the screen it names, or starts the app through the splash first. */
public class PushRoutingTest extends SignedInTestBase {
    private final Application app = RuntimeEnvironment.getApplication();

    /** hands an approval push to the handler the app registered and taps the notification it shows */
    private Intent pushAndTap(boolean running) throws Exception {
        // The extra returnType names the target screen, and the body's custom text is what the
        // handler shows as a toast.
        UMessage message = new UMessage(new JSONObject("{\"msg_id\":\"m1\",\"display_type\":\"custom\","
                + "\"body\":{\"custom\":\"您有新的审批\",\"title\":\"审批提醒\",\"text\":\"王老师的请假待审批\",\"ticker\":\"审批\"},"
                + "\"extra\":{\"returnType\":\"push_lcspsub\",\"ids\":\"h1\"}}"));
        PushAgent.getInstance(app).getMessageHandler().handleMessage(app, message);
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Runs the looper until exactly one notification has been posted.
        await(() -> shadowOf(notifications).size() == 1);
        assertEquals("您有新的审批", toast());

        // A task whose top and base are MainActivity stands for the app running; an empty list
        // stands for it not running.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = task.baseActivity = new ComponentName(app, MainActivity.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .setTasks(running ? Collections.singletonList(task) : Collections.<ActivityManager.RunningTaskInfo>emptyList());
        Notification notification = shadowOf(notifications).getAllNotifications().get(0);
        notification.contentIntent.send();
        // Sending the PendingIntent starts its activity through the looper, so the test waits
        // until a started activity is recorded.
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        return next();
    }

    @Test
    public void tapWhileRunningOpensTheScreen() throws Exception {
        Intent started = pushAndTap(true);
        assertEquals(MyApprovalActivity.class.getName(), started.getComponent().getClassName());
        // The start comes from a PendingIntent rather than from an activity, and the test requires
        // FLAG_ACTIVITY_NEW_TASK on it.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void tapWhenNotRunningStartsThroughTheSplash() throws Exception {
        // The splash route is taken with a teacher signed in and a cleared home catalogue.
        signInTeacher("13800000001");
        Intent started = pushAndTap(false);
        assertEquals(SplashActivity.class.getName(), started.getComponent().getClassName());
        // The push's extras reach the splash bundled under the key FLAG.
        assertEquals("push_lcspsub", started.getBundleExtra("FLAG").getString("returnType"));

        // the main screen first, the approvals on top (the latest started comes out first)
        Robolectric.buildActivity(SplashActivity.class, started).setup();
        assertEquals(MyApprovalActivity.class.getName(), next().getComponent().getClassName());
        assertEquals(MainActivity.class.getName(), next().getComponent().getClassName());
    }
}
