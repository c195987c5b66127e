/*
 * Shows a titled two-column grid of lifestyle interactions, with a loading spinner, a message for
 * empty or failed results, and click forwarding. init inflates the layout and starts in the
 * loading state: spinner shown, grid and message hidden. If the device is offline at that point,
 * the error text shows at once instead. addInteractions then switches to either the grid or the
 * message, building a new LifestyleInteractionsRecyclerAdapter on each call with this view as its
 * listener. onLifestyleInteractionClicked passes taps on to whatever listener setListener stored.
 */
package com.zallavia.android.base.ddi;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zallavia.android.base.client.adapters.decoration.RecyclerViewItemDecoration;
import com.zallavia.android.base.helpers.UIHelper;
import com.zallavia.android.maestrolink.R;
import com.zallavia.network.NetworkUtils;

import java.util.List;

public class DdiLifestyleInteractionsView extends LinearLayout implements LifestyleInteractionsRecyclerAdapter.RecyclerAdapterListener {
    private static final int COLUMN_COUNT = 2;
    /**
     * Must be set through setListener before any cell can be tapped, since
     * onLifestyleInteractionClicked calls it without a null check.
     */
    private OnLifestyleInteractionClickListener mListener;

    private TextView mTitleTxv;
    private RecyclerView mRecyclerView;
    private TextView mEmptyTxv;
    private ProgressBar mLoadingProgressBar;

    public DdiLifestyleInteractionsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public DdiLifestyleInteractionsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DdiLifestyleInteractionsView(Context context) {
        super(context);
        init();
    }

    private void init() {
        final LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.ddi_lifestyle_interactions_layout, this);

        mTitleTxv = (TextView) findViewById(R.id.ddi_lifestyle_interactions_title_txv);
        mTitleTxv.setVisibility(VISIBLE);

        mRecyclerView = (RecyclerView) findViewById(R.id.ddi_lifestyle_interactions_recycler_view);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), COLUMN_COUNT);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        // Converts 8 dp to pixels for the current screen density, then hands that spacing to the
        // grid's item decoration.
        int pxFromDp = UIHelper.getPxFromDp(getContext(), 8);
        mRecyclerView.addItemDecoration(new RecyclerViewItemDecoration(pxFromDp, 0));
        mRecyclerView.setVisibility(GONE);

        mEmptyTxv = (TextView) findViewById(R.id.ddi_lifestyle_interactions_empty_txv);
        mEmptyTxv.setVisibility(GONE);

        mLoadingProgressBar = (ProgressBar) findViewById(R.id.ddi_lifestyle_interactions_indeterminate_prb);
        mLoadingProgressBar.setVisibility(VISIBLE);
        setOrientation(LinearLayout.VERTICAL);

        // When the view is built offline, the spinner is swapped for the retrieval-problem text
        // right away, so the loading state never shows.
        if (!NetworkUtils.isOnline(getContext())) {
            showNoConnectionText();
        }
    }

    public void showNoConnectionText() {
        mLoadingProgressBar.setVisibility(GONE);
        // Reuses mEmptyTxv, the same view addInteractions shows for an empty list, and replaces
        // its text with the retrieval-problem string.
        mEmptyTxv.setText(R.string.ddi_problem_retrieving_data);
        mEmptyTxv.setVisibility(VISIBLE);
    }

    public void setListener(OnLifestyleInteractionClickListener listener) {
        mListener = listener;
    }

    public void addInteractions(@Nullable List<DdiLifestyleInteraction> interactions) {
        // Connectivity is checked again on every call; when offline, the passed list is dropped
        // and the grid's visibility is left as it was.
        if (!NetworkUtils.isOnline(getContext())) {
            showNoConnectionText();
            return;
        }

        mLoadingProgressBar.setVisibility(GONE);
        mTitleTxv.setVisibility(VISIBLE);

        // Null and empty lists are handled the same way: grid hidden, message shown.
        if (interactions == null || interactions.isEmpty()) {
            mRecyclerView.setVisibility(GONE);
            mEmptyTxv.setVisibility(VISIBLE);
        }
        else {
            mRecyclerView.setVisibility(VISIBLE);
            mEmptyTxv.setVisibility(GONE);
            // Each call replaces the previous adapter. The adapter keeps this list by reference,
            // so later changes to it appear only when the grid rebinds.
            LifestyleInteractionsRecyclerAdapter adapter = new LifestyleInteractionsRecyclerAdapter(interactions, this);
            mRecyclerView.setAdapter(adapter);
        }
    }

    @Override
    public void onLifestyleInteractionClicked(DdiLifestyleInteraction interaction) {
        // Forwards the tap from the adapter to the outside listener.
        mListener.onLifestyleInteractionClick(interaction);
    }

    public interface OnLifestyleInteractionClickListener {
        void onLifestyleInteractionClick(DdiLifestyleInteraction interaction);
    }
}
