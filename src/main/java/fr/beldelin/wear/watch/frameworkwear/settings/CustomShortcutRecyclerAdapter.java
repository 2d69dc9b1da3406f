/*
 * Lists the given apps in order as w_row text rows, each with the label the package manager loads.
 * A tap hands that app's package and activity class names to the ControllerShortcut.
 */
package fr.beldelin.wear.watch.frameworkwear.settings;

import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * One row per launchable app, with its label; a tap picks its activity.
 */
public class CustomShortcutRecyclerAdapter extends RecyclerView.Adapter<MainSettingsRecyclerAdapter.RowViewHolder> {

    private final List<ResolveInfo> mApps;
    private final ControllerShortcut mController;

    public CustomShortcutRecyclerAdapter(List<ResolveInfo> apps, ControllerShortcut controller) {
        mApps = apps;
        mController = controller;
    }

    @Override
    public MainSettingsRecyclerAdapter.RowViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MainSettingsRecyclerAdapter.RowViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(MainSettingsRecyclerAdapter.RowViewHolder holder, int position) {
        // The entry is captured in a final local, so each listener sends the app bound at that
        // moment; a recycled row gets a new listener on its next bind.
        final ResolveInfo app = mApps.get(position);
        // Loading the label goes through the package manager on every bind, including for rows
        // that were already shown.
        holder.mText.setText(app.loadLabel(holder.itemView.getContext().getPackageManager()));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mController.itemSelected(app.activityInfo.packageName, app.activityInfo.name);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mApps.size();
    }
}
