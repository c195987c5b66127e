/*
 * Finishes the edit-medication flow for one existing ScheduleGroup. finish serializes the flow
 * answers to JSON and sends them through TemplateFlowNetworkCaller for a GroupDto. updateGroup
 * converts that DTO and saves it under mGroup's identity. callTriggerRequest may then fetch a
 * project trigger and start an auto-connect. createSuccessPopupText builds the bottom-sheet
 * parameters, from the popup ScreenModel when there is one and from string resources otherwise. On
 * failure, createGroupDtoOffline parses the same JSON locally with Jackson.
 */
package com.zallavia.android.base.addmed.interfaces

import android.content.Context
import com.fasterxml.jackson.databind.ObjectMapper
import com.google.gson.GsonBuilder
import com.zallavia.android.base.actions.ActionAutoConnectToProject
import com.zallavia.android.base.actions.ActionUpdateGroup
import com.zallavia.android.base.addmed.TemplateFlowNetworkCaller
import com.zallavia.android.base.addmed.converter.GroupDtoToScheduleGroupConverter
import com.zallavia.android.base.addmed.converter.ResultToGroupDtoConverter
import com.zallavia.android.base.addmed.dataclasses.EditMedFlowSuccess
import com.zallavia.android.base.addmed.dataclasses.MedFlowResult
import com.zallavia.android.base.addmed.dto.group.GroupDto
import com.zallavia.android.base.addmed.dto.viewmodel.ResultDto
import com.zallavia.android.base.addmed.screens.views.SuccessAddMedBottomSheetDialog
import com.zallavia.android.base.addmed.utils.ProjectTriggerHelper
import com.zallavia.android.maestrolink.MyApplication
import com.zallavia.android.maestrolink.R
import com.zallavia.common.Mlog
import com.zallavia.model.dataobject.ScheduleGroup
import com.zallavia.model.dto.ProjectTriggerDto
import com.zallavia.network.v3.dt.screen.ScreenModel
import com.zallavia.room.helpers.JsonParser
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Edits an existing ScheduleGroup: finish first asks the server for the updated group and, if
 * anything throws before that group is saved, falls back to converting the flow result locally.
 */
