// Stand-in for the AdMost ad SDK (an ad service, not rebuilt): init callbacks.
package admost.sdk.listener;

public interface AdMostInitListener {
    void onInitCompleted();

    void onInitFailed(int statusCode);
}
