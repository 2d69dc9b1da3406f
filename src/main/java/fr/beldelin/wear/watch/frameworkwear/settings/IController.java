/*
 * Receives the position of a tapped settings row.
 */
package fr.beldelin.wear.watch.frameworkwear.settings;

public interface IController {

    void itemSelected(int position);
}
