/*
 * Turns the answers collected by an add-medication flow into a saved schedule group plus the
 * content of a success popup. finish serializes the answer map to JSON, then either asks the
 * server for a GroupDto or builds one locally from the same JSON. It builds locally when offline,
 * or after a server failure for projects that permit it. handleSuccess converts the GroupDto into
 * a ScheduleGroup for the current user. Takeda meds are handed back as a Bundle; other meds are
 * saved, an event is sent and an optional project trigger is fetched. The popup then comes from
 * the trigger, the screen model or default strings, in that order of preference.
 */
package com.zallavia.android.base.addmed.interfaces

import android.content.Context
import android.os.Bundle
import com.fasterxml.jackson.databind.ObjectMapper
import com.google.gson.GsonBuilder
import com.zallavia.android.base.actions.ActionAutoConnectToProject
import com.zallavia.android.base.actions.ActionCreateGroups
import com.zallavia.android.base.addmed.AppDataProvider
import com.zallavia.android.base.addmed.TemplateFlowNetworkCaller
import com.zallavia.android.base.addmed.buttons.TemplateFlowButtonFactory
import com.zallavia.android.base.addmed.converter.GroupDtoToScheduleGroupConverter
import com.zallavia.android.base.addmed.converter.ResultToGroupDtoConverter
import com.zallavia.android.base.addmed.dataclasses.AddMedFlowSuccess
import com.zallavia.android.base.addmed.dataclasses.MedFlowResult
import com.zallavia.android.base.addmed.dataclasses.TakedaMedFlowSuccess
import com.zallavia.android.base.addmed.dto.group.GroupDto
import com.zallavia.android.base.addmed.dto.viewmodel.ResultDto
import com.zallavia.android.base.addmed.screens.views.ActionButton
import com.zallavia.android.base.addmed.screens.views.SuccessAddMedBottomSheetDialog
import com.zallavia.android.base.addmed.utils.ProjectTriggerHelper
import com.zallavia.android.base.enums.StrengthUnit
import com.zallavia.android.base.helpers.EventsHelper
import com.zallavia.android.base.helpers.MedHelper
import com.zallavia.android.base.managerobjects.ProjectCoBrandingManager
import com.zallavia.android.base.meddataobjects.TakedaModelObjectFactory
import com.zallavia.android.base.utils.GroupUtils
import com.zallavia.android.maestrolink.MyApplication
import com.zallavia.android.maestrolink.R
import com.zallavia.common.Mlog
import com.zallavia.model.dataobject.ScheduleGroup
import com.zallavia.model.dto.ProjectTriggerDto
import com.zallavia.network.v3.dt.screen.ScreenModel
import com.zallavia.room.helpers.JsonParser
import java.io.IOException
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * context supplies strings and resources and starts actions, the network caller serves both the
 * group and trigger requests, and appDataProvider supplies the Takeda code.
 */
