/*
 * Loads a room's theme into DynamicTheme.Room, then fetches its active and inactive navigation bar
 * icons with the two fetches overlapping, and throws IOException unless both arrive.
 */
package com.zallavia.android.base.addmed

import com.zallavia.common.ui.theme.DynamicTheme
import com.zallavia.network.v3.dt.RoomSettingsDto
import com.zallavia.room.helpers.BindingHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import java.io.IOException

internal suspend fun CoroutineScope.preloadRoomNavigationBarIcons(
    roomSettings: RoomSettingsDto?,
    loader: TemplateFlowNetworkCaller.Impl,
) {
    // Null settings or a null theme skip preloading entirely: nothing is loaded and no exception
    // is thrown.
    val themeId = roomSettings?.theme ?: return
    DynamicTheme.Room.load(themeId)

    // the active icon loads concurrently with the inactive one
    val iconActiveDeferred = async { TemplateFlowActiveDrawable(loader, roomSettings)() }
    val iconInactiveDeferred = BindingHelper.getDrawableByName(
        DynamicTheme.Room,
        loader.context,
        roomSettings.navigationBarIconInactive
    )

    // The await also makes the async child finish before this function returns or throws.
    val isSucceded =
        iconActiveDeferred.await() != null && iconInactiveDeferred != null
    if (!isSucceded) {
        throw IOException("Failed to load room navigation icons")
    }
}
