/*
 * Builds the ScreenView for one screen of a template-driven flow from its TemplateFlowData. The
 * entry point, createScreenView, first records screen-entry analytics attributes. It then tries a
 * dedicated view chosen by the screen model's name, falls back to a generic template view chosen
 * by the screen model's template key, and throws if neither matches. Template views receive a
 * TemplateData that bundles the flow data with an optional icon. That icon comes from a drawable
 * resource name, a small local fallback table, or a generated pill bitmap. The object keeps no
 * state of its own, and the events recorder is fetched anew on each use.
 */
package com.zallavia.android.base.addmed.screens

import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable

import androidx.core.content.res.ResourcesCompat

import com.bugsnag.android.Bugsnag
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.zallavia.android.base.addmed.TemplateFlowData
import com.zallavia.android.base.addmed.screens.almostdone.AlmostDoneTemplateScreenView
import com.zallavia.android.base.addmed.screens.colorshapepicker.AppearanceScreenView
import com.zallavia.android.base.addmed.screens.condition.SearchConditionTemplateScreenView
import com.zallavia.android.base.addmed.screens.cycledays.CycleDaysScreenView
import com.zallavia.android.base.addmed.screens.didyoumean.ListButtonTemplateScreenView
import com.zallavia.android.base.addmed.screens.intervaltimesummary.IntervalTimeSummaryScreenView
import com.zallavia.android.base.addmed.screens.medname.MedNameScreenView
import com.zallavia.android.base.addmed.screens.projects.takeda.common.note.TakedaNoteScreenView
import com.zallavia.android.base.addmed.screens.projects.takeda.common.setreminder.TakedaSetReminderScreenView
import com.zallavia.android.base.addmed.screens.projects.takeda.common.takedascheduledfor.TakedaScheduledForScreenView
import com.zallavia.android.base.addmed.screens.text.TextTemplateScreenView
import com.zallavia.android.base.addmed.screens.weekdays.WeekDaysScreenView
import com.zallavia.android.base.addmed.templates.CentralizedTextTemplateScreenView
import com.zallavia.android.base.addmed.templates.DateTemplateScreenView
import com.zallavia.android.base.addmed.templates.HorizontalPickerTemplateScreenView
import com.zallavia.android.base.addmed.templates.ListTemplateScreenView
import com.zallavia.android.base.addmed.templates.SubtitleEditTimeTemplateScreenView
import com.zallavia.android.base.addmed.templates.TemplateKeys
import com.zallavia.android.base.addmed.templates.TemplateKeys.*
import com.zallavia.android.base.addmed.templates.TextHorizontalPickerTemplateScreenView
import com.zallavia.android.base.addmed.templates.TimeTemplateScreenView
import com.zallavia.android.base.addmed.templates.summary.SummaryTemplateScreenView
import com.zallavia.android.base.addmed.templatesdata.TemplateData
import com.zallavia.android.base.helpers.UIHelper
import com.zallavia.android.maestrolink.R
import com.zallavia.common.Mlog
import com.zallavia.common.utils.truetime.TrueTime
import com.zallavia.network.v3.ZallaviaResources
import com.zallavia.network.v3.events.EventParams
import com.zallavia.network.v3.events.EventScope
import com.zallavia.network.v3.events.EventsRecorder
import com.zallavia.room.helpers.JsonParser

object ScreenViewFactory {
    /**
     * Used as the log tag when a configured icon name cannot be resolved to any drawable.
     */
    const val TAG = "ScreenViewFactory"

    /**
     * Exposed as a static method so Java callers can call it without going through the object
     * instance.
     */
    @JvmStatic
    fun createScreenView(context: Context, templateFlowData: TemplateFlowData): ScreenView {
        // Stamps the screen entry with both the device clock and the TrueTime value; the latter is
        // passed as given and may be null when no corrected time is available.
        eventsRecorder.setAttributes(EventScope.TemplateFlow,
                EventParams.Key to templateFlowData.screenModel.analytics_id,
                EventParams.FlowScreenEnterTimestamp to System.currentTimeMillis(),
                EventParams.FlowScreenEnterTimestampTrue to TrueTime.timeOrNull()
        )

        // Name-based dispatch wins over the template key, so a screen whose name has a dedicated
        // view ignores its template; if both lookups return null, the exception message carries
        // the resolved name, which is OTHER for unknown names.
        return createByName(context, templateFlowData)
            ?: createByTemplateKey(context, templateFlowData)
            ?: throw IllegalArgumentException("screen: " + getName(templateFlowData) + " not found!")
    }

