/*
 * Checks the loader's fault rules: an item lacking a key the parser needs voids the whole list, an
 * empty array gives an empty list, and an answer without the list or an HTTP error reaches the
 * callback as null.
 */
package vintage.dream.coffeemugphotoframe.app.Splash_Exit;

import static org.junit.Assert.*;

import android.content.Context;
import android.content.ContextWrapper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.junit.Test;

import vintage.dream.coffeemugphotoframe.app.Splash_Exit.models.AppItem;
import vintage.dream.coffeemugphotoframe.app.Splash_Exit.network.AppLoader;

/** Faults in the rules the lists rest on. */
public class AppLoaderTest extends Host {
    /**
     * A ContextWrapper, so the loader can use it as a context, that records what the loader
     * reports.
     */
    static class Callback extends ContextWrapper implements AppLoader.AppListCallback {
        ArrayList<AppItem> apps = new ArrayList<>();
        boolean called;

        Callback(Context base) {
            super(base);
        }

        public void onAppsLoaded(ArrayList<AppItem> apps, boolean exit) {
            this.apps = apps;
            called = true;
        }
    }

    @Test
    public void parseAppsGivesNullForMissingKeyAndEmptyForEmptyList() throws Exception {
        AppLoader loader = new AppLoader();
        // Null, not a shorter list, when any item lacks a key the parser needs.
        assertNull(loader.parseApps(new JSONArray("[{\"application_name\":\"A\",\"application_link\":\"market://x\"}]")));
        assertTrue(loader.parseApps(new JSONArray("[]")).isEmpty());
    }

    @Test
    public void fetchAppsReportsNullForAnswerWithoutListAndForHttpError() throws Exception {
        for (String type : new String[]{"/app_link/no_such_list", "/not_served"}) {
            Callback callback = new Callback(app);
            // The type goes into the request path before apiSuffix; neither path gives a list.
            new AppLoader().fetchApps(callback, type, false);
            waitFor(() -> callback.called);
            assertNull(type, callback.apps);
        }
    }
}
