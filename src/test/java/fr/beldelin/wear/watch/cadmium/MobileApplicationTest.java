/*
 * Checks that Robolectric starts the phone application: it is the registered singleton, it has
 * preferences, it is not the watch side, and its name is "Cadmium".
 */
package fr.beldelin.wear.watch.cadmium;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import org.robolectric.RuntimeEnvironment;

import fr.beldelin.wear.watch.frameworkmobile.AbstractMobileApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MobileApplicationTest {

    @Test
    public void startsAsThePhoneApp() {
        // The cast only holds if the test setup runs MobileApplication as the application class.
        MobileApplication application = (MobileApplication) RuntimeEnvironment.getApplication();
        assertEquals(application, AbstractMobileApplication.getInstance());
        assertNotNull(application.getPrefs());
        assertFalse(application.isWear());
        assertEquals("Cadmium", application.getAppName());
    }
}
