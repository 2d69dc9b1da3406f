package fr.beldelin.wear.watch.cadmium;

import fr.beldelin.wear.watch.frameworkwear.AbstractWearApplication;

/**
 * The watch app's Application.
 */
public class WearApplication extends AbstractWearApplication {
}
