// Stand-in for the AdMost ad SDK (an ad service, not rebuilt): native ad callbacks.
package admost.sdk.listener;

import android.view.View;

public interface AdMostViewListener {
    void onReady(String network, int ecpm, View adView);

    void onClick(String network);

    void onFail(int errorCode);
}
