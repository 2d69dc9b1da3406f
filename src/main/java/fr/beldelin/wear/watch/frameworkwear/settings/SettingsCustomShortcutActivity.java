/*
 * Lists launchable apps sorted by label. When one is picked, it is saved as a "package;class"
 * string under the preference key from the launching intent. The given int value is then written
 * under the given config key through WatchFaceUtil, and the screen closes once that write reports
 * back. InteractiveAreaShortcutWear opens this screen with the "key", "value" and "pref" extras
 * and later reads the saved string.
 */
package fr.beldelin.wear.watch.frameworkwear.settings;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.TextView;

import androidx.wear.widget.WearableLinearLayoutManager;
import androidx.wear.widget.WearableRecyclerView;

import com.google.android.gms.wearable.DataMap;

import fr.beldelin.wear.watch.framework.utils.Logger;
import fr.beldelin.wear.watch.frameworkwear.AbstractWearApplication;
import fr.beldelin.wear.watch.frameworkwear.R;
import fr.beldelin.wear.watch.frameworkwear.utils.WatchFaceUtil;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

public class SettingsCustomShortcutActivity extends Activity {

    private static final String TAG = "SettingsCustomShortcutA";

    private String mKey = "";
    private String mPref = "";
    private int mValue = 0;

    /**
     * Queries activities matching MAIN with the LAUNCHER category and sorts the returned list in
     * place by display name.
     */
    private static List<ResolveInfo> getAllInstalledApplications(Context context) {
        final Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        final List<ResolveInfo> pkgAppsList = context.getPackageManager().queryIntentActivities(mainIntent, 0);
        Collections.sort(pkgAppsList, new ResolveInfo.DisplayNameComparator(context.getPackageManager()));
        return pkgAppsList;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Logger.d(TAG, "onCreate: ");

        setContentView(R.layout.w_activity_recycler);

        // Missing extras leave mKey and mPref null and mValue at 0.
        mKey = getIntent().getStringExtra("key");
        mPref = getIntent().getStringExtra("pref");
        mValue = getIntent().getIntExtra("value", 0);

        List<ResolveInfo> pkgAppsList = getAllInstalledApplications(this);

        WearableRecyclerView recyclerView = findViewById(R.id.recycler_view);
        ScalingScrollingLayoutCallback scalingScrollingLayoutCallback = new ScalingScrollingLayoutCallback();
        recyclerView.setEdgeItemsCenteringEnabled(true);
        recyclerView.setLayoutManager(new WearableLinearLayoutManager(this, scalingScrollingLayoutCallback));
        recyclerView.setHasFixedSize(true);

        TextView header = findViewById(R.id.header);
        header.setText(R.string.title_applist);

        recyclerView.setAdapter(new CustomShortcutRecyclerAdapter(pkgAppsList, new ControllerShortcut(this)));
    }

    /**
     * The separator matches the split in InteractiveAreaShortcutWear, so the stored value reads
     * back as exactly two parts when neither name contains a semicolon.
     */
    public void itemSelected(String packageName, String className) {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(SettingsCustomShortcutActivity.this);
        SharedPreferences.Editor sharedPrefEditor = sharedPref.edit();
        sharedPrefEditor.putString(mPref, packageName + ";" + className);
        sharedPrefEditor.apply();

        DataMap config = new DataMap();
        config.putInt(mKey, mValue);
        // finish runs inside the callback, so the screen stays open until the data-layer write
        // reports completion.
        WatchFaceUtil.overwriteKeysInConfigDataMap(this, ((AbstractWearApplication) this.getApplication()).getFeaturePath(), config, new Callable<Void>() {
            @Override
            public Void call() {
                Log.d(TAG, "callback successful for datalayer write");
                finish();
                return null;
            }
        });
    }
}
