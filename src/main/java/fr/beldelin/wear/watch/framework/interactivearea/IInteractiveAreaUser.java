/*
 * Implemented by the engine, whose computeWatchFaceStyle re-sends the face style to the host.
 */
package fr.beldelin.wear.watch.framework.interactivearea;

/**
 * What holds the interactive areas: the watch face engine.
 */
public interface IInteractiveAreaUser {

    void computeWatchFaceStyle();
}
