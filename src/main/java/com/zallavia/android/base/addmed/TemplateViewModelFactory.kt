/*
 * Builds the view model for a template-driven medication flow by pulling shared services from the
 * application's dependency component and wiring them together. A ScreenProvider is backed by a
 * ScreenCache over the holder's screen map. The result handler is chosen by whether a schedule
 * group was passed in: add when it is null, edit otherwise. The start screen, result values and
 * mustache context are taken from the ScreenNodeDataHolder and seed the view model's
 * TemplateFlowData.
 */
package com.zallavia.android.base.addmed

import android.app.Application

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.zallavia.android.base.addmed.interfaces.AddMedFlowImpl
import com.zallavia.android.base.addmed.interfaces.EditMedFlowImpl
import com.zallavia.android.base.addmed.interfaces.OnMedFlowResult
import com.zallavia.android.base.addmed.screenprovider.ScreenCache
import com.zallavia.android.base.addmed.screenprovider.ScreenProvider
import com.zallavia.android.maestrolink.MyApplication
import com.zallavia.android.maestrolink.di.AppComponentProvider
import com.zallavia.android.maestrolink.di.implementaions.FileUploadManager
import com.zallavia.model.dataobject.ScheduleGroup
import com.zallavia.room.domain.TrackerDataManager

import java.util.HashMap

class TemplateViewModelFactory(
    private val context: Application,
    private val group: ScheduleGroup?,
    private val screenHolder: ScreenNodeDataHolder
) : ViewModelProvider.Factory {

    /**
     * Only TemplateFlowViewModel or one of its supertypes can be requested, since isAssignableFrom
     * checks that modelClass is a supertype; any other class falls through to the exception below.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(TemplateFlowViewModel::class.java)) {
            val cache = ScreenCache(screenHolder.screenMap)
            // The Application must implement AppComponentProvider, or this cast throws
            // ClassCastException.
            val appComponent = (context as AppComponentProvider).appComponent
            val addMedNetworkCaller = appComponent.addMedNetworkCaller
            val appDataProvider = AppDataProvider.Impl(context)
            val trackerDataManager: TrackerDataManager = appComponent.trackerDataManager
            val fileUploadManager: FileUploadManager = appComponent.fileUploadManager
            val screenProvider = ScreenProvider.Impl(
                context,
                addMedNetworkCaller,
                appDataProvider,
                trackerDataManager,
                cache,
                fileUploadManager
            )
            val onAddMedResult = createOnAddMedResultImpl(
                context,
                appDataProvider,
                addMedNetworkCaller,
                group
            )
            val medNameAutoCompleter = MedNameAutoCompleter.Impl(addMedNetworkCaller)
            val eventHelper = EventHelper.Impl()

            // When startScreen is null the key "default" is used; getValue throws
            // NoSuchElementException if the chosen key is not in screenMap.
            val startScreen = screenHolder.screenMap.getValue(screenHolder.startScreen ?: "default")
            // The maps are copied into new HashMaps, so changes the view model makes to result or
            // mustacheContext do not reach the holder's maps.
            @Suppress("UNCHECKED_CAST")
            return TemplateFlowViewModel(screenProvider, onAddMedResult, appDataProvider, medNameAutoCompleter, eventHelper,
                TemplateFlowData(startScreen,
                    HashMap(screenHolder.result), HashMap(screenHolder.mustacheContext), modelId = screenHolder.modelId
                ),
                initiationMethod = screenHolder.initiationMethod, flowSource = screenHolder.flowSource, flowKey = screenHolder.flowKey, context = MyApplication.sContext) as T
        }
        throw IllegalArgumentException("ViewModel Not Found")
    }

    /**
     * With a null group a new medication is being added, so AddMedFlowImpl gets the app data
     * provider; otherwise EditMedFlowImpl gets the existing group to edit.
     */
    fun createOnAddMedResultImpl(
        context: Application,
        adp: AppDataProvider,
        netCaller: TemplateFlowNetworkCaller,
        group: ScheduleGroup?
    ): OnMedFlowResult {

        return if (group == null) AddMedFlowImpl(
            context,
            netCaller,
            adp
        ) else EditMedFlowImpl(
            context,
            netCaller,
            group
        )
    }
}
