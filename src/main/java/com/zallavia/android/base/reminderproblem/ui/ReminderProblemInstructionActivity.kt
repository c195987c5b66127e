/*
 * Shows the troubleshooting steps for one reminder problem type, picked to match the device's
 * manufacturer and SDK level. onCreate reads the problem type from the launching intent and builds
 * an instruction map with InstructionFactory. InstructionHelper then picks the matching entry, and
 * the activity finishes at once if there is none. The same manufacturer's other entries are kept
 * in instructionList so a bottom sheet can offer them, and the chosen index comes back through
 * onBottomSheetActionCallback to swap the shown text. Tapping the action button returns RESULT_OK
 * with the problem type to the caller.
 */
package com.zallavia.android.base.reminderproblem.ui

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.Html
import android.text.Spanned
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.zallavia.android.base.activities.DefaultAppCompatActivity
import com.zallavia.android.base.activities.lauchers.ContactSupportLauncher
import com.zallavia.android.base.addmed.screens.views.ActionButton
import com.zallavia.android.base.addmed.views.OpenSanType
import com.zallavia.android.base.client.fragments.ActionBottomSheetFragment
import com.zallavia.android.base.helpers.EventsConstants
import com.zallavia.android.base.helpers.EventsHelper
import com.zallavia.android.base.reminderproblem.events.TroubleshootingEvent
import com.zallavia.android.base.reminderproblem.instruction.InstructionDataHolder
import com.zallavia.android.base.reminderproblem.instruction.InstructionFactory
import com.zallavia.android.base.reminderproblem.instruction.InstructionFactory.InstructionData
import com.zallavia.android.base.reminderproblem.instruction.InstructionHelper
import com.zallavia.android.base.reminderproblem.model.ReminderProblem
import com.zallavia.android.maestrolink.R
import com.zallavia.common.Mlog
import com.zallavia.common.helpers.dpToPx
import com.zallavia.common.span.ImprovedBulletSpan
import com.zallavia.common.span.TagHandler
import com.zallavia.common.ui.Screen
import com.zallavia.common.ui.dialogs.OnActionBottomSheet
import org.xml.sax.XMLReader

class ReminderProblemInstructionActivity : DefaultAppCompatActivity(), OnActionBottomSheet {

    private lateinit var instructionTextView: TextView
    private lateinit var deviceModelTextView: TextView
    private lateinit var gotToSettingsLinkTextView: TextView
    /**
     * Set from the intent in onCreate and read again by markAsDone, which sends it back in the
     * result.
     */
    private lateinit var type: ReminderProblem.ProblemType

    // for holding list of other instruction for specific device
    private val instructionList = mutableListOf<InstructionData>()

    companion object {
        const val TAG = "ReminderProblemInstructionActivity"
        const val EXTRA_PROBLEM_TYPE = "EXTRA_PROBLEM_TYPE"
        const val DEVICE_BOTTOMSHEET_TAG = "DEVICE_BOTTOMSHEET_TAG"
    }

