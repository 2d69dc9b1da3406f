/*
 * Reads and updates the watch face's config DataMap on the Wearable data layer. fetchConfigDataMap
 * loads the item at a path asynchronously; overwriteKeysInConfigDataMap reads, merges and writes
 * back through it, so callers can change a few keys without losing the others.
 */
package fr.beldelin.wear.watch.frameworkwear.utils;

import android.content.Context;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.wearable.DataClient;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.DataMapItem;
import com.google.android.gms.wearable.PutDataMapRequest;
import com.google.android.gms.wearable.Wearable;

import fr.beldelin.wear.watch.framework.utils.Logger;

import java.util.concurrent.Callable;

public class WatchFaceUtil {

    private static final String TAG = "WatchFaceUtil";

    /**
     * Hands the config DataMap at path to the callback, an empty one where none has been written.
     */
    public static void fetchConfigDataMap(Context context, String path, final OnSuccessListener<DataMap> callback) {
        // Only success is handled. A missing item comes back as null and is turned into an empty
        // map, so the callback always gets a non-null DataMap.
        Wearable.getDataClient(context).getDataItem(DataClient.getUri(path)).addOnSuccessListener(item ->
                callback.onSuccess(item == null ? new DataMap() : DataMapItem.fromDataItem(item).getDataMap()));
    }

    /**
     * Merges the given keys into the config DataMap at path, keeping its other keys, writes it, then
     * calls the callback.
     */
    public static void overwriteKeysInConfigDataMap(final Context context, final String path, final DataMap keysToOverwrite,
                                                    final Callable<Void> callback) {
        fetchConfigDataMap(context, path, config -> {
            PutDataMapRequest request = PutDataMapRequest.create(path);
            request.getDataMap().putAll(config);
            // The order matters: the stored keys go in first and the new ones after, so a key
            // present in both takes the new value.
            request.getDataMap().putAll(keysToOverwrite);
            Wearable.getDataClient(context).putDataItem(request).addOnSuccessListener(item -> {
                try {
                    callback.call();
                } catch (Exception e) {
                    // A failing callback is only logged; the write it follows has already
                    // succeeded.
                    Logger.d(TAG, "overwriteKeysInConfigDataMap: callback failed " + e);
                }
            });
        });
    }
}
