/*
 * Provides the shared lifecycle for template flow screens. On attach it takes the
 * TemplateFlowViewModel scoped to the host activity, updates the status bar colour, registers a
 * timer component for every subclass except FileUploadTemplateFragment, and injects dependencies.
 * On view creation it refreshes the nav icon and skip flag, records screen-entry attributes, and
 * then calls the subclass's sendContentTitleEvent.
 */
package com.zallavia.android.base.addmed.templates

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.zallavia.android.base.addmed.TemplateFlowActivity
import com.zallavia.android.base.addmed.TemplateFlowViewModel
import com.zallavia.android.base.addmed.TimerTemplateComponent
import com.zallavia.android.base.addmed.templates.file_upload.FileUploadTemplateFragment
import com.zallavia.android.maestrolink.MyApplication
import com.zallavia.common.utils.truetime.TrueTime
import com.zallavia.network.v3.events.EventParams
import com.zallavia.network.v3.events.EventScope
import com.zallavia.network.v3.events.EventsRecorder
import com.zallavia.room.helpers.StatusBarUpdater
import javax.inject.Inject

abstract class TemplateFragment: Fragment() {

    var analyticsId: String? = null
    lateinit var templateFlowViewModel: TemplateFlowViewModel
        private set

    @Inject
    lateinit var eventsRecorder: EventsRecorder

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Scoping to the activity makes all template fragments in the flow share one view model.
        // The cast throws if the host is not a TemplateFlowActivity.
        templateFlowViewModel = ViewModelProvider(activity as TemplateFlowActivity)[TemplateFlowViewModel::class.java]

        StatusBarUpdater.updateColor(context as Activity)

        if (this !is FileUploadTemplateFragment) {
            TimerTemplateComponent(this).register()
        }
        // Injection must happen here so that eventsRecorder is set before onViewCreated uses it.
        MyApplication.sInstance.appComponent.inject(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        templateFlowViewModel.updateNavIcon()

        // Skip stays disabled when the screen has no configuration.
        templateFlowViewModel.skipEnabled.set(templateFlowViewModel.templateFlowData.screenModel.configuration?.showSkip() ?: false)

        // Entry time is recorded from both the device clock and TrueTime, under the TemplateFlow
        // scope keyed by analyticsId.
        eventsRecorder.setAttributes(
            EventScope.TemplateFlow,
            EventParams.Key to analyticsId,
            EventParams.FlowScreenEnterTimestamp to System.currentTimeMillis(),
            EventParams.FlowScreenEnterTimestampTrue to TrueTime.timeOrNull()
        )
        sendContentTitleEvent()
    }

    override fun onDestroyView() {
        // Restores the resize mode before the view goes away, so a pan mode set by a subclass does
        // not stay on the shared activity window.
        updateWindowSoftInputMode()
        super.onDestroyView()
    }

    open fun updateWindowSoftInputMode(isButtonsAboveKeyboard: Boolean = true) {
        if (isButtonsAboveKeyboard) {
            activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        } else {
            activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
        }
    }

    abstract fun sendContentTitleEvent()
}
