/*
 * Gathers static UI helpers: a right-to-left check, soft keyboard show, hide and toggle, height
 * expand and collapse animators, alpha fade animators and a density conversion. Every keyboard
 * helper looks up InputMethodManager and catches any exception, logging a warning instead of
 * passing it on. The height animators return an unstarted ValueAnimator whose update listener
 * writes layoutParams.height on each frame, so the caller must start it. The shorter overloads
 * fill in the measured height and zero. Two top-level extensions add a depth-first search for a
 * view by class and a delayed slide-down fade-in.
 */
package com.zallavia.android.base.addmed.utils

import android.animation.Animator
import android.animation.Animator.AnimatorListener
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.animation.ValueAnimator.AnimatorUpdateListener
import android.app.Activity
import android.content.Context
import android.os.IBinder
import android.util.Log
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import com.zallavia.common.Mlog
import java.util.Locale

class UiUtils {
    companion object {
        private val TAG = UiUtils::class.java!!.getSimpleName()
        @JvmStatic
        val isRTL: Boolean
            get() {
                // Direction is judged only by the bidi class of the first character of the default
                // locale's display name.
                val directionality = Character.getDirectionality(Locale.getDefault().displayName[0]).toInt()
                return directionality == Character.DIRECTIONALITY_RIGHT_TO_LEFT.toInt() || directionality == Character.DIRECTIONALITY_RIGHT_TO_LEFT_ARABIC.toInt()
            }

        @JvmStatic
        fun hideKeyboard(activity: Activity) {
            try {
                val inputManager:InputMethodManager=activity.getBaseContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager;
                // check if we can get focused view
                val view:View?=activity.getCurrentFocus();
                // Only the focused view's window is used; with no focus or no window token the
                // call does nothing.
                if (view != null) {
                    val windowToken:IBinder?=view.getWindowToken();
                    if (windowToken != null)
                        inputManager.hideSoftInputFromWindow(windowToken, 0);
                }
            } catch (e: Exception) {
                Log.w(TAG, "failed to hide keyboard: " + e.message);
            }
        }

        @JvmStatic
        fun hideKeyboard(v: View) {
            try {
                val imm = v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager;
                // Unlike the Activity overload, the window token is passed without a null check.
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            } catch (e: Exception) {
                Log.w(TAG, "failed to hide keyboard: " + e.message);
            }
        }

        @JvmStatic
        fun showKeyboard(v: View) {
            try {
                val imm = v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager;
                // SHOW_FORCED asks that the keyboard stay open until it is hidden explicitly.
                imm.showSoftInput(v, InputMethodManager.SHOW_FORCED);
            } catch (e: Exception) {
                Log.w(TAG, "failed to show keyboard: " + e.message);
            }
        }

        @JvmStatic
        fun showKeyboard(activity: Activity) {
            try {
                val imm = activity.getBaseContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                val view = activity.getCurrentFocus()
                if (view != null) {
                    val winToken = view.getWindowToken()
                    // The token is only checked here; showSoftInput takes the focused view itself.
                    if (winToken != null) {
                        imm.showSoftInput(view, InputMethodManager.SHOW_FORCED)
                    }
                }
            } catch (e: Exception) {
                Log.w(TAG, "failed to show keyboard: " + e.message);
            }

        }

        @JvmStatic
        fun toggleKeyboard(v: View) {
            try {
                val inputManager = v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager;
                inputManager.isActive();
                // Only v's context is used; the toggle acts on the current input method window,
                // showing the keyboard if it is hidden and hiding it if it is shown.
                inputManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_IMPLICIT_ONLY);
            } catch (e: Exception) {
                Log.w(TAG, "failed to show keyboard: " + e.message);
            }

        }

        @JvmStatic
        fun getCollapseViewAnimation(view: View, initialTarget: Int, targetHeight: Int, animationListener: AnimatorListener?): ValueAnimator {
            Mlog.d("Animation", "initialTarget: " + initialTarget + " targetHeight: " + targetHeight)
            // A collapse must not grow the view: initial 200 with target 300 throws, while 200 to
            // 200 is allowed.
            if (targetHeight > initialTarget) {
                throw RuntimeException("When creating collapse animation target height [" + targetHeight +
                        "] must be smaller or equal to initial height [" + initialTarget + "]")
            }

            val valueAnimator = ValueAnimator.ofInt(initialTarget, targetHeight);
            valueAnimator.addUpdateListener(AnimatorUpdateListener { valueAnimator ->
                var value=valueAnimator.animatedValue as Int;
                // On the last frame the view is set to GONE instead of being given the target
                // height, so layoutParams.height keeps the previous frame's value.
                if (valueAnimator.animatedFraction == 1f) { //change to view gone
                    view.visibility = View.GONE;
                } else {
                    view.layoutParams.height = value;
                    view.requestLayout();
                }
            });
            if (animationListener != null) {
                valueAnimator.addListener(animationListener);
            }
            return valueAnimator;
        }

        @JvmStatic
        fun getCollapseViewAnimation(view: View, initialTarget: Int, animationListener: AnimatorListener?): ValueAnimator {
            // Collapses fully, to a height of zero, before the view is hidden.
            return getCollapseViewAnimation(view, initialTarget, 0, animationListener);
        }

