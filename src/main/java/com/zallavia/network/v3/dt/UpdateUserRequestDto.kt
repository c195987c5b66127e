/*
 * Holds the fields of a user-update request for Jackson. Every field but isHasInfectingApp is
 * nullable and starts out null.
 */
package com.zallavia.network.v3.dt

import com.fasterxml.jackson.databind.annotation.JsonDeserialize
import com.fasterxml.jackson.databind.annotation.JsonSerialize
import com.zallavia.network.v3.serializer.UnixTimeDeserializer
import com.zallavia.network.v3.serializer.UnixTimeSerializer
import java.util.Date

class UpdateUserRequestDto {
    var account: String? = null

    /**
     * Both consent dates use the UnixTime serializer and deserializer in both directions rather
     * than Jackson's default Date handling.
     */
    @JsonSerialize(using = UnixTimeSerializer::class)
    @JsonDeserialize(using = UnixTimeDeserializer::class)
    var emailConsent: Date? = null

    @JsonSerialize(using = UnixTimeSerializer::class)
    @JsonDeserialize(using = UnixTimeDeserializer::class)
    var phoneConsent: Date? = null

    var fname: String? = null
    var lname: String? = null
    var password: String? = null
    var phone: String? = null
    var facebookId: String? = null
    var gender: Int? = null
    var birthDate: String? = null
    var avatar: String? = null
    /**
     * A plain Long, so unlike the consent dates it is written and read as a bare number, with no
     * converter.
     */
    var safetyNetJoinedDate: Long? = null
    var addressLine1: String? = null
    var city: String? = null
    var state: String? = null
    var zipCode: String? = null
    var country: String? = null
    var themeColor: String? = null
    var advertiseId: String? = null
    var appVersion: String? = null
    var model: String? = null
    var os: String? = null
    var version: String? = null
    var lang: String? = null
    var watch: Boolean? = null
    /**
     * Non-nullable and false by default, so it always carries a value even when never set.
     */
    var isHasInfectingApp = false
    var registrationIP: String? = null
    var timeZone: String? = null
    var notificationStatus: Boolean? = null
    var appbrand: String? = null
    var weight: Int? = null
    var weightType: Int? = null
}
