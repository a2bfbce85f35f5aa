// Stand-in for Firebase Remote Config's settings (not served).
package com.google.firebase.remoteconfig;

/**
 * Negative seconds are kept here, whereas Firebase's builder throws IllegalArgumentException for
 * them.
 */
public class FirebaseRemoteConfigSettings {
    public final long minimumFetchIntervalSeconds;
    public final long fetchTimeoutSeconds;

    private FirebaseRemoteConfigSettings(long minimumFetchIntervalSeconds, long fetchTimeoutSeconds) {
        this.minimumFetchIntervalSeconds = minimumFetchIntervalSeconds;
        this.fetchTimeoutSeconds = fetchTimeoutSeconds;
    }

    /** The settings builder. */
    public static class Builder {
        private long minimumFetchIntervalSeconds = 43200;
        private long fetchTimeoutSeconds = 60;

        public Builder setMinimumFetchIntervalInSeconds(long seconds) {
            minimumFetchIntervalSeconds = seconds;
            return this;
        }

        public Builder setFetchTimeoutInSeconds(long seconds) {
            fetchTimeoutSeconds = seconds;
            return this;
        }

        public FirebaseRemoteConfigSettings build() {
            return new FirebaseRemoteConfigSettings(minimumFetchIntervalSeconds, fetchTimeoutSeconds);
        }
    }
}