        @JvmStatic
        fun getCollapseViewAnimation(view: View, animationListener: AnimatorListener?): ValueAnimator {
            // Starts from measuredHeight, so the view must already be measured; an unmeasured view
            // gives a 0-to-0 animation.
            return getCollapseViewAnimation(view, view.measuredHeight, animationListener);
        }

        @JvmStatic
        fun getExpandViewAnimation(view: View, animationListener: AnimatorListener?): ValueAnimator {
            // The start value is the current measured height, while the end value comes from a
            // fresh measure in the overload below.
            return getExpandViewAnimation(view, view.measuredHeight, animationListener);
        }

        @JvmStatic
        fun getExpandViewAnimation(view: View, initialHeight: Int, animationListener: AnimatorListener?): ValueAnimator {
            //measure with wrap content, limited to the parent's inner width, for the calculation
            val parent = view.parent as? View
            // Parent inner width: a parent 400 wide with 16 padding on each side gives 368. With
            // no parent View, or zero width, the measure falls back to an unspecified width.
            val parentWidth = if (parent != null) parent.width - parent.paddingLeft - parent.paddingRight else 0
            val widthSpec = if (parentWidth > 0) View.MeasureSpec.makeMeasureSpec(parentWidth, View.MeasureSpec.AT_MOST) else View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            // Leaving the height unspecified makes the measured height the full content height at
            // that width.
            view.measure(widthSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
            //estimate height
            val targetHeight: Int = view.getMeasuredHeight()
            //set hight to 0 again for the animation
            view.layoutParams.height = 0
            //and set visible
            view.visibility = View.VISIBLE
            Mlog.d("Animation", "initial: " + initialHeight + " targetHeight: " + targetHeight)
            // At this point the view is already visible with height 0, so the first frame sets it
            // to initialHeight.
            val valueAnimator = ValueAnimator.ofInt(initialHeight, targetHeight);
            valueAnimator.addUpdateListener(AnimatorUpdateListener { animation ->
                val value = animation.getAnimatedValue() as Int;
                if (animation.getAnimatedFraction() == 1f) { //change to view wrap
                    // The final frame switches to WRAP_CONTENT instead of the measured pixel
                    // value, so the view can resize later when its content changes.
                    view.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                } else {
                    view.layoutParams.height = value;
                }
                view.requestLayout();
            });
            if (animationListener != null) {
                valueAnimator.addListener(animationListener);
            }
            return valueAnimator;
        }

        @JvmStatic
        @JvmOverloads
        fun getFadeInAnim(view: View, duration: Long, endValue: Float = 1f): ObjectAnimator {
            // Alpha is set to 0 and the view is shown when the animator is created, not when it
            // starts. A delayed start keeps the view transparent until then.
            view.alpha = 0f
            view.visibility = View.VISIBLE
            // With a single value, the animator runs from the alpha the view has at start, here 0,
            // to endValue.
            val objectAnimator = ObjectAnimator.ofFloat(view, "alpha", endValue)
            objectAnimator.duration = duration
            return objectAnimator
        }

        @JvmStatic
        @JvmOverloads
        fun getFadeOutAnim(view: View, duration: Long, endValue: Float = 0f): ObjectAnimator {
            // With a single value, the fade starts from whatever alpha the view has when the
            // animator starts.
            val objectAnimator = ObjectAnimator.ofFloat(view, "alpha", endValue)
            objectAnimator.duration = duration
            objectAnimator.addListener(object : AnimatorListenerAdapter() {
                // This also runs after a cancel. INVISIBLE keeps the view's space in the layout,
                // unlike GONE in the collapse animator.
                override fun onAnimationEnd(animation: Animator) {
                    view.visibility = View.INVISIBLE
                }
            })
            return objectAnimator
        }

        @JvmStatic
        fun pxToDp(context: Context, size: Int): Int {
            // Treats size as dp and returns pixels scaled by display density, truncated; for
            // example, 10 at density 2.0 gives 20.
            return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, size.toFloat(), context.getResources().getDisplayMetrics()).toInt()
        }
    }
}

/**
 * Traverses in a tree of views and returns a requested view instance.
 *
 * @param requestedType - desired view class type.
 * @param <T> - class type
 * @return view if found, or null in other case.
 */
fun <T : View> ViewGroup.findViewByType(requestedType: Class<T>): T? {
    val childCount = childCount
    if (childCount > 0) {
        // Searches depth-first in child order and returns the first match. A group's descendants
        // are searched before its later siblings, and the receiver itself is never tested.
        for (i in 0 until childCount) {
            val child = getChildAt(i)

            // isInstance also matches subclasses, and a matching ViewGroup is returned before its
            // own children are searched.
            if (requestedType.isInstance(child)) {
                return requestedType.cast(child)
            }

            if (child is ViewGroup) {
                val foundView = child.findViewByType(requestedType)

                if (foundView != null) {
                    return foundView
                }
            }
        }
    }

    return null
}

fun View.animateDelayedSlideDownAppearance(delayMillis: Long) {
    // Posted, so the shift uses measuredHeight as it is when this runs. The view becomes
    // transparent and moves up by half its height, for example 50 px for a 100 px view.
    post {
        alpha = 0F
        y -= measuredHeight / 2
    }

    // After delayMillis the view fades in over 300 ms while moving back down by half its measured
    // height, undoing the earlier shift.
    postDelayed({
        animate()
                .setDuration(300)
                .alpha(1F)
                .yBy(measuredHeight.toFloat() / 2)
                .start()
    }, delayMillis)
}
