/*
 * Runs the app's own launcher activity under Robolectric against a PromoServer and waits until
 * every grid item has a row. It then prints each visible text and saves a PNG of the whole window.
 * The launcher class is found through the manifest's launch intent instead of being named, so
 * whatever activity the manifest declares is the one captured. The server and apiBaseUrl are set
 * up before the activity is built, and the server is stopped only on success.
 */
package vintage.dream.coffeemugphotoframe.app;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import promoserver.PromoServer;
import vintage.dream.coffeemugphotoframe.app.Splash_Exit.Host;
import vintage.dream.coffeemugphotoframe.app.Splash_Exit.config.AppConfig;

/**
 * The start: runs the app on Robolectric, its host, against the promoted-apps server stand-in.
 * mvn -q test -Dtest=StartApp prints the launch screen's texts and writes target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        PromoServer server = new PromoServer();
        AppConfig.apiBaseUrl = server.url();
        Application app = RuntimeEnvironment.getApplication();
        // A device gives the sticky connectivity broadcast to each newly registered receiver.
        app.sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Resolves the MAIN/LAUNCHER activity from the manifest. If none is declared, this returns
        // null and the next line throws.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity screen = Robolectric.buildActivity(
                Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class), launcher).setup().get();
        RecyclerView grid = screen.findViewById(R.id.rvApplist);
        // Compares against the adapter's own count instead of a fixed number, so any list the
        // server returns works. Rows that don't fit on screen are never laid out, though, and
        // would make this time out.
        Host.waitFor(() -> grid.getAdapter() != null && grid.getChildCount() > 0
                && grid.getChildCount() == grid.getAdapter().getItemCount());
        // One more second of looper runs and sleeps, for work that finishes after the rows exist,
        // before anything is read or drawn.
        long icons = System.currentTimeMillis() + 1000;
        Host.waitFor(() -> System.currentTimeMillis() > icons);
        View root = screen.getWindow().getDecorView();
        print(root);
        // Sized from the laid-out decor view. A zero width or height would make createBitmap
        // throw.
        Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        // The relative path resolves against the working directory, which under Maven is the
        // project base folder. The target folder must already exist.
        try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen written to target/start-screen.png");
        server.stop();
    }

    /**
     * Walks the view tree depth first and prints the text of each shown TextView, which includes
     * subclasses such as Button. For a leaf view the loop condition fails at once.
     */
    private static void print(View view) {
        if (view instanceof TextView && view.isShown()) {
            System.out.println(((TextView) view).getText());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            print(((ViewGroup) view).getChildAt(i));
        }
    }
}
