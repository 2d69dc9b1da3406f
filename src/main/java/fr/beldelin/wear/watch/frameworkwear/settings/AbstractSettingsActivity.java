/*
 * Base for the watch settings screens. onCreate sets up a scaling list, then starts an
 * asynchronous read of the config DataMap at the application's feature path; the subclass's
 * onFetched receives it and passes the items it builds to setData, which puts an adapter over
 * them. The application must be an AbstractWearApplication, or the cast in onCreate fails.
 */
package fr.beldelin.wear.watch.frameworkwear.settings;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.wear.widget.WearableLinearLayoutManager;
import androidx.wear.widget.WearableRecyclerView;

import com.google.android.gms.wearable.DataMap;

import fr.beldelin.wear.watch.frameworkwear.AbstractWearApplication;
import fr.beldelin.wear.watch.frameworkwear.R;
import fr.beldelin.wear.watch.frameworkwear.utils.WatchFaceUtil;

import java.util.ArrayList;

/**
 * A settings screen: it fetches the watch face's config DataMap, hands it to onFetched, and lists
 * the items given to setData.
 */
public abstract class AbstractSettingsActivity extends Activity {

    private WearableRecyclerView mRecyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.w_activity_recycler);

        mRecyclerView = findViewById(R.id.recycler_view);
        // Centres the first and last rows, so they too can be scrolled to the middle of a round
        // screen.
        mRecyclerView.setEdgeItemsCenteringEnabled(true);
        mRecyclerView.setLayoutManager(new WearableLinearLayoutManager(this, new ScalingScrollingLayoutCallback()));

        // The list stays empty until the fetch returns and onFetched calls setData.
        WatchFaceUtil.fetchConfigDataMap(this, ((AbstractWearApplication) getApplication()).getFeaturePath(), this::onFetched);
    }

    protected abstract void onFetched(DataMap config);

    /**
     * Each call installs a new adapter over the given list. Rows use the shared w_row holder, and
     * each item sets its own text and tap handler in bind.
     */
    protected void setData(final ArrayList<ConfigData.ConfigItemType> items) {
        mRecyclerView.setAdapter(new RecyclerView.Adapter<MainSettingsRecyclerAdapter.RowViewHolder>() {
            @Override
            public MainSettingsRecyclerAdapter.RowViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new MainSettingsRecyclerAdapter.RowViewHolder(parent);
            }

            @Override
            public void onBindViewHolder(MainSettingsRecyclerAdapter.RowViewHolder holder, int position) {
                items.get(position).bind(holder.itemView, holder.mText);
            }

            @Override
            public int getItemCount() {
                return items.size();
            }
        });
    }
}