    @SuppressLint("SetTextI18n")
    override fun onCreate(savedState: Bundle?) {
        super.onCreate(savedState)

        setContentView(R.layout.activity_reminder_instruction)
        setSupportActionBar(findViewById(com.zallavia.onboarding.R.id.toolbar))
        with(supportActionBar!!) {
            title = ""
            setDisplayHomeAsUpEnabled(true)
        }

        instructionTextView = findViewById(R.id.tv_instructions_detail)
        deviceModelTextView = findViewById(R.id.tv_instructions_header_device_model)
        gotToSettingsLinkTextView = findViewById(R.id.tv_instructions_link)

        // The cast throws if the extra is missing or is not a ProblemType, so callers must always
        // put one under EXTRA_PROBLEM_TYPE.
        type = intent.getSerializableExtra(EXTRA_PROBLEM_TYPE) as ReminderProblem.ProblemType

        val instructionMap = InstructionFactory.createInstructionMap(this, type)

        val instructionTypeHolder = InstructionHelper.getDeviceInstruction(instructionMap, Build.MANUFACTURER, Build.VERSION.SDK_INT)
        // With no match for this manufacturer and SDK level, the device details are recorded, the
        // user is warned and the activity closes. The return skips the rest of setup, which reads
        // instructionData with !!.
        if (instructionTypeHolder.instructionData == null) {
            Mlog.e(TAG, "instruction not found error")
            FirebaseCrashlytics.getInstance().recordException(Exception("instruction not found for device: ${Build.MANUFACTURER}, version: ${Build.VERSION.SDK_INT} , model: ${Build.MODEL}"))
            Toast.makeText(this, "instruction not found", Toast.LENGTH_LONG).show()
            finish()
            return
        }

        // add option to go to specific inner page to the instruction
        instructionTypeHolder.instructionData?.redirectionAction?.also { redirectionAction ->
            if (redirectionAction.isActivityExist) {
                // The link is wired up and shown only when the redirection target activity exists;
                // otherwise it keeps the visibility set in the layout.
                gotToSettingsLinkTextView.setOnClickListener {
                    redirectionAction.goTo(this)
                }
                gotToSettingsLinkTextView.visibility = View.VISIBLE
            }
        }

        // This is non-null here because the null case returned above.
        instructionTextView.text = getFromHtml(instructionTypeHolder.instructionData!!.instruction)
        deviceModelTextView.text = instructionTypeHolder.instructionData!!.deviceDesc

        // This must run before the size check below, which decides whether the device picker is
        // usable.
        convertMapToList(instructionMap, instructionTypeHolder)

        // With fewer than two options there is nothing to choose, so the icon is hidden but keeps
        // its space (INVISIBLE, not GONE).
        if (instructionList.size < 2)
            findViewById<ImageView>(R.id.iv_pick_device).visibility = View.INVISIBLE
        else {
            findViewById<ImageView>(R.id.iv_pick_device).setOnClickListener {

                EventsHelper.sendEventWithAttrs(TroubleshootingEvent.EDIT_INSTRUCTION_OS.eventName, listOf(EventsConstants.ReminderProblems.Troubleshooting.PAIR_EDIT_INSTRUCTIONS_ACTION))

                // The sheet lists the deviceDesc labels in instructionList order, so the index it
                // returns maps straight back into instructionList.
                ActionBottomSheetFragment.newInstance(getString(R.string.instruction_for), ArrayList(getInstructionTextList()), DEVICE_BOTTOMSHEET_TAG)
                    .apply {
                        show(supportFragmentManager, DEVICE_BOTTOMSHEET_TAG)
                    }
            }
        }

        findViewById<TextView>(R.id.tv_instruction_title).text = createTitleByType(type)

        findViewById<ActionButton>(R.id.btn_do_action).apply {
            setTextColor(ContextCompat.getColor(this@ReminderProblemInstructionActivity, com.zallavia.orm.R.color.primary_blue_dayNight))
            setOnClickListener {
                markAsDone()
            }
            setFont(OpenSanType.REGULAR)
        }

        findViewById<View>(R.id.contact_container).setOnClickListener {

            EventsHelper.sendEventWithAttrs(TroubleshootingEvent.CONTACT_SUPPORT_TAPPED.eventName, listOf(EventsConstants.ReminderProblems.Troubleshooting.PAIR_INSTRUCTIONS_SOURCE))
            ContactSupportLauncher.openContactSupportFlow(this)
        }
    }

    /**
     * Labels are built in the same order as instructionList; the bottom-sheet index depends on
     * this.
     */
    private fun getInstructionTextList() : List<String> {
        val instructionTexts = mutableListOf<String>()
        instructionList.forEach {
            instructionTexts += it.deviceDesc
        }
        return instructionTexts
    }

    override fun onBottomSheetCanceled(tag: String?) {

    }

    /**
     * The index points into instructionList, since the sheet was built from
     * getInstructionTextList. Callbacks carrying any other tag are ignored.
     */
    override fun onBottomSheetActionCallback(tag: String?, index: Int) {
        if (tag == DEVICE_BOTTOMSHEET_TAG) {
            EventsHelper.sendEventWithAttrs(TroubleshootingEvent.EDIT_INSTRUCTION_OS.eventName, listOf(EventsConstants.ReminderProblems.Troubleshooting.PAIR_EDIT_INSTRUCTIONS_SELECTED_OPTION_ACTION))
            val instructionData = instructionList[index]
            instructionTextView.text = getFromHtml(instructionData.instruction)
            deviceModelTextView.text = instructionData.deviceDesc
        }
    }

    override fun isEventShouldSend(): Boolean {
        return true
    }

