/*
 * Shows filtered conditions as text rows, bolding the part of each value that matches what the
 * user typed, and reports a tapped row to the listener. setDataSet swaps in the list and the typed
 * text together and redraws every row. onBindViewHolder asks getSpannableText for a bolded version
 * of each row and falls back to the plain value when no bold range fits. Until setDataSet runs,
 * the list is empty and nothing is bound.
 */
package com.zallavia.android.base.client.adapters;

import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.zallavia.android.base.activities.ConditionSearchActivity.FilteredCondition;
import com.zallavia.android.maestrolink.R;
import com.zallavia.common.utils.clicklisteners.OnSingleClickListener;

import java.util.ArrayList;
import java.util.List;

public class ConditionRecyclerViewAdapter extends RecyclerView.Adapter<ConditionRecyclerViewAdapter.ViewHolder> {

    /**
     * Starts empty and is replaced by reference, not copied, in setDataSet.
     */
    private List<FilteredCondition> mConditionList;
    private RecyclerViewListener mListener;

    /**
     * Lower-cased search text. It stays null until setDataSet runs, and while it is null every row
     * shows without bolding.
     */
    private String mTypedText;

    public ConditionRecyclerViewAdapter(RecyclerViewListener listener) {
        mListener = listener;
        mConditionList = new ArrayList<>();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView v = (TextView) LayoutInflater.from(parent.getContext())
                .inflate(R.layout.text_view_list_item, parent, false);

        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // Kept final so the click listener reports the item that was bound to this row.
        final FilteredCondition condition = mConditionList.get(position);
        SpannableStringBuilder spannableText = getSpannableText(condition);
        if (spannableText != null) {
            holder.mTextView.setText(spannableText);
        } else {
            holder.mTextView.setText(condition.getValue());
        }

        // A new listener is set on every bind, replacing the one a recycled view still held.
        holder.mTextView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                mListener.onItemClick(condition);
            }
        });
    }

    @Nullable
    private SpannableStringBuilder getSpannableText(FilteredCondition condition) {
        if (mTypedText == null) {
            return null;
        }

        SpannableStringBuilder outputValue = null;
        // Example: typed text "asth" (length 4) found at start index 2 gives a bold range from 2
        // up to 6. The check below then needs a value at least 6 characters long. A negative
        // start, or a range that runs past the value, returns null, so the row shows plain text.
        int endIndex = condition.getStartIndexOfInputText() + mTypedText.length();

        if ((condition.getStartIndexOfInputText() >= 0) && (endIndex <= condition.getValue().length())) {
            outputValue = new SpannableStringBuilder(condition.getValue());
            final StyleSpan styleBoldSpan = new StyleSpan(Typeface.BOLD);
            outputValue.setSpan(styleBoldSpan, condition.getStartIndexOfInputText(),
                                 endIndex, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        }

        return outputValue;
    }

    public void setDataSet(List<FilteredCondition> data, String typedText) {
        // Only the length of the typed text is used in this class. A null typedText throws here.
        mTypedText = typedText.toLowerCase();
        mConditionList = data;

        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mConditionList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView mTextView;

        public ViewHolder(TextView v) {
            super(v);
            mTextView = v;
        }

    }

    public interface RecyclerViewListener {
        void onItemClick(FilteredCondition condition);
    }
}
