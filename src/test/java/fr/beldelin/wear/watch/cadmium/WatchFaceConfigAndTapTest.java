/*
 * Drives a watch face through WatchFaceHost on a 400 px round surface. The first test writes
 * widget data and config keys to the data layer after the host is built, and expects the next draw
 * to show them. The second test taps areas and checks the result through started activities,
 * toasts, drawn texts and red pixels near the hands. restoreZone puts back the default time zone
 * after each test.
 */
package fr.beldelin.wear.watch.cadmium;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Color;
import android.preference.PreferenceManager;

import com.google.android.gms.wearable.PutDataMapRequest;
import com.google.android.gms.wearable.Wearable;

import fr.beldelin.wear.watch.InstalledApps;
import fr.beldelin.wear.watch.framework.PathGiver;
import fr.beldelin.wear.watch.framework.bridge.BridgeConfig;
import fr.beldelin.wear.watch.framework.interactivearea.InteractiveAreaWidget;
import fr.beldelin.wear.watch.frameworkwear.settings.SettingsCustomShortcutActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(instrumentedPackages = "fr.beldelin.wear.watch.framework")
public class WatchFaceConfigAndTapTest {

    // Round 400 px surface: the top-left shortcut, the centre and the locker.
    private static final float TOP_LEFT = 110 * 400 / 600f;
    /**
     * Uses the same 400/600 scaling as TOP_LEFT: 160 * 400 / 600 is about 106.7 px, and TOP_LEFT
     * works out to about 73.3 px.
     */
    private static final float LOCKER_X = 160 * 400 / 600f;

    /**
     * Captured when the test instance is built, before any test body runs, so restoreZone has the
     * zone that was in place before the test.
     */
    private final TimeZone mDefaultZone = TimeZone.getDefault();
    private final Application mApplication = RuntimeEnvironment.getApplication();

    @After
    public void restoreZone() {
        // JUnit runs this after every test, including failed ones, so no test leaves a changed
        // default zone behind.
        TimeZone.setDefault(mDefaultZone);
    }

    private Intent nextStartedActivity() {
        // Takes the oldest activity start that Robolectric recorded, so successive calls match
        // successive taps in order; it is null once none are left.
        return shadowOf(mApplication).getNextStartedActivity();
    }

    @Test
    public void configKeysAndWidgetDataReachTheNextFrame() {
        // Fixes the clock before the host is built, so every draw in the test uses the same time.
        WatchFaceHost.setTime(3, 0, 15);
        WatchFaceHost host = new WatchFaceHost(true);
        // Data for widget type 0 is written at its path as the two parts "21" and "C"; the draw
        // must show them as the single text "21°C".
        PutDataMapRequest weather = PutDataMapRequest.create(new PathGiver().getPath(0));
        weather.getDataMap().putStringArray(PathGiver.KEY_VALUES, new String[]{"21", "C"});
        Wearable.getDataClient(mApplication).putDataItem(weather);
        // The config is written after the host was built, so the checks below prove that new keys
        // reach the next draw without rebuilding the host.
        WatchFaceHost.writeConfig("SHORTCUT_TLEFT", 10);
        WatchFaceHost.writeConfig("WIDGETS_COLOR", Color.GREEN);
        WatchFaceHost.writeConfig("BG_COLOR", Color.BLUE);
        host.draw();

        // With value 10 the top-left area draws "CUSTOM" along a path, and the widget text takes
        // the WIDGETS_COLOR value.
        assertTrue(host.textsOnPath.contains("CUSTOM"));
        assertEquals(Color.GREEN, (int) host.texts.get("21°C"));
        // The centre widget shows; no seconds hand on the small dial below the centre.
        assertFalse(host.isRedNear(220, 274));

        // With the centre widget set to TYPE_NONE, the next draw must show red at the same point
        // (220, 274).
        WatchFaceHost.writeConfig("WIDGET_CENTER", InteractiveAreaWidget.TYPE_NONE);
        host.draw();
        assertTrue(host.isRedNear(220, 274));
    }

