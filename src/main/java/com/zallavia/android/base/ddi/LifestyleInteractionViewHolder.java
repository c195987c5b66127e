/*
 * Caches the icon, name and severity views of one grid cell, so
 * LifestyleInteractionsRecyclerAdapter can bind each item without looking the views up again. Any
 * id missing from the cell layout leaves its field null.
 */
package com.zallavia.android.base.ddi;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zallavia.android.maestrolink.R;

public class LifestyleInteractionViewHolder extends RecyclerView.ViewHolder {
    public ImageView mImageView;
    public TextView mLifestyleNameTextView;
    public TextView mSeverityTextView;

    public LifestyleInteractionViewHolder(View view) {
        super(view);
        mImageView = (ImageView) view.findViewById(R.id.ddi_lifestyle_image_view);
        mLifestyleNameTextView = (TextView) view.findViewById(R.id.ddi_lifestyle_name);
        mSeverityTextView = (TextView) view.findViewById(R.id.ddi_lifestyle_severity_name);
    }
}
