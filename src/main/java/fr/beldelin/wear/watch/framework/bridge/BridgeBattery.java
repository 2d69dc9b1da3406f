/*
 * Holds a battery level as a percentage and builds a "value__peak__time" string in mData. The
 * string pairs the level with the highest level seen since the last rise and the time that peak
 * was reached. Levels come in through set, either as a 0..1 fraction or as an integer percent.
 * getBitmapBattery picks one of the drawables loaded by setBitmapArray in steps of ten percent,
 * scales it by mScale and caches the result until the step or the scale changes, so setBitmapArray
 * must run before the first bitmap is requested.
 */
package fr.beldelin.wear.watch.framework.bridge;

import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import java.util.ArrayList;

public class BridgeBattery extends BridgeData<Integer, String> {

    private ArrayList<BitmapDrawable> mBitmapArray;
    private int mLastChargingPct = 0;
    private Bitmap mBattScaledBitmap;
    private long mLastChargingTime = 0;
    /**
     * Tens step of the cached bitmap; -1 forces a rebuild on the next getBitmapBattery call.
     */
    private int mNeedRecycleBatt = -1;
    protected float mScale = 1f;

    public BridgeBattery(Integer value) {
        super(value, "");
    }

    public void set(Float value) {
        value = value > 1f ? 1f : value;
        value = value < 0f ? 0f : value;
        // The input is clamped before the cast truncates it, so 0.456 becomes 45 and 1.3 becomes
        // 100.
        int pct = (int)(value * 100);
        set(pct);
    }

    @Override
    public void set(Integer value) {
        // A rise that lands below the stored peak starts a new record: with level 50 and peak 80,
        // a reading of 60 clears both, and the next block then stores 60 and the current time.
        if (value > mValue && mLastChargingPct > value) {
            mLastChargingPct = 0;
            mLastChargingTime = 0;
        }

        // An equal reading refreshes the time, while a falling one leaves the peak and its time
        // untouched.
        if (value >= mLastChargingPct) {
            mLastChargingTime = System.currentTimeMillis();
            mLastChargingPct = value;
        }
        mValue = value;
        mData = String.valueOf(mValue) + "__" +  mLastChargingPct + "__" + mLastChargingTime;
    }

    @Override
    public String toString() {
        return "[BridgeBattery value=" + String.valueOf(mValue) + " lastChargingTime=" + mLastChargingTime + " lastChargingPct=" + mLastChargingPct + "]";
    }

    public Bitmap getBitmapBattery() {
        // 57 percent gives step 5 and list entry 4, 0 to 9 percent gives a null bitmap, and 100
        // gives entry 9.
        int index = mValue / 10;
        if (mNeedRecycleBatt != index) {
            Bitmap battBitmap = null;
            if (mBattScaledBitmap != null) {
                // The previous bitmap is recycled here, so callers must not keep it across a step
                // change.
                mBattScaledBitmap.recycle();
            }
            mBattScaledBitmap = null;
            mNeedRecycleBatt = index;
            --index;

            if (index < 0)
                return null;

            BitmapDrawable bmpDrawable = mBitmapArray.get(index);
            if (bmpDrawable != null) {
                battBitmap = bmpDrawable.getBitmap();
                mBattScaledBitmap = Bitmap.createScaledBitmap(battBitmap,
                        (int) (battBitmap.getWidth() * mScale), (int) (battBitmap.getHeight() * mScale), true);
                // At scale one the drawable's own bitmap comes back: a copy keeps it from being recycled.
                if (mBattScaledBitmap == battBitmap) {
                    mBattScaledBitmap = battBitmap.copy(battBitmap.getConfig(), false);
                }
            }
        }
        return mBattScaledBitmap;
    }

    public void setBitmapInfo(BitmapDrawable bitmapDrawable, float scale) {
        setBitmapInfo(bitmapDrawable);
        mScale = scale;
        mNeedRecycleBatt = -1;
    }

    public void setBitmapArray(TypedArray resources) {
        mBitmapArray = new ArrayList<>();
        for (int i = 0; i < resources.length(); i++) {
            mBitmapArray.add((BitmapDrawable) resources.getDrawable(i));
        }
        resources.recycle();
    }
}
