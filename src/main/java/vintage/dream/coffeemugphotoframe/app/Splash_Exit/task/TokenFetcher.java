/*
 * Registers a device token with the server on a background thread. The first string passed to
 * execute is posted as device_token, along with AppConfig.appId, as a URL-encoded form to
 * AppConfig.apiBaseUrl plus "/Gstore/apps". The reply is read as text and parsed as JSON, and a
 * true status stores the boolean preference "token" through AppConfig.putPreference. Every network
 * or parse failure is only logged, nothing is returned, and onPostExecute does nothing beyond the
 * base class.
 */
package vintage.dream.coffeemugphotoframe.app.Splash_Exit.task;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import vintage.dream.coffeemugphotoframe.app.Splash_Exit.config.AppConfig;

public class TokenFetcher extends AsyncTask<String, Void, Void> {
    /**
     * Set when the task is constructed, so AppConfig.apiBaseUrl must already hold its value at
     * that point.
     */
    private String serverUrl=AppConfig.apiBaseUrl + "/Gstore/apps";

    int statusCode;
    InputStream inputStream = null;
    JSONObject jsonResponse;

    Context context;

    public TokenFetcher(Context context) {
        this.context=context;
    }

    protected Void sendToken(String... token) {
        // Runs outside both try blocks, so calling execute with no argument throws here on the
        // background thread instead of being logged.
        Log.i("Token",token[0]);
        HttpClient httpClient = new DefaultHttpClient();
        HttpPost httpPost=new HttpPost(serverUrl);

        try {

            List<NameValuePair> nameValuePairs = new ArrayList<>();
            nameValuePairs.add(new BasicNameValuePair("app_id", AppConfig.appId));
            nameValuePairs.add(new BasicNameValuePair("device_token", token[0]));
            httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
            HttpResponse httpResponse= httpClient.execute(httpPost);
            statusCode=httpResponse.getStatusLine().getStatusCode();

            try {
                HttpEntity httpEntity = httpResponse.getEntity();

                inputStream = httpEntity.getContent();
                // ISO-8859-1 turns each response byte into one char, and readLine drops line
                // breaks, so a body split over several lines is joined with no separator before
                // parsing.
                BufferedReader br = new BufferedReader(new InputStreamReader(inputStream, "iso-8859-1"), 8);

                StringBuilder stringBuilder= new StringBuilder();
                String stringLine;
                while((stringLine = br.readLine())!=null){
                    stringBuilder.append(stringLine);
                    System.out.println(stringBuilder);
                }

                // A body that is not a JSON object throws here and is caught by the inner handler,
                // which leaves the preference unchanged.
                jsonResponse = new JSONObject(stringBuilder.toString());
                Log.e("token: "," "+jsonResponse);

                if (jsonResponse != null) {
                    if (jsonResponse.getBoolean("status")) {
                        AppConfig.putPreference(context, "token", true);
                    }
                }
            }catch (Exception e){
                Log.e("Fail bg2", e.toString());
            } finally {
                // An exception thrown by close skips the inner catch and is logged by the outer
                // one.
                if (inputStream != null) inputStream.close();
            }
        }catch (Exception ex){
            Log.e("Fail bg1",ex.toString());
        }

        return null;
    }

    protected void handleResult(Void val) {
        super.onPostExecute(val);
    }

    @Override
    protected Void doInBackground(String... strings) {
        return sendToken(strings);
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        handleResult(aVoid);
    }
}
