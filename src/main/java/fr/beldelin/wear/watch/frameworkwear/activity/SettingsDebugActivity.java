/*
 * Builds the debug settings screen once the config DataMap arrives: a button that turns debug mode
 * off comes first, then one log entry for each element of the logger's stack in stack order, and
 * the whole list goes to setData.
 */
package fr.beldelin.wear.watch.frameworkwear.activity;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

import com.google.android.gms.wearable.DataMap;

import fr.beldelin.wear.watch.framework.utils.Logger;
import fr.beldelin.wear.watch.frameworkwear.R;
import fr.beldelin.wear.watch.frameworkwear.settings.AbstractSettingsActivity;
import fr.beldelin.wear.watch.frameworkwear.settings.ConfigData;

import java.util.ArrayList;

public class SettingsDebugActivity extends AbstractSettingsActivity {

    @Override
    protected void onFetched(DataMap config) {
        ArrayList<ConfigData.ConfigItemType> configDataItems = new ArrayList<>();
        // The empty key means this button maps to no config value; its click handler only changes
        // local preferences and the logger.
        configDataItems.add(
                new ConfigData.ButtonConfigItem(
                        "", // Not the name of a config data key
                        config,
                        R.string.deactivateDebug,
                        new View.OnClickListener(){
                            @Override
                            public void onClick(View v) {
                                // Clearing DEBUG is what makes AbstractMainSettingsActivity drop
                                // its debug entry on its next resume; the stack is then
                                // deactivated and this screen is closed.
                                SharedPreferences.Editor sharedPrefEditor = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit();
                                sharedPrefEditor.putBoolean("DEBUG", false);
                                sharedPrefEditor.apply();
                                Logger.deactivateStack();
                                finishAfterTransition();
                            }
                        }
                ));

        // With no log stack the list holds only the deactivate button.
        if(Logger.logStack != null) {
            for(int i = 0; i < Logger.logStack.size(); i ++) {
                configDataItems.add(
                        new ConfigData.LogConfigItem(Logger.logStack.get(i))
                );
            }
        }

        setData(configDataItems);
    }
}
