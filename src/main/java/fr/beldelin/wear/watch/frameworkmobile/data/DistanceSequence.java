/*
 * Reads today's distance total through FitSequence.update and writes it for widget type 10.
 */
package fr.beldelin.wear.watch.frameworkmobile.data;

import com.google.android.gms.fitness.data.DataType;

import java.util.Locale;

/**
 * Today's distance from Google Fit, written for the watch's distance widget (type 10) as a value in
 * kilometres and its unit.
 */
public class DistanceSequence {

    public static final int WIDGET_DISTANCE = 10;

    public static void updateNow() {
        // The total in metres is divided by 1000 and printed with one decimal and a dot in every
        // locale, so 1234 becomes "1.2" with the unit "km".
        FitSequence.update(DataType.TYPE_DISTANCE_DELTA, WIDGET_DISTANCE,
                total -> new String[]{String.format(Locale.US, "%.1f", total / 1000f), "km"});
    }
}
