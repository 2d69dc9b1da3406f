/*
 * Stores every display setting as an Integer in one map seeded with defaults by the constructor.
 * set updates only the keys seeded there, and each getter either returns the raw number or reads
 * it as a switch.
 */
package fr.beldelin.wear.watch.framework.bridge;

import java.util.HashMap;

/**
 * The watch face's display settings, each backed by one config key. Switches are stored as 0 or 1.
 * The defaults show a full face.
 */
public class BridgeConfig {

    public static final String AMBIENT_FULL = "AMBIENT_FULL";
    public static final String SMOOTH_ANIM = "SMOOTH_ANIM";
    public static final String SECOND_TIMEZONE = "SECOND_TIMEZONE";
    public static final String LEADING_ZERO = "LEADING_ZERO";
    public static final String TWELVE_MODE = "TWELVE_MODE";
    public static final String DIGITAL_AMB = "DIGITAL_AMB";
    public static final String DATE_AMB = "DATE_AMB";
    public static final String BATTERY_AMB = "BATTERY_AMB";
    public static final String NEEDLES = "NEEDLES";
    public static final String NEEDLES_AMB = "NEEDLES_AMB";
    public static final String AMBIENT_DECO = "AMBIENT_DECO";
    public static final String SECOND_DOTS = "SECOND_DOTS";
    public static final String HIDE_BATT_W = "HIDE_BATT_W";
    public static final String HIDE_BATT_M = "HIDE_BATT_M";
    public static final String SHORTCUT_HIDE = "SHORTCUT_HIDE";
    public static final String LOCKER_ACTIVATED = "LOCKER_ACTIVATED";
    public static final String BRAND_NAME = "BRAND_NAME";

    /**
     * Holds exactly the keys put in the constructor, and set never adds one, so every getter's
     * unboxing finds a value; a new setting needs its own put there.
     */
    private final HashMap<String, Integer> mValues = new HashMap<>();
    private final String mWfName;

    public BridgeConfig(String wfName) {
        mWfName = wfName;
        // Defaults: AMBIENT_FULL is 1 (time and icons in ambient); SMOOTH_ANIM, SECOND_TIMEZONE,
        // LEADING_ZERO, TWELVE_MODE, both battery-hiding switches, SHORTCUT_HIDE and
        // LOCKER_ACTIVATED are 0; all others are 1.
        mValues.put(AMBIENT_FULL, 1);
        mValues.put(SMOOTH_ANIM, 0);
        mValues.put(SECOND_TIMEZONE, 0);
        mValues.put(LEADING_ZERO, 0);
        mValues.put(TWELVE_MODE, 0);
        mValues.put(DIGITAL_AMB, 1);
        mValues.put(DATE_AMB, 1);
        mValues.put(BATTERY_AMB, 1);
        mValues.put(NEEDLES, 1);
        mValues.put(NEEDLES_AMB, 1);
        mValues.put(AMBIENT_DECO, 1);
        mValues.put(SECOND_DOTS, 1);
        mValues.put(HIDE_BATT_W, 0);
        mValues.put(HIDE_BATT_M, 0);
        mValues.put(SHORTCUT_HIDE, 0);
        mValues.put(LOCKER_ACTIVATED, 0);
        mValues.put(BRAND_NAME, 1);
    }

    /**
     * Stores the value of one of the keys above; returns false for any other key.
     */
    public boolean set(String key, int value) {
        // Example: set("NEEDLES", 0) returns true and getNeedles then gives false, while
        // set("FOO", 1) returns false and changes nothing. Any int is stored, with no range check.
        if (!mValues.containsKey(key)) {
            return false;
        }
        mValues.put(key, value);
        return true;
    }

    private boolean is(String key) {
        // Any non-zero value counts as on, so 2 or -1 reads as true.
        return mValues.get(key) != 0;
    }

    /**
     * 0: nothing but the time in ambient mode, 1: also the icons, 2: the interactive face.
     */
    public int getAmbientFull() {
        // Defaults to 1.
        return mValues.get(AMBIENT_FULL);
    }

    public int getSmoothAnim() {
        // Returned as the stored number; defaults to 0.
        return mValues.get(SMOOTH_ANIM);
    }

    /**
     * 0 for none, else n for entry n - 1 of the timezones array.
     */
    public int getSecondTimezone() {
        // Example: 3 selects entry 2, and the default 0 selects none. No bound check against the
        // array is made here.
        return mValues.get(SECOND_TIMEZONE);
    }

    public String getWfName() {
        // The name given at construction; it never changes.
        return mWfName;
    }

    public boolean getLeadingZero() {
        return is(LEADING_ZERO);
    }

    public boolean getTwelveMode() {
        return is(TWELVE_MODE);
    }

    public boolean getDigitalAmb() {
        return is(DIGITAL_AMB);
    }

    public boolean getDateAmb() {
        return is(DATE_AMB);
    }

    public boolean getBatteryAmb() {
        return is(BATTERY_AMB);
    }

    public boolean getNeedles() {
        return is(NEEDLES);
    }

    public boolean getNeedlesAmb() {
        return is(NEEDLES_AMB);
    }

    public boolean getAmbientDeco() {
        return is(AMBIENT_DECO);
    }

    public boolean getDisplaySecondDots() {
        return is(SECOND_DOTS);
    }

    public boolean getHideBattW() {
        return is(HIDE_BATT_W);
    }

    public boolean getHideBattM() {
        return is(HIDE_BATT_M);
    }

    public boolean getShortcutHide() {
        return is(SHORTCUT_HIDE);
    }

    public boolean getLockerActivated() {
        return is(LOCKER_ACTIVATED);
    }

    public boolean getBrandName() {
        return is(BRAND_NAME);
    }
}
