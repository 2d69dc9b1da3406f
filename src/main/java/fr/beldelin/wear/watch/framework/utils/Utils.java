/*
 * Small drawing and date helpers: the width of a text for a given Paint, and a date formatter
 * whose pattern is fixed when it is built and which is shared through one static instance.
 */
package fr.beldelin.wear.watch.framework.utils;

import android.graphics.Paint;

import fr.beldelin.wear.watch.framework.bridge.BridgeConfig;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Utils {

    public static float getWidthFromString(String text, Paint paint) {
        return paint.measureText(text);
    }

    public static class DateFormatter {

        private static final DateFormatter FULL = new DateFormatter("EEE d MMM");

        private final String mPattern;

        private DateFormatter(String pattern) {
            mPattern = pattern;
        }

        /**
         * Day of week, day of month and month, for example "Tue 15 Dec".
         */
        public static DateFormatter getFull() {
            return FULL;
        }

        /**
         * Today's date in this formatter's pattern.
         */
        public String getDateAsFormat(BridgeConfig config) {
            // A new SimpleDateFormat is built on every call in the device's default locale, so no
            // formatter is shared between threads, and day and month names follow that locale.
            return new SimpleDateFormat(mPattern, Locale.getDefault()).format(new Date());
        }
    }
}