    @Test
    public void tapsRunTheAreaUnderTheFinger() {
        // A new host is built, but config and preferences written earlier in this test stay in
        // place for all the taps that follow.
        WatchFaceHost.setTime(3, 0, 15);
        WatchFaceHost host = new WatchFaceHost(true);

        // With no shortcut config, the top-left tap must start the flashlight activity.
        host.tap(TOP_LEFT, TOP_LEFT);
        assertEquals("com.google.android.clockwork.flashlight.FlashlightActivity", nextStartedActivity().getComponent().getClassName());

        // Config written between taps is read by the next tap; value 10 makes it open the app
        // picker, with the key, its value and the preference name as extras.
        WatchFaceHost.writeConfig("SHORTCUT_TLEFT", 10);
        host.tap(TOP_LEFT, TOP_LEFT);
        Intent picker = nextStartedActivity();
        assertEquals(SettingsCustomShortcutActivity.class.getName(), picker.getComponent().getClassName());
        assertEquals("SHORTCUT_TLEFT", picker.getStringExtra("key"));
        assertEquals(10, picker.getIntExtra("value", 0));
        assertEquals("CUSTOM_SHORTCUT_VALUE0", picker.getStringExtra("pref"));

        // Installs a launcher app and stores it as "package;class" under CUSTOM_SHORTCUT_VALUE0,
        // the preference the picker was given.
        InstalledApps.installLauncherActivity(mApplication, "com.example.calculator", "com.example.calculator.Main", "Calculator");
        PreferenceManager.getDefaultSharedPreferences(mApplication).edit()
                .putString("CUSTOM_SHORTCUT_VALUE0", "com.example.calculator;com.example.calculator.Main").apply();
        WatchFaceHost.writeConfig("SHORTCUT_TLEFT", 10);
        host.tap(TOP_LEFT, TOP_LEFT);
        // With the app stored, the same tap must start that exact component.
        assertEquals(new ComponentName("com.example.calculator", "com.example.calculator.Main"), nextStartedActivity().getComponent());
        host.draw();
        // The expected text is the label "Calculator" in upper case, cut to eight characters.
        assertTrue(host.textsOnPath.contains("CALCULAT"));

        // A stored value that is not in "package;class" form must make the tap show the
        // unableShortcut toast.
        PreferenceManager.getDefaultSharedPreferences(mApplication).edit().putString("CUSTOM_SHORTCUT_VALUE0", "broken").apply();
        host.tap(TOP_LEFT, TOP_LEFT);
        assertEquals(mApplication.getString(fr.beldelin.wear.watch.framework.R.string.unableShortcut), ShadowToast.getTextOfLatestToast());

        // The centre toggle hides the hands, then shows them again.
        host.tap(200, 200);
        // The check point (260, 200) lies 60 px to the right of the centre tap; red there must
        // vanish after the first toggle and return after the second.
        host.draw();
        assertFalse(host.isRedNear(260, 200));
        host.tap(200, 200);
        host.draw();
        assertTrue(host.isRedNear(260, 200));

        // The locker locks the other areas, then unlocks them.
        WatchFaceHost.writeConfig(BridgeConfig.LOCKER_ACTIVATED, 1);
        // The preference still holds "broken", so every unlocked top-left tap adds exactly one
        // toast; the toast count shows whether the area was locked.
        int toasts = ShadowToast.shownToastCount();
        // The first locker tap locks, so the top-left tap that follows must add no toast.
        host.tap(LOCKER_X, 200);
        host.tap(TOP_LEFT, TOP_LEFT);
        assertEquals(toasts, ShadowToast.shownToastCount());
        // The second locker tap unlocks, so the next top-left tap must add one toast again.
        host.tap(LOCKER_X, 200);
        host.tap(TOP_LEFT, TOP_LEFT);
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
    }
}
