/*
 * Drives the watch face engine the way the system host would. The constructor creates the service
 * and engine, then applies the shape insets and the surface size. draw() renders into a fresh ARGB
 * bitmap through a Canvas subclass that records every plain and path text, and isRedNear samples
 * that bitmap. The static helpers set the clock, push config keys and drain the main looper. They
 * act on process-wide state (default time zone, Robolectric clock, stored config) shared with
 * every test that uses them.
 */
package fr.beldelin.wear.watch.cadmium;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.WindowInsets;

import com.google.android.gms.wearable.DataMap;

import fr.beldelin.wear.watch.frameworkwear.utils.WatchFaceUtil;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

/**
 * Plays the Wear OS host in tests: starts the watch face service, gives its engine a 400x400
 * surface, draws frames into a bitmap and records the texts drawn with their colours. Tests that
 * set the time run with the framework package instrumented, so the painter reads Robolectric's clock.
 */
class WatchFaceHost {

    /**
     * Width and height of both the surface and the bitmap. The tests' pixel coordinates assume
     * this size, with the centre at (200, 200).
     */
    static final int SIZE = 400;

    final CadmiumWatchFaceService.Engine engine;
    /**
     * Replaced on every draw(), so no pixels from an earlier frame remain.
     */
    Bitmap frame;
    /**
     * Maps each drawn string to its paint colour. A string drawn twice keeps only the last colour.
     */
    final Map<String, Integer> texts = new HashMap<>();
    /**
     * Strings drawn along paths, in draw order, with duplicates kept.
     */
    final List<String> textsOnPath = new ArrayList<>();

    WatchFaceHost(boolean round) {
        // setupService runs the service's creation lifecycle before the engine is requested.
        CadmiumWatchFaceService service = Robolectric.setupService(CadmiumWatchFaceService.class);
        engine = (CadmiumWatchFaceService.Engine) service.onCreateEngine();
        // The engine callbacks run in the order onCreate, insets, surface size. The insets carry
        // the round or square shape, which decides which ticks are drawn.
        engine.onCreate(null);
        engine.onApplyWindowInsets(new WindowInsets.Builder().setRound(round).build());
        engine.onSurfaceChanged(null, 0, SIZE, SIZE);
        idle();
    }

    static void idle() {
        // Runs every task currently queued on the main looper. Work posted by broadcasts and
        // config writes only runs when this is called.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Sets the clock to today at the given UTC time, in a UTC default time zone. */
    static void setTime(int hours, int minutes, int seconds) {
        // The default zone is switched to UTC first, so the fields set on the Calendar below are
        // UTC fields.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        Calendar time = Calendar.getInstance();
        // Only the time of day varies between calls; the day is fixed.
        time.set(2026, Calendar.JUNE, 9, hours, minutes, seconds);
        // Calendar.getInstance keeps the current milliseconds; zeroing them makes the instant
        // exact to the second.
        time.set(Calendar.MILLISECOND, 0);
        // Moves Robolectric's clock to that instant.
        SystemClock.setCurrentTimeMillis(time.getTimeInMillis());
    }

    /** Writes one config key through WatchFaceUtil, as a settings screen does. */
    static void writeConfig(String key, int value) {
        Application application = RuntimeEnvironment.getApplication();
        DataMap keys = new DataMap();
        keys.putInt(key, value);
        // Only the given key is written. Other keys already in the stored map stay, as the picker
        // test in the settings screens checks. The lambda is the callback argument and returns
        // null.
        WatchFaceUtil.overwriteKeysInConfigDataMap(application, ((WearApplication) application).getFeaturePath(), keys, () -> null);
        // Runs any looper work the write posted, so the next draw sees the value.
        idle();
    }

    void draw() {
        // Cleared before each frame so both collections reflect only this draw.
        texts.clear();
        textsOnPath.clear();
        frame = Bitmap.createBitmap(SIZE, SIZE, Bitmap.Config.ARGB_8888);
        // Each override records its text and then still draws it, so the pixels and the recorded
        // texts come from the same frame.
        Canvas canvas = new Canvas(frame) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                // Keyed by the exact string, so lookups must match case and spacing.
                texts.put(text, paint.getColor());
                super.drawText(text, x, y, paint);
            }

            @Override
            public void drawTextOnPath(String text, Path path, float hOffset, float vOffset, Paint paint) {
                textsOnPath.add(text);
                super.drawTextOnPath(text, path, hOffset, vOffset, paint);
            }
        };
        engine.onDraw(canvas, new Rect(0, 0, SIZE, SIZE));
    }

    void tap(float x, float y) {
        engine.onTapCommand(CadmiumWatchFaceService.TAP_TYPE_TAP, (int) x, (int) y, 0);
        idle();
    }

    /** True where a pixel within one pixel of (x, y) is of the red elements colour. */
    boolean isRedNear(int x, int y) {
        // Scans the 3x3 block around (x, y). Callers must stay one pixel inside the bitmap, since
        // getPixel throws outside its bounds.
        for (int i = x - 1; i <= x + 1; i++) {
            for (int j = y - 1; j <= y + 1; j++) {
                int pixel = frame.getPixel(i, j);
                // Red above 150 with green and blue below 130 accepts anti-aliased edges of the
                // red colour, while rejecting white, black and greys.
                if (Color.red(pixel) > 150 && Color.green(pixel) < 130 && Color.blue(pixel) < 130) {
                    return true;
                }
            }
        }
        return false;
    }
}
