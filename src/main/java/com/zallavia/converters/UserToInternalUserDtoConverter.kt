/*
 * Converts between the local User and the server's InternalUserDto in both directions. toDto
 * stamps a fixed app brand and looks up the theme color from the user's local id. fromDto marks
 * the user as an internal relation and turns the theme color name back into a color id through the
 * application context. The two directions are not exact inverses: the avatar is rewritten on the
 * way out, and fromDto also builds a display name.
 */
package com.zallavia.converters

import com.zallavia.android.base.helpers.StyleHelper
import com.zallavia.android.base.helpers.UIHelper
import com.zallavia.android.maestrolink.MyApplication
import com.zallavia.common.entities_helper.RELATION_TYPE
import com.zallavia.model.dataobject.User
import com.zallavia.network.v3.dt.InternalUserDto

object UserToInternalUserDtoConverter {

    private const val APP_BRAND = "BASIC"

    @JvmStatic
    fun toDto(source: User): InternalUserDto =
            InternalUserDto().apply {
                authtoken = source.authToken
                phone = source.phone
                fname = source.firstName
                lname = source.lastName
                // Avatar names go through UIHelper's Christmas-to-ordinary replacement, so fromDto
                // may not restore the original image name.
                avatar = UIHelper.replaceAvatarsChristmasToOrdinary(source.imageName)
                internalAccount = source.email
                themeColor = StyleHelper.getThemeColor(source.id).colorName
                birthDate = source.birthDate
                gender = source.gender
                appbrand = APP_BRAND
                // The Int server id widens to Long here; fromDto narrows it back with toInt.
                id = source.serverId.toLong()
            }

    fun fromDto(source: InternalUserDto): User = User().apply {
        relationType = RELATION_TYPE.INTERNAL
        authToken = source.authtoken
        phone = source.phone
        firstName = source.fname
        lastName = source.lname
        // Display name is first and last name joined by one space, e.g. Ann and Lee give "Ann
        // Lee".
        name = source.fname + " " + source.lname
        imageName = source.avatar
        email = source.internalAccount
        // Needs MyApplication.sContext to be set before this is called.
        colorId = StyleHelper.getThemeColorId(MyApplication.sContext, source.themeColor)
        birthDate = source.birthDate
        gender = source.gender
        serverId = source.id.toInt()
    }
}
