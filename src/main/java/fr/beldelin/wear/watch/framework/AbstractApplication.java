/*
 * Base Application that records itself as a static instance in onCreate and offers the app label
 * and a store link.
 */
package fr.beldelin.wear.watch.framework;

import android.app.Application;

public abstract class AbstractApplication extends Application {

    /**
     * Null until onCreate runs; from then on getInstance returns this process's Application.
     */
    protected static AbstractApplication mInstance;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
    }

    public static AbstractApplication getInstance() {
        return mInstance;
    }

    /**
     * The application's label, as the launcher shows it.
     */
    public String getAppName() {
        return getApplicationInfo().loadLabel(getPackageManager()).toString();
    }

    public abstract boolean isWear();

    /**
     * The store page of this app's package.
     */
    public String getPlayStoreUri() {
        return "market://details?id=" + getPackageName();
    }
}
