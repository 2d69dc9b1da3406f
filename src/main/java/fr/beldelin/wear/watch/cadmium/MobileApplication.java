/*
 * Configures the shared phone-app base for this face: WelcomeActivity is the only screen class
 * given, the config and preview-view classes are null, the preview icon is 0, and the remaining
 * string hooks return empty strings.
 */
package fr.beldelin.wear.watch.cadmium;

import fr.beldelin.wear.watch.frameworkmobile.AbstractMobileApplication;

/**
 * The phone app's Application.
 */
public class MobileApplication extends AbstractMobileApplication {

    @Override
    public Class<?> getWelcomeClass() {
        return WelcomeActivity.class;
    }

    @Override
    public Class<?> getConfigClass() {
        return null;
    }

    @Override
    public Class<?> getWatchFaceViewClass() {
        return null;
    }

    @Override
    public int getPreviewIcon() {
        return 0;
    }

    @Override
    public String getOwmId() {
        return "";
    }

    @Override
    public String getWearCapability() {
        return "";
    }

    @Override
    public String getAdAppId() {
        return "";
    }

    @Override
    public String getAdUnitId() {
        return "";
    }
}
