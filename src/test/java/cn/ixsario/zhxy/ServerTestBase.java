package cn.ixsario.zhxy;

import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.concurrent.Callable;

import cn.hhh.commonlib.utils.UIUtil;
import stubserver.StubServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Server-backed tests: the stand-in backend runs in-process on a free port, fresh from seed.json for
 * each test, and the system property zhxy.server points the app's requests at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTestBase {
    protected StubServer server;

    @Before
    public void startServer() throws Exception {
        UIUtil.init(RuntimeEnvironment.getApplication());
        // Port 0 lets the system pick a free port.
        server = StubServer.start(0);
        System.setProperty("zhxy.server", server.url());
    }

    @After
    public void stopServer() {
        // Cleared before stopping, so no later test reaches a stopped server through a leftover
        // property.
        System.clearProperty("zhxy.server");
        server.stop();
    }

    /** Runs the paused main looper until done holds (answers of background requests arrive there); fails after 10 s. */
    protected void await(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!done.call()) {
            // The condition is checked before any wait, so one already true returns at once
            // without running the looper.
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** await, running the main looper's frames too (20 ms a turn) */
    protected void settle(Callable<Boolean> done) throws Exception {
        await(() -> {
            // Advances 20 ms of main-looper time before each check, so delayed posts and animation
            // frames come due.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return done.call();
        });
    }
}
