/*
 * Generic holder pairing a value of type V with data of type D and an optional BitmapDrawable.
 */
package fr.beldelin.wear.watch.framework.bridge;

import android.graphics.drawable.BitmapDrawable;

/**
 * A widget's data: its value, the serialized form of it, and an optional picture.
 */
public class BridgeData<V, D> {

    protected V mValue;
    /**
     * Set only by the constructor in this class; set changes mValue alone.
     */
    protected D mData;
    /**
     * Null until setBitmapInfo is called.
     */
    private BitmapDrawable mBitmapInfo;

    public BridgeData(V value, D data) {
        mValue = value;
        mData = data;
    }

    public void set(V value) {
        mValue = value;
    }

    public V get() {
        return mValue;
    }

    public void setBitmapInfo(BitmapDrawable bitmapDrawable) {
        mBitmapInfo = bitmapDrawable;
    }

    public BitmapDrawable getBitmapInfo() {
        return mBitmapInfo;
    }
}
