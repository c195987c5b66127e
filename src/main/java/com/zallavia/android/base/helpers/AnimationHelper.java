/*
 * Builds ready-to-start property animators for views, covering color blends, height collapse and
 * expand, alpha fades and cross-fades, pop in and out, pulses, shakes, scaling, circular reveal
 * and rotation. Every public method returns an animator or set without starting it, so the caller
 * decides when it runs and can add more listeners. Several builders change the view as soon as
 * they are called, not when the animation starts, such as setting alpha to 0 with VISIBLE or
 * zeroing the layout height. End listeners set GONE or INVISIBLE, and Animator also calls
 * onAnimationEnd after cancel, so a cancelled animation still applies that visibility. The
 * composite builders reuse the collapse and shake builders and join them in an AnimatorSet.
 */
package com.zallavia.android.base.helpers;

import android.animation.Animator;
import android.animation.Animator.AnimatorListener;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.graphics.Color;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.view.animation.AnticipateOvershootInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

/**
 * Holds only static builders and static final durations, so it keeps no state between calls.
 */
public class AnimationHelper {
    public final static int SHORT_DURATION = 300;
    public final static int MEDIUM_DURATION = 500;
    public final static int LONG_DURATION = 700;
    public static final int REMOVE_FRAGMENT_DURATION_FADEOUT = 100;
    public static final int REMOVE_FRAGMENT_DURATION = 200;

    /**
     * Same as the four-argument version with no listener. No duration is set, so the ValueAnimator
     * default applies unless the caller sets one.
     */
    public static ValueAnimator getColorAnimation(final View aView, final int aFromColor, final int aToColor) {
        return getColorAnimation(aView, aFromColor, aToColor, null);
    }

