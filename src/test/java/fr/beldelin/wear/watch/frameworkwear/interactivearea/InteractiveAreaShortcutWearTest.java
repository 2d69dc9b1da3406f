/*
 * Checks that a wear shortcut keeps its stored app choice while its type stays custom, and clears
 * the choice when the type changes to another one.
 */
package fr.beldelin.wear.watch.frameworkwear.interactivearea;

import static org.junit.Assert.assertEquals;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class InteractiveAreaShortcutWearTest {

    @Test
    public void leavingTheCustomTypeClearsTheChosenApp() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        // The chosen app is stored as package and activity class joined by a semicolon.
        prefs.edit().putString("CUSTOM_SHORTCUT_VALUE1", "com.example;com.example.Main").apply();
        InteractiveAreaShortcutWear shortcut = new InteractiveAreaShortcutWear(RuntimeEnvironment.getApplication(),
                "SHORTCUT_TRIGHT", "CUSTOM_SHORTCUT_VALUE1", 10);

        // 10 is the same type given to the constructor; setting it again leaves the choice in
        // place.
        shortcut.setType(10);
        assertEquals("com.example;com.example.Main", prefs.getString("CUSTOM_SHORTCUT_VALUE1", ""));
        shortcut.setType(4);
        // The null default proves the key now holds an empty string rather than being removed.
        assertEquals("", prefs.getString("CUSTOM_SHORTCUT_VALUE1", null));
    }
}
