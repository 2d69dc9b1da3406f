/*
 * Stand-in for Google Fit's Value (see Fitness): a field's number.
 */
package com.google.android.gms.fitness.data;

public final class Value {

    private final float mValue;

    Value(float value) {
        mValue = value;
    }

    public int asInt() {
        // Rounds here; real asInt rejects float values.
        return Math.round(mValue);
    }

    public float asFloat() {
        return mValue;
    }
}
