/*
 * Stand-in for Google Play services' wearable PutDataMapRequest (see DataMap): a DataMap to put at a
 * path. Here DataClient.putDataItem takes it as it is.
 */
package com.google.android.gms.wearable;

public class PutDataMapRequest {

    private final String mPath;
    private final DataMap mDataMap = new DataMap();

    private PutDataMapRequest(String path) {
        // Takes any path; real ones need one leading slash.
        mPath = path;
    }

    public static PutDataMapRequest create(String path) {
        return new PutDataMapRequest(path);
    }

    public DataMap getDataMap() {
        return mDataMap;
    }

    public String getPath() {
        return mPath;
    }
}
