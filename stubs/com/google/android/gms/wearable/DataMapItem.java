/*
 * Stand-in for Google Play services' wearable DataMapItem (see DataMap): reads a DataItem's DataMap.
 */
package com.google.android.gms.wearable;

public class DataMapItem {

    private final DataMap mDataMap = new DataMap();

    private DataMapItem(DataItem item) {
        mDataMap.putAll(item.mDataMap);
    }

    public static DataMapItem fromDataItem(DataItem item) {
        return new DataMapItem(item);
    }

    public DataMap getDataMap() {
        return mDataMap;
    }
}
