/*
 * Downloads an app list with Volley and returns it to the calling Context, which must implement
 * AppListCallback. fetchApps builds the URL from AppConfig and the list type, caches the raw JSON
 * under a key chosen by exit, stores the privacy and account links in AppConfig, then passes the
 * parsed "data" array to onAppsLoaded. The failure paths shown report a null list with the same
 * exit flag, so the caller must handle null.
 */
package vintage.dream.coffeemugphotoframe.app.Splash_Exit.network;

import android.content.Context;
import android.util.Log;

import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import vintage.dream.coffeemugphotoframe.app.Splash_Exit.config.AppConfig;
import vintage.dream.coffeemugphotoframe.app.Splash_Exit.models.AppItem;

public class AppLoader {
	/**
	 * Assigned from the context just before each callback.
	 */
	AppListCallback callback;

	public interface AppListCallback {
		public void onAppsLoaded(ArrayList<AppItem> apps, boolean exit);
	}

	/**
	 * All or nothing: if any element lacks one of the three keys, the result is null rather than a
	 * partial list, and an empty array gives an empty list.
	 */
	public ArrayList<AppItem> parseApps(JSONArray array) {
		ArrayList<AppItem> items = new ArrayList<>();
		try {
			for (int i = 0; i < array.length(); i++) {
				AppItem item = new AppItem();
				item.setName(array.getJSONObject(i).getString(
						"application_name"));
				item.setLink(array.getJSONObject(i).getString(
						"application_link"));
				item.setIconUrl(array.getJSONObject(i).getString("icon_link"));
				items.add(item);
			}
			return items;
		} catch (Exception e) {
			return null;
		}
	}

	public void fetchApps(final Context context, final String type, final boolean exit) {
		try {
			RequestQueue requestQueue = Volley.newRequestQueue(context);
			// For example, type "splash" gives apiBaseUrl + "splash/" + apiSuffix.
			String url = AppConfig.apiBaseUrl + type + "/"
					+ AppConfig.apiSuffix;
			// Method 0 is Volley's GET. Listeners run on the main thread, so the callback can
			// update the UI.
			JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
					0, url, new JSONObject(),
					new Response.Listener<JSONObject>() {
						@Override
						public void onResponse(JSONObject response) {
							try {
								Log.e("reponse v splash", response.toString());
								if (response == null) {
									callback = (AppListCallback) context;
									callback.onAppsLoaded(null, exit);
								} else {
									// Cache the raw response under the key for this list
									if (exit) {
										AppConfig.saveJson(context,
												"exit_json", response.toString());
									} else {
										AppConfig.saveJson(context,
												"splash_json",
												response.toString());
									}
									// WebActivity reads these statics later. A missing key throws
									// into the catch, which reports null even though the JSON is
									// already cached.
									AppConfig.privacyLink = response
											.getString("privacy_link");
									AppConfig.accountLink = response
											.getString("ac_link");
									JSONArray jsonArray = response
											.getJSONArray("data");

									if (jsonArray != null) {
										callback = (AppListCallback) context;
										callback.onAppsLoaded(
												parseApps(jsonArray), exit);
									}
								}
							} catch (Exception e) {
								e.printStackTrace();
								callback = (AppListCallback) context;
								callback.onAppsLoaded(null, exit);
							}
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							Log.e("Error", "Error: " + error.getMessage());
							callback = (AppListCallback) context;
							callback.onAppsLoaded(null, exit);
						}
					});
			requestQueue.add(jsonObjectRequest);
		} catch (Exception e) {
			e.printStackTrace();
			// Failures while creating or queuing the request report null at once, before fetchApps
			// returns.
			callback = (AppListCallback) context;
			callback.onAppsLoaded(null, exit);
		}
	}
}
