/*
 * Turns page keys into ScreenData for the room screens and passes card, tracker and sync actions
 * on to the content source, remote storage and tracker manager. Impl resolves a key to a page DTO
 * and converts it with DtoConverter according to the page's concrete type. Keys starting with
 * "http" become web pages. Other keys are read from RoomContentSource, and the first screen key
 * may be swapped for a popup page key. If the read fails on database-backed storage, missing or
 * unparsable content triggers one project data fetch and one more read. Card like, unlike and
 * input mutation rebuild models from stored favorite state or the card's original DTO.
 */
package com.zallavia.room.domain

import android.content.Context

import com.zallavia.common.Mlog
import com.zallavia.common.dto.roomprojectdata.component.ActionButtonDto
import com.zallavia.common.dto.roomprojectdata.page.BasePageDto
import com.zallavia.common.dto.roomprojectdata.page.BottomSheetPageDto
import com.zallavia.common.dto.roomprojectdata.page.DrawerMainPageDto
import com.zallavia.common.dto.roomprojectdata.page.InnerStandardPageDto
import com.zallavia.common.dto.roomprojectdata.page.PopupPageDto
import com.zallavia.common.dto.roomprojectdata.page.SelectionPageDto
import com.zallavia.common.dto.roomprojectdata.page.WebPageDto
import com.zallavia.common.dto.roomprojectdata.page.WebSurveyPageDto
import com.zallavia.common.exceptions.RoomContentMissingException
import com.zallavia.common.exceptions.RoomException
import com.zallavia.room.converter.DtoConverter
import com.zallavia.room.database.ControllerKeysEntity
import com.zallavia.room.exception.JsonParseException
import com.zallavia.room.helpers.CardMutator
import com.zallavia.room.model.CardModel
import com.zallavia.room.model.ContentCardModel
import com.zallavia.room.model.InputCardModel
import com.zallavia.room.model.ScreenData

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Contract used by the room screens to load pages and apply card, tracker and sync actions; Impl
 * below is the implementation shown.
 */
interface ScreenDataManager {

    /**
     * Key of the app's first screen; getRoomScreenData compares requested keys against it to
     * decide whether a popup page may replace it.
     */
    val firstScreenKey: String

    suspend fun getRoomScreenData(
        jsonKey: String,
        payload: Map<String, Any>?
    ): ScreenData

    suspend fun getRoomScreenDataForReload(
        jsonKey: String,
        payload: Map<String, Any>?
    ): ScreenData

    suspend fun setCardLiked(model: ContentCardModel): ContentCardModel

    suspend fun setCardUnliked(model: ContentCardModel): ContentCardModel

    suspend fun handleClientRemoveKeys(dto: ActionButtonDto)

    suspend fun mutateCard(
        cardModel: CardModel,
        mutationMap: MutableMap<String, Any>
    ): CardModel

    suspend fun saveTracker(async: Boolean, dto: ActionButtonDto, checkOverride: Boolean)

    suspend fun fetchAndSync(status: MutableMap<String, Any>)

    suspend fun updateAsync(status: MutableMap<String, Any>)

