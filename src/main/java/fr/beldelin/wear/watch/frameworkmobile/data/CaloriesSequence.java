/*
 * Reads today's calories total through FitSequence.update and writes it for widget type 9 as one
 * whole number.
 */
package fr.beldelin.wear.watch.frameworkmobile.data;

import com.google.android.gms.fitness.data.DataType;

/**
 * Today's calories from Google Fit, written for the watch's calories widget (type 9).
 */
public class CaloriesSequence {

    public static final int WIDGET_CALORIES = 9;

    public static void updateNow() {
        FitSequence.update(DataType.TYPE_CALORIES_EXPENDED, WIDGET_CALORIES, FitSequence.ROUNDED);
    }
}
