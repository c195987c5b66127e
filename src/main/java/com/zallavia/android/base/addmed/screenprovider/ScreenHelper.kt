/*
 * Builds request maps for the add/edit medication and template flows, fetches a screen model
 * through the network caller on the Default dispatcher, and passes it to
 * ScreenNodeDataHolder.from. The by-name and by-group entry points only seed "med_name" and "uuid"
 * and then delegate to loadAddEditMedFlow. loadTemplateFlow takes a separate path that also
 * carries camera permission, payload values and localization into the fetched screen. Dependencies
 * are read through getters on the application singleton at each access, so MyApplication must be
 * initialised before any call.
 */
package com.zallavia.android.base.addmed.screenprovider

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import com.zallavia.android.base.addmed.ScreenNodeDataHolder
import com.zallavia.android.base.addmed.TemplateFlowNetworkCaller
import com.zallavia.android.base.helpers.CountryPropertiesHelper
import com.zallavia.android.maestrolink.MyApplication
import com.zallavia.android.maestrolink.di.AppComponent
import com.zallavia.common.exceptions.NoNetworkException
import com.zallavia.common.helpers.DateHelper
import com.zallavia.model.dataobject.User
import com.zallavia.network.NetworkUtils
import com.zallavia.network.v3.ZallaviaResources
import com.zallavia.network.v3.dt.screen.ScreenDto
import com.zallavia.network.v3.events.EventParams
import com.zallavia.network.v3.events.EventScope
import com.zallavia.room.domain.ServerLocalizationProvider
import io.reactivex.Single
import java.util.Locale
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.isActive
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

object ScreenHelper {

    const val TAG = "ScreenHelper"

    internal val context: Context
        get() = MyApplication.sContext

    private val component: AppComponent
        get() = MyApplication.sInstance.appComponent

    internal val templateFlowNetworkCaller: TemplateFlowNetworkCaller
        get() = component.addMedNetworkCaller

    internal val localizationProvider: ServerLocalizationProvider
        get() = component.serverLocalizationManager

    suspend fun loadScreenByGroupUuid(user: User, groupUuid: String, requestedModule: String, flowSource: String?) {
        val result = HashMap<String, Any>()
        result["uuid"] = groupUuid
        loadAddEditMedFlow(user, requestedModule, result, flowSource)
    }

    @JvmStatic
    fun loadAddMedFlowByMedNameRx(user: User, medName: String, requestedModule: String, flowSource: String? = null): Single<Unit> {
        // Bridges the suspend loader to RxJava with runBlocking, so the thread that subscribes is
        // blocked until loading finishes.
        return Single.fromCallable { runBlocking { loadAddMedFlowByMedName(user, medName, requestedModule, flowSource) } }
    }

    suspend fun loadAddMedFlowByMedName(user: User, medName: String, requestedModule: String, flowSource: String? = null) {
        val result = HashMap<String, Any>()
        result["med_name"] = medName
        // A fresh random uuid is made on each call, so every by-name request starts a new flow.
        val uuid = UUID.randomUUID().toString()
        result["uuid"] = uuid
        loadAddEditMedFlow(user, requestedModule, result, flowSource)
    }

    suspend fun loadAddEditMedFlow(user: User,
                                   requestedModule: String,
                                   result: MutableMap<String, Any>,
                                   flowSource: String? = null) {
        withContext(Dispatchers.Default) {
            // Adds the device clock format. When the events recorder has a TemplateFlow scope
            // holding a flow id, that id is copied as user_flow_uuid_alp; a missing scope or key
            // leaves the map unchanged.
            result["user_clock"] = DateHelper.getTimeFormatString(context)
            (ZallaviaResources.getInstance().eventsRecorder.attributes[EventScope.TemplateFlow] as Map<String, Any>?)
                    ?.get(EventParams.FlowId.property)
                    ?.let { result["user_flow_uuid_alp"] = it }
            // The user country is force-unwrapped, so a null country throws NullPointerException
            // before any network call.
            val request = TemplateFlowNetworkCaller.ScreenModelRequest.ScreenModelPostRequest(
                    user, CountryPropertiesHelper.getUserCountry(context)!!, null, null, result = result, requestedModule = requestedModule)
            // A null screen model becomes NoNetworkException when offline and a plain Throwable
            // otherwise, which lets callers tell connectivity failures apart.
            val screenDto = templateFlowNetworkCaller.fetchScreenModelV2(request) ?:
                throw if (NetworkUtils.isOnline(context)) {
                    Throwable("loadAddEditMedFlow(): screen dto is null")
                } else {
                    NoNetworkException("Failed to load template flow")
                }
            // Server result and request values are merged into each other
            result.putAll(screenDto.result)
            // After both copies, the caller's map and screenDto.result hold the same entries, and
            // the server value wins on duplicate keys. Example: a request of {uuid:a} and a server
            // result of {uuid:b, x:1} leave both maps as {uuid:b, x:1}.
            screenDto.result.putAll(result)
            ScreenNodeDataHolder.from(screenDto, requestedModule, flowSource, isV2Flow = true)
        }
    }

    suspend fun loadTemplateFlow(user: User, flowKey: String, flowSource: String? = null, payload: ScreenDto?) {
        withContext(Dispatchers.Default) {
            // Payload entries are added after user_clock, so a payload user_clock replaces the
            // device value. The permission entry is written last and always wins.
            val result = mutableMapOf<String, Any>("user_clock" to DateHelper.getTimeFormatString(context)).apply {
                payload?.result?.let { putAll(it) }
                addPermissions(this)
            }
            // A null response throws NullPointerException here rather than being mapped as in
            // loadAddEditMedFlow. Lowercasing with Locale.US keeps the language code independent
            // of device casing rules.
            val screenDto = templateFlowNetworkCaller.loadTemplateFlow(user.serverId, flowKey, CountryPropertiesHelper.getUserCountry(context)!!, Locale.getDefault().language.lowercase(Locale.US), result)!!
            payload?.mustacheContext?.let { screenDto.mustacheContext.putAll(it) }
            // This runs after the payload merge, so it replaces any "localization" key that the
            // payload supplied.
            localizationProvider.getMap()?.let { screenDto.mustacheContext["localization"] = it }
            // If the coroutine was cancelled during the fetch, no screen node data is built.
            if (isActive) {
                ScreenNodeDataHolder.from(screenDto, flowKey, flowSource, flowKey, false)
            }
        }
    }

    internal fun addPermissions(it: MutableMap<String, Any>) {
        // Stores a nested map of the form {"camera": true/false} and overwrites any existing
        // "permission" entry.
        it["permission"] = mapOf("camera" to (ContextCompat.checkSelfPermission(MyApplication.sContext, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED))
    }
}
