/*
 * Vertical layout with a centered message TextView above a horizontal ProgressBar, both created in
 * code. The setters forward to those two children and keep max, progress and color in fields so
 * they can be saved. On save, the superclass state and the indeterminate flag always go into a
 * Bundle, while message, progress, max and color go in only when retain mode is on. Child views
 * are kept out of the normal per-view state dispatch, so this Bundle is the only saved state they
 * have.
 */
package com.zallavia.android.base.client.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.StringRes;

public class SimpleProgressBarIndicator extends LinearLayout {

    /**
     * Color resource id, not a resolved color; 0 means none was set, and setProgressColor skips
     * it.
     */
    private int mProgressColor = 0;
    private TextView mMessageTxv;
    private ProgressBar mProgressBar;
    private int mMaxValue;
    private int mValue;
    /**
     * When false, only the indeterminate flag survives a save and restore; the message and
     * progress come back as init left them.
     */
    private boolean mRetainState = false;

    private static String STATE_MESSAGE = "message";
    private static String STATE_PROGRESS = "progress";
    private static String STATE_PROGRESS_MAX = "progress_max";
    private static String STATE_PROGRESS_INDETERMINATE = "progress_indeterminate";
    private static String STATE_PROGRESS_COLOR = "progress_color";
    private static String STATE_RETAIN = "retain";
    private static String STATE_SUPER_CLASS = "SuperClass";


    public SimpleProgressBarIndicator(Context context) {
        super(context);
        init(context);
    }

    public SimpleProgressBarIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SimpleProgressBarIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @TargetApi(android.os.Build.VERSION_CODES.LOLLIPOP)
    public SimpleProgressBarIndicator(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);

        // Add child
        TextView textView = new TextView(context);
        addView(textView);

        // Children are read back by index, so the TextView must stay child 0 and the ProgressBar
        // child 1.
        mMessageTxv = (TextView) getChildAt(0);
        LinearLayout.LayoutParams txtParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        mMessageTxv.setLayoutParams(txtParams);
        mMessageTxv.setGravity(Gravity.CENTER);

        addView(new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal));
        mProgressBar = (ProgressBar) getChildAt(1);

        // 16 dp converted to pixels for the current density and truncated to int; at density 2.0
        // this gives 32 px of left and right padding.
        int sidePadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, context.getResources().getDisplayMetrics());
        setPadding(sidePadding, 0, sidePadding, 0);

        setMax(100);
        mProgressBar.setProgress(0);
    }

    public void setMax(int max) {
        mMaxValue = max;
        mProgressBar.setMax(max);
    }

    public void setProgress(int progress) {
        mValue = progress;
        mProgressBar.setProgress(progress);
    }

    public void increment(int diff) {
        // Zero or negative steps are ignored; the change goes to the bar alone and mValue keeps
        // the last value given to setProgress.
        if (diff < 1) return;
        mProgressBar.incrementProgressBy(diff);
    }

    public void setIndeterminate(boolean indeterminate) {
        mProgressBar.setIndeterminate(indeterminate);
    }

    public void setProgressColor(@ColorRes int progressColor) {
        // 0 counts as no color, so restoring a color that was never set leaves the default tint.
        // SRC_ATOP tints the progress drawable while keeping its shape and alpha.
        if (progressColor == 0) return;

        mProgressColor = progressColor;
        mProgressBar.getProgressDrawable().setColorFilter(
                getResources().getColor(mProgressColor), PorterDuff.Mode.SRC_ATOP);

    }

    public void setMessage(String message) {
        mMessageTxv.setText(message);
    }

    public void setMessage(@StringRes int message) {
        mMessageTxv.setText(message);
    }

    public void setRetainProgressState(boolean retain) {
        mRetainState = retain;
    }

    public void hide() {
        setVisibility(GONE);
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public boolean isShowing() {
        return getVisibility() == VISIBLE;
    }

    @Override
    protected Parcelable onSaveInstanceState() {

        Bundle bundle = new Bundle();

        // The superclass state is nested under its own key so one Bundle can carry it alongside
        // this view's values.
        bundle.putParcelable(STATE_SUPER_CLASS, super.onSaveInstanceState());
        bundle.putBoolean(STATE_PROGRESS_INDETERMINATE, mProgressBar.isIndeterminate());
        bundle.putBoolean(STATE_RETAIN, mRetainState);
        if (mRetainState) {
            bundle.putString(STATE_MESSAGE, mMessageTxv.getText().toString());

            bundle.putInt(STATE_PROGRESS, mValue);
            bundle.putInt(STATE_PROGRESS_MAX, mMaxValue);
            bundle.putInt(STATE_PROGRESS_COLOR, mProgressColor);
        }


        return bundle;
    }


    @Override
    protected void onRestoreInstanceState(Parcelable state) {

        if (state instanceof Bundle) {
            Bundle bundle = (Bundle) state;

            super.onRestoreInstanceState(bundle.getParcelable(STATE_SUPER_CLASS));
            mProgressBar.setIndeterminate(bundle.getBoolean(STATE_PROGRESS_INDETERMINATE));
            mRetainState = bundle.getBoolean(STATE_RETAIN);

            if (mRetainState) {
                mMessageTxv.setText(bundle.getString(STATE_MESSAGE));

                mValue = bundle.getInt(STATE_PROGRESS);
                mMaxValue = bundle.getInt(STATE_PROGRESS_MAX);
                // Max is applied before progress because ProgressBar clamps progress to the
                // current max; restoring max 200 and progress 150 in the other order would clamp
                // 150 to the default 100.
                setMax(mMaxValue);
                setProgress(mValue);

                mProgressColor = bundle.getInt(STATE_PROGRESS_COLOR);
                setProgressColor(mProgressColor);
            }
        } else {
            // A state that is not a Bundle did not come from this onSaveInstanceState, so it goes
            // straight to the superclass.
            super.onRestoreInstanceState(state);
        }
    }


    @Override
    protected void dispatchSaveInstanceState(SparseArray<Parcelable> container) {
        // Saves only this view's own state and skips the children, so the TextView and ProgressBar
        // keep no state beyond this Bundle.
        super.dispatchFreezeSelfOnly(container);
    }

    @Override
    protected void dispatchRestoreInstanceState(SparseArray<Parcelable> container) {
        super.dispatchThawSelfOnly(container);
    }
}
