/*
 * Stand-in for Wear OS's WatchFaceStyle (see CanvasWatchFaceService): how the host shows the face.
 */
package android.support.wearable.watchface;

import android.app.Service;

public class WatchFaceStyle {

    private final boolean mAcceptsTapEvents;

    private WatchFaceStyle(boolean acceptsTapEvents) {
        mAcceptsTapEvents = acceptsTapEvents;
    }

    public static class Builder {

        private boolean mAcceptsTapEvents = false;

        /**
         * Ignores the service; the real Builder keeps its component name.
         */
        public Builder(Service service) {
        }

        public Builder setAcceptsTapEvents(boolean acceptsTapEvents) {
            mAcceptsTapEvents = acceptsTapEvents;
            return this;
        }

        public WatchFaceStyle build() {
            return new WatchFaceStyle(mAcceptsTapEvents);
        }
    }
}
