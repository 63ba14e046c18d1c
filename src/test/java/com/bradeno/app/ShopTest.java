/*
 * Base for the app tests under Robolectric. Each test class gets one shop server on a free port,
 * whose address goes into the "server" system property the app reads. Helpers start activities and
 * wait for asynchronous results. Before each test the login fields in ConstantsApp and the
 * server's request log are cleared, so no test sees another's session.
 */
package com.bradeno.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.bradeno.app.common.ConstantsApp;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import shop.ShopServer;

/** Base of the tests: the stand-in shop server on a free port, and ways to wait for the app. */
@RunWith(RobolectricTestRunner.class)
public abstract class ShopTest {
    protected static ShopServer shop;

    @BeforeClass
    public static void startShop() throws Exception {
        // Port 0 lets the server choose a free port, and port() then reports the chosen one for
        // the property.
        shop = new ShopServer(0, "stubs/shop.data");
        System.setProperty("server", "http://127.0.0.1:" + shop.port());
    }

    @AfterClass
    public static void stopShop() {
        shop.stop();
    }

    @Before
    public void forgetLogin() {
        ConstantsApp.responseCookie = null;
        ConstantsApp.loginid = null;
        ConstantsApp.password = null;
        ConstantsApp.mobile = null;
        shop.requests.clear();
    }

    /** Runs the main looper until the condition holds, as replies from worker threads arrive. */
    protected static void waitFor(BooleanSupplier condition) {
        // Gives up after ten seconds with an AssertionError, so a condition that never holds fails
        // the test instead of hanging it.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // Idling the main looper runs callbacks that worker threads posted, and the 20 ms
            // sleep lets those threads make progress between checks.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    protected static void waitForToast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Runs the action and waits for the toast it shows. */
    protected static String toastAfter(Runnable action) {
        // Counting toasts rather than comparing text also catches a toast that repeats the
        // previous message.
        int shown = ShadowToast.shownToastCount();
        action.run();
        waitFor(() -> ShadowToast.shownToastCount() > shown);
        return ShadowToast.getTextOfLatestToast();
    }

    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup drives the activity through create, start and resume and makes it visible, so its
        // views exist when it is returned.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    protected static Intent intent(Class<?> type) {
        return new Intent(RuntimeEnvironment.getApplication(), type);
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    protected static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }
}
