// Stand-in for the AdMost ad SDK (an ad service, not rebuilt): the one resource id the app names.
package admost.sdk;

public final class R {
    public static final class id {
        public static final int ad_privacy_icon = 0x00fe0101;
    }
}
