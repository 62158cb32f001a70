package com.raltetec.cigarettetimers;

import android.app.Application;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

/**
 * The app's Application: puts a banner ad into the layout that each screen hands it.
 */
public class App extends Application {

    public void loadAd(LinearLayout layAd) {
        AdView adView = new AdView(this);
        layAd.addView(adView);
        adView.loadAd(new AdRequest.Builder().build());
    }
}