    public static ValueAnimator getColorAnimation(final View aView, final int aFromColor, final int aToColor, AnimatorListener aListener) {
        ValueAnimator colorAnim = ValueAnimator.ofFloat(0, 1);
        colorAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float mul = (Float) animation.getAnimatedValue();
                // Both input colors have their alpha replaced by 0xff, so only the RGB channels
                // are blended and the color given to Color.rgb is always opaque.
                int alphaToColor = Color.argb(0xff, Color.red(aToColor), Color.green(aToColor), Color.blue(aToColor));
                int alphaFromColor = Color.argb(0xff, Color.red(aFromColor), Color.green(aFromColor), Color.blue(aFromColor));

                // calculate new R ,G ,B values
                int r = (int) Math.abs((Color.red(alphaToColor) * mul) + (Color.red(alphaFromColor) * (1 - mul)));
                // Each channel is a linear blend weighted by the animated fraction. From (255,0,0)
                // to (0,0,255) at mul 0.25, r = 0*0.25 + 255*0.75 = 191.25, which the int cast
                // truncates to 191, and b = 255*0.25 = 63.75, which becomes 63.
                int g = (int) Math.abs((Color.green(alphaToColor) * mul) + (Color.green(alphaFromColor) * (1 - mul)));
                int b = (int) Math.abs((Color.blue(alphaToColor) * mul) + (Color.blue(alphaFromColor) * (1 - mul)));

                // set color to the view's background
                aView.setBackgroundColor(Color.rgb(r, g, b));
                aView.requestLayout();
            }
        });
        if (aListener != null) {
            colorAnim.addListener(aListener);
        }
        return colorAnim;
    }

    /**
     * Collapsing animation
     *
     * @param aView   The view to be collapsed
     * @param aHeight the height that we animate from
     * @return ValueAnimator
     */
    public static ValueAnimator getCollapseViewAnimation(final View aView, final int aHeight, AnimatorListener aListener) {
        // Animates a height value from aHeight down to 0. No duration is set here, so the caller
        // or the ValueAnimator default decides how long it runs.
        ValueAnimator animator = ValueAnimator.ofInt(aHeight, 0);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (Integer) animation.getAnimatedValue();

                // We check if the animation's ends
                if (animation.getAnimatedFraction() == 1) {
                    // We set the view's visibility to GONE so
                    // the below layer will receive touch events
                    aView.setVisibility(View.GONE);
                } else {
                    // Only intermediate frames write the height. On the final frame the view
                    // becomes GONE and its layout params keep the last intermediate height, so a
                    // later expand must reset the height itself, which getExpandViewAnimation does
                    // by zeroing it first.
                    aView.getLayoutParams().height = value;
                    aView.requestLayout();
                }

            }
        });
        if (aListener != null) {
            animator.addListener(aListener);
        }
        return animator;
    }

    public static ValueAnimator getCollapseViewAnimation(final View aView, AnimatorListener aListener) {
        // Reads the measured height when the animator is built, so the view must already have been
        // measured. An unmeasured view gives 0, and the animator then runs from 0 to 0 and only
        // sets GONE at the end.
        return getCollapseViewAnimation(aView, aView.getMeasuredHeight(), aListener);
    }

    public static ValueAnimator getExpandViewAnimation(final View aView, AnimatorListener aListener) {
        // Measures the view to wrap its content, limited to the parent's inner width
        int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        // When the parent is a View, its inner width (width minus left and right padding) caps the
        // measured width, so wrapping content gets the height it will have in place. For example,
        // a parent 400 px wide with 16 px padding on each side gives AT_MOST 368.
        if (aView.getParent() instanceof View) {
            View parent = (View) aView.getParent();
            int parentWidth = parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight();
            // A parent that has not been laid out yet has width 0, which leaves the width spec
            // UNSPECIFIED.
            if (parentWidth > 0) {
                widthSpec = View.MeasureSpec.makeMeasureSpec(parentWidth, View.MeasureSpec.AT_MOST);
            }
        }
        // The height spec is UNSPECIFIED, so the measured height is the full content height and is
        // not limited by the current layout height.
        aView.measure(widthSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

        // The measured height is the target of the animation
        final int measuredHeight = aView.getMeasuredHeight();

        // Sets the content view's height to 0,
        // before starting the animation
        aView.getLayoutParams().height = 0;

        // Sets the view's visibility to VISIBLE
        aView.setVisibility(View.VISIBLE);

        // The height is zeroed and the view made VISIBLE while this method runs, not on start, so
        // the view already shows collapsed before start() is called. The animator then grows the
        // height from 0 to the measured value.
        ValueAnimator animator = ValueAnimator.ofInt(0, measuredHeight);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int height = (Integer) animation.getAnimatedValue();

                if (animation.getAnimatedFraction() == 1) {
                    // At the end of the animation the view's height wraps its contents
                    // so the view will adjust to content changes
                    aView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                } else {
                    aView.getLayoutParams().height = height;
                }

                // requestLayout runs on every frame, including the last one, so each new height
                // and the final WRAP_CONTENT take effect.
                aView.requestLayout();
            }
        });

        if (aListener != null) {
            animator.addListener(aListener);
        }
        return animator;
    }

    public static ObjectAnimator getFadeInAnim(final View aView, final long aDuration) {
        return getFadeInAnim(aView, aDuration, 1.0f);
    }

    /**
     * Sets alpha to 0 and makes the view VISIBLE immediately. The animator holds only the target
     * alpha, so when it runs it starts from the view's current alpha.
     */
    public static ObjectAnimator getFadeInAnim(final View aView, final long aDuration, float aToAlpha) {
        aView.setAlpha(0.0f);
        aView.setVisibility(View.VISIBLE);

        ObjectAnimator fadeIn = ObjectAnimator.ofFloat(aView, "alpha", aToAlpha);
        fadeIn.setDuration(aDuration);
        return fadeIn;
    }

    public static ObjectAnimator getFadeOutAnim(final View aView, final long aDuration) {
        return getFadeOutAnim(aView, aDuration, 0.0f);
    }

    /**
     * Ends with the view INVISIBLE, which keeps its layout space. Because onAnimationEnd also
     * fires after cancel, a cancelled fade still hides the view.
     */
    public static ObjectAnimator getFadeOutAnim(final View aView, final long aDuration, float aToAlpha) {
        ObjectAnimator fadeOut = ObjectAnimator.ofFloat(aView, "alpha", aToAlpha);
        fadeOut.setDuration(aDuration);
        fadeOut.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                aView.setVisibility(View.INVISIBLE);
            }
        });
        return fadeOut;
    }

    /**
     * Works like getFadeOutAnim but ends with GONE, so the view also gives up its layout space.
     */
    public static ObjectAnimator getFadeOutToGoneAnim(final View aView, final long aDuration, float aToAlpha) {
        ObjectAnimator fadeOut = ObjectAnimator.ofFloat(aView, "alpha", aToAlpha);
        fadeOut.setDuration(aDuration);
        fadeOut.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                aView.setVisibility(View.GONE);
            }
        });
        return fadeOut;
    }



    /**
     * Does the same work as getFadeInAnim with a target alpha: alpha 0 and VISIBLE at once, then a
     * fade to aAlpha.
     */
    public static ObjectAnimator getFadeInToAlphaAnim(final View aView, final long aDuration, float aAlpha) {
        aView.setAlpha(0.0f);
        aView.setVisibility(View.VISIBLE);

        ObjectAnimator fadeIn = ObjectAnimator.ofFloat(aView, "alpha", aAlpha);
        fadeIn.setDuration(aDuration);
        return fadeIn;
    }

    /**
     * Plays the fade-out to its end before the fade-in starts. Each half takes aDuration / 2 with
     * integer division, so 301 ms gives two 150 ms halves and 300 ms in all.
     */
    public static AnimatorSet getSwitchViewFadeOutAndInAnim(final View aOutView, final View aInView, long aDuration) {
        ObjectAnimator fadeOut = ObjectAnimator.ofFloat(aOutView, "alpha", 0.0f);
        fadeOut.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Uses GONE rather than INVISIBLE, so the outgoing view stops taking layout space
                // before the incoming one appears.
                aOutView.setVisibility(View.GONE);
            }
        });
        fadeOut.setDuration(aDuration / 2);

        ObjectAnimator fadeIn = ObjectAnimator.ofFloat(aInView, "alpha",  1.0f);
        fadeIn.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // Alpha 0 and VISIBLE are applied when the fade-in starts, not when the set is
                // built, so the incoming view stays as it was during the fade-out.
                aInView.setAlpha(0.0f);
                aInView.setVisibility(View.VISIBLE);
            }
        });
        fadeIn.setDuration(aDuration / 2);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playSequentially(fadeOut, fadeIn);

        return animatorSet;
    }

    /**
     * Both halves run together and each lasts aDuration / 2, so the whole set takes only half of
     * aDuration. For example, 600 gives 300 ms.
     */
    public static AnimatorSet getSwitchViewCrossFadeAnim(final View aOutView, final View aInView, long aDuration) {
        ObjectAnimator fadeOut = ObjectAnimator.ofFloat(aOutView, "alpha", 0.0f);
        fadeOut.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                aOutView.setVisibility(View.GONE);
            }
        });
        fadeOut.setDuration(aDuration / 2);

        ObjectAnimator fadeIn = ObjectAnimator.ofFloat(aInView, "alpha", 1.0f);
        fadeIn.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                aInView.setAlpha(0.0f);
                aInView.setVisibility(View.VISIBLE);
            }
        });
        fadeIn.setDuration(aDuration / 2);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(fadeOut, fadeIn);

        return animatorSet;
    }

    /**
     * Fades the same TextView out, then fades it back in. The text is swapped only at the start of
     * the fade-in, when the view's alpha has just been set to 0.
     */
    public static AnimatorSet getSwitchTextViewCrossFadeAnim(final TextView aView, final String aNewText, long aDuration) {
        ObjectAnimator fadeOut = ObjectAnimator.ofFloat(aView, "alpha", 0.0f);
        fadeOut.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The view is GONE between the two halves, so its layout space collapses briefly.
                aView.setVisibility(View.GONE);
            }
        });
        fadeOut.setDuration(aDuration / 2);

        ObjectAnimator fadeIn = ObjectAnimator.ofFloat(aView, "alpha", 1.0f);
        fadeIn.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                aView.setAlpha(0.0f);
                aView.setVisibility(View.VISIBLE);
                aView.setText(aNewText);
            }
        });
        fadeIn.setDuration(aDuration / 2);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playSequentially(fadeOut, fadeIn);

        return animatorSet;
    }

    /**
     * Fades in and scales from 0 to 1 on both axes, and the OvershootInterpolator carries the
     * values a little past 1 before they settle. Alpha 0 and VISIBLE are applied as soon as this
     * is called.
     */
    public static ObjectAnimator popup(final View aView, final long aDuration) {
        aView.setAlpha(0.0f);
        aView.setVisibility(View.VISIBLE);

        ObjectAnimator popup = ObjectAnimator.ofPropertyValuesHolder(aView, PropertyValuesHolder.ofFloat("alpha", 0f, 1f),
                PropertyValuesHolder.ofFloat("scaleX", 0f, 1f),
                PropertyValuesHolder.ofFloat("scaleY", 0f, 1f)
        );
        popup.setDuration(aDuration);
        popup.setInterpolator(new OvershootInterpolator());

        return popup;
    }

    public static ObjectAnimator popout(final View aView, final long aDuration) {
        return popout(aView, aDuration, null);
    }

    /**
     * Reverses popup: alpha and scale go from 1 to 0 under AnticipateOvershootInterpolator, which
     * first moves back past the start values before heading to 0. At the end the view becomes
     * GONE, and only after that is the optional adapter's onAnimationEnd called. None of its other
     * callbacks are forwarded.
     */
    public static ObjectAnimator popout(final View aView, final long aDuration, final AnimatorListenerAdapter aAnimatorListenerAdapter) {
        ObjectAnimator popout = ObjectAnimator.ofPropertyValuesHolder(aView, PropertyValuesHolder.ofFloat("alpha", 1f, 0f),
                PropertyValuesHolder.ofFloat("scaleX", 1f, 0f),
                PropertyValuesHolder.ofFloat("scaleY", 1f, 0f)
        );
        popout.setDuration(aDuration);

        popout.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                aView.setVisibility(View.GONE);
                if (aAnimatorListenerAdapter != null) {
                    aAnimatorListenerAdapter.onAnimationEnd(animation);
                }
            }
        });
        popout.setInterpolator(new AnticipateOvershootInterpolator());

        return popout;
    }

    /**
     * Dims the view from alpha 1 to 0.3 in 100 ms, then collapses it from its measured height in
     * 200 ms, for 300 ms in all. The listener is attached only to the collapse animator, so it
     * hears the collapse and not the fade. The height is read when this method runs.
     */
    public static AnimatorSet getNotificationAlarmDismissAnimation(View v, AnimatorListenerAdapter animListener) {
        ObjectAnimator fadeAnim = ObjectAnimator.ofFloat(v, "alpha", 1.f, 0.3f);
        fadeAnim.setDuration(100);

        ValueAnimator collapseViewAnim = getCollapseViewAnimation(v, animListener);
        collapseViewAnim.setDuration(200);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playSequentially(fadeAnim, collapseViewAnim);

        return animatorSet;
    }

    /**
     * Pulses the scale from 1 to 1.1 and back over 600 ms after a 1500 ms delay. With repeat set,
     * each end sets the delay to 2000 ms and starts the same animator again, so after the first
     * pulse it repeats every 2600 ms.
     */
    public static ObjectAnimator wink(final View aView, final boolean repeat) {
        ObjectAnimator wink = ObjectAnimator.ofPropertyValuesHolder(aView,
                PropertyValuesHolder.ofFloat("scaleX", 1.0f, 1.1f, 1.0f),
                PropertyValuesHolder.ofFloat("scaleY", 1.0f, 1.1f, 1.0f)
        );
        wink.setInterpolator(new DecelerateInterpolator());
        wink.setDuration(600);
        wink.setStartDelay(1500);
        wink.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (repeat) {
                    animation.setStartDelay(2000);
                    animation.start();
                }
            }
        });
        return wink;
    }

    /**
     * A 10 ms scale pulse on both axes, from 1 up to 1.3 and back.
     */
    public static ObjectAnimator warmUp(final View aView) {
        ObjectAnimator warmUp = ObjectAnimator.ofPropertyValuesHolder(aView,
                PropertyValuesHolder.ofFloat("scaleX", 1.0f, 1.3f, 1.0f),
                PropertyValuesHolder.ofFloat("scaleY", 1.0f, 1.3f, 1.0f)
        );
        warmUp.setDuration(10);
        return warmUp;
    }

    /**
     * Swaps the button's background and text colors over aDuration. At fraction 0 the background
     * is aBgColor and the text is aTextColor, and at 1 they are exchanged. For a white
     * (255,255,255) background and black (0,0,0) text at mul 0.5, both come out as (127,127,127),
     * since 127.5 truncates to 127.
     */
    public static ValueAnimator colorInverse(final Button aView, @ColorInt final int aBgColor, @ColorInt final int aTextColor, final long aDuration,
                                              Animator.AnimatorListener aListener) {
        ValueAnimator colorAnim = ValueAnimator.ofFloat(0, 1);
        colorAnim.setDuration(aDuration);
        colorAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float mul = (Float) animation.getAnimatedValue();

                // calculate new R ,G ,B values
                int r = (int) Math.abs((Color.red(aTextColor) * mul) + (Color.red(aBgColor) * (1 - mul)));
                int g = (int) Math.abs((Color.green(aTextColor) * mul) + (Color.green(aBgColor) * (1 - mul)));
                int b = (int) Math.abs((Color.blue(aTextColor) * mul) + (Color.blue(aBgColor) * (1 - mul)));
                aView.setBackgroundColor(Color.rgb(r, g, b));

                // calculate new R ,G ,B values
                r = (int) Math.abs((Color.red(aBgColor) * mul) + (Color.red(aTextColor) * (1 - mul)));
                g = (int) Math.abs((Color.green(aBgColor) * mul) + (Color.green(aTextColor) * (1 - mul)));
                b = (int) Math.abs((Color.blue(aBgColor) * mul) + (Color.blue(aTextColor) * (1 - mul)));
                aView.setTextColor(Color.rgb(r, g, b));
                aView.requestLayout();
            }
        });
        if (aListener != null) {
            colorAnim.addListener(aListener);
        }
        return colorAnim;
    }

    /**
     * Plays three identical shakes one after another, each with a 200 ms delay. A getShakeAnim run
     * is 11 passes of 100 ms (one plus 10 repeats), so each step takes 1300 ms and the whole set
     * about 3900 ms.
     */
    public static AnimatorSet shake(View aView) {
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator animator1 = getShakeAnim(aView, 100);
        animator1.setStartDelay(200);
        ObjectAnimator animator2 = getShakeAnim(aView, 100);
        animator2.setStartDelay(200);
        ObjectAnimator animator3 = getShakeAnim(aView, 100);
        animator3.setStartDelay(200);
        animatorSet.playSequentially(animator1, animator2, animator3);
        return animatorSet;
    }

    /**
     * One slow shake after a 400 ms delay. It runs 3 passes of 600 ms, for 2200 ms in all.
     */
    public static AnimatorSet shakeSlow(View aView) {
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator animator1 = getShakeSlowAnim(aView, 600);
        animator1.setStartDelay(400);
        animatorSet.playSequentially(animator1);
        return animatorSet;
    }

    @NonNull
    private static ObjectAnimator getShakeAnim(View aView, int aDuration) {
        // Rotation and horizontal offset move together through 0, -8, 0, 8, 0, so one pass swings
        // to one side, then the other, and returns to rest. REVERSE plays every other pass
        // backwards, and because the keyframes start and end at 0, nothing jumps between passes.
        ObjectAnimator ani = ObjectAnimator.ofPropertyValuesHolder(aView,
                PropertyValuesHolder.ofFloat("rotation", 0.0f, -8.0f, 0.0f, 8.0f, 0.0f),
                PropertyValuesHolder.ofFloat("translationX", 0.0f, -8.0f, 0.0f, 8.0f, 0.0f));
        ani.setRepeatMode(ValueAnimator.REVERSE);
        ani.setRepeatCount(10);
        ani.setDuration(aDuration);
        return ani;
    }

    @NonNull
    private static ObjectAnimator getShakeSlowAnim(View aView, int aDuration) {
        // Rotation only, using the same keyframes and repeat mode as getShakeAnim but with 2
        // repeats.
        ObjectAnimator ani = ObjectAnimator.ofPropertyValuesHolder(aView,
                PropertyValuesHolder.ofFloat("rotation", 0.0f, -8.0f, 0.0f, 8.0f, 0.0f));
        ani.setRepeatMode(ValueAnimator.REVERSE);
        ani.setRepeatCount(2);
        ani.setDuration(aDuration);
        return ani;
    }

    public static AnimatorSet scale(View aView, int aDuration, float aFromX, float aToX, float aFromY, float aToY) {
        ObjectAnimator animatorX = ObjectAnimator.ofFloat(aView, "scaleX", aFromX, aToX);
        ObjectAnimator animatorY = ObjectAnimator.ofFloat(aView, "scaleY", aFromY, aToY);

        AnimatorSet animatorSet = new AnimatorSet();
        // The set's duration overrides each child's own duration, so X and Y both scale over the
        // same aDuration.
        animatorSet.setDuration(aDuration);
        animatorSet.playTogether(animatorX, animatorY);
        return animatorSet;
    }

    /**
     * Centers the reveal in the view and grows the clip radius from 0 to the half diagonal, so the
     * circle reaches the corners. For a 200 by 100 px view, the center is (100, 50) and the radius
     * about 111.8. Width and height are read now, so the view must be laid out, and a 0 by 0 view
     * gives radius 0.
     */
    public static Animator getRevealAnimator(View aView, int aDuration) {
        int cx = aView.getWidth() / 2;
        int cy = aView.getHeight() / 2;
        // get the final radius for the clipping circle
        float finalRadius = (float) Math.hypot(cx, cy);
        // create the animator for this view (the start radius is zero)
        Animator anim = ViewAnimationUtils.createCircularReveal(aView, cx, cy, 0, finalRadius);
        anim.setDuration(aDuration);
        anim.setInterpolator(new FastOutSlowInInterpolator());
        return anim;
    }

    public static Animator getRotationAnimator(View aView, float aStartDegress, float aEndDegress, int aDuration) {
        ObjectAnimator ani = ObjectAnimator.ofFloat(aView, "rotation", aStartDegress, aEndDegress);
        ani.setDuration(aDuration);
        return ani;
    }
}