    /**
     * Read on every access rather than cached; the non-null assertion throws if the recorder has
     * not been set on ZallaviaResources.
     */
    val eventsRecorder: EventsRecorder
        get() = ZallaviaResources.getInstance().eventsRecorder!!

    /**
     * Loads a bundled drawable by resource id using the context's current theme-less resources.
     */
    private fun getIcon(context: Context, res: Int): Drawable = context.resources.getDrawable(res, null)

    /**
     * Any name not listed in ScreensNames resolves to OTHER rather than null.
     */
    private fun getName(templateFlowData: TemplateFlowData): ScreensNames {
        return ScreensNames.fromScreenModelName(templateFlowData.screenModel.name)
    }

    /**
     * Returns null for every name without a branch here, including OTHER and listed names such as
     * DOSAGE, which hands the decision to createByTemplateKey.
     */
    private fun createByName(context: Context, templateFlowData: TemplateFlowData): ScreenView? {
        val screenName = getName(templateFlowData)
        var log = "screenName: $screenName"
        // Records the chosen screen name in both crash reporters so a later crash report shows
        // which screen was being built.
        FirebaseCrashlytics.getInstance().log(log)
        Bugsnag.leaveBreadcrumb(log)
        return when (screenName) {
            ScreensNames.MED_NAME -> MedNameScreenView(context, getIcon(context, R.drawable.ic_addmed_dark_med), false, false, templateFlowData, true)
            ScreensNames.CYCLE_DAYS -> CycleDaysScreenView(context, getIcon(context, R.drawable.ic_addmed_dark_schedule_duration), true, true, templateFlowData, true)
            ScreensNames.WEEK_DAYS -> createWeekDaysScreenView(templateFlowData, context)
            // Both this name and INTERVAL_TIMES_LIST build the same view class, differing only in
            // the icon and the two boolean flags.
            ScreensNames.DOSING_TIMES_SUMMARY -> IntervalTimeSummaryScreenView(
                context,
                getIcon(context, R.drawable.ic_addmed_dark_schedule_duration),
                false,
                false,
                templateFlowData,
                true
            )
            ScreensNames.TAKEDA_SET_REMINDER -> TakedaSetReminderScreenView(context, getIcon(context, R.drawable.ic_addmed_dark_info), true, true, templateFlowData, true)
            ScreensNames.TAKEDA_SCHEDULED_FOR -> TakedaScheduledForScreenView(context, getIcon(context, R.drawable.ic_addmed_dark_info), false, true, templateFlowData, true)
            ScreensNames.TAKEDA_NOTE -> TakedaNoteScreenView(context, getIcon(context, R.drawable.ic_addmed_dark_info), true, true, templateFlowData, true)
            ScreensNames.INTERVAL_TIMES_LIST -> IntervalTimeSummaryScreenView(context, getIcon(context, R.drawable.ic_addmed_dark_reminders), true, true, templateFlowData, true)
            ScreensNames.APPEARANCE_PICKER -> AppearanceScreenView(context, getIcon(context, R.drawable.ic_addmed_dark_appearance), true, true, templateFlowData, true)
            else -> null
        }
    }

    /**
     * Reached only when name dispatch found no dedicated view.
     */
    private fun createByTemplateKey(context: Context, templateFlowData: TemplateFlowData): ScreenView? {
        // These attributes are set before the key is checked, so they are recorded even when the
        // key has no branch and null is returned.
        eventsRecorder.setAttributes(EventScope.TemplateFlowScreen,
            EventParams.FlowResultState to EventParams.FlowResultStateEnum.Default,
            EventParams.Category to templateFlowData.screenModel.category
        )

        val templateKey = TemplateKeys.fromScreenModelTemplate(templateFlowData.screenModel.template)
        // The icon is resolved before the key is matched, so an unmatched key still triggers
        // resource lookup and possibly a "not found" log.
        val data = TemplateData(createDrawableByName(context, templateFlowData, templateKey), templateFlowData)
        return when (templateKey) {
            LIST_TEMPLATE -> ListTemplateScreenView(context, data)
            HORIZONTAL_PICKER_TEMPLATE -> HorizontalPickerTemplateScreenView(context, data)
            DATE_TEMPLATE -> DateTemplateScreenView(context, data)
            TIME_TEMPLATE -> TimeTemplateScreenView(context, data)
            TEXT_TEMPLATE -> TextTemplateScreenView(context, data)
            CENTRALIZED_TEXT -> CentralizedTextTemplateScreenView(context, data)
            LIST_BUTTON -> ListButtonTemplateScreenView(context, data)
            SUMMARY_TEMPLATE -> SummaryTemplateScreenView(context, data)
            SUBTITLE_EDIT_TIME -> SubtitleEditTimeTemplateScreenView(context, data)
            TEXT_HORIZONTAL_PICKER_TEMPLATE -> TextHorizontalPickerTemplateScreenView(context, data)
            SEARCH_CONDITION_TEMPLATE -> SearchConditionTemplateScreenView(context, data)
            ALMOST_DONE_TEMPLATE -> AlmostDoneTemplateScreenView(context, data)
            else -> null
        }
    }

