/*
 * Marks the application as the watch side and builds a config path per package, so a package "a.b"
 * uses "/watch_face_config/a.b".
 */
package fr.beldelin.wear.watch.frameworkwear;

import fr.beldelin.wear.watch.framework.AbstractApplication;

public abstract class AbstractWearApplication extends AbstractApplication {

    @Override
    public boolean isWear() {
        return true;
    }

    /**
     * The data-layer path of this watch face's config DataMap.
     */
    public String getFeaturePath() {
        return "/watch_face_config/" + getPackageName();
    }
}
