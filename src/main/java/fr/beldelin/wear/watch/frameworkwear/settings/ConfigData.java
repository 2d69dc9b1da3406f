/*
 * Settings list items: each subclass fills a reused w_row row with its text and its tap handler.
 */
package fr.beldelin.wear.watch.frameworkwear.settings;

import android.view.View;
import android.widget.TextView;

import com.google.android.gms.wearable.DataMap;

/**
 * The items a settings screen lists.
 */
public class ConfigData {

    public abstract static class ConfigItemType {

        /**
         * Shows the item in a w_row row.
         */
        protected abstract void bind(View row, TextView text);
    }

    /**
     * A button: its text, and what a tap does.
     */
    public static class ButtonConfigItem extends ConfigItemType {

        private final int mTextRes;
        private final View.OnClickListener mListener;

        public ButtonConfigItem(String key, DataMap config, int textRes, View.OnClickListener listener) {
            mTextRes = textRes;
            mListener = listener;
        }

        @Override
        protected void bind(View row, TextView text) {
            // textRes is a string resource id, so setText resolves it through the row's resources.
            text.setText(mTextRes);
            row.setOnClickListener(mListener);
        }
    }

    /**
     * One logged line.
     */
    public static class LogConfigItem extends ConfigItemType {

        private final String mLine;

        public LogConfigItem(String line) {
            mLine = line;
        }

        @Override
        protected void bind(View row, TextView text) {
            text.setText(mLine);
            // Rows are recycled, so clearing the listener stops a row that last showed a button
            // from still running that button's action.
            row.setOnClickListener(null);
        }
    }
}
