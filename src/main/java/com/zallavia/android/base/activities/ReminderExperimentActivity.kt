/*
 * Shows a reminder promo card built from a RuleData taken from the launching intent, slides it in,
 * and runs a ten-second countdown on a progress bar. Back press, a tap on the progress area, a
 * touch outside the card and the timer ending all call finishAfterAnimation, which slides the card
 * out and finishes only once that transition ends. The action button also slides the card out and
 * then opens the rule's URL. Analytics events "shown", "tapped" and "skip" go through EventsHelper
 * with the rule type and a day count from getDaysFromInstallation.
 */
package com.zallavia.android.base.activities

import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.PorterDuff
import android.graphics.Rect
import android.net.Uri
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.transition.Slide
import android.transition.Transition
import android.transition.TransitionManager
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.interpolator.view.animation.FastOutSlowInInterpolator

import com.zallavia.android.base.helpers.EventsHelper
import com.zallavia.android.base.helpers.StyleHelper
import com.zallavia.android.base.helpers.UIHelper
import com.zallavia.android.base.main.MainActivity
import com.zallavia.android.maestrolink.R
import com.zallavia.common.helpers.TimeHelper
import com.zallavia.common.ui.Screen
import com.zallavia.model.dto.reminder_experiment.ReminderPromoDto

class ReminderExperimentActivity : DefaultAppCompatActivity() {

  companion object {
    /**
     * Ten seconds in milliseconds, used as both the progress bar max and the countdown length, so
     * one progress unit equals one millisecond left.
     */
    const val PROGRESS_TIME = 10 * 1000
    const val EXTRA_RULE = "EXTRA_RULE"
  }

  private lateinit var mActionButton: Button
  private lateinit var mMessageTextView: TextView
  private lateinit var mTitleTextView: TextView
  private lateinit var mProgressBar: ProgressBar
  private lateinit var mProgressContainer: View
  lateinit var mMainContainer: ViewGroup
  /**
   * Set only when the slide-in transition ends, so it stays null until then and onTouchEvent
   * ignores outside touches during the opening animation.
   */
  var mMainContainerRect: Rect? = null
  lateinit var mRule: ReminderPromoDto.RuleData
  private var mCountDownTimer: CountDownTimer? = null

  override fun onCreate(savedState: Bundle?) {
    super.onCreate(savedState)

    // The rule extra is required, and without it the activity fails here before any view is set
    // up.
    if (!intent.hasExtra(EXTRA_RULE)) {
      throw RuntimeException("Intent must contain ReminderPromoDto.RuleData!")
    }

    mRule = intent.getSerializableExtra(EXTRA_RULE) as ReminderPromoDto.RuleData

    setContentView(R.layout.reminder_experiment_layout)
    mMessageTextView = findViewById(R.id.reminder_experiment_message)
    mTitleTextView = findViewById(R.id.reminder_experiment_title)
    mActionButton = findViewById(R.id.reminder_experiment_action_button)
    mProgressBar = findViewById(R.id.reminder_experiment_progressBar)
    mProgressContainer = findViewById(R.id.reminder_experiment_progress_container)

    val cancelIcon = findViewById<ImageView>(R.id.reminder_experiment_cancel_iv)
    mMainContainer = findViewById(R.id.reminder_experiment_container)

    // Slide the container in after a short delay, then remember its bounds
    Handler().postDelayed({
      startSlideAnimation(object : OnTransitionEndAdapter {
        override fun onTransitionEnd() {
          mMainContainerRect = UIHelper.getViewRect(mMainContainer)
        }
      }, true)
    }, 400)

    val appPrimaryColor = StyleHelper.getAppPrimaryColor(this)
    cancelIcon.setColorFilter(appPrimaryColor)
    val actionButtonBackground = getDrawable(R.drawable.round_corner_rect)

    actionButtonBackground?.setColorFilter(appPrimaryColor, PorterDuff.Mode.SRC_ATOP)
    mActionButton.background = actionButtonBackground
    mProgressBar.progressTintList = ColorStateList.valueOf(appPrimaryColor)
    mTitleTextView.setTextColor(appPrimaryColor)
    mProgressBar.progress = PROGRESS_TIME
    mProgressBar.max = PROGRESS_TIME

    mProgressContainer.setOnClickListener {
      sendSkipEvent()
      finishAfterAnimation()
    }

    // Sends "tapped" only, never "skip", even though the card is dismissed as well.
    mActionButton.setOnClickListener { view ->
      EventsHelper.sendReminderPromoMessageEvent("tapped", mRule.type, getDaysFromInstallation())
      startSlideAnimation(object : OnTransitionEndAdapter {
        override fun onTransitionEnd() {
          // Built inside the transition callback so navigation happens only after the card has
          // slid out.
          val actionIntent = Intent("android.intent.action.VIEW")
          actionIntent.data = Uri.parse(mRule.actionUrl)

          // Logic of default activity to show after promo
          if (mRule.actionUrl != "zallavia://zallavia.com/inapp/medicationRemindersSettings") {
            val mainIntent = Intent(view.context, MainActivity::class.java)
            startActivity(mainIntent)
          }

          startActivity(actionIntent)
          this@ReminderExperimentActivity.finish()
        }
      }, false)
    }

    mMessageTextView.text = mRule.message
    mActionButton.text = mRule.actionText
    startCountDownTimer()

    // A null saved state means first creation, so "shown" is not sent again when the activity is
    // recreated, although the countdown restarts.
    if (savedState == null) {

      EventsHelper.sendReminderPromoMessageEvent("shown", mRule.type, getDaysFromInstallation())
    }

  }

