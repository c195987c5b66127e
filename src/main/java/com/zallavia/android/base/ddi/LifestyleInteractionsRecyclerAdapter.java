/*
 * Feeds a list of DdiLifestyleInteraction into a RecyclerView grid, one cell per item, and reports
 * cell taps to a RecyclerAdapterListener. The list is kept by reference, so getItemCount and
 * binding see it as it stands at each call. Each cell is sized to half the screen width after
 * fixed margins are subtracted.
 */
package com.zallavia.android.base.ddi;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zallavia.android.base.helpers.UIHelper;
import com.zallavia.android.maestrolink.R;

import java.util.List;

public class LifestyleInteractionsRecyclerAdapter extends RecyclerView.Adapter<LifestyleInteractionViewHolder> {
    private List<DdiLifestyleInteraction> mDataSet;
    private RecyclerAdapterListener mListener;

    public LifestyleInteractionsRecyclerAdapter(List<DdiLifestyleInteraction> myDataset, RecyclerAdapterListener listener) {
        mDataSet = myDataset;
        mListener = listener;
    }

    // Create new views (invoked by the layout manager)
    @Override
    public LifestyleInteractionViewHolder onCreateViewHolder(ViewGroup parent,
                                                   int viewType) {
        final Context context = parent.getContext();
        // create a new view
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.ddi_lifestyle_severity_cell_layout, parent, false);

        // The cast relies on the RecyclerView using a GridLayoutManager, as
        // DdiLifestyleInteractionsView sets up.
        GridLayoutManager.LayoutParams layoutParams = (GridLayoutManager.LayoutParams) v.getLayoutParams();
        // Uses the full display width from system resources, not the parent's width.
        int screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
        // Subtracts four 16 dp margins. For example, on a 1080 px wide screen at density 3, 16 dp
        // is 48 px, so 1080 - 192 = 888, and each cell is 444 px wide.
        int viewWidth = screenWidth - ((UIHelper.getPxFromDp(context, 16) * 4));
        layoutParams.width = viewWidth / 2;
        v.setLayoutParams(layoutParams);

        return new LifestyleInteractionViewHolder(v);
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(final LifestyleInteractionViewHolder holder, int position) {
        final DdiLifestyleInteraction interaction = mDataSet.get(position);
        // The icon is set as the background, the same way as in DdiLifestyleSeverityView, so it
        // scales to the view's bounds.
        holder.mImageView.setBackgroundResource(interaction.iconResId);
        holder.mLifestyleNameTextView.setText(interaction.conceptName);
        // Every item must carry a non-null severity, since both its title and its color are read
        // here.
        holder.mSeverityTextView.setText(interaction.severity.getTitle());
        holder.mSeverityTextView.setTextColor(holder.itemView.getContext().getResources().getColor(interaction.severity.getColor()));

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, taps are ignored.
                if (mListener != null) {
                    mListener.onLifestyleInteractionClicked(interaction);
                }
            }
        });
    }

    // Return the size of the dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        return mDataSet.size();
    }

    public interface RecyclerAdapterListener {
        void onLifestyleInteractionClicked(DdiLifestyleInteraction interaction);
    }
}
