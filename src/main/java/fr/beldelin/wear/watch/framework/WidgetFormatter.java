/*
 * Keeps one optional String.format pattern per widget type in a SparseArray.
 */
package fr.beldelin.wear.watch.framework;

import android.util.SparseArray;

/**
 * Format of each widget type's text, filled with the parts of its data. A type without a format
 * shows its parts joined by a space.
 */
public class WidgetFormatter {

    private final SparseArray<String> mFormats = new SparseArray<>();

    public void addFormatter(int type, String format) {
        // A second call for the same type replaces the earlier format.
        mFormats.put(type, format);
    }

    public String format(int type, Object... parts) {
        if (parts == null || parts.length == 0) {
            return "";
        }
        String format = mFormats.get(type);
        if (format == null) {
            StringBuilder text = new StringBuilder();
            for (Object part : parts) {
                text.append(text.length() == 0 ? "" : " ").append(part);
            }
            return text.toString();
        }
        // Example: format "%s%%" with part 57 gives "57%", and with no format the parts "12" and
        // "km" give "12 km". Null or empty parts return an empty string before any format is
        // looked up.
        return String.format(format, parts);
    }
}