  /**
   * Adds one to the TimeHelper value, so a result of 0 is reported as day 1.
   */
  private fun getDaysFromInstallation(): Int {
    return TimeHelper.getDaysFromFirstInstallTime(this@ReminderExperimentActivity) + 1
  }

  private fun sendSkipEvent() {
    EventsHelper.sendReminderPromoMessageEvent("skip", mRule.type, getDaysFromInstallation())
  }

  override fun onBackPressed() {
    sendSkipEvent()
    finishAfterAnimation()
  }

  fun finishAfterAnimation() {
    startSlideAnimation(object : OnTransitionEndAdapter {
      override fun onTransitionEnd() {
        this@ReminderExperimentActivity.finish()
      }
    }, false)
  }

  interface OnTransitionEndAdapter {
    fun onTransitionEnd()
  }

  /**
   * visible true shows the card and false hides it, and the adapter runs only from onTransitionEnd
   * because the other callbacks do nothing.
   */
  fun startSlideAnimation(adapter: OnTransitionEndAdapter?, visible: Boolean) {
    val slide = Slide()
    slide.interpolator = FastOutSlowInInterpolator()
    slide.duration = 400L
    slide.addListener(object : Transition.TransitionListener {
      override fun onTransitionEnd(transition: Transition) {
        adapter?.onTransitionEnd()
      }

      override fun onTransitionCancel(transition: Transition) {
      }

      override fun onTransitionPause(transition: Transition) {
      }

      override fun onTransitionResume(transition: Transition) {
      }

      override fun onTransitionStart(transition: Transition) {
      }
    })

    // The transition has to begin before the visibility change so that the change is animated;
    // INVISIBLE keeps the card's layout space.
    TransitionManager.beginDelayedTransition(mMainContainer, slide)
    mMainContainer.visibility = if (visible) View.VISIBLE else View.INVISIBLE
  }

  override fun getScreenName(): Screen {
    return Screen.REMINDER_PROMO
  }

  override fun isEventShouldSend(): Boolean {
    return true
  }

  /**
   * Only an ACTION_UP outside the captured card bounds counts as a dismissal, and it is consumed
   * by returning true.
   */
  override fun onTouchEvent(event: MotionEvent?): Boolean {

    if (event?.action == MotionEvent.ACTION_UP &&
        mMainContainerRect != null &&
        !mMainContainerRect!!.contains(event.x.toInt(), event.y.toInt())) {
      sendSkipEvent()
      finishAfterAnimation()
      return true
    }

    return super.onTouchEvent(event)
  }

  private fun startCountDownTimer() {
    // Ticks every 20 ms; for example, 7,500 ms left sets progress to 7,500 of 10,000, three
    // quarters full.
    mCountDownTimer = object : CountDownTimer(PROGRESS_TIME.toLong(), 20) {

      override fun onTick(leftTimeInMilliseconds: Long) {
        mProgressBar.progress = leftTimeInMilliseconds.toInt()
      }

      // Dismissal by timeout sends no skip event.
      override fun onFinish() {
        finishAfterAnimation()
      }
    }.start()
  }

  override fun onDestroy() {
    // Cancelling stops further ticks and onFinish from reaching views after the activity is
    // destroyed.
    mCountDownTimer?.cancel()
    mCountDownTimer = null
    super.onDestroy()
  }
}
