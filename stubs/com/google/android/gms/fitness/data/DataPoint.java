/*
 * Stand-in for Google Fit's DataPoint (see Fitness): one value of its data type's field at a time.
 */
package com.google.android.gms.fitness.data;

import java.util.concurrent.TimeUnit;

public final class DataPoint {

    private long mTimestampMillis;
    private float mValue;

    DataPoint() {
    }

    public DataPoint setTimestamp(long timestamp, TimeUnit timeUnit) {
        mTimestampMillis = timeUnit.toMillis(timestamp);
        return this;
    }

    public long getTimestamp(TimeUnit timeUnit) {
        return timeUnit.convert(mTimestampMillis, TimeUnit.MILLISECONDS);
    }

    public DataPoint setFloatValues(float... values) {
        mValue = values[0];
        return this;
    }

    public Value getValue(Field field) {
        // Any field gives the stored number; real points look each field up.
        return new Value(mValue);
    }
}
