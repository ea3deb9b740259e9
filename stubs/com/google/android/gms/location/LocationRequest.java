/* Stand-in for play-services-location's LocationRequest and its Builder (see FusedLocationProviderClient). */
package com.google.android.gms.location;

public final class LocationRequest {

    private final long intervalMillis;
    private final float minUpdateDistanceMeters;
    private final int priority;

    private LocationRequest(Builder b) {
        intervalMillis = b.intervalMillis;
        minUpdateDistanceMeters = b.minUpdateDistanceMeters;
        priority = b.priority;
    }

    public long getIntervalMillis() {
        return intervalMillis;
    }

    public float getMinUpdateDistanceMeters() {
        return minUpdateDistanceMeters;
    }

    public int getPriority() {
        return priority;
    }

    /**
     * Arguments go unchecked here, whereas the library's Builder throws IllegalArgumentException
     * for a negative interval or distance or an unknown priority.
     */
    public static final class Builder {
        private final long intervalMillis;
        private float minUpdateDistanceMeters;
        private int priority = Priority.PRIORITY_BALANCED_POWER_ACCURACY;

        public Builder(long intervalMillis) {
            this.intervalMillis = intervalMillis;
        }

        public Builder setMinUpdateDistanceMeters(float meters) {
            this.minUpdateDistanceMeters = meters;
            return this;
        }

        public Builder setPriority(int priority) {
            this.priority = priority;
            return this;
        }

        public LocationRequest build() {
            return new LocationRequest(this);
        }
    }
}
