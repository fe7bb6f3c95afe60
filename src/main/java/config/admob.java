/*
 * Holds the AdMob ad unit ids used across the app and adds a loading banner to a given layout.
 */
package config;

import android.app.Activity;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

/**
 * AdMob ad unit ids, and the banner the status screens show.
 */
public class admob {
    public static String interstitial = "ca-app-pub-3940256099942544/1033173712";
    public static String banner = "ca-app-pub-3940256099942544/6300978111";

    public static void admobBannerCall(Activity activity, LinearLayout layout) {
        AdView adView = new AdView(activity);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(banner);
        // The banner is attached before loading, each call adding a new one with a fresh request.
        layout.addView(adView);
        adView.loadAd(new AdRequest.Builder().build());
    }
}
