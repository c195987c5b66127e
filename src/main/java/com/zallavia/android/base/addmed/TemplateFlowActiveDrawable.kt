/*
 * Resolves the room's active navigation-bar icon into a Drawable, using the shared Impl's context
 * and the room theme.
 */
package com.zallavia.android.base.addmed

import android.graphics.drawable.Drawable

import com.zallavia.common.ui.theme.DynamicTheme
import com.zallavia.network.v3.dt.RoomSettingsDto
import com.zallavia.room.helpers.BindingHelper

internal class TemplateFlowActiveDrawable (private val impl: TemplateFlowNetworkCaller.Impl, private val roomSettings: RoomSettingsDto) {

    /**
     * The icon is looked up by the name stored in roomSettings, and the return type allows null.
     */
    suspend operator fun invoke(): Drawable? {
        return BindingHelper.getDrawableByName(DynamicTheme.Room, impl.context, roomSettings.navigationBarIconActive)
    }
}
