/*
 * Keeps one process-wide ScreenNodeDataHolder built from a ScreenDto, along with an offline-mode
 * flag. from replaces the current holder, and destroy clears the holder and resets the flag.
 * getHolder fails if no holder has been set. initDefault builds the holder from the first screen
 * stored in local assets and may switch on offline mode.
 */
package com.zallavia.android.base.addmed

import android.content.Context
import com.zallavia.android.base.addmed.utils.AssetsUtils
import com.zallavia.network.NetworkUtils
import com.zallavia.network.v3.dt.screen.ScreenDto
import com.zallavia.network.v3.dt.screen.ScreenModel
import java.io.Serializable

class ScreenNodeDataHolder
private constructor(
        var result: Map<String, Any>,
        var mustacheContext: Map<String, Any>,
        var modelId: Int?,
        var startScreen: String?,
        val initiationMethod: String,
        val flowSource: String?,
        val flowKey: String?,
        val screenMap: MutableMap<String, ScreenModel>) : Serializable {

    // Computed once at construction. Later changes to startScreen or screenMap do not update it,
    // and it is null when startScreen is null or not a key in the map.
    val firstScreenModel: ScreenModel? = screenMap[startScreen]

    companion object {
        var medDataHolder: ScreenNodeDataHolder? = null
            private set

        var isOfflineMode: Boolean = false

        val TAG: String?
            get() = ScreenNodeDataHolder::class.simpleName

        @Synchronized
        @JvmStatic
        fun destroy() {
            medDataHolder = null
            isOfflineMode = false
        }

        @Synchronized
        @JvmStatic
        fun from(screenDto: ScreenDto, initiationMethod: String = "", flowSource: String? = null, flowKey: String? = null, isV2Flow: Boolean = false) {
            medDataHolder = ScreenNodeDataHolder(
                    screenDto.result,
                    screenDto.mustacheContext,
                    screenDto.modelId,
                    screenDto.startScreen,
                    initiationMethod,
                    flowSource,
                    flowKey,
                    screenDto.screen.toMutableMap())
        }

        fun initDefault(context: Context, flowSource: String?) {
            from(
                    getFirstScreenDto(context),
                    "ADD_MED",
                    flowSource,
                    isV2Flow = true)
        }

        @JvmStatic
        fun getHolder(): ScreenNodeDataHolder {
            if (medDataHolder == null) {
                // This is thrown if called before from or initDefault, or after destroy.
                throw RuntimeException("medDataHolder must not be null!")
            }

            return medDataHolder!!
        }

        @JvmStatic
        private fun getFirstScreenDto(context: Context): ScreenDto {
            val screenDto = AssetsUtils.loadLocalFirstScreen(context)
            // The connectivity check only runs while the flag is false. Once offline, the flag
            // stays set until destroy resets it.
            if (!isOfflineMode) {
                isOfflineMode = !NetworkUtils.isOnline(context)
            }

            return screenDto
        }
    }
}
