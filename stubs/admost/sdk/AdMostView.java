// Stand-in for the AdMost ad SDK (an ad service, not rebuilt): a native ad view that serves no ad.
package admost.sdk;

import android.app.Activity;

import admost.sdk.listener.AdMostViewListener;

public class AdMostView {
    private final AdMostViewListener listener;

    public AdMostView(Activity activity, String zoneId, AdMostViewListener listener, AdMostViewBinder binder) {
        this.listener = listener;
    }

    public void load() {
        listener.onFail(AdMostInterstitial.NO_FILL);
    }
}
