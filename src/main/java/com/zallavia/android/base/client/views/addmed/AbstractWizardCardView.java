/*
 * Provides a base card for wizard steps. It inflates a shared layout with a title row, hint,
 * summary line, expand icon and switch, then fills a ViewStub with the subclass's content layout.
 * Tapping the title or the summary switches between expanded (content shown) and collapsed
 * (summary shown), either at once or through animator sets that resize the content, summary and
 * card each frame from heights measured once and cached. Separately, shrink/unshrink and reveal
 * animate the whole card's height and alpha to hide or bring it in. onSaveInstanceState writes
 * flags into a Bundle, and onPostInit reads the expanded flag back; destroy cancels the animators
 * and drops the listener.
 */
package com.zallavia.android.base.client.views.addmed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.StringRes;
import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;

import com.zallavia.android.base.activities.WizardActivity;
import com.zallavia.android.maestrolink.R;
import com.zallavia.model.dataobject.ScheduleGroup;

import java.util.Locale;

/**
 * Subclasses supply the content layout, the validity check and its message, and a refresh of their
 * views; the base class owns the header, hint, summary, switch and every animation.
 */
public abstract class AbstractWizardCardView extends CardView {

    /**
     * Bundle keys written by onSaveInstanceState; onPostInit reads back only the expanded key.
     */
    private static final String STATE_EXPANDED = "STATE_EXPANDED";
    private static final String STATE_WAS_REVEALED = "STATE_WAS_REVEALED";

    protected ScheduleGroup mGroup;
    private View mTitleLayoutView;
    private TextView mTitleTextView;
    private TextView mHintTextView;
    private TextView mSummaryTextView;
    private ImageView mExpandIconView;
    private SwitchCompat mSwitchView;
    private boolean mIsExpandable = true;

    private boolean mIsExpanded;
    private boolean mIsHintShown;
    protected View mContentView;
    protected WizardCardViewListener mWizardCardViewListener;
    /**
     * -1 means the heights have not been measured yet; setupHeights measures only while this is
     * -1, unless forced.
     */
    private int mContentHeight = -1;
    private int mSummaryHeight;
    /**
     * Height of the card as if both content and summary were laid out at full size; animateCard
     * subtracts from it each frame.
     */
    private int mCardHeight;
    private int mHintTextHeight;
    /**
     * -1 means the card is not shrunk; otherwise it holds the height captured by shrink, which
     * unshrink animates back to.
     */
    private int mShrinkedHeight = -1;
    /**
     * Stays 0 until calculateContentWidth fills it; used as the exact width when a view must be
     * measured before layout.
     */
    private int mContentCardWidth;
    /**
     * Set while an expand or collapse animation runs, so that setExpand drops new requests instead
     * of starting a second animation.
     */
    private boolean mAnimationRunning = false;
    private AnimatorSet mExpandAnimatorSet;
    private AnimatorSet mShrinkAnimatorSet;
    private AnimatorSet mUnShrinkAnimatorSet;
    private AnimatorSet mRevialAnimatorSet;
    private boolean mIsEditMode;
    public boolean mIsPreDefineMode;
    private OnSwitchChangedListener mSwitchListener;
    private ExpandClickListener mExpandClickListener;
    /**
     * Makes reveal run only once until shrink clears it again.
     */
    private boolean mWasRevealed;
    private boolean mRevealable = true;

    @LayoutRes
    protected abstract int getContentLayoutResource();

    protected abstract boolean isValid();

    public abstract String getValidationError();

    public abstract void refreshViews();


    public interface WizardCardViewListener {

        /**
         * This callback should be triggered when the group object is updated within the card.
         */
        void onGroupChanged();

        void onShowSnackBar(String message);

        WizardActivity getActivity();
    }

    public interface OnSwitchChangedListener {
        void onSwitchCheckedChanged(boolean isChecked);
    }

    public AbstractWizardCardView(Context context) {
        super(context);
        init();
    }

