/*
 * Stand-in for Google Fit's HistoryClient (see Fitness): a store of the data points that a run or a
 * test inserts. A daily total is the sum of the points of the current local day, as one point; a day
 * without points gives an empty DataSet.
 */
package com.google.android.gms.fitness;

import com.google.android.gms.fitness.data.DataPoint;
import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class HistoryClient {

    private final List<DataSet> mDataSets = new ArrayList<>();

    HistoryClient() {
    }

    public Task<Void> insertData(DataSet dataSet) {
        // Kept in memory only; the real call uploads to Google Fit.
        mDataSets.add(dataSet);
        return Tasks.forResult(null);
    }

    public Task<DataSet> readDailyTotal(DataType dataType) {
        Calendar day = Calendar.getInstance();
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        long start = day.getTimeInMillis();
        day.add(Calendar.DAY_OF_MONTH, 1);
        long end = day.getTimeInMillis();

        DataSet total = DataSet.create(dataType);
        float sum = 0;
        boolean found = false;
        for (DataSet dataSet : mDataSets) {
            if (dataSet.getDataType() != dataType) {
                continue;
            }
            for (DataPoint point : dataSet.getDataPoints()) {
                long time = point.getTimestamp(TimeUnit.MILLISECONDS);
                if (time >= start && time < end) {
                    sum += point.getValue(dataType.getField()).asFloat();
                    found = true;
                }
            }
        }
        if (found) {
            // Only a start time is set; a real daily total point spans the day with start and end
            // times.
            total.add(total.createDataPoint().setTimestamp(start, TimeUnit.MILLISECONDS).setFloatValues(sum));
        }
        return Tasks.forResult(total);
    }
}