    private fun createDrawableByName(
        context: Context,
        templateFlowData: TemplateFlowData,
        key: TemplateKeys
    ): Drawable? {
        // A pill icon is generated whenever the configuration asks for one or the template is
        // ALMOST_DONE_TEMPLATE, regardless of a missing configuration in the latter case; the
        // configured icon string then acts as a template, not a resource name.
        return if (templateFlowData.screenModel.configuration?.pillIcon == true || key == ALMOST_DONE_TEMPLATE) {
            createPillDrawable(context, templateFlowData.result, templateFlowData.screenModel.configuration?.icon)
        } else {
            // No configuration or no icon name means the template view gets a null drawable.
            val resName = templateFlowData.screenModel.configuration?.icon ?: return null
            // getIdentifier returns 0 when no drawable with that name exists in this package.
            val drawableId = context.resources.getIdentifier(resName, "drawable", context.packageName)
            return if (drawableId != 0) ResourcesCompat.getDrawable(context.resources, drawableId, null)
            else {
                // fallback in case that the pass from the server is not a file name
                val localImageId = when (resName) {
                    "vimpatbottle" -> R.drawable.vimpatbottle_white
                    "dupixent" -> R.drawable.dupixent_white
                    "briviactbottle" -> R.drawable.briviactbottle_white
                    "au_bottle" -> R.drawable.au_bottle_white
                    "cosentyx_med_icon" -> R.drawable.cosentyx_white
                    "kesimpta_med_icon" -> R.drawable.ic_kesimpta_icon_circle_bg
                    else -> null
                }
                // Names outside the fallback table leave localImageId null, so the method returns
                // null after logging.
                val drawable = localImageId?.let {
                    ResourcesCompat.getDrawable(context.resources, it, null)
                }
                if (drawable == null) Mlog.i(TAG, "Resource: $resName not found locally")
                drawable
            }
        }
    }

    /**
     * The screen's title, offered day count and required day count all derive from the
     * "times_a_week" result stored earlier in the flow.
     */
    private fun createWeekDaysScreenView(templateFlowData: TemplateFlowData, context: Context): WeekDaysScreenView {

        // The value may arrive as a Double after JSON parsing, so it is normalised to Int before
        // use.
        val times = templateFlowData.result["times_a_week"]
        // without a stored weekly count all 7 days are offered and 1 is required
        val (title, timesValue, requiredDays) = if (times == null) {
            Triple(null, 7, 1)
        } else {
            // For example, 3.0 becomes 3, giving a pluralised title for 3 and requiring exactly 3
            // days out of 3 offered.
            times.let {
                if (it is Double) it.toInt() else it as Int
            }.let { value -> Triple(context.resources.getQuantityString(R.plurals.addmed_week_days_title, value, value), value, value) }
        }

        val cycleDuration = getIcon(context, R.drawable.ic_addmed_dark_schedule_duration)
        return WeekDaysScreenView(context, cycleDuration, false, true, templateFlowData, true, title, timesValue, requiredDays)
    }

    /**
     * Always returns a drawable: either one built from the compiled icon template or one built
     * from the stored shape and color results.
     */
    private fun createPillDrawable(context: Context, result: Map<String, Any>, pillIcon: String?): Drawable {
        // Fills the icon template with values from the flow's results; a null template or result
        // skips straight to the fallback below.
        val compileString = JsonParser.compileTemplateString(pillIcon, result)
        compileString?.split("_")?.let {
            // Only a string with exactly one underscore is used, read as shape then color; for
            // example "oval_blue" gives shape "oval" and color "blue", while "a_b_c" or "oval"
            // falls through.
            if (it.size == 2) {
                val pillBitmap = UIHelper.createPillBitmap(it[0], it[1], context)
                return BitmapDrawable(context.resources, pillBitmap)
            }
        }
        // Missing shape or color results default to a round white pill.
        val shape = result["shape"] as String? ?: "round"
        val color = result["color"] as String? ?: "white"
        val pillBitmap = UIHelper.createPillBitmap(shape, color, context)
        return BitmapDrawable(context.resources, pillBitmap)
    }
}