    /**
     * The map is looked up by the lowercased manufacturer. If that key is missing, instructionList
     * stays empty and the picker is hidden. When the holder is the default, its entry goes first,
     * so a default plus three manufacturer entries gives four options with the default at index 0.
     */
    private fun convertMapToList(instructionMap: Map<String, List<InstructionData>>, instructionDataHolder: InstructionDataHolder) {
        val instructions = instructionMap[Build.MANUFACTURER.lowercase()] ?: return

        if (instructionDataHolder.isDefault){
            instructionList.add(instructionDataHolder.instructionData!!)
        }
        instructionList.addAll(instructions)
    }

    /**
     * The result echoes the problem type, so the caller can tell which problem was marked done.
     */
    private fun markAsDone() {
        val returnIntent = Intent()
        returnIntent.putExtra(EXTRA_PROBLEM_TYPE, type)
        setResult(Activity.RESULT_OK, returnIntent)

        finish()
    }

    /**
     * The when covers every ProblemType as an expression, so adding a type means adding its title
     * here or the code won't compile.
     */
    private fun createTitleByType(type: ReminderProblem.ProblemType) = when (type) {
        ReminderProblem.ProblemType.BATTERY_OPTIMIZATION -> getString(R.string.reminder_problem_list_item_battery_optimization_title)
        ReminderProblem.ProblemType.INCLUDE_PROTECTED_APP -> getString(R.string.include_zallavia_in_protected_apps_title)
        ReminderProblem.ProblemType.ADVANCED_BATTERY -> getString(R.string.adjust_advanced_battery_settings_title)
        ReminderProblem.ProblemType.ALLOW_NOTIFICATION -> getString(R.string.allow_notif_problem_title)
        ReminderProblem.ProblemType.AUTO_START -> getString(R.string.auto_start_title)
        ReminderProblem.ProblemType.NOTIFICATION_SOUND -> getString(R.string.no_sound_problem_title)
    }

    /**
     * The up arrow behaves like back, and no result is set on that path, so the caller gets the
     * default canceled result.
     */
    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }

    override fun getScreenName(): Screen {
        return Screen.REMINDER_PROBLEM_INSTRUCTION_SCREEN
    }

    @Suppress("DEPRECATION")
    private fun getFromHtml(html: String): Spanned {

        // This removes a tab right after an opening li, which would otherwise add extra spacing
        // between bullets.
        val instructionWithoutExtraLinesBetweenBullets = html.replace("<li>\t", "<li>")
        val spanned = if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            // On N and above, list markup is rewritten by TagHandler.replaceBulletSpan and parsed
            // with TagHandler. Each resulting ImprovedBulletSpan is then resized to a 2dp radius
            // and a 15dp gap, converted to pixels.
            val htmlBold = TagHandler.replaceBulletSpan(instructionWithoutExtraLinesBetweenBullets)
            val spannedHtml = Html.fromHtml(htmlBold, Html.FROM_HTML_MODE_LEGACY, null, TagHandler())

            val improvedBulletSpans: Array<ImprovedBulletSpan> = spannedHtml.getSpans(0, spannedHtml.length - 1, ImprovedBulletSpan::class.java)
            for (span in improvedBulletSpans) {
                span.bulletRadius = resources.dpToPx(2)
                span.gapWidth = resources.dpToPx(15)
            }

            spannedHtml
        } else {
            // Older versions fall back to UlTagHandler, which draws bullets as plain text
            // characters.
            Html.fromHtml(instructionWithoutExtraLinesBetweenBullets, null, UlTagHandler())
        }
        // trimEnd drops trailing newlines left by the list handling; the result is cast back to
        // Spanned.
        return spanned.trimEnd() as Spanned
    }

    /**
     * For pre-N parsing, this appends a newline after each closing ul and a newline, tab, space
     * and bullet character before each opening li. Tags are compared case-insensitively, and a
     * null output is skipped.
     */
    class UlTagHandler : Html.TagHandler {
        override fun handleTag(opening: Boolean, tag: String?, output: Editable?, xmlReader: XMLReader?) {
            if (tag.equals("ul", false) && !opening) {
                output?.let {
                    output.append("\n")
                }
            }
            if (tag.equals("li", false) && opening) {
                output?.let {
                    output.append("\n\t \u2022")
                }
            }
        }
    }
}
