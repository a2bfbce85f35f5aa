// Stand-in for the AdMost ad SDK (an ad service, not rebuilt): an interstitial that never loads.
package admost.sdk;

import android.app.Activity;

import admost.sdk.listener.AdMostAdListener;

public class AdMostInterstitial {
    /** The code the stand-in reports for every request: no ad to serve. */
    public static final int NO_FILL = 400;

    private final AdMostAdListener listener;

    public AdMostInterstitial(Activity activity, String zoneId, AdMostAdListener listener) {
        this.listener = listener;
    }

    public void refreshAd(boolean autoShow) {
        listener.onFail(NO_FILL);
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
        throw new IllegalStateException("no ad loaded");
    }
}
