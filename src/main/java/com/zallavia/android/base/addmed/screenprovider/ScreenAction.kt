/*
 * Models each step a scenario flow can take as a ScreenAction subtype, and builds the right step
 * from a ScreenModel. create first maps the model's template string to a dedicated action. If no
 * template matches, it falls back to a plain ScreenNode when the name or template is a known
 * screen, then to a ScreenServerCall when the model is a "fetch", and otherwise returns null.
 * Subtypes that also implement TrackableAction can post a FLOW_ACTION event through an
 * EventsRecorder.
 */
package com.zallavia.android.base.addmed.screenprovider

import android.net.Uri
import com.zallavia.android.base.addmed.screens.ScreensNames
import com.zallavia.android.base.addmed.templates.TemplateKeys
import com.zallavia.android.base.popup_managing.popups.hook.HookPopup
import com.zallavia.network.v3.dt.screen.ScreenModel
import com.zallavia.network.v3.events.EventParams
import com.zallavia.network.v3.events.EventsRecorder
import com.zallavia.network.v3.events.dt.UserEvent
import java.io.Serializable

/**
 * Screen action is some action we need to perform in order to proceed the scenario flow.
 */
sealed class ScreenAction {

    /**
     * Action that shows a screen, consists of basic information, such as:
     * [screen] screen model for the current action
     * [result] map with <string, Any> the current result
     * [mustacheContext] set of template keys and values used to substitute actual values
     * [modelId] optional id of the related model
     */
    open class ScreenNode(
        val screen: ScreenModel,
        val result: Map<String, Any>? = null,
        val mustacheContext: Map<String, Any>? = null,
        val modelId: Int?
    ) : ScreenAction()

    /**
     * Being a data class, two calls with equal fields compare equal. create builds it with
     * selectedKey "default", isPreFetch false and isSynchronous true, and takes requestedModule
     * from the first "fetch" option.
     */
    data class ScreenServerCall(val requestedScreen: ScreenModel,
                                val selectedKey: String,
                                val isPreFetch: Boolean,
                                val isSynchronous: Boolean,
                                val requestedModule: String?) : ScreenAction(), TrackableAction
    /**
     * Both result keys may be null, so code that reads them has to handle their absence.
     */
    class DeepLinkWithResult(val deepLink: String, val successKey: String?, val errorKey: String?) : ScreenAction()
    object ChunkSuccess : ScreenAction()
    class CompleteAddEditMed(val screen: ScreenModel?) : ScreenAction()

    // Action that posts a flow action event when performed
    interface TrackableAction {

        /**
         * Default body, so implementers get it without overriding. It posts exactly one
         * FLOW_ACTION event: analyticsId goes in as ActionKey, selectedKey as EventAction and
         * updatedResult as FlowDataPayload. Null arguments are passed along in the pairs as they
         * are.
         */
        fun sendEvent(eventsRecorder: EventsRecorder,
                      analyticsId: String?,
                      selectedKey: String, updatedResult: Map<String, Any>?) {
            eventsRecorder.postEvent(
                    UserEvent.FLOW_ACTION,
                    EventParams.ActionKey to analyticsId,
                    EventParams.EventAction to selectedKey,
                    EventParams.FlowDataPayload to updatedResult)
        }
    }

    /**
     * Marked Serializable like several siblings below; ScreenAction itself is not, so only these
     * subtypes carry the marker.
     */
    class SaveClientInput(val screenModel: ScreenModel) : ScreenAction(), Serializable

    class Jump(val screen: ScreenModel) : ScreenAction()
    class ArrayStart(val screen: ScreenModel) : ScreenAction()
    class ArrayEnd(val screen: ScreenModel) : ScreenAction()
    class SwitchUser(val screen: ScreenModel) : ScreenAction(), TrackableAction
    class CreateDependentUser(val screen: ScreenModel) : ScreenAction(), TrackableAction
    class UpdateDependentUser(val screen: ScreenModel) : ScreenAction(), TrackableAction
    class UpdateUser(val screen: ScreenModel) : ScreenAction(), TrackableAction
    class DeepLinkTemplate(val screenModel: ScreenModel) : ScreenAction(), Serializable
    class SendLinkParamAction(val screenModel: ScreenModel) : ScreenAction(), Serializable
    class HookAction(val screenModel: ScreenModel, val popup: HookPopup) : ScreenAction(), Serializable
    class SaveTrackerGroup(val screenModel: ScreenModel) : ScreenAction(), Serializable
    class SaveTrackerItem(val screenModel: ScreenModel) : ScreenAction(), Serializable
    class CopyPropAction(val screenModel: ScreenModel) : ScreenAction(), Serializable

    class PartnerConnect(val screen: ScreenModel) : ScreenAction(), TrackableAction
    class PartnerEnroll(val screen: ScreenModel) : ScreenAction(), TrackableAction
    class PartnerSilentLogin(val screen: ScreenModel) : ScreenAction(), TrackableAction

    class JoinProject(val screen: ScreenModel) : ScreenAction(), TrackableAction
    class SaveProjectData(val screen: ScreenModel) : ScreenAction(), TrackableAction
    class Condition(val screen: ScreenModel) : ScreenAction()

    class SaveMed(val screen: ScreenModel) : ScreenAction(), TrackableAction
    class WebLink(val url: String) : ScreenAction()
    class SaveItem(val screenModel: ScreenModel) : ScreenAction(), Serializable

