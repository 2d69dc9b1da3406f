/*
 * Stand-in for Google Fit's DataSet (see Fitness): the data points of one data type.
 */
package com.google.android.gms.fitness.data;

import java.util.ArrayList;
import java.util.List;

public final class DataSet {

    private final DataType mDataType;
    private final List<DataPoint> mDataPoints = new ArrayList<>();

    private DataSet(DataType dataType) {
        mDataType = dataType;
    }

    /**
     * Takes a DataType here; the real create takes a DataSource.
     */
    public static DataSet create(DataType dataType) {
        return new DataSet(dataType);
    }

    public DataType getDataType() {
        return mDataType;
    }

    public DataPoint createDataPoint() {
        return new DataPoint();
    }

    public void add(DataPoint dataPoint) {
        mDataPoints.add(dataPoint);
    }

    public List<DataPoint> getDataPoints() {
        return mDataPoints;
    }

    public boolean isEmpty() {
        return mDataPoints.isEmpty();
    }
}
