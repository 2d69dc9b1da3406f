/*
 * Checks that the application Robolectric creates is the wear application, is registered as the
 * shared AbstractApplication instance, and builds its config feature path from the package name.
 */
package fr.beldelin.wear.watch.cadmium;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;

import fr.beldelin.wear.watch.framework.AbstractApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WearApplicationTest {

    @Test
    public void startsAsTheWatchApp() {
        WearApplication application = (WearApplication) RuntimeEnvironment.getApplication();
        assertEquals(application, AbstractApplication.getInstance());
        assertTrue(application.isWear());
        // This is the path that WatchFaceHost.writeConfig and the settings tests use for config
        // reads and writes.
        assertEquals("/watch_face_config/fr.beldelin.wear.watch.cadmium", application.getFeaturePath());
    }
}
