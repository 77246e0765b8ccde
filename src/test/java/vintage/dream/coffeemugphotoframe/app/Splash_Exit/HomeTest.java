/*
 * Tests the home screen: its strip of server apps, its buttons and the back path through the exit
 * screen. Each button's effect is read from the next started intent, and once activity checks are
 * on, links that no app can open must give a toast. Offline states and a cleared privacyLink must
 * also give toasts instead of starting anything.
 */
package vintage.dream.coffeemugphotoframe.app.Splash_Exit;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import vintage.dream.coffeemugphotoframe.app.R;
import vintage.dream.coffeemugphotoframe.app.Splash_Exit.activities.ExitActivity;
import vintage.dream.coffeemugphotoframe.app.Splash_Exit.activities.SecondSplashActivity;
import vintage.dream.coffeemugphotoframe.app.Splash_Exit.config.AppConfig;

/** The home screen: its app strip, its buttons and back. */
public class HomeTest extends Host {
    private SecondSplashActivity home() throws Exception {
        SecondSplashActivity home = Robolectric.buildActivity(SecondSplashActivity.class).setup().get();
        RecyclerView strip = home.findViewById(R.id.rv_splash_apps);
        // Both the strip's rows and the exit list of three are awaited, so every test starts with
        // loading finished.
        waitFor(() -> strip.getChildCount() > 0 && AppConfig.exitApps.size() == 3);
        return home;
    }

    private String opened(Activity a, int button) {
        a.findViewById(button).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        // Explicit intents are named by their class, links by their data string.
        return next.getComponent() != null ? next.getComponent().getShortClassName() : next.getDataString();
    }

    @Test
    public void stripShowsServerAppsAndBannerWhenNativeAdFails() throws Exception {
        SecondSplashActivity home = home();
        // Six entries from the server list, and the banner must be visible, as it is when the
        // native ad fails to load.
        assertEquals(6, ((RecyclerView) home.findViewById(R.id.rv_splash_apps)).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, home.findViewById(R.id.banner).getVisibility());
        String link = opened(home, R.id.card_view);
        // The card opens a store link built from that app's id.
        assertTrue(link, link.startsWith("market://details?id=example.sample.app"));
    }

    @Test
    public void buttonsOpenTheirScreensAndLinks() throws Exception {
        SecondSplashActivity home = home();
        assertTrue(opened(home, R.id.ll_Start).endsWith("FrameListActivity"));
        assertTrue(opened(home, R.id.ll_Creation).endsWith("MyCreationActivity"));
        assertEquals("market://search?q=pub:Example", opened(home, R.id.ll_More));
        assertTrue(opened(home, R.id.iv_privacy).endsWith("WebActivity"));
        assertEquals("market://details?id=" + home.getPackageName(), opened(home, R.id.iv_rate));
        home.findViewById(R.id.iv_share).performClick();
        // Share starts a chooser; the PNG's URI is read from the wrapped intent's EXTRA_STREAM.
        Uri png = shadowOf(home).getNextStartedActivity().<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content://" + home.getPackageName() + ".provider/shared_cache/image.png", png.toString());
        // From here a start fails when no app resolves the intent, so the rate link gives a toast.
        shadowOf(app).checkActivities(true);
        home.findViewById(R.id.iv_rate).performClick();
        assertEquals("You don't have Google Play installed", ShadowToast.getTextOfLatestToast());
        // Without a privacy link the page is not opened.
        AppConfig.privacyLink = null;
        home.findViewById(R.id.iv_privacy).performClick();
        assertEquals("Please Check Internet Connection", ShadowToast.getTextOfLatestToast());
        // Offline, the more-apps link gives a toast instead.
        online(false);
        home.findViewById(R.id.ll_More).performClick();
        assertEquals("Please Check Internet Connenction", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backOpensExitWhoseThankYouClosesHome() throws Exception {
        // Offline, so the test needs no loading to finish.
        online(false);
        SecondSplashActivity home = Robolectric.buildActivity(SecondSplashActivity.class).setup().get();
        home.onBackPressed();
        ShadowActivity.IntentForResult toExit = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(3, toExit.requestCode);
        // The exit screen is built from the very intent home started, as the system would.
        ExitActivity exit = Robolectric.buildActivity(ExitActivity.class, toExit.intent).setup().get();
        exit.findViewById(R.id.txtYes).performClick();
        // Yes shows a thank-you dialog, and its button finishes the exit screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.thankyou_btn).performClick();
        assertTrue(exit.isFinishing());
        // Feeding the exit screen's own result code back is what makes home finish and pass on
        // RESULT_OK.
        shadowOf(home).receiveResult(toExit.intent, shadowOf(exit).getResultCode(), null);
        assertTrue(home.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(home).getResultCode());
    }
}
