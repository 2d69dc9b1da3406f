/*
 * A tap area with one boolean state, which toggle flips and get reads.
 */
package fr.beldelin.wear.watch.framework.interactivearea;

import android.content.Context;

/**
 * An area whose tap flips an on/off state. It starts off.
 */
public class InteractiveAreaToggle extends InteractiveArea {

    /**
     * Held in memory only, so every new instance starts off.
     */
    private boolean mState = false;

    public InteractiveAreaToggle(Context context, String key) {
        super(context, key);
    }

    public boolean get() {
        return mState;
    }

    public void toggle() {
        mState = !mState;
    }
}
