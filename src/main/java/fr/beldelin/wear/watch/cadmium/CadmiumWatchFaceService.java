/*
 * Runs a canvas watch face. The engine owns one BridgeConfig and one WatchFacePainter, forwards
 * every host callback to the painter, and invalidates wherever the picture changes. Config arrives
 * twice over: once by an initial fetch of the DataMap at the application's feature path, which
 * also marks the painter's data ready, and later through data-layer events at that path; both go
 * through applyConfig. Battery broadcasts write the charge fraction into the painter's
 * watch-battery widget. The order in onCreate matters: the painter must exist before the battery
 * receiver is registered, and the feature path must be set before the data listener is added.
 */
package fr.beldelin.wear.watch.cadmium;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.BatteryManager;
import android.os.Bundle;
import android.support.wearable.watchface.CanvasWatchFaceService;
import android.support.wearable.watchface.WatchFaceStyle;
import android.view.SurfaceHolder;
import android.view.WindowInsets;

import com.google.android.gms.wearable.DataClient;
import com.google.android.gms.wearable.DataItem;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.DataMapItem;
import com.google.android.gms.wearable.Wearable;

import fr.beldelin.wear.watch.common.WatchFacePainter;
import fr.beldelin.wear.watch.framework.PathGiver;
import fr.beldelin.wear.watch.framework.bridge.BridgeBattery;
import fr.beldelin.wear.watch.framework.bridge.BridgeConfig;
import fr.beldelin.wear.watch.framework.interactivearea.IInteractiveAreaUser;
import fr.beldelin.wear.watch.framework.interactivearea.InteractiveAreaShortcut;
import fr.beldelin.wear.watch.framework.utils.Logger;
import fr.beldelin.wear.watch.frameworkwear.AbstractWearApplication;
import fr.beldelin.wear.watch.frameworkwear.interactivearea.InteractiveAreaShortcutWear;
import fr.beldelin.wear.watch.frameworkwear.utils.WatchFaceUtil;

/**
 * The watch face. Its engine creates the painter and hands it the host's calls; it applies the
 * config DataMap at the feature path, at start and on each change, and runs the area under a tap.
 */
public class CadmiumWatchFaceService extends CanvasWatchFaceService {

    private static final String TAG = "CadmiumWatchFaceService";

    @Override
    public Engine onCreateEngine() {
        return new Engine();
    }

    /**
     * Passed to the painter and to updateUiForKey as their IInteractiveAreaUser; it also listens
     * to the data layer for config changes.
     */
    public class Engine extends CanvasWatchFaceService.Engine implements IInteractiveAreaUser, DataClient.OnDataChangedListener {

        private BridgeConfig mConfig;
        private WatchFacePainter mPainter;
        /**
         * Data-layer path of this face's config item, taken from the application; onDataChanged
         * reads it, so it is set before the listener is added.
         */
        private String mFeaturePath;

