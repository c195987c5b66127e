/*
 * Counts the content cards on the room's first drawer screen that are newer than the last recorded
 * room appearance, and publishes that count as LiveData. requestCountUpdate loads the first screen
 * from the content source and converts it to MainScreenData with DtoConverter. It then passes the
 * result to updateBadgeCount, which counts the cards and posts the total. Callers can also call
 * updateBadgeCount directly with screen data they already have.
 */
package com.zallavia.room.domain

import android.content.Context

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.zallavia.common.Mlog
import com.zallavia.common.dto.roomprojectdata.page.DrawerMainPageDto
import com.zallavia.model.dataobject.User
import com.zallavia.room.converter.DtoConverter
import com.zallavia.room.model.MainScreenData

interface RoomBadgeCounter {

    fun roomBadgeCountLiveData(): LiveData<Int>

    suspend fun requestCountUpdate()

    fun updateBadgeCount(screenData: MainScreenData)

    class Impl(
        private val roomPrefs: RoomPreferences,
        private val roomContentSourceProvider: RoomContentSourceProvider,
        private val context: Context,
        private val user: User,
        private val serverLocalizationProvider: ServerLocalizationProvider
    ) : RoomBadgeCounter {
        private var badgeCount: Int = 0
        private val badgeCountLiveData = MutableLiveData<Int>()

        override fun roomBadgeCountLiveData(): MutableLiveData<Int> = badgeCountLiveData

        override suspend fun requestCountUpdate() {
            val contentSource = roomContentSourceProvider.provideRoomContentSource()
            // A null or blank first screen key ends the update early, so the count that was
            // published before stays in place.
            val isNotLocalizationFilled =
                contentSource.firstScreenKey == null || contentSource.firstScreenKey.isNullOrBlank()
            if (isNotLocalizationFilled) {
                return
            }
            try {
                contentSource.run {
                    val screen =
                        getScreen(contentSource.firstScreenKey!!, null) as? DrawerMainPageDto
                            ?: return
                    updateBadgeCount(
                        DtoConverter(user, serverLocalizationProvider).toDrawerMainScreenData(
                            contentSource.firstScreenKey!!, screen, context
                        )
                    )
                }
            } catch (e: Exception) {
                // Any exception from loading or converting the screen is logged and swallowed, so
                // the badge keeps its last value.
                Mlog.e("RoomBadgeCounter", "error", e)
            }
        }

        override fun updateBadgeCount(screenData: MainScreenData) {
            // A missing appearance time counts as 0, so every card with a timestamp is counted.
            // For example, with lastAppearance 100 and card timestamps 90, 150 and null, the count
            // is 1.
            val lastAppearance = roomPrefs.lastRoomAppearanceTime?.toLong() ?: 0L
            var tempCount = 0
            screenData.contentCards?.let { cards ->
                cards.forEach { card ->
                    val timeStamp = card.timeStamp
                    val shouldIncrementCounter = timeStamp != null && (timeStamp > lastAppearance)
                    if (shouldIncrementCounter) {
                        Mlog.d(
                            "BADGE",
                            "key: ${card.modelKey} timestamp $timeStamp lastLaunch $lastAppearance incrementCount $shouldIncrementCounter"
                        )
                        tempCount++
                    }
                }
            }
            badgeCount = tempCount
            Mlog.d("BADGE", "RoomBadgeCounter: $badgeCount")
            // postValue can be called off the main thread, and posting only when the count changes
            // avoids notifying observers again with the same number.
            if (badgeCountLiveData.value == null || badgeCountLiveData.value != badgeCount) {
                badgeCountLiveData.postValue(badgeCount)
            }
        }

    }


}
