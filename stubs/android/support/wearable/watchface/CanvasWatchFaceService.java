/*
 * Stand-in for Wear OS's watch face host API (android.support.wearable, not served here). On a watch
 * the host, the system's watch face picker and renderer, creates the engine and calls it; here a run
 * plays the host and calls the engine's methods itself. The engine's calls to the host are kept
 * (the style) or do nothing (invalidate).
 */
package android.support.wearable.watchface;

import android.app.Service;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.IBinder;
import android.view.SurfaceHolder;
import android.view.WindowInsets;

public abstract class CanvasWatchFaceService extends Service {

    public static final String PROPERTY_LOW_BIT_AMBIENT = "low_bit_ambient";
    public static final String PROPERTY_BURN_IN_PROTECTION = "burn_in_protection";
    public static final int TAP_TYPE_TAP = 2;

    public abstract Engine onCreateEngine();

    @Override
    public IBinder onBind(Intent intent) {
        // Gives null here, while the real service extends WallpaperService, whose onBind returns
        // the binder the host uses to create engines.
        return null;
    }

    public class Engine {

        private WatchFaceStyle mWatchFaceStyle;

        public void onCreate(SurfaceHolder holder) {
        }

        public void onDestroy() {
        }

        public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        }

        public void onApplyWindowInsets(WindowInsets insets) {
        }

        public void onPropertiesChanged(Bundle properties) {
        }

        public void onAmbientModeChanged(boolean inAmbientMode) {
        }

        public void onTimeTick() {
        }

        public void onTapCommand(int tapType, int x, int y, long eventTime) {
        }

        public void onDraw(Canvas canvas, Rect bounds) {
        }

        public void setWatchFaceStyle(WatchFaceStyle watchFaceStyle) {
            mWatchFaceStyle = watchFaceStyle;
        }

        /**
         * Asks the host for a new frame; the run that plays the host draws when it wants.
         */
        public void invalidate() {
        }
    }
}
