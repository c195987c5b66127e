/*
 * Vertical list that shows the result of a drug-interaction check. Construction inflates a layout
 * holding a loading indicator, a title and a problem text. The caller then uses
 * setInteractionProblem for an error or empty result, or addInteractionsViews for found data; both
 * hide the loader and reveal the title. addInteractionsViews appends one clickable row per
 * interaction, then one row listing medications with no interaction, then one row listing the
 * medications passed in the third list, with thin dividers only between rows. The class registers
 * itself as listener on each child row and relays clicks and help taps to the single listener
 * given to setListener.
 */
package com.zallavia.android.base.ddi.interactions;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.zallavia.android.base.helpers.UIHelper;
import com.zallavia.android.maestrolink.R;

import java.util.List;

/**
 *  View group to handle list of interactions,views and listeners
 *
 */

public class DdiDrugInteractionViewGroup extends LinearLayout implements DdiNonAutoCompleteMedsLayout.OnUnKnowDrugHelpClickListener, DdiSeverityInteractionLayout.OnDrugInteractionClickListener {

    /**
     * Receives every relayed click; it is dereferenced without a check, so it must be set before
     * any row can be tapped.
     */
    private OnDrugInteractionViewGroupListener mListener;

    public interface OnDrugInteractionViewGroupListener {
        void onClickHelp();
        void onDrugInteractionClick(DdiDrugInteraction interactionDrugData);
    }

    public DdiDrugInteractionViewGroup(Context context) {
        super(context);
        setOrientation(VERTICAL);
        initViews(context);
    }

    public DdiDrugInteractionViewGroup(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        initViews(context);
    }

    public void setListener(OnDrugInteractionViewGroupListener listener) {
        mListener = listener;
    }

    private void initViews(Context context) {
        LayoutInflater layoutInflater
                = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.ddi_interaction_list_layout, this);
    }

    /**
     * A network error selects the data-retrieval message; otherwise the no-interactions subtitle
     * is shown.
     */
    public void setInteractionProblem(boolean isNetworkError) {
        showDrugTitle();
        TextView subTitle = findViewById(R.id.ddi_interaction_list_interactions_problem_txv);
        subTitle.setVisibility(VISIBLE);
        subTitle.setText(isNetworkError ? R.string.ddi_problem_retrieving_data : R.string.ddi_sub_title_no_interactions);

    }

    private void showDrugTitle() {
        View loading = findViewById(R.id.ddi_interaction_list_loading_pb);
        loading.setVisibility(GONE);
        View title = findViewById(R.id.ddi_interaction_list_title_txv);
        title.setVisibility(VISIBLE);
    }

    /**
     * Rows are appended after whatever the view already holds, so a second call adds a second set
     * rather than replacing the first. Null and empty lists are treated alike and produce no row.
     */
    public void addInteractionsViews(Context context, List<DdiDrugInteraction> foundInteractions, List<String> nonElsevierMedication, List<String> noInteractionMedication, boolean isChildsVisible) {

        showDrugTitle();

        int foundInteractionsCounter = 0;
        int foundInteractionsSize = 0;
        boolean foundInteractionsIsEmpty = foundInteractions == null || foundInteractions.isEmpty();
        boolean nonElsevierIsEmpty = nonElsevierMedication == null || nonElsevierMedication.isEmpty();
        boolean noInteractionIsEmpty = noInteractionMedication == null || noInteractionMedication.isEmpty();

        if (!foundInteractionsIsEmpty) {
            foundInteractionsSize = foundInteractions.size();

            for (DdiDrugInteraction interaction : foundInteractions) {
                DdiSeverityInteractionLayout severityInteractionLayout = new DdiSeverityInteractionLayout(context);
                severityInteractionLayout.setInteractionViewData(interaction);
                severityInteractionLayout.setListener(this);
                addDrugView(severityInteractionLayout, isChildsVisible);
                // Dividers go only between rows. Example: three interactions, a non-empty
                // no-interaction list and an empty third list give counters 0 and 1 (both below 2)
                // a divider each, counter 2 a divider because the no-interaction row follows, and
                // no divider after that row.
                if (foundInteractionsCounter < foundInteractionsSize - 1) {
                    addDivider(isChildsVisible);
                } else {
                    if (!nonElsevierIsEmpty || !noInteractionIsEmpty) {
                        addDivider(isChildsVisible);
                    }
                }
                foundInteractionsCounter++;
            }
        }

        // All medications without interactions share one row rather than one row each.
        if (!noInteractionIsEmpty) {
            DdiNoInteractionLayout noInteractionLayout = new DdiNoInteractionLayout(context);
            noInteractionLayout.setMedText(noInteractionMedication);
            addDrugView(noInteractionLayout, isChildsVisible);
            if (!nonElsevierIsEmpty) {
                addDivider(isChildsVisible);
            }
        }

        // Also a single row, always placed last, so it never needs a divider after it.
        if (!nonElsevierIsEmpty) {
            DdiNonAutoCompleteMedsLayout nonAutoCompleteLayout = new DdiNonAutoCompleteMedsLayout(context);
            nonAutoCompleteLayout.setMedText(nonElsevierMedication);
            nonAutoCompleteLayout.setListener(this);
            addDrugView(nonAutoCompleteLayout, isChildsVisible);
        }

    }

    private void addDrugView(ViewGroup linearLayout, boolean isVisible) {
        // INVISIBLE rather than GONE, so hidden rows still take their space in the layout and can
        // be revealed later without shifting the list.
        linearLayout.setVisibility(isVisible ? VISIBLE : INVISIBLE);
        addView(linearLayout);
    }

    private void addDivider(boolean isVisible) {
        View divider = new View(getContext());
        divider.setVisibility(isVisible ? VISIBLE : INVISIBLE);
        // Full width, with a height of one unit passed through UIHelper.getPxFromDp.
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, UIHelper.getPxFromDp(getContext(), 1));
        divider.setLayoutParams(layoutParams);
        divider.setBackgroundColor(ContextCompat.getColor(getContext(), com.zallavia.orm.R.color.divider_gray_dayNight));
        addView(divider);
    }

    @Override
    public void onClickHelp() {
        // Relayed from a help tap on the third-list row.
        mListener.onClickHelp();
    }

    @Override
    public void onDrugInteractionClick(DdiDrugInteraction interactionDrugData) {
        // Relayed from a tap on an interaction row with that row's data.
        mListener.onDrugInteractionClick(interactionDrugData);
    }
}
