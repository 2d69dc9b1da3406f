/*
 * Stand-in for Google Fit's Field (see Fitness).
 */
package com.google.android.gms.fitness.data;

public final class Field {

    public static final Field FIELD_STEPS = new Field();
    public static final Field FIELD_DISTANCE = new Field();
    public static final Field FIELD_CALORIES = new Field();

    /**
     * Real Fields carry a name and format.
     */
    private Field() {
    }
}
