/*
 * Gives the inherited welcome activity its slide list by overriding getSlides.
 */
package fr.beldelin.wear.watch.cadmium;

import fr.beldelin.wear.watch.frameworkmobile.activity.welcome.AbstractWelcomeActivity;

public class WelcomeActivity extends AbstractWelcomeActivity {

    @Override
    protected int[] getSlides() {
        // Builds a fresh six-entry array, values 0 through 5, on every call.
        return new int[]{
            0,
            1,
            2,
            3,
            4,
            5,
        };
    }
}
