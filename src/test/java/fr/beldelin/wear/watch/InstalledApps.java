/*
 * Test helper that registers a launchable activity in Robolectric's shadow package manager, so
 * that queries for MAIN/LAUNCHER activities find it under the given label.
 */
package fr.beldelin.wear.watch;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;

import org.robolectric.shadows.ShadowPackageManager;

/**
 * Installs launcher activities in Robolectric's package manager.
 */
public class InstalledApps {

    public static void installLauncherActivity(Context context, String packageName, String className, String label) {
        ShadowPackageManager packageManager = shadowOf(context.getPackageManager());
        ComponentName component = new ComponentName(packageName, className);
        ActivityInfo activity = packageManager.addActivityIfNotPresent(component);
        // When nonLocalizedLabel is set, loadLabel returns it, so the label needs no string
        // resource.
        activity.nonLocalizedLabel = label;
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        packageManager.addIntentFilterForActivity(component, launcher);
    }
}
