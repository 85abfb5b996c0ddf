package com.welsatec.metrozhengzhou.ad;

import android.content.Context;
import android.util.Log;

import com.welsatec.metrozhengzhou.base.AppConfig;

/**
 * Stand-in for the ad network's full-screen video ad: the network is not rebuilt here. It reads the
 * slot id, has no network to show an ad from, logs that, and reports the ad as done.
 */
public class AdLoader {

    public interface FullScreenAdListener {
        void onFullScreen();
    }

    public AdLoader(Context context) {
    }

    public void loadFullScreenVideoAd(FullScreenAdListener listener) {
        Log.i("AdLoader", "no ad network; full-screen slot " + AppConfig.CONST_TT_AD_FullScreenID());
        listener.onFullScreen();
    }
}
