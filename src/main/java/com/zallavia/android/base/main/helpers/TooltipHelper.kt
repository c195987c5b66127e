/*
 * Shows a profile tooltip under a given view, only for English-locale users in their second or
 * later session. A stored timestamp gates it: the first display records the current time, the
 * tooltip may reappear for 24 hours after that, and a tap backdates the timestamp so that window
 * is already over. Any exception is logged and the tooltip is simply not shown.
 */
package com.zallavia.android.base.main.helpers

import android.graphics.Color
import android.text.TextUtils
import android.view.View
import androidx.core.content.res.ResourcesCompat
import com.zallavia.android.base.activities.DefaultAppCompatActivity
import com.zallavia.android.base.helpers.Config
import com.zallavia.android.base.managerobjects.LocalizationWrapper
import com.zallavia.android.base.managerobjects.SessionManager
import com.zallavia.android.maestrolink.R
import com.zallavia.common.Mlog
import com.skydoves.balloon.ArrowOrientation
import com.skydoves.balloon.ArrowPositionRules
import com.skydoves.balloon.Balloon
import com.skydoves.balloon.BalloonAnimation
import com.skydoves.balloon.BalloonSizeSpec
import com.skydoves.balloon.showAlignBottom
import java.util.Locale

class TooltipHelper {

    /**
     * Holds the first display time in milliseconds, or that time minus one day once the tooltip
     * has been tapped.
     */
    val prefKeyProfile: String = "PREF_KEY_TOOLTIP_PROFILE_SHOW_TIME"
    fun showProfileToolTip(context: DefaultAppCompatActivity, view: View) {
        try {
            if (!Locale.getDefault().language.lowercase(Locale.ROOT).equals("en")) {
                return
            }

            val now = System.currentTimeMillis()
            // now is passed as the third argument, so a loaded value equal to now is treated below
            // as no display yet.
            val tooltipShowTime = Config.loadLongPref(prefKeyProfile, context, now)
            val showTime = now - tooltipShowTime

            // Only shown within a day of the first display
            if (showTime in 86400000..Long.MAX_VALUE) {
                // 86400000 ms is 24 hours; first shown at 09:00, a call at 10:00 the next day
                // gives 90000000 and returns here.
                return
            }
            // This check runs after the window test, so the 24-hour window starts at a display in
            // the second or later session, not at first launch.
            if (SessionManager.getSessionCounter(context).toInt() < 2) {
                return
            }

            val def = context.getString(R.string.tooltip_profile)
            val text = LocalizationWrapper.getText("tooltip_profile_text", def)

            if (tooltipShowTime == now) {
                Config.saveLongPref(prefKeyProfile, System.currentTimeMillis(), context)
            }

            val builder = Balloon.Builder(context)
                .setArrowSize(10)
                .setArrowOrientation(ArrowOrientation.TOP)
                .setArrowPositionRules(ArrowPositionRules.ALIGN_BALLOON)
                .setWidth(180)
                .setHeight(BalloonSizeSpec.WRAP)
                .setTextSize(15f)
                .setCornerRadius(8f)
                .setAlpha(1.0f)
                .setText(text)
                .setTextColor(Color.WHITE)
                .setPaddingRight(9)
                .setPaddingLeft(9)
                .setPaddingBottom(4)
                .setPaddingTop(4)
                .setMarginTop(16)
                .setBackgroundColor(Color.parseColor("#0a5087"))
                .setBalloonAnimation(BalloonAnimation.FADE).setOnBalloonClickListener {
                    // Backdating by one day makes the next elapsed time at least 86400000, so the
                    // tooltip never shows again.
                    Config.saveLongPref(
                        prefKeyProfile,
                        System.currentTimeMillis() - 86400000,
                        context
                    )
                }
                .setDismissWhenClicked(true)
                .setLifecycleOwner(context)


            // If the font cannot be loaded, the balloon keeps its default typeface.
            ResourcesCompat.getFont(context, com.zallavia.orm.R.font.opensans_regular)?.let {
                builder.setTextTypeface(it)
            }

            if (Locale.getDefault()?.let {
                    TextUtils.getLayoutDirectionFromLocale(it)
                } == View.LAYOUT_DIRECTION_RTL
            ) {
                // Right-to-left layouts mirror the margin and put the arrow near the balloon's
                // right edge instead of its left.
                builder.setMarginRight(16)
                builder.setArrowPosition(0.88f)
            } else {
                builder.setMarginLeft(16)
                builder.setArrowPosition(0.11f)
            }

            view.showAlignBottom(builder.build())

        } catch (e: Exception) {
            Mlog.e("TooltipHelper", e.message.toString(), e, true)
        }
    }
}
