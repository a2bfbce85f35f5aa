// Stand-in for the AdMost ad SDK (an ad service, not rebuilt): interstitial callbacks.
package admost.sdk.listener;

public interface AdMostAdListener {
    void onReady(String network, int ecpm);

    void onFail(int errorCode);

    void onComplete(String network);

    void onShown(String network);

    void onClicked(String network);

    void onDismiss(String network);

    void onStatusChanged(int statusCode);
}
