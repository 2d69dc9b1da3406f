/*
 * Stand-in for Google Fit's DataType (see Fitness): the three types this project reads, each with its
 * one field.
 */
package com.google.android.gms.fitness.data;

public final class DataType {

    public static final DataType TYPE_STEP_COUNT_DELTA = new DataType(Field.FIELD_STEPS);
    public static final DataType TYPE_DISTANCE_DELTA = new DataType(Field.FIELD_DISTANCE);
    public static final DataType TYPE_CALORIES_EXPENDED = new DataType(Field.FIELD_CALORIES);

    private final Field mField;

    private DataType(Field field) {
        mField = field;
    }

    /**
     * Real types give a list through getFields instead.
     */
    public Field getField() {
        return mField;
    }
}
