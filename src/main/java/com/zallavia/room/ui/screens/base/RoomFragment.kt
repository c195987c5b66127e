/*
 * Contract for room screens: reloading or scrolling their data, updating it when popped back from
 * the stack, back handling, a page key and the analytics parameters read by
 * RoomEventTrackerFragment.
 */
package com.zallavia.room.ui.screens.base

import com.zallavia.room.event.ScreenEventParams
import com.zallavia.room.model.CardModel
import com.zallavia.room.model.ScreenData
import com.zallavia.room.model.ScrollData

interface RoomFragment {

    fun reloadScreenData(scrollData: ScrollData? = null)

    fun scrollTo(scrollData: ScrollData)

    fun updateScreenDataOnPoppedFromStack(screenData: ScreenData)

    fun onBackPressed()

    fun pageKey(): String

    fun mutateCard(cardModel: CardModel) {}

    val screenEventParams: ScreenEventParams
}
