/*
 * Tests the exit screen and the web page screen. The exit grid must show six apps online and also,
 * with the network off and the shared list cleared, from what was saved; a tap opens the app's
 * link, and back shows the exit dialog, whose buttons open the app's own store page or finish. The
 * web screen must load privacyLink, keep ordinary web links inside and hand other schemes to an
 * outside app.
 */
package vintage.dream.coffeemugphotoframe.app.Splash_Exit;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.GridView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;

import vintage.dream.coffeemugphotoframe.app.R;
import vintage.dream.coffeemugphotoframe.app.Splash_Exit.activities.ExitActivity;
import vintage.dream.coffeemugphotoframe.app.Splash_Exit.activities.WebActivity;
import vintage.dream.coffeemugphotoframe.app.Splash_Exit.config.AppConfig;

/** The exit screen and the privacy page. */
public class ExitTest extends Host {
    private static GridView grid(ExitActivity exit) throws Exception {
        GridView grid = exit.findViewById(R.id.rvAppList);
        // Filling may finish after setup, so the grid is waited on until all six cells exist.
        waitFor(() -> grid.getChildCount() == 6);
        return grid;
    }

    @Test
    public void gridOnlineAndSavedTapOpensLinkAndDialogButtons() throws Exception {
        ExitActivity exit = Robolectric.buildActivity(ExitActivity.class).setup().get();
        GridView grid = grid(exit);
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        assertEquals(AppConfig.exitApps.get(1).getLink(), shadowOf(exit).getNextStartedActivity().getDataString());
        View dialog = exit.findViewById(R.id.exit_dialog);
        assertEquals(View.GONE, dialog.getVisibility());
        exit.onBackPressed();
        assertEquals(View.VISIBLE, dialog.getVisibility());
        exit.findViewById(R.id.txtMoreApps).performClick();
        assertEquals("market://details?id=" + exit.getPackageName(), shadowOf(exit).getNextStartedActivity().getDataString());
        exit.findViewById(R.id.txtNo).performClick();
        assertTrue(exit.isFinishing());
        online(false);
        // Offline and with the shared list cleared, the six cells can only come from the saved
        // copy.
        AppConfig.exitApps.clear();
        grid(Robolectric.buildActivity(ExitActivity.class).setup().get());
    }

    @Test
    public void privacyPageLoadsLinkHandsOtherSchemesOnAndUpCloses() {
        AppConfig.privacyLink = "http://apps.example/privacy";
        WebActivity page = Robolectric.buildActivity(WebActivity.class).setup().get();
        WebView web = page.findViewById(R.id.wvPrivacyPolicy);
        assertEquals(AppConfig.privacyLink, shadowOf(web).getLastLoadedUrl());
        WebViewClient client = shadowOf(web).getWebViewClient();
        // False lets the WebView load ordinary web addresses itself.
        assertFalse(client.shouldOverrideUrlLoading(web, "https://apps.example/terms"));
        // Other schemes are taken over and started as an outside intent.
        assertTrue(client.shouldOverrideUrlLoading(web, "mailto:privacy@apps.example"));
        assertEquals("mailto:privacy@apps.example", shadowOf(page).getNextStartedActivity().getDataString());
        // A scheme that no app handles leaves the page open.
        shadowOf(app).checkActivities(true);
        // With no app to handle it, the link is still reported as handled.
        assertTrue(client.shouldOverrideUrlLoading(web, "mailto:privacy@apps.example"));
        // The home button's id must finish the page.
        page.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(page.isFinishing());
    }
}
