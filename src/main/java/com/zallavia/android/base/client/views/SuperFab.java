/*
 * Floating action button that expands into a menu of labeled lines over a tinted overlay. init
 * inflates the super_fab layout into this view, binds the main button, overlay, two icons and
 * lines container, and wires the clicks. The expand and collapse AnimatorSets are built only on
 * the first onMeasure, because the line pivots need measured sizes. expand, collapse and
 * specialCollapse flip isExpanded and end the opposite set before starting their own, and
 * listeners on each set show and hide views and swap the button colors. show records whether the
 * collapsed icon may appear, which the collapse start listener reads.
 */
package com.zallavia.android.base.client.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zallavia.android.base.client.views.fab.FabButton;
import com.zallavia.android.base.helpers.AnalyticsHelper;
import com.zallavia.android.base.main.MainActivity;
import com.zallavia.android.maestrolink.R;

import java.util.ArrayList;
import java.util.List;

public class SuperFab extends RelativeLayout {

    // constants
    private static final float LABEL_X_PIVOT_PERCENT = 0.7f;
    /**
     * Degrees the two icons turn between states; the expanded icon enters from minus this value to
     * 0.
     */
    private static final int ICON_ROTATE_ANGLE = 90;


    /**
     * Callback for the hosting Context; init fills it by casting the Context, and each main button
     * click invokes it when set.
     */
    public interface onFabClickListener {
        public void onFabClickListener();
    }

    // properties
    private FabButton mainButton;
    private RelativeLayout tintOverlay;
    private ImageButton fabIconCollapsed;
    private ImageButton fabIconExpanded;
    /**
     * Each child is a LinearLayout holding a TextView at 0 and a FabButton at 1; loadDynamicLines
     * and setLineClickListener cast to those types.
     */
    private ViewGroup dynamicLinseContainer;
    private boolean isExpanded = false;
    /**
     * Guards initAnim so the sets are built once even though onMeasure runs on every layout pass.
     */
    private boolean isInitialized = false;
    private boolean isExpandableModeEnable = true;
    private AnimatorSet expandAnimation;
    private AnimatorSet collapseAnimation;
    /**
     * Set by show and read when a collapse starts to decide whether the collapsed icon is visible.
     * It starts false, so until show(true, ...) is called a collapse hides that icon.
     */
    private boolean mIsShowFab;
    private onFabClickListener listener = null;
    private View.OnClickListener customFabClickListener;
    private View.OnClickListener mainFabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // In expandable mode the click toggles and the custom listener is not called; the host
            // callback runs in both modes.
            if (isExpandableModeEnable) {
                toggle();
            } else if (customFabClickListener != null) {
                customFabClickListener.onClick(v);
            }

