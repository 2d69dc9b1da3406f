/*
 * Reads today's total of a Google Fit data type and publishes it on the Wearable data layer for a
 * watch widget. update is shared by the steps, calories and distance classes: each gives a data
 * type, a widget type and a PartsMaker, which turns the float total into the string array stored
 * under PathGiver.KEY_VALUES at that widget's path. Both the read and the write are asynchronous,
 * and only a success listener is attached, so a failed read writes nothing.
 */
package fr.beldelin.wear.watch.frameworkmobile.data;

import android.content.Context;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.fitness.Fitness;
import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.wearable.PutDataMapRequest;
import com.google.android.gms.wearable.Wearable;

import fr.beldelin.wear.watch.framework.AbstractApplication;
import fr.beldelin.wear.watch.framework.PathGiver;
import fr.beldelin.wear.watch.framework.utils.Logger;
import fr.beldelin.wear.watch.frameworkmobile.activity.FitRequestActivity;

/**
 * Today's step count from Google Fit, written for the watch's steps widget (type 2).
 */
public class FitSequence {

    private static final String TAG = "FitSequence";

    public static final int WIDGET_STEPS = 2;

    /**
     * Turns a daily total into the strings the widget shows, such as one rounded number, or a
     * value and its unit.
     */
    public interface PartsMaker {
        String[] makeParts(float total);
    }

    /** The total as a whole number. */
    static final PartsMaker ROUNDED = total -> new String[]{String.valueOf(Math.round(total))};

    public static void updateNow() {
        update(DataType.TYPE_STEP_COUNT_DELTA, WIDGET_STEPS, ROUNDED);
    }

    /**
     * Reads today's total of the data type for the signed-in account, and writes its parts at the
     * widget type's path.
     */
    static void update(DataType dataType, final int widgetType, final PartsMaker partsMaker) {
        // The account is the one signed in with the fitness options that FitRequestActivity
        // requests, so access must already have been granted there.
        final Context context = AbstractApplication.getInstance();
        Fitness.getHistoryClient(context, GoogleSignIn.getAccountForExtension(context, FitRequestActivity.getFitnessOptionsForRequest()))
                .readDailyTotal(dataType)
                .addOnSuccessListener((DataSet dataSet) -> {
                    // An empty data set counts as 0; otherwise only the first data point's value
                    // for the type's field is used, read as a float even for step counts.
                    float total = dataSet.isEmpty() ? 0 : dataSet.getDataPoints().get(0).getValue(dataType.getField()).asFloat();
                    Logger.d(TAG, "update: widget " + widgetType + " total " + total);
                    PutDataMapRequest request = PutDataMapRequest.create(new PathGiver().getPath(widgetType));
                    request.getDataMap().putStringArray(PathGiver.KEY_VALUES, partsMaker.makeParts(total));
                    Wearable.getDataClient(context).putDataItem(request);
                });
    }
}
