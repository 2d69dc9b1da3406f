/*
 * Steps through the welcome slides with the next button. There are six slides from Welcome to
 * Ready, and one more next closes the screen. The fifth slide is about Google Fit, and its skip
 * button also closes the screen. The title helper reads the single title view that each slide
 * writes into.
 */
package fr.beldelin.wear.watch.frameworkmobile.activity.welcome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import fr.beldelin.wear.watch.cadmium.WelcomeActivity;
import fr.beldelin.wear.watch.frameworkmobile.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

    private static String title(WelcomeActivity activity) {
        return ((TextView) activity.findViewById(R.id.title)).getText().toString();
    }

    @Test
    public void nextWalksThroughTheSlidesThenCloses() {
        WelcomeActivity activity = Robolectric.setupActivity(WelcomeActivity.class);
        assertEquals("Welcome", title(activity));

        // Five clicks move from the first slide to the sixth, Ready. The screen stays open until
        // the next click.
        for (int i = 0; i < 5; i++) {
            activity.findViewById(R.id.btn_next).performClick();
        }
        assertEquals("Ready", title(activity));
        assertFalse(activity.isFinishing());

        activity.findViewById(R.id.btn_next).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void fitSlideNamesTheAppAndSkipCloses() {
        WelcomeActivity activity = Robolectric.setupActivity(WelcomeActivity.class);
        // Four clicks reach the fifth slide, the Fit one, whose text names the app.
        for (int i = 0; i < 4; i++) {
            activity.findViewById(R.id.btn_next).performClick();
        }
        assertEquals("Cadmium and Google Fit", title(activity));
        assertEquals("Connect Google Fit to show your Steps on the watch face.",
                ((TextView) activity.findViewById(R.id.desc)).getText().toString());

        // Skip finishes the screen from the middle of the sequence without reaching Ready.
        activity.findViewById(R.id.btn_skip).performClick();
        assertTrue(activity.isFinishing());
    }
}
