/*
 * Stand-in for Google Play services' wearable DataMap (the data layer lives in Play services, a host
 * app on the device that can't run here): a map of typed values, with the members this project calls.
 */
package com.google.android.gms.wearable;

import java.util.HashMap;
import java.util.Set;

public class DataMap {

    private final HashMap<String, Object> mValues = new HashMap<>();

    public void putInt(String key, int value) {
        mValues.put(key, value);
    }

    public int getInt(String key) {
        Object value = mValues.get(key);
        return value instanceof Integer ? (Integer) value : 0;
    }

    public void putStringArray(String key, String[] value) {
        mValues.put(key, value.clone());
    }

    public String[] getStringArray(String key) {
        Object value = mValues.get(key);
        return value instanceof String[] ? ((String[]) value).clone() : null;
    }

    @SuppressWarnings("unchecked")
    public <T> T get(String key) {
        return (T) mValues.get(key);
    }

    public Set<String> keySet() {
        return mValues.keySet();
    }

    public void putAll(DataMap dataMap) {
        mValues.putAll(dataMap.mValues);
    }
}
