/*
 * Holds the state a watch-face painter shares across host callbacks (size, scale, round flag,
 * ambient flags and frame time) and fans each change out to the abstract hooks a concrete painter
 * implements. Most changes end in needGenerateBackgrounds, which marks both the ambient and the
 * interactive background for rebuilding. draw stamps the current time before calling drawNow.
 */
package fr.beldelin.wear.watch.framework;

import android.content.Context;
import android.graphics.Canvas;

import fr.beldelin.wear.watch.framework.bridge.BridgeConfig;
import fr.beldelin.wear.watch.framework.interactivearea.IInteractiveAreaUser;

import java.util.Calendar;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Base of a watch face's painter. The engine hands it the host's calls: surface size, round or
 * square screen, ambient mode and its properties, config keys and draw.
 */
public abstract class AbstractWatchFacePainter {

    protected final Context mContext;
    protected final BridgeConfig mConfig;
    protected final boolean mIsWidget;
    protected final WidgetFormatter mWidgetFormatter = new WidgetFormatter();
    protected final Time mTime = new Time();
    protected int mWidth;
    protected int mHeight;
    /**
     * Recomputed by getScale on every surface change; it stays 1 until the first one.
     */
    protected float mScale = 1f;
    protected int mAmbientColor;
    protected boolean mLowBitAmbient = false;
    protected boolean mBurnIn = false;
    /**
     * Assumed round until the window insets say otherwise.
     */
    protected boolean mIsRound = true;
    /** True once the config has been read; widget data is drawn only then. */
    public final AtomicBoolean mDataReady = new AtomicBoolean(false);
    /**
     * Written only by setAmbientMode; isInAmbientMode reads it back and setAmbientProperties
     * reuses it.
     */
    private boolean mAmbient = false;

    public AbstractWatchFacePainter(Context context, BridgeConfig config, boolean isWidget) {
        mContext = context;
        mConfig = config;
        mIsWidget = isWidget;
    }

    public boolean isInAmbientMode() {
        return mAmbient;
    }

    protected abstract float getScale();

    public abstract void changeSurface();

    protected abstract void drawNow(Canvas canvas);

    public abstract void updateForAmbientMode(boolean ambient);

    public abstract void needGenerateBackgroundAmbient();

    public abstract void needGenerateBackgroundInteractive();

    public void setRound(boolean isRound) {
        mIsRound = isRound;
        needGenerateBackgrounds();
    }

    /**
     * Applies a BridgeConfig key; answers false for a key it doesn't know.
     */
    public boolean updateUiForKey(IInteractiveAreaUser user, String key, int value) {
        // Subclasses can override this to react to a key. The base only stores the value, so an
        // unknown key gives false and a known one gives true whatever the value.
        return mConfig.set(key, value);
    }

    public void needGenerateBackgrounds() {
        needGenerateBackgroundAmbient();
        needGenerateBackgroundInteractive();
    }

    public void onSurfaceChanged(int width, int height) {
        mWidth = width;
        mHeight = height;
        // Width and height are stored first so getScale and changeSurface see the new size.
        mScale = getScale();
        changeSurface();
        // The round or square parts are placed and scaled with the new size.
        setRound(mIsRound);
    }

    public void setAmbientMode(boolean ambient) {
        mAmbient = ambient;
        updateForAmbientMode(ambient);
    }

    public void setAmbientProperties(boolean lowBitAmbient, boolean burnIn) {
        mLowBitAmbient = lowBitAmbient;
        mBurnIn = burnIn;
        // Re-applies the current mode with the new flags, then marks both backgrounds to be
        // redrawn with them.
        updateForAmbientMode(mAmbient);
        needGenerateBackgrounds();
    }

    public void draw(Canvas canvas) {
        // The time is taken once per frame so every part of drawNow reads the same instant.
        mTime.setToNow();
        drawNow(canvas);
    }

    /**
     * The time of the frame being drawn, in the default time zone.
     */
    public static class Time {

        /**
         * One Calendar is reused for every frame.
         */
        private final Calendar mCalendar = Calendar.getInstance();

        public void setToNow() {
            // The default zone is re-read each frame, so a zone change shows on the next draw.
            mCalendar.setTimeZone(TimeZone.getDefault());
            mCalendar.setTimeInMillis(System.currentTimeMillis());
        }

        public int getHours() {
            // 0 to 23, whatever the 12-hour setting.
            return mCalendar.get(Calendar.HOUR_OF_DAY);
        }

        public int getMinutes() {
            return mCalendar.get(Calendar.MINUTE);
        }

        public int getSeconds() {
            return mCalendar.get(Calendar.SECOND);
        }

        public int getMilliSeconds() {
            return mCalendar.get(Calendar.MILLISECOND);
        }
    }
}
