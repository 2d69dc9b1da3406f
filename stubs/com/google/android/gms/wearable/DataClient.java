/*
 * Stand-in for Google Play services' wearable DataClient (see DataMap): one in-process store of
 * DataMaps by path. A put replaces the DataMap at its path and reaches every listener of the process
 * at once; the returned Task reports when the write is done. Listeners get the changed item itself,
 * not a buffer of events.
 */
package com.google.android.gms.wearable;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataClient {

    public interface OnDataChangedListener {
        void onDataChanged(DataItem item);
    }

    private final HashMap<String, DataMap> mItems = new HashMap<>();
    private final List<OnDataChangedListener> mListeners = new ArrayList<>();

    DataClient() {
    }

    /**
     * The wear:/path Uri of a data item.
     */
    public static Uri getUri(String path) {
        return new Uri.Builder().scheme("wear").path(path).build();
    }

    /**
     * Takes a PutDataMapRequest; the real call takes a PutDataRequest from asPutDataRequest.
     */
    public Task<DataItem> putDataItem(PutDataMapRequest request) {
        DataMap stored = new DataMap();
        stored.putAll(request.getDataMap());
        mItems.put(request.getPath(), stored);
        DataItem item = new DataItem(getUri(request.getPath()), stored);
        for (OnDataChangedListener listener : new ArrayList<>(mListeners)) {
            // Called at once on the caller's thread; real listeners run later, on the main thread
            // by default.
            listener.onDataChanged(item);
        }
        return Tasks.forResult(item);
    }

    /**
     * The item at the Uri's path, or null where nothing has been put.
     */
    public Task<DataItem> getDataItem(Uri uri) {
        DataMap stored = mItems.get(uri.getPath());
        return Tasks.forResult(stored == null ? null : new DataItem(uri, stored));
    }

    public void addListener(OnDataChangedListener listener) {
        mListeners.add(listener);
    }

    public void removeListener(OnDataChangedListener listener) {
        mListeners.remove(listener);
    }
}
