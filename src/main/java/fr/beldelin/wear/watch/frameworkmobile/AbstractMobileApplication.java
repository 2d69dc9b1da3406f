/*
 * Base application for the phone side. Subclasses supply the activity classes, icon and
 * identifiers, while this class installs MultiDex, caches the default shared preferences and
 * reports that it does not run on a watch.
 */
package fr.beldelin.wear.watch.frameworkmobile;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import androidx.multidex.MultiDex;

import fr.beldelin.wear.watch.framework.AbstractApplication;

public abstract class AbstractMobileApplication extends AbstractApplication {


    private SharedPreferences mPrefs;

    public abstract Class<?> getWelcomeClass();
    public abstract Class<?> getConfigClass();
    public abstract Class<?> getWatchFaceViewClass();
    public abstract int getPreviewIcon();
    public abstract String getOwmId();
    public abstract String getWearCapability();
    public abstract String getAdAppId();
    public abstract String getAdUnitId();

    @Override
    public void onCreate() {
        super.onCreate();

        // Until onCreate has run, getPrefs returns null.
        mPrefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
    }

    @Override
    protected void attachBaseContext (Context base) {
        super.attachBaseContext(base);
        // attachBaseContext runs before onCreate, so the extra dex files are loaded before
        // application code needs them.
        MultiDex.install(this);
    }

    /**
     * The cast throws if the stored instance is some other AbstractApplication subclass.
     */
    public static AbstractMobileApplication getInstance() {
        return (AbstractMobileApplication) mInstance;
    }

    public SharedPreferences getPrefs() {
        return mPrefs;
    }


    @Override
    public boolean isWear() {
        return false;
    }

}
