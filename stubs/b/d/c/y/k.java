// Stand-in for Firebase Remote Config's settings (not served).
package b.d.c.y;

public class k {
    public final long minimumFetchIntervalSeconds;
    public final long fetchTimeoutSeconds;

    private k(long minimumFetchIntervalSeconds, long fetchTimeoutSeconds) {
        this.minimumFetchIntervalSeconds = minimumFetchIntervalSeconds;
        this.fetchTimeoutSeconds = fetchTimeoutSeconds;
    }

    /** The settings builder. */
    public static class b_2 {
        private long minimumFetchIntervalSeconds = 43200;
        private long fetchTimeoutSeconds = 60;

        public b_2 e(long seconds) {
            minimumFetchIntervalSeconds = seconds;
            return this;
        }

        public b_2 d(long seconds) {
            fetchTimeoutSeconds = seconds;
            return this;
        }

        public k c() {
            return new k(minimumFetchIntervalSeconds, fetchTimeoutSeconds);
        }
    }
}