            if(listener != null)
                listener.onFabClickListener();
        }
    };

    public SuperFab(Context context) {
        super(context);
        init(context);
    }

    public SuperFab(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);

    }

    public SuperFab(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);

    }

    /**
     * This constructor calls init() like the others, so the child views are bound before the
     * first measure runs initAnim.
     */
    @SuppressLint("NewApi")
    public SuperFab(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // expand, collapse, toggle and specialCollapse use the AnimatorSets built here, so they
        // need at least one measure pass first.
        initAnim();
    }

    public boolean isExpandableModeEnable() {
        return isExpandableModeEnable;
    }

    /**
     * init the animations. called once, on the first measure.
     */
    private void initAnim() {
        if (isInitialized)
            return;
        isInitialized = true;
        expandAnimation = new AnimatorSet();
        collapseAnimation = new AnimatorSet();
        final List<TextView> labels = new ArrayList<>();
        final List<ImageButton> images = new ArrayList<>();

        loadDynamicLines(labels, images);

        // colors

        // here we get the collapsed fab colors from the theme attributes
        TypedValue outValue1 = new TypedValue();
        // With resolveRefs true the attribute is followed to its final value, and data is read as
        // the packed color int.
        getContext().getTheme().resolveAttribute(R.attr.fabColor, outValue1, true);
        final int fabColorCollapsed = outValue1.data;

        TypedValue outValue2 = new TypedValue();
        getContext().getTheme().resolveAttribute(R.attr.fabColorPressed, outValue2, true);
        final int fabColorCollapsedPressed = outValue2.data;

        final int fabColorExpanded = getResources().getColor(com.zallavia.orm.R.color.inner_background_dayNight);
        final int fabColorExpandedPressed = getResources().getColor(com.zallavia.orm.R.color.pale_gray_dayNight);


        // animation objects

        ObjectAnimator tintOverlayAlphaIn = ObjectAnimator.ofFloat(tintOverlay, "alpha", 0f, 1f);
        ObjectAnimator tintOverlayAlphaOut = ObjectAnimator.ofFloat(tintOverlay, "alpha", 1f, 0f);
        ObjectAnimator collapsedIconRotationAndFadeIn = ObjectAnimator.ofPropertyValuesHolder(
                        fabIconCollapsed, PropertyValuesHolder.ofFloat("rotation", ICON_ROTATE_ANGLE),
                        PropertyValuesHolder.ofFloat("alpha", 1, 0));
        ObjectAnimator expandedIconRotationAndFadeIn = ObjectAnimator.ofPropertyValuesHolder(
                        fabIconExpanded, PropertyValuesHolder.ofFloat("rotation", -1 * ICON_ROTATE_ANGLE, 0),
                        PropertyValuesHolder.ofFloat("alpha", 0, 1));
        ObjectAnimator expandedIconRotationAndFadeOut = ObjectAnimator.ofPropertyValuesHolder(
                        fabIconExpanded, PropertyValuesHolder.ofFloat("rotation", -1 * ICON_ROTATE_ANGLE),
                        PropertyValuesHolder.ofFloat("alpha", 1, 0));
        ObjectAnimator collapsedIconRotationAndFadeOut = ObjectAnimator.ofPropertyValuesHolder(
                        fabIconCollapsed, PropertyValuesHolder.ofFloat("rotation", -1 * ICON_ROTATE_ANGLE),
                        PropertyValuesHolder.ofFloat("alpha", 0, 1));

        // animation actions for expanding fab
        expandAnimation.play(tintOverlayAlphaIn)
                .with(collapsedIconRotationAndFadeIn)
                .with(expandedIconRotationAndFadeIn);
        // Zero duration for the setup run below; the real 300 ms is set after it.
        expandAnimation.setInterpolator(new DecelerateInterpolator(3.0f));
        expandAnimation.setDuration(0);
        expandAnimation.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Views are made visible as the expansion starts so their fade and scale can be
                // seen, and the button switches to the expanded colors at the same moment.
                tintOverlay.setVisibility(View.VISIBLE);
                fabIconExpanded.setVisibility(View.VISIBLE);
                dynamicLinseContainer.setVisibility(View.VISIBLE);

                mainButton.setColorNormal(fabColorExpanded);
                mainButton.setColorPressed(fabColorExpandedPressed);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                tintOverlay.setAlpha(1);
                fabIconCollapsed.setVisibility(View.GONE);
            }
        });

        // animation actions for collapsing fab
        collapseAnimation.play(tintOverlayAlphaOut)
                .with(expandedIconRotationAndFadeOut)
                .with(collapsedIconRotationAndFadeOut);
        collapseAnimation.setInterpolator(new DecelerateInterpolator(3.0f));
        collapseAnimation.setDuration(0);
        collapseAnimation.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                if(mIsShowFab)
                    fabIconCollapsed.setVisibility(View.VISIBLE);
                else
                    fabIconCollapsed.setVisibility(View.GONE);
                mainButton.setColorNormal(fabColorCollapsed);
                mainButton.setColorPressed(fabColorCollapsedPressed);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The overlay, expanded icon and lines are hidden only once the collapse has
                // finished, so they stay visible while they fade and shrink.
                tintOverlay.setVisibility(View.GONE);
                fabIconExpanded.setVisibility(View.GONE);
                dynamicLinseContainer.setVisibility(View.GONE);
            }
        });


        // Line animations join the same sets, so they share the overlay and icon timing and
        // interpolator.
        for (int idx = 0; idx < images.size(); idx++) {
            TextView label = labels.get(idx);
            ImageButton imagebutton = images.get(idx);
            setLineAnimations(label, imagebutton, expandAnimation, collapseAnimation, idx);
        }

        // init
        expand();
        collapse();
        // Durations are set after the setup run so that run stays instant; later calls animate
        // over 300 ms.
        expandAnimation.setDuration(300);
        collapseAnimation.setDuration(300);


        // init the view visibility after initializing the animations.
        if (!isInEditMode()) {
            tintOverlay.setVisibility(View.GONE);
            fabIconExpanded.setVisibility(View.GONE);
            dynamicLinseContainer.setVisibility(View.GONE);
        }
    }


    private void loadDynamicLines(List<TextView> labels, List<ImageButton> images) {
        // Walks the children from last to first, so list index 0 is the last child and gets start
        // delay 0; with three lines the last child starts at 0 ms, the middle at 20 ms and the
        // first at 40 ms.
        for (int idx = dynamicLinseContainer.getChildCount() - 1; idx >= 0; idx--) {
            LinearLayout linearLayout = (LinearLayout) dynamicLinseContainer.getChildAt(idx);
            TextView label = (TextView) linearLayout.getChildAt(0);
            FabButton imagebutton = (FabButton) linearLayout.getChildAt(1);
            labels.add(label);
            images.add(imagebutton);
        }
    }


    // public methods

    public boolean isExpanded() {
        return isExpanded;
    }

    public void toggle() {
        if (!isExpanded) {
            expand();
            // The analytics event is sent only for expansions, and only when the host is
            // MainActivity.
            if(getContext() instanceof MainActivity) {
                AnalyticsHelper.sendGA("App usage", "Main superFAB", "Clicked");
            }
        } else {
            collapse();
        }

    }

    // initialization

    private void init(Context context) {
        try{
            // A Context that does not implement onFabClickListener throws ClassCastException here,
            // which is caught and printed, leaving listener null.
            listener = (onFabClickListener) context;
        } catch (Exception e){
            e.printStackTrace();
        }

        RelativeLayout.inflate(getContext(), R.layout.super_fab, this);
        mainButton = (FabButton) findViewById(R.id.superfab_main_button);
        tintOverlay = (RelativeLayout) findViewById(R.id.superfab_overlay);
        fabIconCollapsed = (ImageButton) findViewById(R.id.superfab_icon_collapsed);
        fabIconExpanded = (ImageButton) findViewById(R.id.superfab_icon_expanded);

        dynamicLinseContainer = (ViewGroup) findViewById(R.id.super_fab_lines_container);

        // Tapping the tint overlay closes the menu.
        tintOverlay
                .setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        collapse();
                    }
                });
        mainButton.setOnClickListener(mainFabClickListener);
    }

    public void expand() {
        if (!isExpanded) {
            // The running collapse is ended first so its end listener, which hides the overlay,
            // icon and lines, fires before this expand's start listener shows them; in the other
            // order the views could be hidden mid-expand.
            collapseAnimation.end();
            expandAnimation.start();
            isExpanded = true;
        }
    }

    public void collapse() {
        if (isExpanded) {
            // Same ordering as expand: the expansion is ended before the collapse starts, so its
            // end state and listener run first.
            expandAnimation.end();
            collapseAnimation.start();
            isExpanded = false;
        }
    }

    public void specialCollapse() {
        if (isExpanded) {
            // Runs the collapse with zero duration so the menu closes at once, then restores the
            // 300 ms used by later collapses.
            collapseAnimation.setDuration(0);
            expandAnimation.end();
            collapseAnimation.start();
            isExpanded = false;
            collapseAnimation.setDuration(300);
        }
    }

    private void setLineAnimations(TextView label,
                                   ImageButton imagebutton, AnimatorSet expandAnimation, AnimatorSet collapseAnimation, int idx) {

        // Buttons scale about their bottom center and labels about the point 70% across their
        // bottom edge, so a label 200 px wide pivots at x = 140. Integer division drops the half
        // pixel for odd button widths.
        imagebutton.setPivotX(imagebutton.getMeasuredWidth() / 2);
        imagebutton.setPivotY(imagebutton.getMeasuredHeight());
        label.setPivotX(label.getMeasuredWidth() * LABEL_X_PIVOT_PERCENT);
        label.setPivotY(label.getMeasuredHeight());

        ObjectAnimator imbagbuttonInAnim = ObjectAnimator
                .ofPropertyValuesHolder(imagebutton,
                        PropertyValuesHolder.ofFloat("scaleX", 0, 1),
                        PropertyValuesHolder.ofFloat("scaleY", 0, 1));
        // Entry is staggered by 20 ms per list index; exits have no delay and shrink from the
        // current scale to 0.
        imbagbuttonInAnim.setStartDelay(idx * 20);

        ObjectAnimator imbagbuttonOutAnim = ObjectAnimator
                .ofPropertyValuesHolder(imagebutton,
                        PropertyValuesHolder.ofFloat("scaleX", 0),
                        PropertyValuesHolder.ofFloat("scaleY", 0));

        ObjectAnimator labelInAnim = ObjectAnimator.ofPropertyValuesHolder(
                label, PropertyValuesHolder.ofFloat("scaleX", 0, 1),
                PropertyValuesHolder.ofFloat("scaleY", 0, 1));
        labelInAnim.setStartDelay(idx * 20);

        ObjectAnimator labelOutAnim = ObjectAnimator.ofPropertyValuesHolder(
                label, PropertyValuesHolder.ofFloat("scaleX", 0),
                PropertyValuesHolder.ofFloat("scaleY", 0));

        expandAnimation.play(imbagbuttonInAnim).with(labelInAnim);
        collapseAnimation.play(imbagbuttonOutAnim).with(labelOutAnim);
    }


    /**
     * sets a custom click listener for the main fab button, used when expandable mode is disabled
     *
     * @param clickListener the listener to call on main fab clicks
     */
    public void setMainFabClickListener(OnClickListener clickListener) {
        customFabClickListener = clickListener;
    }

    /**
     * viewId must name one of the line LinearLayouts, with a TextView at 0 and a FabButton at 1.
     */
    public void setLineClickListener(int viewId, final OnClickListener lineClickListener) {
        LinearLayout layout = (LinearLayout) findViewById(viewId);
        TextView label = (TextView) layout.getChildAt(0);
        ImageButton imagebutton = (FabButton) layout.getChildAt(1);


        OnClickListener clickListener = new OnClickListener() {

            @Override
            public void onClick(View v) {

                long eventTimestamp = System.currentTimeMillis();
                // Clicks within 600 ms of the last accepted one are dropped: after a click
                // accepted at 1000 ms, one at 1500 is ignored and one at 1600 goes through. The
                // timestamp belongs to this listener, which the button, label and row share.
                if ((eventTimestamp - lastClickTimeStamp) < CLICK_THROTTLE_THRESHOLD) {
                    return;
                }
                lastClickTimeStamp = eventTimestamp;


                lineClickListener.onClick(v);
                // The line action runs before the menu closes instantly.
                specialCollapse();
            }

            long lastClickTimeStamp = 0;
            private static final long CLICK_THROTTLE_THRESHOLD = 600;
        };

        imagebutton.setOnClickListener(clickListener);
        label.setOnClickListener(clickListener);
        layout.setOnClickListener(clickListener);
    }

    public void setExpandableModeEnable(boolean expandableModeEnable) {
        isExpandableModeEnable = expandableModeEnable;
    }

    public void show(boolean show, boolean animated) {
        // Stored before the icon changes so the next collapse start listener keeps the collapsed
        // icon consistent with it.
        mIsShowFab = show;
        if(show)
        {
            if(animated)
                mainButton.popupAnimation();
            else
                mainButton.setVisibility(View.VISIBLE);

            showColapseIcon();
        }

        else
        {
            if(animated)
                mainButton.popOutAnimation();
            else
                mainButton.setVisibility(View.GONE);

            removeColapseIcon();
        }
    }

    public void removeColapseIcon(){
        fabIconCollapsed.setVisibility(GONE);
    }

    public void showColapseIcon(){
        fabIconCollapsed.setVisibility(VISIBLE);
    }
}
