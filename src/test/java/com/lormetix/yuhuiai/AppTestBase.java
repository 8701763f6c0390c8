package com.lormetix.yuhuiai;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.ralrobex.network.NetManager;
import com.ralrobex.network.RetrofitClient;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

/**
 * Each test is a new start of the app, pointed at the stand-in server as the README's start does.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public abstract class AppTestBase {
    protected static StandInServer server;

    @Before
    public void pointAppAtStandIn() throws Exception {
        if (server == null) {
            server = new StandInServer();
        }
        server.received.clear();
        // A new process: no RetrofitClient is left over from an earlier test's application.
        Field instance = RetrofitClient.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        NetManager.getNetManager().builder.setInterceptor(server.redirect());
    }

    /**
     * Runs the main looper, its clock keeping up with the time that passes, while the app's
     * background work goes on, until the condition holds.
     */
    public static void waitUntil(String what, BooleanSupplier condition) throws InterruptedException {
        waitUntil(what, condition, Duration.ofMillis(10));
    }

    /** As above, the looper's clock moving by clockStep a round (zero: the clock stands still). */
    public static void waitUntil(String what, BooleanSupplier condition, Duration clockStep) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(clockStep);
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            Thread.sleep(10);
        }
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static Intent nextStartedActivity() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    protected static long requestsTo(String path) {
        return server.received.stream().filter(r -> r.path.equals(path)).count();
    }
}
