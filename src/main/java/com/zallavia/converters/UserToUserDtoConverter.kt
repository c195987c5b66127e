/*
 * Builds a local User from a server UserDto, copying profile, contact, consent and address fields.
 * Relation type is left undefined, the user is marked active and non-default, and the color id is
 * looked up from the theme color name through the given context, which may be null.
 */
package com.zallavia.converters

import android.content.Context
import com.zallavia.android.base.helpers.StyleHelper
import com.zallavia.common.entities_helper.RELATION_TYPE
import com.zallavia.model.dataobject.User
import com.zallavia.network.v3.dt.UserDto

object UserToUserDtoConverter {
    @JvmStatic
    fun fromDto(source: UserDto, ctx: Context?): User {
        val user = User().apply {
            // The Long server id is narrowed to Int.
            serverId = source.id.toInt()
            firstName = source.fname
            lastName = source.lname
            phone = source.phone
            zipCode = source.zipCode
            email = source.account
            imageName = source.avatar
            country = source.country
            marketingEmailConsent = source.emailConsent
            marketingSmsConsent = source.phoneConsent
            // inviterId is set only when an inviter is present; otherwise it keeps User's default.
            source.inviter?.also { inviter ->
                inviterId = inviter.id.toInt()
            }
            birthDate = source.birthDate
            // A missing gender becomes 0.
            gender = source.gender ?: 0
            relationType = RELATION_TYPE.UNDEFINED
            promoCode = source.promoCode
            humanApiPublicToken = source.humanPublicToken
            colorId = StyleHelper.getThemeColorId(ctx, source.themeColor)
            isActive = true
            isDefaultUser = false
            authToken = source.authToken
            address = source.addressLine1
            state = source.state
            city = source.city
        }
        return user
    }
}
