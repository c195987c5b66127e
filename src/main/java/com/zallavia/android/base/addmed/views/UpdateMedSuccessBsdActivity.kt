/*
 * Shows a success bottom sheet after a medication edit and records analytics for it. onCreate
 * injects dependencies and reads the schedule group and popup data from the intent extras. It then
 * posts the dialog 400 ms later. The listener callbacks end the activity: a button tap finishes
 * after 300 ms, while an action string is first routed to the deep link dispatcher. Every event
 * sent through sendEvent carries the group's tag as partnerName when that tag is non-empty.
 */
package com.zallavia.android.base.addmed.views

import android.os.Bundle
import android.os.Handler
import com.zallavia.android.base.activities.DefaultAppCompatActivity
import com.zallavia.android.base.addmed.screens.views.SuccessAddMedBottomSheetDialog
import com.zallavia.android.base.helpers.LocalyticsWrapper
import com.zallavia.android.maestrolink.MyApplication
import com.zallavia.common.Mlog
import com.zallavia.common.domain.DeepLinkDispatcher
import com.zallavia.common.ui.Screen
import com.zallavia.common.ui.dialogs.OnActionInteractionListener
import com.zallavia.common.ui.dialogs.OnPositiveInteractionListener
import com.zallavia.model.dataobject.ScheduleGroup
import com.zallavia.onboarding.domain.OnboardingFlowSource
import javax.inject.Inject

class UpdateMedSuccessBsdActivity : DefaultAppCompatActivity(),
                                    OnPositiveInteractionListener,
                                    OnActionInteractionListener
{

    companion object {

        const val TAG = "UpdateMedSuccessBsdActivity"
        const val EXTRA_GROUP = "EXTRA_GROUP"
    }

    // Set in onCreate before any event is sent; sendEvent reads it, so no callback may run before
    // onCreate.
    private lateinit var group : ScheduleGroup

    @Inject lateinit var deepLinkDispatcher : DeepLinkDispatcher

    override fun onCreate(savedState : Bundle?) {
        super.onCreate(savedState)

        (application as MyApplication).appComponent.inject(this)

        // This cast, and the one in getPopupParam, throws if the extra is missing or of another
        // type.
        group = intent.getSerializableExtra(EXTRA_GROUP) as ScheduleGroup
        val popupParam = getPopupParam()

        Handler().postDelayed(
                {
                    SuccessAddMedBottomSheetDialog.show(this, popupParam)
                    sendEvent("Partner Custom Edit Med Updated Confirmation Shown")
                },
                400)
    }

    private fun getPopupParam() : SuccessAddMedBottomSheetDialog.Param {
        return intent.getSerializableExtra("EXTRA_SUCCESS_ADD_MED_POPUP_DATA") as SuccessAddMedBottomSheetDialog.Param
    }

    override fun onActionButtonClick(tag : String) {
        Handler().postDelayed(
                {
                    sendEvent("Partner Custom Edit Med Updated Confirmation Tapped")
                    finish()
                },
                300)
    }

    override fun onActionClick(action : String) {
        sendEvent("Partner Custom Edit Med Updated Confirmation Tapped")

        val flowTag : List<OnboardingFlowSource>? = null
        // Links outside this in-app prefix are only logged, and the activity still finishes below.
        if (action.startsWith("zallavia://zallavia.com/inapp/")) {
            // Template flow links are opened as part of the add-med onboarding flow
            if (action.contains("templateFlow")) {
                deepLinkDispatcher.goTo(action, this, listOf(OnboardingFlowSource.AddMed))
            } else {
                // Other in-app links are passed a null flow list.
                deepLinkDispatcher.goTo(action, this, flowTag)
            }
        } else {
            Mlog.e("MainActivity", "Can't handle action: $action")
        }

        finish()
    }

    override fun isEventShouldSend() = false

    override fun getScreenName() : Screen {
        return Screen.NONE
    }

    private fun sendEvent(eventName : String) {
        val eventBuilder = LocalyticsWrapper.Builder(eventName)
        // A null or empty tag sends the event with no partnerName param.
        if (group.tag.isNullOrEmpty().not()) {
            eventBuilder.addParam("partnerName", group.tag)
        }
        eventBuilder.send()
    }
}
