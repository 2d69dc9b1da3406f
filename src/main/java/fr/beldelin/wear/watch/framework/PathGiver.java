/*
 * Maps widget type numbers to data-layer paths.
 */
package fr.beldelin.wear.watch.framework;

/**
 * The data-layer path of a widget type's data. The phone writes a widget's text parts there, under
 * KEY_VALUES, and the watch's widget of that type reads them.
 */
public class PathGiver {

    public static final String KEY_VALUES = "VALUES";

    public String getPath(int type) {
        // Example: type 18 gives /widget/18, and TYPE_NONE gives /widget/-1.
        return "/widget/" + type;
    }
}
