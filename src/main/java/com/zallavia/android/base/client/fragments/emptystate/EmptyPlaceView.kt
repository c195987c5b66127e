/*
 * Custom view that renders an empty-state placeholder: a title, an optional description or
 * next-reminder line, and either a Lottie animation or a static image standing in for its last
 * frame. Callers drive it through the EmptyStateView methods. Text setters fill the labels, and
 * showStoppedAnimation or animateWithLottieAnimator choose which visual is visible and whether the
 * animation plays. In test mode the Lottie view is never loaded or played, though visibility still
 * changes.
 */
package com.zallavia.android.base.client.fragments.emptystate

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.airbnb.lottie.LottieAnimationView
import com.zallavia.android.maestrolink.R
import com.zallavia.common.helpers.DateHelper
import com.zallavia.model.utils.TestsHelper
import java.util.Date

class EmptyPlaceView @JvmOverloads constructor(context: Context, attrs: AttributeSet, defStyle: Int = 0) : ConstraintLayout(context, attrs, defStyle), EmptyStateView {
    private lateinit var mTitle: TextView
    private var mNextReminder: TextView? = null
    private var mLottieAnimationView: LottieAnimationView? = null
    private var mTimelineLastFrameStub: ImageView? = null

    init {
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // Inflates the placeholder layout with this view as the parent, then looks up the child
        // views once for the setters below.
        inflater.inflate(R.layout.view_empty_placeholder, this)
        setBackgroundColor(resources.getColor(R.color.transparent))

        mTitle = findViewById(R.id.title)
        mNextReminder = findViewById(R.id.next_reminder)
        mLottieAnimationView = findViewById(R.id.lottie_view)
        mTimelineLastFrameStub = findViewById(R.id.iv_timeline_last_frame_stub)
    }

    override fun setTitle(titleRes: Int) {
        mTitle.text = context.getString(titleRes)
    }

    override fun setDescription(descriptionRes: Int) {
        // -1 is the marker EmptyStateConfig uses for entries without a description; such calls
        // leave the current text unchanged.
        if (descriptionRes != -1) {
            mNextReminder?.setText(descriptionRes)
        }
    }

    override fun setReminderDate(date: Date?) {
        // A null date leaves the line as it was. Otherwise the text becomes the label, a newline
        // and the date relative to now, in the same TextView that setDescription writes.
        if (date != null) {
            var originMessage = context.getString(R.string.medinfo_next_reminder)
            originMessage += "\n"
            originMessage += DateHelper.getRelativeDateTimeFormat(context, date, false, Date())
            mNextReminder?.text = originMessage
        }
    }

    override fun showStoppedAnimation(config: EmptyStateConfig) {

        // Every config except TimelineToday gets the static last-frame image; INVISIBLE rather
        // than GONE keeps the animation view's space in the layout.
        if (config != EmptyStateConfig.TimelineToday) {
            mTimelineLastFrameStub?.visibility = View.VISIBLE
            mLottieAnimationView?.visibility = View.INVISIBLE
        } else {
            mTimelineLastFrameStub?.visibility = View.INVISIBLE
            mLottieAnimationView?.visibility = View.VISIBLE
            if (!TestsHelper.isTestMode(context)) {
                mLottieAnimationView?.post {
                    mLottieAnimationView?.cancelAnimation()
                    mLottieAnimationView?.setAnimation(config.animationName)
                    // Parks TimelineToday's animation at 95% of its progress without playing it,
                    // showing a frame close to its end.
                    mLottieAnimationView?.progress = 0.95f
                }
            }
        }
    }

    override fun animateWithLottieAnimator(config: EmptyStateConfig) {
        mTimelineLastFrameStub?.visibility = View.INVISIBLE
        mLottieAnimationView?.visibility = View.VISIBLE
        if (!TestsHelper.isTestMode(context)) {
            // Only start the animation when no composition has been loaded yet
            if (mLottieAnimationView?.composition == null) {
                mLottieAnimationView?.post {
                    mLottieAnimationView?.setAnimation(config.animationName)
                    // A repeatCount of 2 plays the animation three times in total before it stops.
                    mLottieAnimationView?.repeatCount = 2
                    mLottieAnimationView?.playAnimation()
                }
            }
        }
    }

    override fun setReminderVisibility(visibility: Int) {
        mNextReminder?.visibility = visibility
    }
}
