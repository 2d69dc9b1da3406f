/*
 * Fits the shared settings screen to this face by emptying its element list and declaring it
 * premium-based.
 */
package fr.beldelin.wear.watch.cadmium;

import fr.beldelin.wear.watch.frameworkwear.settings.AbstractMainSettingsActivity;

/**
 * The watch face's settings list: the face has no settings screen of its own, so the list holds the
 * premium and debug entries that the base adds.
 */
public class MainSettingsActivity extends AbstractMainSettingsActivity {

    @Override
    protected void initializeElements() {
        mElements.clear();
    }

    @Override
    protected String getInAppPurchasePublicKey() {
        return "";
    }

    @Override
    protected boolean isPremiumBased() {
        return true;
    }
}
