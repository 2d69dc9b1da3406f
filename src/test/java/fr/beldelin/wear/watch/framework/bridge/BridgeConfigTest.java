/*
 * Checks that each BridgeConfig getter reads the key it is paired with. It flips one key at a time
 * on a fresh config and watches only that getter change. Switches are written as 0 or 1, the
 * remaining keys hold plain integers, and set reports whether it recognised the key.
 */
package fr.beldelin.wear.watch.framework.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.function.Predicate;

public class BridgeConfigTest {

    /**
     * Each call uses a new config, so an earlier flip cannot affect the next key. The default is
     * checked first; then the opposite is written, 0 when the default is on and 1 when it is off.
     * set must return true for a known key.
     */
    private static void assertSwitch(String key, boolean fullFaceDefault, Predicate<BridgeConfig> getter) {
        BridgeConfig config = new BridgeConfig("CADMIUM");
        // The key also serves as the assertion message, naming the switch that failed.
        assertEquals(key, fullFaceDefault, getter.test(config));
        assertTrue(config.set(key, fullFaceDefault ? 0 : 1));
        assertEquals(key, !fullFaceDefault, getter.test(config));
    }

    @Test
    public void eachGetterReadsItsOwnKey() {
        assertSwitch(BridgeConfig.LEADING_ZERO, false, BridgeConfig::getLeadingZero);
        assertSwitch(BridgeConfig.TWELVE_MODE, false, BridgeConfig::getTwelveMode);
        assertSwitch(BridgeConfig.DIGITAL_AMB, true, BridgeConfig::getDigitalAmb);
        assertSwitch(BridgeConfig.DATE_AMB, true, BridgeConfig::getDateAmb);
        assertSwitch(BridgeConfig.BATTERY_AMB, true, BridgeConfig::getBatteryAmb);
        assertSwitch(BridgeConfig.NEEDLES, true, BridgeConfig::getNeedles);
        assertSwitch(BridgeConfig.NEEDLES_AMB, true, BridgeConfig::getNeedlesAmb);
        assertSwitch(BridgeConfig.AMBIENT_DECO, true, BridgeConfig::getAmbientDeco);
        assertSwitch(BridgeConfig.SECOND_DOTS, true, BridgeConfig::getDisplaySecondDots);
        assertSwitch(BridgeConfig.HIDE_BATT_W, false, BridgeConfig::getHideBattW);
        assertSwitch(BridgeConfig.HIDE_BATT_M, false, BridgeConfig::getHideBattM);
        assertSwitch(BridgeConfig.SHORTCUT_HIDE, false, BridgeConfig::getShortcutHide);
        assertSwitch(BridgeConfig.LOCKER_ACTIVATED, false, BridgeConfig::getLockerActivated);
        assertSwitch(BridgeConfig.BRAND_NAME, true, BridgeConfig::getBrandName);

        BridgeConfig config = new BridgeConfig("CADMIUM");
        // Integer settings come back exactly as written: 2, 1 and 4.
        config.set(BridgeConfig.AMBIENT_FULL, 2);
        config.set(BridgeConfig.SMOOTH_ANIM, 1);
        config.set(BridgeConfig.SECOND_TIMEZONE, 4);
        assertEquals(2, config.getAmbientFull());
        assertEquals(1, config.getSmoothAnim());
        assertEquals(4, config.getSecondTimezone());
        // The name given to the constructor is returned unchanged.
        assertEquals("CADMIUM", config.getWfName());
    }

    @Test
    public void unknownKeyIsNotApplied() {
        // set returns false for a key it does not know, so a caller can tell the value was not
        // applied.
        assertFalse(new BridgeConfig("CADMIUM").set("BG_COLOR", 1));
    }
}
