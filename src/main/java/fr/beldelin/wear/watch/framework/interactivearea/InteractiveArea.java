/*
 * Stores the placement the painter gives through setAreaParameters and tests taps against it;
 * subclasses draw with the same fields.
 */
package fr.beldelin.wear.watch.framework.interactivearea;

import android.content.Context;

/**
 * A tap area of the face: a square of half side touchSize design units (times scale) around its
 * centre.
 */
public abstract class InteractiveArea {

    protected final Context mContext;
    protected final String mKey;
    protected float mX, mY;
    protected float mScale = 1f;
    protected float mTouchSize;
    /**
     * Scales drawn icons relative to the touch square; the tap test does not use it.
     */
    protected float mIconFactor;

    public InteractiveArea(Context context, String key) {
        mContext = context;
        mKey = key;
    }

    public void setAreaParameters(float x, float y, float scale, float touchSize, float iconFactor) {
        mX = x;
        mY = y;
        mScale = scale;
        mTouchSize = touchSize;
        mIconFactor = iconFactor;
    }

    public boolean isTapped(int x, int y) {
        float half = mTouchSize * mScale;
        // Bounds are inclusive. Example: centre (100, 100), touchSize 20 and scale 1.5 give half
        // 30, so (130, 90) hits and (131, 100) misses. Before setAreaParameters the square has
        // size 0 at (0, 0).
        return Math.abs(x - mX) <= half && Math.abs(y - mY) <= half;
    }
}
