// Stand-in for the AdMost ad SDK (an ad service, not rebuilt): initialisation always completes.
package admost.sdk.base;

import admost.sdk.listener.AdMostInitListener;

public class AdMost {
    private static final AdMost INSTANCE = new AdMost();

    public static AdMost getInstance() {
        return INSTANCE;
    }

    public void init(AdMostConfiguration configuration, AdMostInitListener listener) {
        listener.onInitCompleted();
    }
}