    public AbstractWizardCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AbstractWizardCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Runs from every constructor, after CardView is built but before the subclass's field
     * initializers. getContentLayoutResource must therefore return a constant and must not read
     * subclass fields.
     */
    protected void init() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.card_wizard, this, true);

        setCardBackgroundColor(getResources().getColor(com.zallavia.orm.R.color.inner_background_dayNight));
        setPreventCornerOverlap(true);

        ViewStub stub = (ViewStub) findViewById(R.id.card_content_view_stub);
        stub.setLayoutResource(getContentLayoutResource());
        // Inflating the stub replaces it in the hierarchy, so mContentView is the subclass content
        // itself, the view whose height and alpha the animations drive.
        mContentView = stub.inflate();
        mTitleLayoutView = findViewById(R.id.card_title);
        mTitleTextView = (TextView) mTitleLayoutView.findViewById(R.id.card_title_text);
        mHintTextView = (TextView) mTitleLayoutView.findViewById(R.id.card_title_hint);
        mHintTextView.setVisibility(View.GONE);

        mSummaryTextView = (TextView) findViewById(R.id.card_summary_text);
        mSummaryTextView.setVisibility(View.GONE);
        mSummaryTextView.setAlpha(0);
        mExpandIconView = (ImageView) findViewById(R.id.card_title_icon);
        mSwitchView = (SwitchCompat) findViewById(R.id.card_switch);
        // Gives the switch an id derived from this instance, so that several cards inflated from
        // the same layout do not all carry the layout's switch id.
        mSwitchView.setId(this.hashCode());
        mSwitchView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Changes of the switch reach the subclass only after setSwitchCheckedListener has
                // been called; earlier changes are not delivered.
                if (mSwitchListener != null) {
                    mSwitchListener.onSwitchCheckedChanged(isChecked);
                }
            }
        });

        // The same listener sits on the title row and on the summary, so tapping either one
        // toggles the card.
        mExpandClickListener = new ExpandClickListener();
        mSummaryTextView.setOnClickListener(mExpandClickListener);
        mTitleLayoutView.setOnClickListener(mExpandClickListener);

        // the card starts out expanded
        mIsExpanded = true;

    }

    /**
     * init always leaves the card expanded, so only a saved collapsed state needs work here. A
     * null Bundle, or a saved expanded state, leaves the card as it is. The collapse is skipped if
     * the card has already been made non-expandable.
     */
    public void onPostInit(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            boolean isExpended = savedInstanceState.getBoolean(STATE_EXPANDED);
            if (!isExpended) {
                // no animation of course
                collapse(false);
            }
        }
    }

    public void setWizardViewListener(WizardCardViewListener wizardViewListener) {
        mWizardCardViewListener = wizardViewListener;
    }

    public void setGroup(ScheduleGroup scheduleGroup) {
        mGroup = scheduleGroup;
    }

    public void setEditMode(boolean isEditMode) {
        mIsEditMode = isEditMode;
    }

    public void setPredefinedMode(boolean isPredefine) {
        mIsPreDefineMode = isPredefine;
    }

    /**
     * The hint colour is set on every call. The hint is shown or hidden only if its tracked state
     * differs, because setHint returns early when the state already matches.
     */
    public boolean validate() {
        boolean valid = isValid();

        if (!valid) {
            mHintTextView.setTextColor(getResources().getColor(R.color.card_hint_not_valid));
            showHint(true);
        } else {
            mHintTextView.setTextColor(getResources().getColor(R.color.card_hint_valid));
            hideHint(true);
        }

        return valid;
    }

    protected ScheduleGroup getGroup() {
        return mGroup;
    }

    protected void setTitle(String text) {
        mTitleTextView.setText(text);
    }

    protected void setTitle(@StringRes int resId) {
        mTitleTextView.setText(resId);
    }

    protected void setHint(String text) {
        mHintTextView.setText(text);
    }

    protected void setHint(@StringRes int resId) {
        mHintTextView.setText(resId);
    }

    protected void setSummary(String text) {
        mSummaryTextView.setText(text);
    }

    protected void setSummaryDrawable(@DrawableRes int resId) {
        Drawable drawable = getResources().getDrawable(resId);
        setSummaryDrawable(drawable);
    }

    /**
     * The language and country are joined, for example en_US. Only the two exact strings checked
     * below put the drawable on the right; every other locale gets it on the left.
     */
    protected void setSummaryDrawable(Drawable drawable) {
        // check for RTL languages
        Locale locale = Locale.getDefault();
        String langConstant = locale.getLanguage().toLowerCase() + "_" + locale.getCountry();
        if ("iw_IL".equals(langConstant) || "ar_EG".equals(langConstant)) {
            // we need to set it as the right drawable
            mSummaryTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
        } else {
            // we need to set it as the left drawable
            mSummaryTextView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        }

    }

    public boolean isCollapsed() {
        return !mIsExpanded;
    }

    public void setSwitchVisibility(int visibility) {
        mSwitchView.setVisibility(visibility);
    }

    protected boolean isSwitchChecked() {
        return mSwitchView.isChecked();
    }

    public void setSwitchChecked(boolean checked) {
        mSwitchView.setChecked(checked);
    }

    protected void setSwitchCheckedListener(OnSwitchChangedListener switchCheckedListener) {
        mSwitchListener = switchCheckedListener;
    }

    protected boolean isEditMedicineMode() {
        return mIsEditMode;
    }

    protected boolean isPreDefinedMedicineMode() {
        return mIsPreDefineMode;
    }

    /**
     * Both collapse and expand do nothing while mIsExpandable is false, as set by setExpandable or
     * setExpandIconVisibility.
     */
    public void collapse(boolean withAnimation) {
        if (mIsExpandable)
            setExpand(false, withAnimation);
    }

    public void expand(boolean withAnimation) {
        if (mIsExpandable)
            setExpand(true, withAnimation);
    }

    /**
     * A request that arrives during a running animation is dropped, not queued. mIsExpanded is
     * updated before any animation starts, so isCollapsed and the click listener see the target
     * state at once.
     */
    private void setExpand(boolean isExpand, boolean withAnimation) {
        if (mAnimationRunning)
            return;

        // handling double start or stop problems
        if ((isExpand && mIsExpanded) || (!isExpand && !mIsExpanded)) {
            return;
        }

        mIsExpanded = isExpand;

        if (withAnimation) {
            // cancel other running animations, so they wont override this
            mContentView.clearAnimation();

            animateCard(mIsExpanded);
        } else {
            mContentView.setVisibility(isExpand ? View.VISIBLE : View.GONE);
            // The summary is shown only when the card is collapsed and the summary text is not
            // empty; this matches the end state that animateCard reaches.
            mSummaryTextView.setVisibility(mIsExpanded || TextUtils.isEmpty(mSummaryTextView.getText()) ? View.GONE : View.VISIBLE);

            mContentView.setAlpha(mIsExpanded ? 1 : 0);
            mSummaryTextView.setAlpha(mIsExpanded ? 0 : 1);
            mExpandIconView.setRotation(mIsExpanded ? 180f : 0f);
        }

        // Collapsing always hides the hint, using the same animation choice as the card.
        if (!mIsExpanded) {
            hideHint(withAnimation);
        }
    }

    public void showHint(boolean withAnimation) {
        setHint(true, withAnimation);
    }

    public void hideHint(boolean withAnimation) {
        setHint(false, withAnimation);
    }

    /**
     * Cancelling an AnimatorSet that is running also notifies its end listeners. A running shrink
     * therefore still hides the card here, and a running unshrink resets mShrinkedHeight.
     */
    public void destroy() {
        if (mExpandAnimatorSet != null) {
            mExpandAnimatorSet.cancel();
            mExpandAnimatorSet = null;
        }
        if (mShrinkAnimatorSet != null) {
            mShrinkAnimatorSet.cancel();
            mShrinkAnimatorSet = null;
        }

        if (mUnShrinkAnimatorSet != null) {
            mUnShrinkAnimatorSet.cancel();
            mUnShrinkAnimatorSet = null;
        }
        if (mRevialAnimatorSet != null) {
            mRevialAnimatorSet.cancel();
            mRevialAnimatorSet = null;
        }
        mWizardCardViewListener = null;
    }

    /**
     * Acts only when the card is not yet shrunk, or while an unshrink is in progress. In the
     * second case the unshrink is cancelled first, and its end listener resets mShrinkedHeight;
     * the current, partly grown height is then recorded in its place. Example: a card 480 px tall
     * records 480 and animates height 480→0 and alpha →0 over 300 ms. Without animation, no
     * animator runs: the card is simply made GONE. mShrinkedHeight is still recorded, so unshrink
     * can grow it back.
     */
    public void shrink(boolean withAnimation) {
        boolean isUnshrinking = mUnShrinkAnimatorSet != null && mUnShrinkAnimatorSet.isRunning();
        if (mShrinkedHeight == -1 || isUnshrinking) {
            if (isUnshrinking) {
                mUnShrinkAnimatorSet.cancel();
            }
            mShrinkedHeight = getViewHeight(this);
            ValueAnimator heightAnimator = ValueAnimator.ofInt(mShrinkedHeight, 0);
            heightAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    getLayoutParams().height = (int) animation.getAnimatedValue();
                    requestLayout();
                }
            });
            ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(this, "alpha", 0);
            if (withAnimation) {
                mShrinkAnimatorSet = new AnimatorSet();
                mShrinkAnimatorSet.setDuration(300);
                mShrinkAnimatorSet.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        mWasRevealed = false;
                        setVisibility(View.GONE);
                    }
                });
                mShrinkAnimatorSet.playTogether(alphaAnimator, heightAnimator);
                mShrinkAnimatorSet.start();
            } else {
                mWasRevealed = false;
                setVisibility(View.GONE);
            }

        }
    }

    /**
     * Runs only after a shrink has recorded a positive height. A running shrink is cancelled
     * first, so its end listener hides the card before this set's start listener makes it visible
     * again. The height animates from 0 back to the recorded value, and the end resets
     * mShrinkedHeight to -1.
     */
    public void unshrink() {
        if (mShrinkedHeight > 0) {
            ValueAnimator heightAnimator = ValueAnimator.ofInt(0, mShrinkedHeight);
            heightAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    getLayoutParams().height = (int) animation.getAnimatedValue();
                    requestLayout();
                }
            });
            ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(this, "alpha", 1);
            if (mShrinkAnimatorSet != null && mShrinkAnimatorSet.isRunning()) {
                mShrinkAnimatorSet.cancel();
            }
            mUnShrinkAnimatorSet = new AnimatorSet();
            mUnShrinkAnimatorSet.setDuration(300);
            mUnShrinkAnimatorSet.playTogether(alphaAnimator, heightAnimator);
            mUnShrinkAnimatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    mShrinkedHeight = -1;
                }
            });
            mUnShrinkAnimatorSet.start();
        }
    }

    /**
     * Use this method to "deactivate" or "lock" using reveal feature for this card
     */
    public void setRevealable(boolean revealable) {
        mRevealable = revealable;
    }

    /**
     * The height grows from 0 to the measured height in 200 ms, then the alpha fades in over 100
     * ms. The start listener sets alpha 0 and makes the card visible, so the card stays invisible
     * while its space opens. The end listener restores WRAP_CONTENT, so later content changes
     * resize the card normally.
     */
    public void reveal() {
        if (!mRevealable) { // deactivate this card from using reveal method
            return;
        }

        if (mWasRevealed) // already revealed
            return;

        mWasRevealed = true;

        // If the card is GONE, getHeight is usually 0, so getViewHeight falls back to a measured
        // height or measures the card at the computed content width.
        ValueAnimator heightAnimator = ValueAnimator.ofInt(0, getViewHeight(this));
        heightAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                getLayoutParams().height = (int) animation.getAnimatedValue();
                requestLayout();
            }
        });
        heightAnimator.setDuration(200);

        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(this, "alpha", 1);
        alphaAnimator.setDuration(100);

        mRevialAnimatorSet = new AnimatorSet();
        mRevialAnimatorSet.playSequentially(heightAnimator, alphaAnimator);
        mRevialAnimatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                setAlpha(0);
                setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                requestLayout();
            }
        });
        mRevialAnimatorSet.start();
    }

    /**
     * Visibility is tracked by mIsHintShown rather than by the view's state. The flag flips at
     * once, even when the fade is still running.
     */
    private void setHint(boolean show, boolean withAnimation) {
        if ((show && isHintVisible()) || (!show && !isHintVisible())) {
            return;
        }

        mIsHintShown = show;

        if (withAnimation) {
            animateHint(show);
        } else {
            mHintTextView.setVisibility(show ? View.VISIBLE : View.GONE);
            // The alpha follows show: a shown hint is opaque and a hidden hint is transparent.
            mHintTextView.setAlpha(show ? 1 : 0);
        }
    }

    private boolean isHintVisible() {
        return mIsHintShown;
    }

    /**
     * mAnimationRunning is raised here and cleared only by the set's end listener. setupHeights
     * receives the state before the toggle. Expanding fades the summary out, then resizes the
     * views and turns the icon, then fades the content in; collapsing runs these steps in reverse.
     */
    private void animateCard(final boolean expand) {
        mAnimationRunning = true;

        // set up the heights will not call it a second time after this update
        setupHeights(!expand, false);

        final ObjectAnimator contentAlphaAnimator = ObjectAnimator.ofFloat(mContentView, "alpha", expand ? 1 : 0);
        contentAlphaAnimator.setDuration(200);

        final ObjectAnimator summaryAlphaAnimator = ObjectAnimator.ofFloat(mSummaryTextView, "alpha", expand ? 0 : 1);
        summaryAlphaAnimator.setDuration(200);

        final boolean isSummaryTextEmpty = TextUtils.isEmpty(mSummaryTextView.getText());

        // The content height runs between 0 and its full cached height, upward when expanding and
        // downward when collapsing.
        ValueAnimator heightAnimator = ValueAnimator.ofInt(expand ? 0 : mContentHeight, expand ? mContentHeight : 0);
        heightAnimator.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationStart(Animator animation) {

                // flip this views visibility right when animation starts
                mContentView.setVisibility(View.VISIBLE);
                mSummaryTextView.setVisibility(View.VISIBLE);
            }

        });

        heightAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {

                // This is the animated fraction, which scales the summary height in step with the
                // content height.
                float animatedValue = animation.getAnimatedFraction();

                int currentHeightValue = (int) animation.getAnimatedValue();
                int currentSummaryHeight = 0;
                if (!isSummaryTextEmpty) {
                    // Example with mContentHeight 400 and mSummaryHeight 50, expanding at fraction
                    // 0.25: the content is 100 tall and the summary is 50 − 12 = 38. An empty
                    // summary stays at 0 for the whole animation.
                    currentSummaryHeight = (int) (mSummaryHeight * animatedValue);

                    if (expand) {
                        currentSummaryHeight = mSummaryHeight - currentSummaryHeight;
                    }
                }


                mContentView.getLayoutParams().height = currentHeightValue;
                mSummaryTextView.getLayoutParams().height = currentSummaryHeight;

                // Continuing the example with mCardHeight 600: 600 − (400 − 100) − (50 − 38) =
                // 288. At fraction 0 the card is 200 tall (collapsed) and at fraction 1 it is 550,
                // so the card follows its two children.
                int cardHeight = mCardHeight
                        - (mContentHeight - currentHeightValue)
                        - (mSummaryHeight - currentSummaryHeight);

                getLayoutParams().height = cardHeight;
                requestLayout();
            }
        });
        // Expanding takes 350 ms for the resize and collapsing takes 200 ms. The fades and the
        // icon turn add 200 ms each.
        heightAnimator.setDuration(expand ? 350 : 200);

        if (mExpandAnimatorSet != null) {
            mExpandAnimatorSet.cancel();
        }

        AnimatorSet iconAndHeightSet = new AnimatorSet();
        iconAndHeightSet.playTogether(heightAnimator, createIconAnimator(expand));

        mExpandAnimatorSet = new AnimatorSet();

        if (expand) {
            mExpandAnimatorSet.playSequentially(summaryAlphaAnimator, iconAndHeightSet, contentAlphaAnimator);
        } else {
            mExpandAnimatorSet.playSequentially(contentAlphaAnimator, iconAndHeightSet, summaryAlphaAnimator);
        }

        mExpandAnimatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {

                mContentView.setVisibility(expand ? View.VISIBLE : View.GONE);
                mSummaryTextView.setVisibility(expand || isSummaryTextEmpty ? View.GONE : View.VISIBLE);

                // All three heights go back to WRAP_CONTENT, so the fixed pixel values from the
                // animation do not persist.
                mSummaryTextView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                mContentView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                requestLayout();
                mAnimationRunning = false;
            }
        });

        mExpandAnimatorSet.start();
    }

    /**
     * The heights are cached after the first measurement. A subclass whose content or summary
     * changes size can pass forceUpdate to remeasure at the computed content width. mCardHeight is
     * topped up with whichever child is hidden in the current state. When collapsed with an empty
     * summary, the summary is GONE too and its height is added back.
     */
    protected void setupHeights(boolean currentStateExpanded, boolean forceUpdate) {
        if (mContentHeight == -1 || forceUpdate) {
            mContentHeight = getViewHeight(mContentView, forceUpdate);
            mSummaryHeight = getViewHeight(mSummaryTextView, forceUpdate);
            mCardHeight = getViewHeight(this, forceUpdate);
            mHintTextHeight = getViewHeight(mHintTextView, forceUpdate);
            boolean isSummaryTextEmpty = TextUtils.isEmpty(mSummaryTextView.getText());
            if (currentStateExpanded) {
                mCardHeight += mSummaryHeight;
            } else {
                mCardHeight += mContentHeight + (isSummaryTextEmpty ? mSummaryHeight : 0);
            }
        }
    }


    /**
     * Turns the icon to 180° when expanded and back to 0° when collapsed, matching the values set
     * in setExpand.
     */
    private Animator createIconAnimator(boolean expand) {
        ObjectAnimator rotationAnimator = ObjectAnimator.ofFloat(mExpandIconView, "rotation", expand ? 180f : 0f);
        rotationAnimator.setDuration(200);
        return rotationAnimator;
    }


    /**
     * The hint is made visible at the start, so a hiding fade can be seen, and gets its final
     * visibility at the end. Showing takes 350 ms and hiding 200 ms.
     */
    private void animateHint(final boolean show) {
        ObjectAnimator hintAlpha = ObjectAnimator.ofFloat(mHintTextView, "alpha", show ? 1f : 0f);
        hintAlpha.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                mHintTextView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                mHintTextView.setVisibility(show ? View.VISIBLE : View.GONE);
            }
        });
        hintAlpha.setDuration(show ? 350 : 200);
        hintAlpha.start();
    }

    /**
     * Tries the laid-out height first, then the last measured height. If both are 0, it measures
     * the view at exactly mContentCardWidth with the height unrestricted.
     */
    private int getViewHeight(View view) {
        int height = view.getHeight();

        if (height <= 0) {
            height = view.getMeasuredHeight();
        }

        if (height <= 0) {
            calculateContentWidth();
            view.measure(MeasureSpec.makeMeasureSpec(mContentCardWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            height = view.getMeasuredHeight();
        }

        return height;
    }

    /**
     * With calculateMeasure true, this always remeasures and ignores any laid-out height, so a
     * cached height can be refreshed after content changes.
     */
    private int getViewHeight(View view, boolean calculateMeasure) {
        int height;
        if (calculateMeasure) {
            calculateContentWidth();

            view.measure(MeasureSpec.makeMeasureSpec(mContentCardWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            height = view.getMeasuredHeight();
        } else {
            height = getViewHeight(view);
        }

        return height;
    }

    /**
     * Computed once and then cached: the screen width minus twice the sum of the side padding and
     * two text paddings. Example: a 1080 px screen with paddings of 16, 8 and 8 px gives 1080 − 64
     * = 1016.
     */
    private void calculateContentWidth() {
        if (mContentCardWidth > 0)
            return;

        Resources resources = getResources();
        int screenWidth = resources.getDisplayMetrics().widthPixels;
        int horizontalPaddings =
                (resources.getDimensionPixelSize(R.dimen.tablet_padding_side_generic) +
                        resources.getDimensionPixelSize(R.dimen.wizard_card_text_padding) +
                        resources.getDimensionPixelSize(R.dimen.wizard_card_text_padding)) * 2; //left and right components
        mContentCardWidth = screenWidth - horizontalPaddings;
    }

    /**
     * Set to false to disable expanding and collapsing.
     * If isExpandable is false the card is collapsed first.
     */
    public void setExpandable(boolean isExpandable) {
        if (!isExpandable) {
            collapse(false);
        }
        mIsExpandable = isExpandable;
        mExpandIconView.setVisibility(isExpandable ? VISIBLE : INVISIBLE);
    }

    /**
     * Any value other than VISIBLE also disables expanding. Unlike setExpandable, this does not
     * collapse first, so the card keeps whatever state it is in.
     */
    public void setExpandIconVisibility(int visibility) {
        if (visibility == VISIBLE) {
            mIsExpandable = true;
            mExpandIconView.setVisibility(visibility);
        } else {
            mIsExpandable = false;
            mExpandIconView.setVisibility(visibility);
        }
    }

    /**
     * This overload takes the caller's Bundle and is not the framework's no-argument callback, so
     * the host has to call it. Together with onPostInit it restores the collapsed state.
     */
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState();
        // put here the state that you want to save
        outState.putBoolean(STATE_EXPANDED, mIsExpanded);
        outState.putBoolean(STATE_WAS_REVEALED, mWasRevealed);
    }

    /**
     * Returns the runtime class name, so each concrete card reports its own name without
     * overriding this method.
     */
    public String getCardType() {
        return this.getClass().getSimpleName();
    }

    /**
     * Toggles with animation. The request goes through expand and collapse, so it is ignored while
     * the card is non-expandable or an animation is running.
     */
    private class ExpandClickListener implements OnClickListener {

        @Override
        public void onClick(View v) {
            if (!mIsExpanded) {
                expand(true);
            } else {
                collapse(true);
            }
        }
    }
}
