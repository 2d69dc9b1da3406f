/*
 * Drives the wear settings screens end to end. The main settings list shows rows that depend on
 * premium status and the DEBUG preference, and the purchase dialog offers the premium options. The
 * debug screen lists the log and turns debug off, and the custom shortcut picker writes both a
 * preference and the shared watch face config. Premium status lives in the static
 * AbstractMainSettingsActivity.mIsPremium and the log in the static Logger.logStack, so tests set
 * or reset them before starting activities. The rows helper forces a layout so every row has a
 * view holder.
 */
package fr.beldelin.wear.watch.frameworkwear.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient;
import com.google.android.gms.wearable.DataMap;

import fr.beldelin.wear.watch.InstalledApps;
import fr.beldelin.wear.watch.cadmium.MainSettingsActivity;
import fr.beldelin.wear.watch.cadmium.WearApplication;
import fr.beldelin.wear.watch.framework.utils.Logger;
import fr.beldelin.wear.watch.frameworkwear.R;
import fr.beldelin.wear.watch.frameworkwear.activity.SettingsDebugActivity;
import fr.beldelin.wear.watch.frameworkwear.utils.WatchFaceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest {

    private final Application mApplication = RuntimeEnvironment.getApplication();

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The main settings screen reads DEBUG when it builds its rows.
     */
    private void setDebug(boolean debug) {
        PreferenceManager.getDefaultSharedPreferences(mApplication).edit().putBoolean("DEBUG", debug).apply();
    }

    private static ArrayList<String> rows(Activity activity) {
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // A RecyclerView that is never laid out creates no view holders. Measuring and laying it
        // out at 400 by 2000 binds every row, as long as all rows fit in 2000 pixels.
        list.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 400, 2000);
        ArrayList<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // findViewHolderForAdapterPosition returns null for a row that was not laid out, which
            // would throw here.
            rows.add(((TextView) list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.row_text)).getText().toString());
        }
        return rows;
    }

    private static void tapRow(Activity activity, int position) {
        // Called for its layout side effect, so the row's view holder exists before the click.
        rows(activity);
        ((RecyclerView) activity.findViewById(R.id.recycler_view)).findViewHolderForAdapterPosition(position).itemView.performClick();
        // Runs any work the click posted to the main looper, such as starting a purchase.
        idle();
    }

    private MainSettingsActivity startMainSettings() {
        MainSettingsActivity activity = Robolectric.setupActivity(MainSettingsActivity.class);
        // Runs the work queued while the activity started, so premium status is settled before the
        // rows are read.
        idle();
        return activity;
    }

    @Test
    public void notPremiumUserGetsThePurchaseDialogAndStaysNotPremium() {
        setDebug(false);
        // A fresh log list, so the purchase line checked below comes from this test.
        Logger.logStack = new ArrayList<>();
        MainSettingsActivity activity = startMainSettings();
        // Without premium and without debug, the list has a single row.
        assertEquals(Arrays.asList("Go premium"), rows(activity));

        tapRow(activity, 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Each purchase option shows its label with its price.
        assertEquals("A croissant 1 €", ((TextView) dialog.findViewById(R.id.textCroissant)).getText().toString());
        assertEquals("Some cheese 2 €", ((TextView) dialog.findViewById(R.id.textFromage)).getText().toString());
        assertEquals("A saucisson 5 €", ((TextView) dialog.findViewById(R.id.textSaucisson)).getText().toString());
        assertEquals("A bottle of wine 10 €", ((TextView) dialog.findViewById(R.id.textVin)).getText().toString());

        // Choosing the croissant closes the dialog and starts buying sku_wcandy, as the log line
        // shows. The purchase does not complete, so premium stays off and the row remains.
        dialog.findViewById(R.id.croissantLayout).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertTrue(Logger.logStack.contains("InAppPremiumManager: onGoPremium: buying sku_wcandy"));
        assertFalse(AbstractMainSettingsActivity.mIsPremium);
        assertEquals(Arrays.asList("Go premium"), rows(activity));
    }

    @Test
    public void purchaseRemovesThePremiumEntrySoPositionZeroOpensItsScreen() {
        setDebug(true);
        // A purchase of sku_wcheese is recorded before the screen starts, and the screen starts as
        // premium.
        BillingClient.recordPurchase(mApplication, "sku_wcheese");
        MainSettingsActivity activity = startMainSettings();

        assertTrue(AbstractMainSettingsActivity.mIsPremium);
        // With premium, the Go premium row is gone and Debug moves to position 0.
        assertEquals(Arrays.asList("Debug"), rows(activity));
        tapRow(activity, 0);
        assertEquals(SettingsDebugActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Tapping position 0 opened the debug screen, not the purchase dialog.
        assertEquals(null, ShadowDialog.getLatestDialog());
    }

    @Test
    public void debugScreenListsTheLogAndTurnsDebugOff() {
        setDebug(true);
        Logger.logStack = new ArrayList<>();
        // A controller is kept so the main screen can be paused and resumed around the debug
        // screen.
        ActivityController<MainSettingsActivity> main = Robolectric.buildActivity(MainSettingsActivity.class).setup();
        idle();
        assertEquals(Arrays.asList("Go premium", "Debug"), rows(main.get()));
        tapRow(main.get(), 1);
        Intent debugIntent = shadowOf(main.get()).getNextStartedActivity();
        // Paused while the debug screen is in front, and resumed at the end to show its rows
        // again.
        main.pause();

        // A line logged before the debug screen opens must appear in its list.
        Logger.d("Test", "a logged line");
        // Copied so that later log lines do not change the expected list.
        ArrayList<String> logged = new ArrayList<>(Logger.logStack);
        SettingsDebugActivity debug = Robolectric.buildActivity(SettingsDebugActivity.class, debugIntent).setup().get();
        idle();
        // The debug list is the Deactivate debug row followed by every logged line, in order.
        ArrayList<String> expected = new ArrayList<>();
        expected.add("Deactivate debug");
        expected.addAll(logged);
        assertEquals(expected, rows(debug));

        // Deactivate writes DEBUG as false and closes the screen. Reading with a default of true
        // proves a false value was actually stored.
        tapRow(debug, 0);
        assertFalse(PreferenceManager.getDefaultSharedPreferences(mApplication).getBoolean("DEBUG", true));
        assertTrue(debug.isFinishing());

        main.resume();
        // After resume the main screen no longer shows the Debug row.
        assertEquals(Arrays.asList("Go premium"), rows(main.get()));
    }

    @Test
    public void pickerListsAppsByLabelAndWritesThePick() {
        // Installed in reverse alphabetical order, so the list coming back as Alpha, Zeta proves
        // the picker sorts by label.
        InstalledApps.installLauncherActivity(mApplication, "com.example.zeta", "com.example.zeta.Main", "Zeta");
        InstalledApps.installLauncherActivity(mApplication, "com.example.alpha", "com.example.alpha.Main", "Alpha");
        String featurePath = ((WearApplication) mApplication).getFeaturePath();
        DataMap other = new DataMap();
        other.putInt("BG_COLOR", 7);
        // BG_COLOR is stored first, so the test can prove the picker's write keeps keys it does
        // not set.
        WatchFaceUtil.overwriteKeysInConfigDataMap(mApplication, featurePath, other, () -> null);
        idle();

        Intent intent = new Intent(mApplication, SettingsCustomShortcutActivity.class)
                .putExtra("key", "SHORTCUT_TLEFT").putExtra("pref", "CUSTOM_SHORTCUT_VALUE0").putExtra("value", 10);
        SettingsCustomShortcutActivity picker = Robolectric.buildActivity(SettingsCustomShortcutActivity.class, intent).setup().get();
        assertEquals(Arrays.asList("Alpha", "Zeta"), rows(picker));

        // After sorting, position 0 is Alpha.
        tapRow(picker, 0);
        assertEquals("com.example.alpha;com.example.alpha.Main",
                PreferenceManager.getDefaultSharedPreferences(mApplication).getString("CUSTOM_SHORTCUT_VALUE0", ""));
        // A one-element array lets the lambda hand the fetched map out.
        DataMap[] config = new DataMap[1];
        WatchFaceUtil.fetchConfigDataMap(mApplication, featurePath, map -> config[0] = map);
        idle();
        // The shortcut key holds the value 10 from the intent, and BG_COLOR keeps its 7.
        assertEquals(10, config[0].getInt("SHORTCUT_TLEFT"));
        assertEquals(7, config[0].getInt("BG_COLOR"));
        assertTrue(picker.isFinishing());
    }
}
