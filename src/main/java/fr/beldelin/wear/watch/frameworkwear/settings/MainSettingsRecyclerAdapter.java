/*
 * Shows the main settings elements as w_row rows with an icon and text, and sends a tapped row's
 * position to the Controller. RowViewHolder is also used by the app picker and by the generic
 * settings list.
 */
package fr.beldelin.wear.watch.frameworkwear.settings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import fr.beldelin.wear.watch.frameworkwear.R;

import java.util.ArrayList;

/**
 * One row per main settings element, with its picture and text; a tap selects its position.
 */
public class MainSettingsRecyclerAdapter extends RecyclerView.Adapter<MainSettingsRecyclerAdapter.RowViewHolder> {

    private final ArrayList<AbstractMainSettingsActivity.MainSettingsElement> mElements;
    private final Controller mController;

    public MainSettingsRecyclerAdapter(ArrayList<AbstractMainSettingsActivity.MainSettingsElement> elements, Controller controller) {
        mElements = elements;
        mController = controller;
    }

    /**
     * A w_row row: an optional picture and a text.
     */
    public static class RowViewHolder extends RecyclerView.ViewHolder {

        public final ImageView mIcon;
        public final TextView mText;

        public RowViewHolder(ViewGroup parent) {
            // Inflates with attachToRoot false, because the RecyclerView adds the row itself;
            // w_row must contain row_icon and row_text.
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.w_row, parent, false));
            mIcon = itemView.findViewById(R.id.row_icon);
            mText = itemView.findViewById(R.id.row_text);
        }
    }

    @Override
    public RowViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RowViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(final RowViewHolder holder, int position) {
        AbstractMainSettingsActivity.MainSettingsElement element = mElements.get(position);
        holder.mIcon.setImageResource(element.getDrawable());
        // Visibility is set on every bind, since a recycled holder keeps whatever state its last
        // bind left.
        holder.mIcon.setVisibility(View.VISIBLE);
        holder.mText.setText(element.getText());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when the tap happens, not captured at bind, so it stays
                // right after rows move; it is NO_POSITION (-1) while the row is being removed.
                mController.itemSelected(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return mElements.size();
    }
}
