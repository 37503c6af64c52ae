/*
 * Holds one millisecond timestamp, zero until stamp is called; isExpired is false while unset,
 * then compares absolute elapsed time with duration.
 */
package app.ads;

class ExpiryTimer {
    // this must be in mills seconds
    private long lastTimestamp;

    public ExpiryTimer() {}

    public boolean isExpired(long duration) {
        return lastTimestamp > 0 && (Math.abs(System.currentTimeMillis() - lastTimestamp) > duration);
    }

    public boolean isSet() {
        return lastTimestamp > 0;
    }

    public void stamp() {
        lastTimestamp = System.currentTimeMillis();
    }
}
