/*
 * Builds the final med reminder notification text. getContent takes a template model from the
 * injected repository and fills {{reminder.actualTime}} in every text field. It substitutes a
 * default group title and body when they are empty. When the "notification_med_names" preference
 * is on, it rewrites body and lines from the scheduled items' medicine names.
 */
package com.zallavia.android.base.helpers.med_reminder

import android.content.Context
import com.zallavia.android.base.enums.DosageUnit
import com.zallavia.android.base.helpers.Config
import com.zallavia.android.base.helpers.MedHelper
import com.zallavia.android.base.managealarms.model.AlarmEntity
import com.zallavia.android.maestrolink.MyApplication
import com.zallavia.android.maestrolink.R
import com.zallavia.common.helpers.DateHelper
import com.zallavia.common.helpers.StringHelper
import com.zallavia.model.dataobject.ScheduleItem
import com.zallavia.room.helpers.JsonParser
import java.util.Date
import javax.inject.Inject

/**
 * Constructs the NotificationContentModel for med reminder notifications
 */
class MedReminderModelProvider(private val context: Context) {

    @Inject
    lateinit var repository: MedReminderContentRepository

    private val defaultTile: String =
        context.resources.getString(R.string.alarm_title, context.resources.getString(R.string.app_inapp_name))

    private val defaultGroupBody: String = context.resources.getString(R.string.alarm_snooze_subtitle)

    /**
     * Read once at construction, so a later change to the preference affects only new instances.
     */
    private val isShowMedNames: Boolean = Config.loadBooleanPref("notification_med_names", context)

    init {
        (context.applicationContext as MyApplication)
            .appComponent
            .inject(this)
    }

    suspend fun getContent(alarmEntity: AlarmEntity, items: List<ScheduleItem>): NotificationContentModel {
        // The only template value is reminder.actualTime, the formatted scheduledItemsTime; a null
        // compile result becomes an empty string below.
        val map = mapOf("reminder.actualTime" to DateHelper.getTimeSimpleDateFormat().format(Date(alarmEntity.scheduledItemsTime)))
        val model = repository.getContent(alarmEntity.time)
        model.title = JsonParser.compileTemplateString(model.title, map) ?: ""
        model.subtitle = JsonParser.compileTemplateString(model.subtitle, map) ?: ""
        model.body = JsonParser.compileTemplateString(model.body, map) ?: ""
        model.groupBody = JsonParser.compileTemplateString(model.groupBody, map) ?: ""
        // An empty groupTitle falls back to defaultTile, the alarm_title string built with the app
        // name.
        model.groupTitle =
            if (model.groupTitle.isEmpty()) defaultTile else JsonParser.compileTemplateString(model.groupTitle, map)!!
        // groupBody was already compiled above, so an empty result here, whether from an empty
        // template or a null compile, falls back to defaultGroupBody.
        model.groupBody =
            if (model.groupBody.isEmpty()) defaultGroupBody else JsonParser.compileTemplateString(model.groupBody, map) ?: ""

        if (isShowMedNames) {
            setupTextWithMedNames(model, items)
        }

        return model
    }

    /**
     * lines holds at most six entries: a non-empty body takes the first one and leaves five slots,
     * otherwise six. When items exceed the slots, the last slot becomes "+n more". For example, 8
     * items with a body give 4 names plus "+4 more", and without a body, 5 names plus "+3 more".
     * body is then replaced by the comma-joined names, so the original body survives only in
     * lines.
     */
    private fun setupTextWithMedNames(content: NotificationContentModel, items: List<ScheduleItem>) {
        val bigText: StringBuilder = StringBuilder()
        val medNames: MutableList<String> = mutableListOf()
        // we don't need all meds, we show the first ones and then a "+n more" line
        val constraintNumberOfMedNamesDisplayed = 5
        val numberOfMedsToAdd: Int; // number of meds to add next to expanded notification content
        var totalNumberOfMedsToShow: Int;
        if (content.body.isNotEmpty()) {
            medNames.add(content.body)
            totalNumberOfMedsToShow = constraintNumberOfMedNamesDisplayed
        } else {
            totalNumberOfMedsToShow = constraintNumberOfMedNamesDisplayed + 1
        }
        numberOfMedsToAdd = if (items.size > totalNumberOfMedsToShow) {
            totalNumberOfMedsToShow - 1
        } else {
            items.size
        }

        // With no items, nothing is added and body ends up as an empty string.
        if (numberOfMedsToAdd > 0) {
            for (idx in 0 until numberOfMedsToAdd) {
                val item: ScheduleItem = items[idx]
                val medName: String = item.group.medicine.name

                // A non-positive dosage is shown as 1, and a missing unit as no unit text.
                val dose: Float = if (item.dosageValue > 0) item.dosageValue else 1f
                val unit: String = item.dosageUnit ?: ""

                // Names containing cosentyx, in any letter case, get their dose text from
                // MedHelper instead of getDosageString.
                val medStr: String? = if (medName.contains("cosentyx", true))
                    MedHelper.generateCosentyxMedData(context, item.group, dose, unit)
                else getDosageString(dose, unit, context)
                medNames.add(StringHelper.replaceRegisteredSignForCsv("$medName - $medStr"))

                bigText.append(StringHelper.replaceRegisteredSignForCsv(medName));
                if (idx < (numberOfMedsToAdd - 1)) {
                    bigText.append(", ");
                }
            }
        }

        // add "+n more"
        if (items.size > totalNumberOfMedsToShow) {
            // n counts every item not named: items.size minus the totalNumberOfMedsToShow - 1
            // names actually added.
            val n = items.size - totalNumberOfMedsToShow + 1;
            val morePhrase: String = "+$n ${context.getString(R.string.ntf_plus_more_meds)}"
            bigText.append(", ");
            bigText.append(morePhrase)
            medNames.add(morePhrase)
        }

        content.lines = medNames
        content.body = bigText.toString()
    }

    /**
     * Fills take_dose_quant with the dose value and appends the localized unit only when
     * DosageUnit.getText returns non-empty text.
     */
    private fun getDosageString(
        dosageValue: Float,
        dosageUnitKey: String,
        context: Context
    ): String {
        val dosageUnit: String = DosageUnit.getText(context, dosageUnitKey)
        val prefix: String = context.getString(R.string.take_dose_quant, StringHelper.stringOf(dosageValue))
        return if (dosageUnit.isNotEmpty()) "$prefix $dosageUnit" else prefix
    }

}