    /**
     * trackerDataManager is optional; when it is null, saveTracker neither checks nor saves
     * anything and returns normally.
     */
    class Impl(
        private val roomContentSource: RoomContentSource,
        private val remoteStorage: RoomRemoteStorage,
        private val context: Context,
        private val dtoConverter: DtoConverter,
        private val trackerDataManager: TrackerDataManager? = null
    ) : ScreenDataManager {

        override suspend fun saveTracker(
            async: Boolean,
            dto: ActionButtonDto,
            checkOverride: Boolean
        ) {
            withContext(Dispatchers.Default) {
                // check if entity exist before saving. (override==null mean skip ,otherwise check db)
                if (checkOverride && dto.override != null) {
                    // The duplicate check runs only when the caller asks for it and the DTO
                    // carries a non-null override.
                    trackerDataManager?.let {
                        // Requires dto.data to hold "tracker_group_uuid" as a String and
                        // "actual_datetime" as a Long; any other types make the casts throw before
                        // the lookup.
                        if (it.isTrackItemExist(
                                dto.data!!["tracker_group_uuid"] as String,
                                dto.data!!["actual_datetime"] as Long
                            )
                        ) {
                            // Throwing here skips the save below, so callers that pass
                            // checkOverride must be ready to catch this exception.
                            throw TrackerDataManager.TrackerItemAlreadyExistException(dto.data.toString())
                        }
                    }
                }
                // Whatever the caller does we save.
                trackerDataManager?.let {
                    // dto.data must be non-null here even when the override check was skipped.
                    it.saveItem(async, dto.data!!)
                }
            }
        }

        override suspend fun fetchAndSync(status: MutableMap<String, Any>) {
            withContext(Dispatchers.Default) {
                // Blocks this coroutine until the remote update finishes, unlike updateAsync,
                // which calls the async variant with the same status map.
                remoteStorage.updateProjectData(status)
            }
        }

        override suspend fun updateAsync(status: MutableMap<String, Any>) {
            withContext(Dispatchers.Default) {
                remoteStorage.updateProjectDataAsync(status)
            }
        }

        // Builds one entity per non-blank key, all tagged with the same request id; for example
        // ["a", " ", "b"] with "r1" gives (a, r1) and (b, r1), and an empty list gives an empty
        // result.
        private fun createControllerKeysList(
            requestUuid: String,
            clientRemove: List<String>
        ): List<ControllerKeysEntity> {
            val list = mutableListOf<ControllerKeysEntity>()
            clientRemove.forEach {
                if (it.isNotBlank()) {
                    list.add(
                        ControllerKeysEntity(it, requestUuid)
                    )
                }
            }
            return list
        }

        override suspend fun handleClientRemoveKeys(dto: ActionButtonDto) {
            withContext(Dispatchers.Default) {

                val clientRemove = dto.clientRemove
                val requestId = dto.data?.get("request_uuid")
                // Both the client-remove list and "request_uuid" are required; if either is
                // missing, no keys are stored. The request id must be a String or the cast fails.
                if (clientRemove != null && requestId != null) {

                    val list = createControllerKeysList(
                        requestId as String,
                        clientRemove
                    )
                    roomContentSource.addRemovedKeys(
                        list
                    )
                }
            }
        }

        override val firstScreenKey: String
            get() = roomContentSource.firstScreenKey

        override suspend fun getRoomScreenData(
            jsonKey: String,
            payload: Map<String, Any>?
        ): ScreenData {

            return withContext(Dispatchers.Default) {

                // Any key beginning with "http", which includes "https", is shown as a web page
                // whose key and url are both the key itself, with no storage lookup.
                val dto = if (jsonKey.startsWith("http")) {

                    WebPageDto().also {
                        it.key = jsonKey
                        it.url = jsonKey
                    }
                } else {
                    // Any exception from the local read goes to recovery, which either returns a
                    // page or rethrows.
                    try {
                        getPageFromLocalStorage(jsonKey, payload)
                    } catch (e: Exception) {
                        handleMissingProjectData(e, jsonKey, payload)
                    }
                }

                // Only this path attaches the payload to the result; the reload path returns
                // ScreenData without setting it.
                dtoToScreenData(jsonKey, dto).also {
                    it.payload = payload
                }
            }
        }

        // Reload reads the key directly from the content source. It skips the URL check, the popup
        // substitution and missing-data recovery, so read failures reach the caller.
        override suspend fun getRoomScreenDataForReload(
            jsonKey: String,
            payload: Map<String, Any>?
        ): ScreenData {
            return withContext(Dispatchers.Default) {
                val dto =
                    roomContentSource.getScreen(jsonKey, payload)
                dtoToScreenData(jsonKey, dto)
            }
        }

        // Picks the converter by runtime page type. Popup conversion receives no key, web survey
        // conversion receives no context, and any unlisted page type throws RoomException.
        private fun dtoToScreenData(jsonKey: String, page: BasePageDto): ScreenData {
            Mlog.i(TAG, "************************************************************* GET SCREEN **********************************************")

            return when (page) {
                is DrawerMainPageDto -> {
                    dtoConverter.toDrawerMainScreenData(
                        jsonKey,
                        page,
                        context
                    )
                }

                is InnerStandardPageDto -> {
                    dtoConverter.toInnerScreenData(
                        jsonKey,
                        page,
                        context
                    )
                }

                is SelectionPageDto -> {
                    dtoConverter.toSelectionScreenData(
                        jsonKey,
                        page,
                        context
                    )
                }

                is PopupPageDto -> {
                    dtoConverter.toPopupScreenData(
                        page,
                        context
                    )
                }

                is BottomSheetPageDto -> {
                    dtoConverter.toBottomSheetScreenData(
                        jsonKey,
                        page,
                        context
                    )
                }

                is WebPageDto -> {
                    dtoConverter.toWebPageScreenData(
                        jsonKey,
                        page,
                        context
                    )
                }

                is WebSurveyPageDto -> {
                    dtoConverter.toWebSurveyPageScreenData(
                        jsonKey,
                        page
                    )
                }

                else -> {
                    throw RoomException("Unsupported page jsonKey: $jsonKey")
                }
            }
        }

        // The first screen key may be replaced by a popup page key before the read.
        private suspend fun getPageFromLocalStorage(
            jsonKey: String,
            payload: Map<String, Any>?
        ): BasePageDto {
            return roomContentSource.getScreen(
                checkPopupForMainScreen(jsonKey),
                payload
            )
        }

        // Recovery happens only when remoteStorage is a DatabaseStorage and the failure is
        // RoomContentMissingException or JsonParseException; everything else is rethrown. After
        // fetching project data it reads once more outside any try, so a second failure propagates
        // to the caller rather than looping.
        private suspend fun handleMissingProjectData(
            exception: Exception,
            jsonKey: String,
            payload: Map<String, Any>?
        ): BasePageDto {

            // Without database storage the failure is passed on to the caller
            if (remoteStorage !is DatabaseStorage) {
                throw exception
            }

            // Otherwise if json data is missing or broken we try to fix that
            if (exception is RoomContentMissingException
                || exception is JsonParseException
            ) {
                Mlog.e(TAG, "Json config is missing, requesting from server")

                // Here request it
                remoteStorage.getProjectData()

                // Otherwise rethrow exception
            } else {
                throw exception
            }

            // Loop it again
            return getPageFromLocalStorage(
                jsonKey,
                payload
            )
        }

        // Only the first screen key can be redirected. If the content source reports a non-empty
        // popup key, for example "promo", that page is read instead; an empty result keeps the
        // original key.
        private suspend fun checkPopupForMainScreen(key: String): String {
            if (key != firstScreenKey) {
                return key
            }

            val popupKey = roomContentSource.getMainOrPopupPageKey()

            return if (popupKey.isNotEmpty()) {
                popupKey
            } else {
                key
            }
        }

        // model.key must be non-null. The result is a new model that copies every listed field and
        // takes isLiked and likeCount from the stored favorite; if the source returns null, both
        // become null. A field added to ContentCardModel must also be copied here, or it falls
        // back to its default.
        override suspend fun setCardLiked(model: ContentCardModel): ContentCardModel {

            val favoriteModel = roomContentSource.setCardLiked(model.key!!)

            return ContentCardModel(
                key = model.key,
                style = model.style,
                title = model.title,
                body = model.body,
                icon = model.icon,
                mediaDto = model.mediaDto,
                timestamp = model.timestamp,
                visibleTimestamp = model.visibleTimestamp,
                buttonContainer = model.buttonContainer,
                footerBody = model.footerBody,
                category = model.category,
                withMargin = model.withMargin,
                isLiked = favoriteModel?.isLiked,
                likeCount = favoriteModel?.count,
                shareLink = model.shareLink,
                mustacheContext = model.mustacheContext
            )
        }

        // Mirrors setCardLiked but records an unlike; the same non-null key requirement and
        // field-copy rule apply.
        override suspend fun setCardUnliked(model: ContentCardModel): ContentCardModel {

            val favoriteModel = roomContentSource.setCardUnliked(model.key!!)

            return ContentCardModel(
                key = model.key,
                style = model.style,
                title = model.title,
                body = model.body,
                icon = model.icon,
                mediaDto = model.mediaDto,
                timestamp = model.timestamp,
                visibleTimestamp = model.visibleTimestamp,
                buttonContainer = model.buttonContainer,
                footerBody = model.footerBody,
                category = model.category,
                withMargin = model.withMargin,
                isLiked = favoriteModel?.isLiked,
                likeCount = favoriteModel?.count,
                shareLink = model.shareLink,
                mustacheContext = model.mustacheContext
            )
        }

        // Only input cards can be mutated; any other card model is returned as the same instance,
        // unchanged.
        override suspend fun mutateCard(
            cardModel: CardModel,
            mutationMap: MutableMap<String, Any>
        ): CardModel {

            return when (cardModel) {

                is InputCardModel -> {

                    mutateInputCard(cardModel, mutationMap)
                }
                else -> {
                    cardModel
                }
            }
        }

        private suspend fun mutateInputCard(
            inputCardModel: InputCardModel,
            mutationMap: MutableMap<String, Any>
        ): CardModel {

            return withContext(Dispatchers.Default) {

                // An empty map rebuilds the card from its original DTO with no changes; otherwise
                // CardMutator applies the map to inputCardModel.originalDto.
                val dto = if (mutationMap.isEmpty()) {
                    inputCardModel.originalDto
                } else {
                    CardMutator.mutate(inputCardModel.originalDto, mutationMap)
                }
                // The converter must produce an InputCardModel for this DTO's style, or the cast
                // throws.
                val inputModel = dtoConverter.createViewModelByStyle(
                    dto,
                    context
                ) as InputCardModel

                // The existing model is updated in place and returned, so any holder of this
                // reference sees the new state.
                inputCardModel.update(inputModel)
                inputCardModel
            }
        }
    }

    companion object {
        /**
         * Log tag taken from the interface's simple name and used by the Mlog calls in Impl.
         */
        private val TAG = ScreenDataManager::class.simpleName
    }
}
