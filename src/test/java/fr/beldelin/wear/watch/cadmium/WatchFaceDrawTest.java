/*
 * Renders whole frames of the watch face through WatchFaceHost and checks both pixels and the
 * recorded texts. Hand direction is checked by sampling red pixels on either side of the centre.
 * It also checks the digital time, date and battery texts, the tick marks that differ between
 * round and square surfaces, the white ambient frame, and the text changes from twelve-hour mode
 * and a second time zone. Each test sets the clock, then builds a host, then draws. Because
 * setTime also replaces the default time zone, the After method restores it.
 */
package fr.beldelin.wear.watch.cadmium;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Color;
import android.os.BatteryManager;

import fr.beldelin.wear.watch.framework.bridge.BridgeConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(instrumentedPackages = "fr.beldelin.wear.watch.framework")
public class WatchFaceDrawTest {

    /**
     * Captured when the test instance is built, before any setTime call switches the default zone
     * to UTC.
     */
    private final TimeZone mDefaultZone = TimeZone.getDefault();

    @After
    public void restoreZone() {
        // Without this restore, the UTC default set by setTime would carry over into later tests
        // running in the same JVM.
        TimeZone.setDefault(mDefaultZone);
    }

    @Test
    public void drawsTheHandsTimeDateBatteryAndTicks() {
        // 3:00:30 in UTC puts the hour hand at 90 degrees, to the right of the centre (200, 200)
        // of the 400x400 frame.
        WatchFaceHost.setTime(3, 0, 30);
        WatchFaceHost host = new WatchFaceHost(true);
        // The battery broadcast reports level 57 on a scale of 100. idle() then runs the queued
        // main-looper work before the frame is drawn.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 57).putExtra(BatteryManager.EXTRA_SCALE, 100));
        WatchFaceHost.idle();
        host.draw();

        // The hour hand points at 3 o'clock: its red stripe lies right of the centre, not left.
        assertTrue(host.isRedNear(260, 200));
        // x 140 lies 60 pixels left of the centre, where a 9 o'clock hand would be. The same two
        // points are checked again, reversed, after the clock moves.
        assertFalse(host.isRedNear(140, 200));
        // The hour, minutes and seconds are separate texts: the hour 3 has no leading zero, while
        // the minutes are padded to 00.
        assertTrue(host.texts.containsKey("3"));
        assertTrue(host.texts.containsKey("00"));
        assertTrue(host.texts.containsKey("30"));
        // The expected date uses the same pattern and the default locale, and is upper-cased, so
        // the assertion follows the device locale.
        String today = new SimpleDateFormat("EEE d MMM", Locale.getDefault()).format(new Date()).toUpperCase();
        assertTrue(host.texts.containsKey(today));
        assertTrue(host.texts.containsKey("57"));
        // The minute tick at 6 degrees on the round dial.
        assertTrue(host.isRedNear(220, 9));
        // (373, 7) is near the top right corner. It holds no red on the round dial, while the
        // square test expects a tick there.
        assertFalse(host.isRedNear(373, 7));

        // Redrawing the same host at 9:00:30 moves the hour hand to the left side, so both sides
        // are checked with one engine.
        WatchFaceHost.setTime(9, 0, 30);
        host.draw();
        assertTrue(host.isRedNear(140, 200));
        assertFalse(host.isRedNear(260, 200));
    }

    @Test
    public void ambientFrameShowsWhiteHandsWithoutSeconds() {
        WatchFaceHost.setTime(3, 0, 30);
        WatchFaceHost host = new WatchFaceHost(true);
        // Ambient mode is entered directly on the engine, before the first draw.
        host.engine.onAmbientModeChanged(true);
        host.draw();

        // (250, 200) lies on the hour hand at 3 o'clock. Every channel above 200 means a
        // near-white pixel, where the interactive frame draws red.
        int hand = host.frame.getPixel(250, 200);
        assertTrue(Color.red(hand) > 200 && Color.green(hand) > 200 && Color.blue(hand) > 200);
        // Left of the centre nothing is drawn in ambient, so the pixel is exact black.
        assertEquals(Color.BLACK, host.frame.getPixel(140, 200));
        assertTrue(host.texts.containsKey("3"));
        // The seconds text 30 is absent in ambient, while the hour 3 remains.
        assertFalse(host.texts.containsKey("30"));
    }

    @Test
    public void squareSurfaceDrawsTheSquareTicks() {
        WatchFaceHost.setTime(3, 0, 30);
        // false builds a square surface through the window insets.
        WatchFaceHost host = new WatchFaceHost(false);
        host.draw();

        // Near the top right corner, where the round dial leaves a gap for the shortcut.
        assertTrue(host.isRedNear(373, 7));
    }

    @Test
    public void twelveHourModeAndSecondTimeZoneChangeTheText() {
        // 15:00 UTC, which twelve-hour mode must show as the hour 3.
        WatchFaceHost.setTime(15, 0, 30);
        WatchFaceHost host = new WatchFaceHost(true);
        // Config is written after the host is built. writeConfig idles the looper, and the next
        // draw reflects the new values.
        WatchFaceHost.writeConfig(BridgeConfig.TWELVE_MODE, 1);
        WatchFaceHost.writeConfig(BridgeConfig.SECOND_TIMEZONE, 3);
        host.draw();

        assertTrue(host.texts.containsKey("3"));
        // In twelve-hour mode the AM/PM marker and the seconds are drawn as one text.
        assertTrue(host.texts.containsKey("PM 30"));
        // The second-zone time depends on that zone's offset, so only its shape is matched: h:mm
        // or hh:mm, then AM or PM, then the zone label selected by index 3.
        assertTrue(host.texts.keySet().stream().anyMatch(text -> text.matches("\\d{1,2}:\\d{2} [AP]M - NEW YORK")));
    }
}
