/*
 * Drives the app's start through Robolectric and the test server. The splash screen chooses login
 * or main by whether a token is stored. The login screen signs in a teacher or a parent and stores
 * the session in SPManager, or refuses with a toast. An IM disconnect sends the user back to
 * login. Each test reads the next started Intent and checks its target class, the stored keys or
 * the last toast.
 */
package cn.ixsario.zhxy.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import cn.hhh.commonlib.manager.SPManager;
import cn.ixsario.zhxy.R;
import cn.ixsario.zhxy.SignedInTestBase;
import cn.ixsario.zhxy.mi.MIInit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The start: splash, login of a teacher and a parent against the stand-in, the main screen, the IM kick-off. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartChainTest extends SignedInTestBase {

    /** Also the start command's screenshot: the first screen a user sees, written to target/start-screen.png. */
    @Test
    public void splashWithoutTokenOpensLogin() throws Exception {
        // With no token stored, the splash screen must start LoginActivity.
        Robolectric.buildActivity(SplashActivity.class).setup();
        Intent started = next();
        assertEquals(LoginActivity.class.getName(), started.getComponent().getClassName());
        Activity login = start(LoginActivity.class, started);
        View root = login.getWindow().getDecorView();
        // The decor view must already be laid out with a non-zero size, because createBitmap
        // rejects zero dimensions. The NATIVE graphics mode on the class gives real pixels to
        // draw.
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        // The target directory must exist, or FileOutputStream throws.
        FileOutputStream out = new FileOutputStream(new File("target", "start-screen.png"));
        shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
    }

    @Test
    public void splashWithTokenOpensMain() {
        // Any non-empty stored token sends the splash screen to the main screen.
        SPManager.saveString("token", "t1-stored");
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertEquals(MainActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void teacherLogsIn() throws Exception {
        Intent started = signInOnLoginScreen(R.id.bt_teacher, "13800000001", "123456");
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("t1", SPManager.getString("userId", null));
        assertEquals("王老师", SPManager.getString("NickName", null));
        // 0 is the value MainActivity reads to give a teacher the SchoolFragment home.
        assertEquals(0, SPManager.getInt("userType", -1));
        assertTrue(SPManager.getString("token", "").length() > 0);
        // Running setup checks that the main screen builds for the teacher just signed in.
        Robolectric.buildActivity(MainActivity.class, started).setup();
    }

    @Test
    public void parentLogsIn() throws Exception {
        Intent started = signInOnLoginScreen(R.id.bt_parent, "13900000002", "123456");
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("p1", SPManager.getString("userId", null));
        // A parent is stored as 2, and MainActivity treats any non-zero userType as a parent.
        assertEquals(2, SPManager.getInt("userType", -1));
        assertNull(SPManager.getString("pwd", null));
    }

    @Test
    public void teacherRefusedOnParentLogin() throws Exception {
        // A null result means no activity was started. A teacher's number on the parent button
        // gets the same refusal toast as a wrong password.
        assertNull(signInOnLoginScreen(R.id.bt_parent, "13800000001", "123456"));
        assertEquals("用户名或者密码错误", toast());
    }

    @Test
    public void wrongPasswordStays() throws Exception {
        assertNull(signInOnLoginScreen(R.id.bt_teacher, "13800000001", "654321"));
        assertEquals("用户名或者密码错误", toast());
        // A failed sign-in must leave no token behind.
        assertEquals("", SPManager.getString("token", ""));
    }

    @Test
    public void phoneOfThe19RangeIsAskedAbout() throws Exception {
        // Unlike the 128 number below, this number passes the local format check, so the refusal
        // toast comes after a request.
        assertNull(signInOnLoginScreen(R.id.bt_teacher, "19900000001", "123456"));
        assertEquals("用户名或者密码错误", toast());
    }

    @Test
    public void malformedPhoneRefusedBeforeRequest() throws Exception {
        // With the server stopped, a request could not succeed, so seeing the format toast shows
        // the number was refused before any request.
        server.stop();
        assertNull(signInOnLoginScreen(R.id.bt_teacher, "12800000001", "123456"));
        assertEquals("手机号不正确", toast());
    }

    @Test
    public void kickOffReturnsToLogin() throws Exception {
        signInOnLoginScreen(R.id.bt_teacher, "13800000001", "123456");
        // A disconnect with this code and reason must end the session.
        MIInit.getInstance().mIMKit.getIMCore().notifyDisconnect(-3, "kicked");
        Intent started = next();
        assertEquals(LoginActivity.class.getName(), started.getComponent().getClassName());
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // The token is stored as an empty string, not removed, so reading it with a null default
        // still gives "".
        assertEquals("", SPManager.getString("token", null));
    }
}
