/*
 * Forwards every broadcast it receives to the screen it was built with: FirstSplashActivity and
 * SecondSplashActivity get loadAds(), ExitActivity gets refresh(). The intent's contents are never
 * read. An instance made with the no-argument constructor keeps activity null, so no instanceof
 * test passes and its broadcasts do nothing.
 */
package vintage.dream.coffeemugphotoframe.app.Splash_Exit.Receiver;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

import vintage.dream.coffeemugphotoframe.app.Splash_Exit.activities.ExitActivity;
import vintage.dream.coffeemugphotoframe.app.Splash_Exit.activities.FirstSplashActivity;
import vintage.dream.coffeemugphotoframe.app.Splash_Exit.activities.SecondSplashActivity;

public class NetworkChangeReceiver extends WakefulBroadcastReceiver {
    Context activity;
    public NetworkChangeReceiver(Context context) {
        this.activity=context;
    }

    public NetworkChangeReceiver() {

    }

    @Override
    public void onReceive(Context context, Intent intent) {

        if(activity instanceof FirstSplashActivity)
            ((FirstSplashActivity)activity).loadAds();
        else if(activity instanceof SecondSplashActivity)
            ((SecondSplashActivity)activity).loadAds();
        else if(activity instanceof ExitActivity)
            ((ExitActivity)activity).refresh();
    }
}
