/*
 * Passes a picked app's package and activity class names straight to the
 * SettingsCustomShortcutActivity it was built with.
 */
package fr.beldelin.wear.watch.frameworkwear.settings;

/**
 * Hands the app picker's row taps to its screen.
 */
public class ControllerShortcut {

    private final SettingsCustomShortcutActivity mActivity;

    public ControllerShortcut(SettingsCustomShortcutActivity activity) {
        mActivity = activity;
    }

    public void itemSelected(String packageName, String className) {
        mActivity.itemSelected(packageName, className);
    }
}
