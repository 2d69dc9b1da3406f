/*
 * Extends the shared shortcut area with fixed launch targets for types 0 to 9 and a user-chosen
 * app for type 10. The chosen app is kept in default shared preferences, under the key given to
 * the constructor, as a "package;class" string that SettingsCustomShortcutActivity writes. setType
 * reads that string to resolve a label, and initVisualContent turns the label into short
 * upper-case text. executeInteractivity launches the stored component or, when nothing is stored
 * yet, opens the app picker.
 */
package fr.beldelin.wear.watch.frameworkwear.interactivearea;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.preference.PreferenceManager;
import android.widget.Toast;

import fr.beldelin.wear.watch.framework.R;
import fr.beldelin.wear.watch.framework.interactivearea.InteractiveAreaShortcut;
import fr.beldelin.wear.watch.frameworkwear.settings.SettingsCustomShortcutActivity;

import java.util.regex.Pattern;

public class InteractiveAreaShortcutWear extends InteractiveAreaShortcut {

    /**
     * Label of the stored app; it is empty when nothing is stored or the component no longer
     * resolves, and initVisualContent then shows "CUSTOM".
     */
    private String mAppName = "";
    protected String mSharedPrefKey;

    public InteractiveAreaShortcutWear(Context abstractContext, String identifier, String key, int type) {
        super(abstractContext, identifier, key, type);
        mSharedPrefKey = key;
    }

    @Override
    public void setType(int type) {
        super.setType(type);

        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(mContext);
        // Only type 10 keeps a stored app; setting any other type erases the stored string, so
        // switching back to 10 starts again from the picker.
        if(isType(10)) {
            String appName = sharedPref.getString(mSharedPrefKey, "");
            if(!appName.equals("")) {
                // Pattern.quote makes the split literal: "pkg;pkg.Main" gives two parts, while a
                // value with no separator or with extra separators is skipped and mAppName keeps
                // whatever it held before.
                String[] sPackageClassName = appName.split(Pattern.quote(";"));
                if(sPackageClassName.length == 2) {
                    mAppName = getAppName(sPackageClassName[0], sPackageClassName[1]);
                    if(!mAppName.equals("")) {
                        // The visual content is flagged for a rebuild only when a label was
                        // actually found.
                        needRefreshVisualContent = true;
                    }
                }
            }
        } else {
            SharedPreferences.Editor sharedPrefEditor = sharedPref.edit();
            sharedPrefEditor.putString(mSharedPrefKey, "");
            sharedPrefEditor.apply();
            mAppName = "";
        }
    }

    /**
     * Resolves the explicit component through the package manager and returns its label; an
     * uninstalled app or an unknown class makes resolveActivity return null, which yields an empty
     * string.
     */
    private String getAppName(String packageName, String className) {
        PackageManager pManager = mContext.getPackageManager();
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(packageName, className));

        ResolveInfo resolveInfo = pManager.resolveActivity(intent, 0);
        if(resolveInfo == null) {
            return "";
        }
        CharSequence appName = resolveInfo.loadLabel(pManager);
        return appName.toString();
    }

    @Override
    protected void initVisualContent() {
        // Labels longer than eight characters are cut, so "Calculator" shows as "CALCULAT" while
        // "Clock" shows as "CLOCK"; the icon is cleared so only text is drawn.
        if(mType == 10) {
            if(mAppName.equals("")) {
                mText = "CUSTOM";
            } else if(mAppName.length() > 8) {
                mText = mAppName.substring(0, 8).toUpperCase();
            } else {
                mText = mAppName.toUpperCase();
            }
            mIcon = null;
        } else {
            super.initVisualContent();
        }
    }

    @Override
    public void executeInteractivity() {

        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(mContext);

        // Some cases pass two package/class pairs to executeShortcut instead of one; a type
        // outside 0 to 10 does nothing.
        switch (mType) {
            case 0:
                executeShortcut(
                        "com.google.android.clockwork.flashlight",
                        "com.google.android.clockwork.flashlight.FlashlightActivity");
                break;

            case 1:
                executeShortcut(
                        "com.google.android.apps.wearable.settings",
                        "com.google.android.clockwork.settings.SettingsActivity",
                        "com.google.android.apps.wearable.settings",
                        "com.google.android.clockwork.settings.MainSettingsActivity"
                );
                break;

            case 2:
                executeShortcut(
                        "com.google.android.apps.translate",
                        "com.google.android.wearable.translate.MainActivity"
                );
                break;

            case 3:
                executeShortcut(
                        "com.google.android.deskclock",
                        "com.google.android.deskclock.AlarmGatewayActivity",
                        "com.google.android.deskclock",
                        "com.google.android.deskclock.SetAlarmActivity"
                );
                break;

            case 4:
                executeShortcut(
                        "com.google.android.deskclock",
                        "com.google.android.deskclock.TimerGatewayActivity",
                        "com.google.android.deskclock",
                        "com.google.android.deskclock.SetTimerActivity"
                );
                break;

            case 5:
                executeShortcut(
                        "com.google.android.apps.maps",
                        "com.google.android.apps.gmmwearable.MainActivity"
                );
                break;

            case 6:
                executeShortcut(
                        "com.google.android.wearable.app",
                        "com.google.android.clockwork.home.calendar.AgendaActivity"
                );
                break;

            case 7:
                executeShortcut(
                        "com.android.vending",
                        "com.google.android.finsky.wear.activities.MainActivity");
                break;

            case 8:
                executeShortcut(
                        "com.google.android.deskclock",
                        "com.google.android.deskclock.StopwatchActivity");
                break;

            case 9:
                executeShortcut(
                        "com.google.android.gms",
                        "com.google.android.gms.mdm.RingMyPhoneActivity"
                );
                break;

            case 10:
                // The preference is read at tap time rather than taken from mAppName, so a choice
                // the picker has just saved is used even before setType runs again.
                String appName = sharedPref.getString(mSharedPrefKey, "");
                if("".equals(appName)) {
                    // NEW_TASK lets the picker start from a Context that is not an Activity; the
                    // extras tell it which config key and value to write and which preference key
                    // to fill.
                    Intent intentConfigLauncher = new Intent(mContext, SettingsCustomShortcutActivity.class);
                    intentConfigLauncher.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intentConfigLauncher.putExtra("key", mKey);
                    intentConfigLauncher.putExtra("value", 10);
                    intentConfigLauncher.putExtra("pref", mSharedPrefKey);
                    mContext.startActivity(intentConfigLauncher);
                } else {
                    try {
                        // A stored string without a separator makes index 1 throw; that and any
                        // launch failure end in a short toast.
                        String[] sPackageClassName = appName.split(Pattern.quote(";"));
                        executeShortcut(
                                sPackageClassName[0],
                                sPackageClassName[1]
                        );
                    } catch (Exception e) {
                        Toast.makeText(mContext, R.string.unableShortcut, Toast.LENGTH_SHORT).show();
                    }
                }
                break;
        }
    }
}