class EditMedFlowImpl(
    private val context: Context,
    private val mTemplateFlowNetworkCaller: TemplateFlowNetworkCaller,
    private val mGroup: ScheduleGroup
) : OnMedFlowResult {

    /**
     * @param result - the result from the flow
     * @param contextResult - contextResult
     * @param popupScreenModel - the result screenModel from the flow
     * @param isOfflineMode - is offline
     * create the groupDto from update server or from offline result
     */

    override suspend fun finish(
        result: Map<String, Any>,
        contextResult: HashMap<String, Any>,
        popupScreenModel: ScreenModel?,
        isOfflineMode: Boolean
    ): MedFlowResult =
        withContext(Dispatchers.Default) {
            // The tag from before this edit; the server tag is compared against it below to decide
            // whether a trigger is needed.
            val currentTag = mGroup.tag

            // One JSON string feeds both the server request and, on failure, the Jackson parse in
            // createGroupDtoOffline, so both paths read the same input. Complex map key
            // serialization writes non-string map keys as structured JSON rather than as their
            // toString.
            val userInputString = GsonBuilder()
                .enableComplexMapKeySerialization()
                .setPrettyPrinting()
                .create().toJson(result)

            // An exception thrown before the server group is saved lands in the offline branch.
            // Once it has been saved, a later exception only drops the trigger from the popup.
            var serverGroup: ScheduleGroup? = null
            return@withContext try {
                val groupDto =
                    mTemplateFlowNetworkCaller.fetchGroupDto(
                        TemplateFlowNetworkCaller.GroupDtoRequest(
                            user = mGroup.user, userInputString,
                        )
                    )
                val group = updateGroup(groupDto)
                serverGroup = group
                Mlog.d("EditMedFlowImpl", "update med success")

                // A trigger is requested only when the server group has a tag that the old tag
                // does not contain, ignoring case. For example, old "alpha,beta" with new "BETA"
                // gives null. A null old tag makes the check non-true, so a trigger is always
                // requested then.
                val dtoTrigger: ProjectTriggerDto? = groupDto.metadataDto?.tag?.let {
                    if (currentTag?.contains(it, ignoreCase = true) != true) {
                        callTriggerRequest(group)
                    } else {
                        null
                    }
                }
                // The result carries mGroup, while the popup text is built from the converted
                // group.
                EditMedFlowSuccess(
                    group = mGroup,
                    createSuccessPopupText(group, contextResult, popupScreenModel, dtoTrigger)
                )
            } catch (e: Throwable) {
                // Rethrown so that coroutine cancellation does not become an offline save.
                if (e is CancellationException) throw e
                Mlog.e("EditMedFlowImpl", "update med offline", e, true)
                // Copied into a local val because the captured var cannot be smart-cast inside the
                // catch block.
                val savedGroup = serverGroup
                if (savedGroup != null) {
                    EditMedFlowSuccess(
                        group = mGroup,
                        createSuccessPopupText(savedGroup, contextResult, popupScreenModel)
                    )
                } else {
                    // error occur -> update med data from template-flow offline

                    val groupDto: GroupDto = createGroupDtoOffline(userInputString)
                    // The returned group is discarded, so the popup below is built from mGroup
                    // instead.
                    updateGroup(groupDto)
                    EditMedFlowSuccess(
                        group = mGroup,
                        createSuccessPopupText(mGroup, contextResult, popupScreenModel)
                    )
                }
            }
        }

    private suspend fun callTriggerRequest(group: ScheduleGroup): ProjectTriggerDto? {

        // ProjectTriggerHelper decides from the context and the group whether the trigger request
        // is made at all; when it says no, the popup shows no project.
        if (!ProjectTriggerHelper().shouldCallTrigger(context, group)) {
            return null
        }

        val medName = group.medicine.name
        val brandName = group.medicine.extId
        // A null response yields null, so no strength is copied and no auto-connect is started.
        return mTemplateFlowNetworkCaller.fetchProjectTriggerDto(
            request = TemplateFlowNetworkCaller.ProjectTriggerRequest(
                medName,
                brandName,
                MyApplication.sInstance.getCurrentUser()
            )
        )?.apply {
            // The saved medicine's strength is copied onto the returned DTO.
            strengthUnit = group.medicine.strengthUnit
            strengthValue = group.medicine.strengthValue
            if (autoConnect) {
                ActionAutoConnectToProject(
                    "new add med",
                    projectCode
                ).start(context)
            }
        }
    }

    /**
     * Converts the DTO into a new ScheduleGroup, then copies user, id, uuid, serverId, medicine id
     * and sync accounts from mGroup, so the saved group keeps the identity of the one being
     * edited.
     */
    private fun updateGroup(groupDto: GroupDto): ScheduleGroup {
        return GroupDtoToScheduleGroupConverter()
            .convert(groupDto).also { group ->
                group.user = mGroup.user
                group.id = mGroup.id
                group.uuid = mGroup.uuid
                group.serverId = mGroup.serverId
                group.medicine.id = mGroup.medicine.id
                group.syncAccounts = mGroup.syncAccounts

                // The save runs inside also, before the group is returned, so finish sets
                // serverGroup only after this call returns without throwing.
                ActionUpdateGroup(group).start(context)
            }
    }

    override fun createSuccessPopupText(
        group: ScheduleGroup,
        contextResult: HashMap<String, Any>,
        popupScreenModel: ScreenModel?,
        dtoTrigger: ProjectTriggerDto?
    ): SuccessAddMedBottomSheetDialog.Param {

        // Prefers "brand" over "med_name", and falls back to an empty string when neither key is
        // present.
        val medName = contextResult["brand"]?.toString() ?: contextResult["med_name"]?.toString() ?: ""

        var header: String? = null
        var message: String? = null
        // With a configuration, header and title are template strings filled from contextResult.
        // The let block's last statement is an assignment, so it yields Unit. That means the
        // resource defaults apply only when the ScreenModel or its configuration is null, not when
        // one of its fields is null.
        popupScreenModel?.configuration?.let { config ->
            header = config.header?.let {
                JsonParser.compileTemplateString(it, contextResult)
            }

            message = config.title?.let {
                JsonParser.compileTemplateString(it, contextResult)
            }
        } ?: run {
            header = context.getString(R.string.update_med_title, medName)
            message =
                context.getString(R.string.update_med_message, getMessageMedName(medName))
        }


        // Fall back to the default title when neither header nor message is available
        if (header.isNullOrEmpty() && message.isNullOrEmpty()) {
            // Logged with a new Throwable so the report carries the call stack. Only the header is
            // restored; the message stays null or empty.
            Mlog.e(
                EditMedFlowImpl::class.java.name,
                "Edit med without title or message",
                Throwable(),
                true
            )
            header = context.getString(R.string.update_med_title, medName)
        }

        val iconId = popupScreenModel?.configuration?.icon

        // getIdentifier returns 0 for an unknown drawable name, in which case the default icon is
        // used, as it is when no icon is configured.
        val imageAddMedIcon = takeIf { popupScreenModel != null && iconId != null }?.let {
            context.resources.getIdentifier(iconId, "drawable", context.packageName)
                .takeIf { id -> id != 0 }
        } ?: R.drawable.ic_add_med_success

        // The label comes from the first entry of the "button" option list; otherwise the resource
        // text is used.
        val buttonText = popupScreenModel?.options?.get("button")?.get(0)?.text
            ?: context.getString(R.string.update_med_button_text)

        // Action text is kept only when it differs from "accept". For example, "accept" yields
        // null, which leaves the button with no icon and no action.
        val actionText = dtoTrigger?.bodyContent?.acceptAction
            ?.takeIf { dtoTrigger != null && dtoTrigger.bodyContent != null && it != "accept" }

        // The next icon is shown only alongside an action text.
        val actionIconId = takeIf { actionText != null }?.let { R.drawable.ic_next }

        val buttonParam = SuccessAddMedBottomSheetDialog.Button(
            text = buttonText,
            icon = actionIconId,
            action = actionText,
        )

        return SuccessAddMedBottomSheetDialog.Param(
            title = header,
            msg = message,
            positiveButton = buttonParam,
            projectCode = dtoTrigger?.projectCode,
            imageRes = imageAddMedIcon ?: 0,
            tag = "SUCCESS_DIALOG_TAG"
        )
    }

    private fun getMessageMedName(medName: String): String {
        // Any name containing the fixed marker, matched case-sensitively, is replaced by exactly
        // the marker followed by a period. Other names pass through unchanged.
        return if (medName.contains("COSENTYX")) {
            "COSENTYX."
        } else {
            medName
        }
    }

    /**
     * Parses the Gson-written JSON into a ResultDto with Jackson and converts it locally. Because
     * this runs inside finish's catch block, a parse or conversion error here propagates out of
     * finish.
     */
    private fun createGroupDtoOffline(userInputString: String): GroupDto {
        val resultDto: ResultDto =
            ObjectMapper().readValue(userInputString, ResultDto::class.java)

        val converter = ResultToGroupDtoConverter()
        return converter.convert(resultDto)
    }
}
