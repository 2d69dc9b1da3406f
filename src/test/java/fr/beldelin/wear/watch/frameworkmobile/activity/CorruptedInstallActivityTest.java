/*
 * Checks the corrupted-install screen. A normal launch of the welcome screen is not flagged, and
 * the screen shows its title, message and Continue button. Continue logs two analytics events and
 * opens the package's store page, or shows a toast when no activity can open the store link.
 */
package fr.beldelin.wear.watch.frameworkmobile.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.google.firebase.analytics.FirebaseAnalytics;

import fr.beldelin.wear.watch.cadmium.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CorruptedInstallActivityTest {

    @Test
    public void installedAppIsNotCorrupted() {
        WelcomeActivity activity = Robolectric.setupActivity(WelcomeActivity.class);
        // The test install counts as intact, so the welcome activity stays open.
        assertFalse(CorruptedInstallActivity.isInstallCorrupted(activity));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void continueOpensTheStorePageOrToastsWithoutAStore() {
        CorruptedInstallActivity activity = Robolectric.setupActivity(CorruptedInstallActivity.class);
        // The layout is the first child of the content frame. Its children are read by index: 1
        // the title, 2 the message, 3 the button.
        ViewGroup layout = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("Re-install app", ((TextView) layout.getChildAt(1)).getText().toString());
        assertTrue(((TextView) layout.getChildAt(2)).getText().toString().startsWith("This copy of the application is corrupted"));
        Button button = (Button) layout.getChildAt(3);
        assertEquals("Continue", button.getText().toString());

        button.performClick();
        // The store intent is taken from the shadow's queue of started activities.
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=fr.beldelin.wear.watch.cadmium", store.getDataString());
        // Events are checked in order, the corrupted report first and then the store open. Only
        // prefixes and substrings are matched.
        List<String> events = FirebaseAnalytics.getInstance(activity).getLoggedEvents();
        assertTrue(events.get(0).startsWith("install") && events.get(0).contains("corrupted"));
        assertTrue(events.get(1).startsWith("install") && events.get(1).contains("playstore"));

        // checkActivities(true) makes startActivity fail when no activity resolves the intent, so
        // the second click reaches the toast path.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        button.performClick();
        assertEquals("Can not open Google Play", ShadowToast.getTextOfLatestToast());
    }
}