class AddMedFlowImpl(
    private val context: Context,
    private val mTemplateFlowNetworkCaller: TemplateFlowNetworkCaller,
    private val appDataProvider: AppDataProvider) : OnMedFlowResult {

    companion object {
        const val tag = "AddMedFlowImpl"
    }

    override suspend fun finish(result: Map<String, Any>,
                        contextResult: HashMap<String, Any>,
                        popupScreenModel: ScreenModel?,
                        isOfflineMode: Boolean): MedFlowResult {
        // Every branch returns its MedFlowResult from inside this block, so serialization,
        // conversion and the network call all run on the Default dispatcher.
        return withContext(Dispatchers.Default){
            // The same JSON string is sent to the server and, on the offline path, read back by
            // Jackson into ResultDto, so both paths start from identical input.
            val gson = GsonBuilder().enableComplexMapKeySerialization().setPrettyPrinting().create()
            val jsonString = gson.toJson(result)
            if (isOfflineMode) {
                return@withContext createGroupDtoOffline(jsonString, contextResult, popupScreenModel)
            } else {
                val groupDto = try {
                    mTemplateFlowNetworkCaller.fetchGroupDto(
                        TemplateFlowNetworkCaller.GroupDtoRequest(
                            MyApplication.sInstance.currentUser,
                            jsonString
                        )
                    )
                } catch (e: Throwable) {
                    // Cancellation is rethrown first so that a cancelled coroutine is never
                    // treated as a server error and saved offline.
                    if (e is CancellationException) throw e
                    //in case of an exception from server
                    if (isAllowOfflineFallback(result)) {
                        return@withContext createGroupDtoOffline(jsonString, contextResult, popupScreenModel)
                    } else {
                        throw e
                    }
                }
                return@withContext handleSuccess(groupDto, false, contextResult, popupScreenModel)
            }
        }
    }

    //these projects don't allow the offline fallback
    private fun isAllowOfflineFallback(result: Map<String, Any>): Boolean {

        // A missing tag gives null, which matches no branch, so the method returns true.
        when (result["tag"]?.toString()) {
            "NOVARTIS_US_COS",
            "NOVARTIS_US_MAY",
            "BIOGEN_US_TEC",
            "PCYC_US_IMB" -> return false
        }

        return true

    }

    private suspend fun createGroupDtoOffline(jsonString: String, contextResult: HashMap<String, Any>, popupScreenModel: ScreenModel?): MedFlowResult {
            // Jackson parses the Gson output here; any parse failure is not caught on this path
            // and propagates out of finish.
            val objectMapper = ObjectMapper()
            val resultDto = objectMapper.readValue(jsonString, ResultDto::class.java)
            val converter = ResultToGroupDtoConverter()

            return handleSuccess(converter.convert(resultDto), true, contextResult, popupScreenModel)
    }

    /**
     * isOffline is only passed on to callTriggerRequest, where it skips the trigger request.
     */
    private suspend fun handleSuccess(it: GroupDto, isOffline: Boolean, contextResult: HashMap<String, Any>, popupScreenModel: ScreenModel?): MedFlowResult {
        val converter = GroupDtoToScheduleGroupConverter()
        val group = converter.convert(it)
        // The user is set after conversion, so the converter's output does not need to carry it.
        group.user = MyApplication.sInstance.currentUser

        // Takeda groups are not saved here; the group travels in the returned Bundle instead.
        if (MedHelper.isTakedaMed(group)) {
            Mlog.d(tag, "Takeda med process!")
            return TakedaMedFlowSuccess(generateTakedaMeta(appDataProvider.getTakedaCode(), group))
        } else { // normal add b-pharma/generic med
            // The group is saved before the trigger request, so a trigger failure cannot prevent
            // the save.
            ActionCreateGroups(listOf(group), false).start(context)
            EventsHelper.sendEvent("Med Saved Successfully", null, "later", ProjectCoBrandingManager.getInstance().projectCode, "new")


            // A network error in the trigger request only drops the trigger from the popup.
            val dtoTrigger = try { callTriggerRequest(group, isOffline) } catch (e: IOException) { null }

            // When dtoTrigger is null, whether offline, not applicable or after an IOException,
            // the popup falls back to the screen model or the default text.
            val successParam = createSuccessPopupText(group, contextResult, popupScreenModel, dtoTrigger)
            return AddMedFlowSuccess(successParam)
        }
    }

    /**
     * Returns null when offline, when the helper declines, or when the server returns no trigger.
     * Otherwise it returns the DTO enriched with the medicine's strength.
     */
    private suspend fun callTriggerRequest(group: ScheduleGroup, isOffline: Boolean): ProjectTriggerDto? {
        if (!isOffline) {
            ProjectTriggerHelper().apply {
                if (shouldCallTrigger(context, group)) {
                    val groupDto = mTemplateFlowNetworkCaller.fetchProjectTriggerDto(
                        TemplateFlowNetworkCaller.ProjectTriggerRequest(
                            group.medicine.name,
                            group.medicine.extId,
                            MyApplication.sInstance.currentUser
                        )
                    )

                    groupDto?.also {
                        // Strength is copied from the saved medicine because
                        // createSuccessByTrigger fills the strength placeholders from these DTO
                        // fields.
                        it.strengthUnit = group.medicine.strengthUnit;
                        it.strengthValue = group.medicine.strengthValue;

                        if (it.autoConnect) {
                            // Auto-connect starts as a side effect here, before any popup is
                            // built.
                            ActionAutoConnectToProject("new add med", it.projectCode).start(context)
                        }
                    }
                    return groupDto
                }
            }
        }

        return null
    }


    /**
     * GroupUtils.setGroupFromForTakeda runs before the group is put into the bundle, so whatever
     * state it leaves on the group is what gets serialized.
     */
    private fun generateTakedaMeta(code: String, group: ScheduleGroup) : Bundle {
        val args = Bundle()
        GroupUtils.setGroupFromForTakeda(group, context)
        args.putSerializable("EXTRA_GROUP", group)
        args.putSerializable("EXTRA_MED_DATA", TakedaModelObjectFactory().getMedModel(code, context))
        args.putString("EXTRA_PROJECT_CODE", code)
        return args
    }
    /**
     * prepare the content of the popup screen on add med success
     *
     * Depending on the parameters provided it will create the best
     * most defined hierarchy params to customize the bottom sheet screen
     */
    override fun createSuccessPopupText(group: ScheduleGroup, contextResult: HashMap<String, Any>, popupScreenModel: ScreenModel?, dtoTrigger: ProjectTriggerDto?) : SuccessAddMedBottomSheetDialog.Param {

        // brand is preferred over med_name, with an empty string when neither is present; for
        // example, {"med_name": "X"} gives "X".
        val medName = contextResult["brand"]?.toString() ?: (contextResult["med_name"]?.toString() ?: "")
        if (dtoTrigger != null) {
            return createSuccessByTrigger(dtoTrigger, medName)
        }
        else if (popupScreenModel != null) {
            return createSuccessByScreenModel(group, popupScreenModel, contextResult)
        } else { //default popup
            val actionButtonTitle = SuccessAddMedBottomSheetDialog.Button(context.getString(R.string.fragment_add_med_bottom_sheet_success_action_button_title), ActionButton.Mode.AddMed.imageRes)
            val dismissTitle = SuccessAddMedBottomSheetDialog.Button(context.getString(R.string.fragment_add_med_bottom_sheet_success_dismiss_button_title))
            val titleHint = context.getString(R.string.fragment_add_med_bottom_sheet_success_hint) + " $medName"
            // The default popup has only a title hint, no description, no project code, icon 0 and
            // the default add-med button.
            return SuccessAddMedBottomSheetDialog.Param(titleHint, null, actionButtonTitle, dismissTitle, null, 0, "SUCCESS_DIALOG_TAG")
        }
    }

    private fun createSuccessByScreenModel(group: ScheduleGroup, popupScreenModel: ScreenModel, contextResult: HashMap<String, Any>): SuccessAddMedBottomSheetDialog.Param {

        // Header and title are templates compiled against contextResult; each is null when the
        // configuration or the field is absent.
        val headerTitle = popupScreenModel.configuration?.header?.let { JsonParser.compileTemplateString(it, contextResult) }
        val titleHint = popupScreenModel.configuration?.title?.let { JsonParser.compileTemplateString(it, contextResult) }


        // The first entry of the "button" list becomes the action button. With no options, no
        // "button" key or an empty list, the default add-med button is used.
        val actionButtonTitle = popupScreenModel.options?.takeIf { it.containsKey("button") }?.let { map ->
            map["button"]?.firstOrNull()?.let { button ->
                SuccessAddMedBottomSheetDialog.Button(button.text!!, TemplateFlowButtonFactory.createActionMode(button).imageRes, button.key)
            }
        } ?: run {
            SuccessAddMedBottomSheetDialog.Button(context.getString(R.string.fragment_add_med_bottom_sheet_success_action_button_title), ActionButton.Mode.AddMed.imageRes)
        }

        /*
            The second button is optional!!
        */
        val dismissTitle = popupScreenModel.options?.takeIf { it.containsKey("button") }?.let { map ->
             map["button"]?.getOrNull(1)?.let { button ->
                SuccessAddMedBottomSheetDialog.Button(button.text!!, TemplateFlowButtonFactory.createActionMode(button).imageRes, button.key)
            }
        }

        // The icon name is looked up as a drawable in the app package; an unknown name makes
        // getIdentifier return 0, the same as having no icon.
        val lottieRes = popupScreenModel.configuration?.icon?.let {
            context.resources.getIdentifier(it, "drawable", context.packageName)
        } ?: 0
        // The project code here comes from the flow's "tag" answer, unlike the trigger path, which
        // takes it from the DTO.
        val projectCode = contextResult["tag"]?.toString()

        return SuccessAddMedBottomSheetDialog.Param(headerTitle, titleHint, actionButtonTitle, dismissTitle, projectCode, lottieRes,
            "SUCCESS_DIALOG_TAG")

    }

    /**
     * Builds the popup from the server trigger: accept and decline buttons carry the trigger's
     * actions, and the texts have their placeholders filled.
     */
    private fun createSuccessByTrigger(dtoTrigger: ProjectTriggerDto, medName: String): SuccessAddMedBottomSheetDialog.Param {
        // An acceptAction of "accept" becomes a null action; any other value is passed to the
        // button.
        val actionButtonTitle = SuccessAddMedBottomSheetDialog.Button(
            dtoTrigger.bodyContent.acceptMessage, R.drawable.ic_next,
            dtoTrigger.bodyContent.acceptAction.takeIf { it != "accept" })

        // A decline button exists only when declineMessage is non-null and non-empty.
        val dismissTitle = dtoTrigger.bodyContent.declineMessage?.takeIf { it.isNotEmpty() }?.let {
            SuccessAddMedBottomSheetDialog.Button(it, action = dtoTrigger.bodyContent.declineAction)
        }

        // For example, the title "Add $medname$" with medName "Foo" becomes "Add Foo".
        var title = dtoTrigger.bodyContent.title?.replace("\$medname\$", medName)

        // strength placeholders are filled only when both unit and value are known
        if (!dtoTrigger.strengthUnit.isNullOrEmpty() && !dtoTrigger.strengthValue.isNullOrEmpty()) {
            // If either strength field is missing, the strength placeholders are left in the title
            // as they are.
            title = title?.replace("\$strength_unit\$", StrengthUnit.getText(context, dtoTrigger.strengthUnit))
                ?.replace("\$strength_value\$", dtoTrigger.strengthValue?: "")
        }

        // Only the medname placeholder is replaced in the description; strength placeholders are
        // not filled there.
        val description = dtoTrigger.bodyContent.message?.replace("\$medname\$", medName)
        val projectCode = dtoTrigger.projectCode

        return SuccessAddMedBottomSheetDialog.Param(title, description, actionButtonTitle, dismissTitle, projectCode, 0,
            "SUCCESS_DIALOG_TAG")

    }

}
