/*
 * Forwards each selected row position unchanged to the IController it was built with, which must
 * not be null.
 */
package fr.beldelin.wear.watch.frameworkwear.settings;

/**
 * Hands a settings list's row taps to its screen.
 */
public class Controller implements IController {

    private final IController mUser;

    public Controller(IController user) {
        mUser = user;
    }

    @Override
    public void itemSelected(int position) {
        mUser.itemSelected(position);
    }
}
