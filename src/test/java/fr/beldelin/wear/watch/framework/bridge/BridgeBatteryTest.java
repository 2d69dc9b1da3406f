/*
 * Exercises BridgeBattery in four ways: clamping and truncation of the level, the charging peak it
 * keeps, the battery image chosen from a resource array, and how far that image is filled. The
 * peak has no getter, so it is read back out of toString().
 */
package fr.beldelin.wear.watch.framework.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import fr.beldelin.wear.watch.common.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BridgeBatteryTest {

    /**
     * Takes the text between the 16-character prefix lastChargingPct= and the last character of
     * toString(), which is taken to be a closing bracket.
     */
    private static String peak(BridgeBattery battery) {
        String text = battery.toString();
        return text.substring(text.indexOf("lastChargingPct=") + 16, text.length() - 1);
    }

    @Test
    public void fractionIsClampedAndTruncated() {
        BridgeBattery battery = new BridgeBattery(0);
        // The three sets give 0.579 to 57, 1.3 to 100 and -0.2 to 0.
        battery.set(0.579f);
        assertEquals(57, (int) battery.get());
        battery.set(1.3f);
        assertEquals(100, (int) battery.get());
        battery.set(-0.2f);
        assertEquals(0, (int) battery.get());
    }

    @Test
    public void peakKeepsTheHighestLevelUntilANewChargeStarts() {
        BridgeBattery battery = new BridgeBattery(0);
        // Falling from 80 to 50 leaves the peak at 80.
        battery.set(80);
        battery.set(50);
        assertEquals("80", peak(battery));
        // A rise still below the peak starts a new charge: the peak follows the new level.
        battery.set(60);
        assertEquals("60", peak(battery));
    }

    @Test
    public void levelPicksOneImagePerTenPercent() {
        BridgeBattery battery = new BridgeBattery(0);
        battery.setBitmapArray(RuntimeEnvironment.getApplication().getResources().obtainTypedArray(R.array.battw_arrays));
        // A null first argument with a scale of 0.5 halves the bitmaps.
        battery.setBitmapInfo(null, 0.5f);

        // Below 10 percent no image is chosen, so the result is null.
        battery.set(9);
        assertNull(battery.getBitmapBattery());
        // 57 shows the fifth image, filled over half of its 128 units, at half scale.
        battery.set(57);
        Bitmap half = battery.getBitmapBattery();
        assertEquals(64, half.getWidth());
        // Column 30 lies inside the filled part and column 34 lies past its edge, so the fill ends
        // between them.
        assertTrue(Color.alpha(half.getPixel(30, 5)) > 200);
        assertTrue(Color.alpha(half.getPixel(34, 5)) < 50);
        battery.set(100);
        // At 100 the fill reaches column 62, near the right edge of the 64-pixel image.
        assertTrue(Color.alpha(battery.getBitmapBattery().getPixel(62, 5)) > 200);
    }

    @Test
    public void levelBackInAnEarlierBucketAtScaleOneKeepsItsImage() {
        // No setBitmapInfo call here, so the images keep scale one.
        BridgeBattery battery = new BridgeBattery(0);
        battery.setBitmapArray(RuntimeEnvironment.getApplication().getResources().obtainTypedArray(R.array.battw_arrays));

        battery.set(57);
        // Each getBitmapBattery call builds the image for the current level. 57 and 67 fall in
        // different tens.
        battery.getBitmapBattery();
        battery.set(67);
        battery.getBitmapBattery();
        battery.set(57);
        // Back in the tens of 57, the returned bitmap must not have been recycled when 67 replaced
        // it, and its column 60 must be opaque.
        Bitmap again = battery.getBitmapBattery();
        assertFalse(again.isRecycled());
        assertTrue(Color.alpha(again.getPixel(60, 5)) > 200);
    }
}