        /**
         * Turns ACTION_BATTERY_CHANGED into a fraction of the scale for the painter's
         * watch-battery widget, then redraws.
         */
        private final BroadcastReceiver mBatteryReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
                int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
                // A broadcast without EXTRA_LEVEL yields -1 and is ignored, and a zero scale is
                // ignored rather than divided by. Example: level 57 with scale 100 gives 0.57.
                if (level >= 0 && scale > 0) {
                    ((BridgeBattery) mPainter.mWBatteryWatch.getBridgeData()).set(level / (float) scale);
                    invalidate();
                }
            }
        };

        @Override
        public void onCreate(SurfaceHolder holder) {
            super.onCreate(holder);
            Logger.d(TAG, "onCreate");
            // The config carries the face's name, which is the app label in upper case.
            mConfig = new BridgeConfig(getString(R.string.app_name).toUpperCase());
            // Shortcuts made through newShortcut are the Wear kind, built on the painter's
            // context.
            mPainter = new WatchFacePainter(CadmiumWatchFaceService.this, this, new PathGiver(), mConfig, false) {
                @Override
                protected InteractiveAreaShortcut newShortcut(String key, String customValueKey, int type) {
                    return new InteractiveAreaShortcutWear(mContext, key, customValueKey, type);
                }
            };
            computeWatchFaceStyle();
            // ACTION_BATTERY_CHANGED is sticky, so registering delivers the current state at once;
            // the painter must already exist when onReceive runs.
            registerReceiver(mBatteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));

            // The application must extend AbstractWearApplication, or this cast fails.
            mFeaturePath = ((AbstractWearApplication) getApplication()).getFeaturePath();
            Wearable.getDataClient(CadmiumWatchFaceService.this).addListener(this);
            // The callback runs after the fetch completes; until then the painter draws with
            // BridgeConfig defaults and mDataReady is false.
            WatchFaceUtil.fetchConfigDataMap(CadmiumWatchFaceService.this, mFeaturePath, config -> {
                applyConfig(config);
                // Set only after the config has been applied, so no frame shows widget data under
                // the default settings.
                mPainter.mDataReady.set(true);
                invalidate();
            });
        }

        @Override
        public void onDestroy() {
            // Undoes both registrations made in onCreate before the engine is torn down.
            unregisterReceiver(mBatteryReceiver);
            Wearable.getDataClient(CadmiumWatchFaceService.this).removeListener(this);
            super.onDestroy();
        }

        @Override
        public void onDataChanged(DataItem item) {
            // Items at other paths, such as widget data, are not config; they only trigger the
            // redraw below.
            if (mFeaturePath.equals(item.getUri().getPath())) {
                applyConfig(DataMapItem.fromDataItem(item).getDataMap());
            }
            invalidate();
        }

        /**
         * Hands each int key to the painter; the cached backgrounds are redrawn when one applied.
         */
        private void applyConfig(DataMap config) {
            // Example: {NEEDLES: 0, "FOO": 3, "NAME": "x"} applies NEEDLES, gets false for the
            // unknown FOO and skips the string, so applied ends true and both backgrounds are
            // rebuilt.
            boolean applied = false;
            for (String key : config.keySet()) {
                Object value = config.get(key);
                if (value instanceof Integer) {
                    // The non-short-circuit |= lets every key reach the painter even after one has
                    // already returned true.
                    applied |= mPainter.updateUiForKey(this, key, (Integer) value);
                }
            }
            if (applied) {
                mPainter.needGenerateBackgrounds();
            }
        }

        @Override
        public void computeWatchFaceStyle() {
            // Without accepting tap events, the host would not call onTapCommand.
            setWatchFaceStyle(new WatchFaceStyle.Builder(CadmiumWatchFaceService.this)
                    .setAcceptsTapEvents(true)
                    .build());
        }

        @Override
        public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            super.onSurfaceChanged(holder, format, width, height);
            // The painter rescales and rebuilds its backgrounds for the new size.
            mPainter.onSurfaceChanged(width, height);
        }

        @Override
        public void onApplyWindowInsets(WindowInsets insets) {
            super.onApplyWindowInsets(insets);
            // setRound also marks both backgrounds for regeneration.
            mPainter.setRound(insets.isRound());
        }

        @Override
        public void onPropertiesChanged(Bundle properties) {
            super.onPropertiesChanged(properties);
            // A missing property counts as false.
            mPainter.setAmbientProperties(properties.getBoolean(PROPERTY_LOW_BIT_AMBIENT, false),
                    properties.getBoolean(PROPERTY_BURN_IN_PROTECTION, false));
        }

        @Override
        public void onAmbientModeChanged(boolean inAmbientMode) {
            super.onAmbientModeChanged(inAmbientMode);
            mPainter.setAmbientMode(inAmbientMode);
            invalidate();
        }

        @Override
        public void onTimeTick() {
            super.onTimeTick();
            // The host calls this once a minute; the redraw picks up the new time.
            invalidate();
        }

        @Override
        public void onDraw(Canvas canvas, Rect bounds) {
            // bounds is not read; the painter draws at the size it received from onSurfaceChanged.
            mPainter.draw(canvas);
        }

        /**
         * With the locker on, its tap locks or unlocks the other areas; else the toggle or the
         * shortcut under the finger runs.
         */
        @Override
        public void onTapCommand(int tapType, int x, int y, long eventTime) {
            // Touch and touch-cancel events are ignored; only a completed tap acts.
            if (tapType != TAP_TYPE_TAP) {
                return;
            }
            if (mConfig.getLockerActivated()) {
                // The locker is tested first so it can still be unlocked while it blocks
                // everything else.
                if (mPainter.mLocker.isTapped(x, y)) {
                    mPainter.mLocker.toggle();
                    invalidate();
                    return;
                }
                // While locked, a tap outside the locker does nothing.
                if (mPainter.mLocker.get()) {
                    return;
                }
            }
            // The toggle wins over any shortcut whose area overlaps it.
            if (mPainter.mToggle.isTapped(x, y)) {
                mPainter.mToggle.toggle();
                invalidate();
                return;
            }
            // Hidden shortcuts cannot be tapped.
            if (!mConfig.getShortcutHide()) {
                InteractiveAreaShortcut[] shortcuts = {mPainter.mShortcutTLeft, mPainter.mShortcutTRight,
                        mPainter.mShortcutBLeft, mPainter.mShortcutBRight};
                // The first area containing the point wins, in the order top-left, top-right,
                // bottom-left, bottom-right; no redraw follows a shortcut.
                for (InteractiveAreaShortcut shortcut : shortcuts) {
                    if (shortcut.isTapped(x, y)) {
                        shortcut.executeInteractivity();
                        return;
                    }
                }
            }
        }
    }
}
