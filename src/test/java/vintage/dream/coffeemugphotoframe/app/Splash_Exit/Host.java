/*
 * Base class for the Robolectric splash tests. Before each test it starts a fresh PromoServer on a
 * new port and points AppConfig at it. It also empties the static app lists and links so nothing
 * carries over from an earlier test. After each test it stops the server. Subclasses call online
 * to switch the shadow network on or off, and waitFor to run the main looper until background work
 * has posted its results.
 */
package vintage.dream.coffeemugphotoframe.app.Splash_Exit;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.content.FileProvider;

import java.util.ArrayList;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import promoserver.PromoServer;
import vintage.dream.coffeemugphotoframe.app.Splash_Exit.config.AppConfig;

/** The device's part for the tests: the server stand-in, the network state, the sticky broadcast. */
@RunWith(RobolectricTestRunner.class)
public abstract class Host {
    protected PromoServer server;
    protected Application app;

    @Before
    public void startHost() throws Exception {
        server = new PromoServer();
        // Each PromoServer binds a new free port, so the URL must be set again for every test and
        // before any activity is built.
        AppConfig.apiBaseUrl = server.url();
        // AppConfig fields are static and outlive a single test in the same JVM, so the lists and
        // links are reset to empty or null here.
        AppConfig.splashApps = new ArrayList<>();
        AppConfig.exitApps = new ArrayList<>();
        AppConfig.privacyLink = AppConfig.accountLink = null;
        app = RuntimeEnvironment.getApplication();
        // FileProvider keeps its roots in a static cache, and each test has its own storage folders.
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
        // Sticky, so a receiver that an activity registers later still receives it at once, as it
        // would on a device.
        app.sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @After
    public void stopHost() {
        server.stop();
    }

    /**
     * Only replaces the shadow's active network with a Wi-Fi one in CONNECTED or DISCONNECTED
     * state. No broadcast is sent, so running code sees the change only when it next queries or
     * when a test broadcasts itself.
     */
    protected void online(boolean on) {
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(null, ConnectivityManager.TYPE_WIFI, 0, true,
                        on ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
    }

    /** Lets the main looper run until the condition holds, for 10 s at most. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        // Each pass checks the condition and fails with "timed out" once the 10 s deadline has
        // passed. It then drains the main looper and sleeps 10 ms, so background threads such as
        // HTTP calls get time to post their results.
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
