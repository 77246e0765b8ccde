/*
 * Robolectric tests of FirstSplashActivity, run against the PromoServer that Host starts. Each
 * test launches the activity, uses waitFor until the grid or the preferences reach the expected
 * state, then drives clicks, permission answers, activity results or connectivity broadcasts. The
 * assertions compare against the six apps the grid is expected to show and against what the server
 * recorded in registrations.
 */
package vintage.dream.coffeemugphotoframe.app.Splash_Exit;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import vintage.dream.coffeemugphotoframe.app.R;
import vintage.dream.coffeemugphotoframe.app.Splash_Exit.activities.FirstSplashActivity;
import vintage.dream.coffeemugphotoframe.app.Splash_Exit.activities.SecondSplashActivity;
import vintage.dream.coffeemugphotoframe.app.Splash_Exit.config.AppConfig;
import vintage.dream.coffeemugphotoframe.app.Splash_Exit.task.TokenFetcher;

/** The launch screen: app grid, registration, permissions, get started and reloads. */
public class SplashTest extends Host {
    /**
     * setup() runs create, start and resume and makes the view visible, so the permission request
     * and the list load have already begun when this returns.
     */
    private FirstSplashActivity launch() {
        return Robolectric.buildActivity(FirstSplashActivity.class).setup().get();
    }

    private static RecyclerView grid(Activity a, int items) throws Exception {
        RecyclerView grid = a.findViewById(R.id.rvApplist);
        // getChildCount counts row views that have been laid out, not adapter items, so this also
        // waits until the rows are actually placed.
        waitFor(() -> grid.getAdapter() != null && grid.getChildCount() == items);
        return grid;
    }

    @Test
    public void gridShowsServerListOnlineSavedListOfflineAndTapOpensLink() throws Exception {
        FirstSplashActivity first = launch();
        grid(first, 6).getChildAt(0).performClick();
        // The first row's tap must start a view intent whose data is the market link for its
        // package.
        assertEquals("market://details?id=example.sample.app1", shadowOf(first).getNextStartedActivity().getDataString());
        first.finish();
        // Offline and with the in-memory list cleared, the second launch can only get its six apps
        // from what the first launch saved.
        online(false);
        AppConfig.splashApps.clear();
        assertEquals(6, grid(launch(), 6).getAdapter().getItemCount());
    }

    @Test
    public void registersAtFirstLaunchOnly() throws Exception {
        SharedPreferences prefs = app.getSharedPreferences(app.getPackageName(), 0);
        launch();
        // The "token" preference turns true once registration has succeeded. The second launch
        // must then post nothing, which is why registrations is later expected to hold exactly one
        // entry.
        waitFor(() -> prefs.getBoolean("token", false));
        grid(launch(), 6);
        assertEquals("1", prefs.getString("gm", ""));
        assertEquals(1, server.registrations.size());
        // Entries are {app_id, device_token}, so the first registration sends the app name string
        // in the device_token field.
        assertArrayEquals(new String[]{AppConfig.appId, app.getString(R.string.app_name)}, server.registrations.get(0));
        // The token handed to the task is the one registered.
        new TokenFetcher(app).execute("device-1");
        waitFor(() -> server.registrations.size() == 2);
        assertEquals("device-1", server.registrations.get(1)[1]);
    }

    @Test
    public void storageRefusalShowsToastAndCloses() {
        online(false);
        FirstSplashActivity first = launch();
        ShadowActivity.PermissionsRequest asked = shadowOf(first).getLastRequestedPermission();
        assertEquals(111, asked.requestCode);
        // Grants the first permission (0 is PERMISSION_GRANTED) and denies the second (-1 is
        // PERMISSION_DENIED). One refusal is enough to get the toast and the finish.
        first.onRequestPermissionsResult(111, asked.requestedPermissions, new int[]{0, -1});
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("My App cannot run without Storage Permissions"));
        assertTrue(first.isFinishing());
    }

    @Test
    public void getStartedOpensHomeWhoseResultOkClosesLaunch() {
        online(false);
        FirstSplashActivity first = launch();
        first.findViewById(R.id.getstarted).performClick();
        ShadowActivity.IntentForResult home = shadowOf(first).getNextStartedActivityForResult();
        assertEquals(SecondSplashActivity.class.getName(), home.intent.getComponent().getClassName());
        assertEquals(1020, home.requestCode);
        // Only RESULT_OK finishes the launch screen, while RESULT_CANCELED leaves it open, and
        // both results are checked against the same request.
        shadowOf(first).receiveResult(home.intent, Activity.RESULT_CANCELED, null);
        assertFalse(first.isFinishing());
        shadowOf(first).receiveResult(home.intent, Activity.RESULT_OK, null);
        assertTrue(first.isFinishing());
    }

    @Test
    public void connectivityChangeLoadsTheList() throws Exception {
        online(false);
        FirstSplashActivity first = launch();
        // Offline at launch, no adapter is ever set, so loading the list depends on connectivity.
        assertNull(((RecyclerView) first.findViewById(R.id.rvApplist)).getAdapter());
        online(true);
        // A plain, non-sticky broadcast reaches the receiver the running activity registered, and
        // the grid then fills without a new launch.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        grid(first, 6);
    }
}