    /**
     * Singleton, so it is matched by identity or with "is"; key holds the string "back". Exit and
     * Fail below follow the same pattern with "exit" and "fail".
     */
    object Back : ScreenAction() {
        val key = "back"
    }
    /**
     * create builds this for the "gallery_picker" template and wraps a ScreenNode made from the
     * same result, context and modelId. imageUri is mutable state on the action and starts as
     * null.
     */
    class GalleryPickerDialog(val cropperScreenNode: ScreenNode) : ScreenAction() {
        var imageUri: Uri? = null
    }

    class DeepLink(val url: String) : ScreenAction()
    /**
     * Data class, so two errors compare equal when their codes match.
     */
    data class Error(val code: Int) : ScreenAction()
    object Exit : ScreenAction() {  val key = "exit"  }
    object Fail : ScreenAction() { val key = "fail" }
    class PhoneAction(val phone: String) : ScreenAction()
    class FindPartner(val screen: ScreenModel) : ScreenAction(), TrackableAction
    class MaestroLinkFetch(val screen: ScreenModel) : ScreenAction(), TrackableAction
    class MaestroLinkPersist(val screen: ScreenModel) : ScreenAction(), TrackableAction
    class MaestroLinkClearToken(val screen: ScreenModel) : ScreenAction(), TrackableAction
    companion object {

        /**
         * mustacheContext defaults to the very same map instance as result, so writes through one
         * are visible through the other unless the caller passes a separate map. The template is
         * checked first and exactly, for example both "save" and "save_summary" give
         * CompleteAddEditMed. Any other template makes the when yield null, and the fallbacks
         * below then apply.
         */
        fun create(screenModel: ScreenModel,
                   result: MutableMap<String, Any>,
                   mustacheContext: MutableMap<String, Any> = result,
                   modelId : Int? = null) : ScreenAction? {

            val action = when(screenModel.template) {

                "gallery_picker" -> GalleryPickerDialog(ScreenNode(screenModel, result, mustacheContext, modelId))
                "partner_silent_connect" -> PartnerConnect(screenModel)
                "partner_silent_logout_login" -> PartnerSilentLogin(screenModel)
                "partner_find" -> FindPartner(screenModel)
                "partner_enroll" -> PartnerEnroll(screenModel)
                "maestro_link_fetch" -> MaestroLinkFetch(screenModel)
                "maestro_link_persist" -> MaestroLinkPersist(screenModel)
                "maestro_link_clear_token" -> MaestroLinkClearToken(screenModel)
                "save" -> CompleteAddEditMed(screenModel)
                "save_summary" -> CompleteAddEditMed(screenModel)
                "join_project" -> JoinProject(screenModel)
                "jump" -> Jump(screenModel)
                "array_start" -> ArrayStart(screenModel)
                "array_end" -> ArrayEnd(screenModel)
                "switch_user" -> SwitchUser(screenModel)
                "create_dependent" -> CreateDependentUser(screenModel)
                "update_dependent" -> UpdateDependentUser(screenModel)
                "update_user" -> UpdateUser(screenModel)
                "deep_link_action" -> DeepLinkTemplate(screenModel)
                "send_link_params" -> SendLinkParamAction(screenModel)
                "save_project_data" -> SaveProjectData(screenModel)
                "copy_props" -> CopyPropAction(screenModel)
                "condition" -> Condition(screenModel)
                "save_tracker_item" -> SaveTrackerItem(screenModel)
                "save_tracker_group" -> SaveTrackerGroup(screenModel)
                "save_med" -> SaveMed(screenModel)
                "save_item" -> SaveItem(screenModel)
                "save_client_input" -> SaveClientInput(screenModel)
                else -> null
            }

            // The fallback order matters: isScreenNode is tested before shouldFetchFromServer. A
            // model whose name or template is a recognised screen therefore becomes a ScreenNode
            // even if it is also named "fetch". A model with an unmatched template, a name of
            // "fetch" and no recognised screen becomes a server call.
            return action ?: if (isScreenNode(screenModel)) {
                ScreenNode(screenModel, result, mustacheContext, modelId)
            } else if (shouldFetchFromServer(screenModel)) {
                // The fetched screen is requested synchronously with key "default", not as a
                // prefetch.
                ScreenServerCall(screenModel, "default", false, true, generateRequestedModule(screenModel))
            } else null
        }

        // Key of the first "fetch" option, if any
        private fun generateRequestedModule(screen: ScreenModel): String? {
            // Yields null when there are no options, no "fetch" entry, or an empty list, because
            // getOrNull(0) returns null instead of throwing.
            return screen.options?.get("fetch")?.getOrNull(0)?.key
        }

        fun isScreenNode(screenModel: ScreenModel) : Boolean {
            // Either lookup not being OTHER is enough, so a known name alone or a known template
            // alone makes the model a screen node.
            val isScreenName = ScreensNames.fromScreenModelName(screenModel.name) != ScreensNames.OTHER
            val isScreenTemplate = TemplateKeys.fromScreenModelTemplate(screenModel.template) != TemplateKeys.OTHER

            return isScreenName || isScreenTemplate
        }

        @JvmStatic
        fun shouldFetchFromServer(screenModel: ScreenModel) =
                screenModel.template == "fetch" || screenModel.name == "fetch"
    }

}
