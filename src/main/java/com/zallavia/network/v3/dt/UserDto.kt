/*
 * Represents a user account as bound by Jackson: unknown keys are ignored on input and null
 * properties are dropped on output. Each field maps to the key named in its @JsonProperty, or to
 * the property name when there is none. The four Date fields go through the UnixTime converters.
 * Many setters are private, so other Kotlin code can read those fields but not assign them.
 */
package com.zallavia.network.v3.dt

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty
import com.fasterxml.jackson.databind.annotation.JsonDeserialize
import com.fasterxml.jackson.databind.annotation.JsonSerialize
import com.zallavia.network.v3.serializer.UnixTimeDeserializer
import com.zallavia.network.v3.serializer.UnixTimeSerializer
import java.util.Date

/**
 * NON_NULL drops only nulls: id 0 and debug false are still written, because both are non-nullable
 * and have defaults.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
class UserDto {
    @JsonProperty("id")
    var id: Long = 0

    @JsonProperty("fname")
    var fname: String? = null

    @JsonProperty("lname")
    var lname: String? = null

    @JsonProperty("passwordMD5")
    var passwordMD5: String? = null

    @JsonProperty
    var addressLine1: String? = null
        private set

    @JsonProperty
    var city: String? = null
        private set

    @JsonProperty
    var state: String? = null
        private set

    @JsonProperty("zipCode")
    var zipCode: String? = null
        private set

    @JsonProperty("promoCode")
    var promoCode: String? = null
        private set

    /**
     * This key is snake_case while its neighbours use camelCase, so the JSON name has to match
     * promo_code_joined_date exactly.
     */
    @JsonDeserialize(using = UnixTimeDeserializer::class)
    @JsonSerialize(using = UnixTimeSerializer::class)
    @JsonProperty("promo_code_joined_date")
    var promoCodeJoinedDate: Date? = null
        private set

    @JsonProperty("country")
    var country: String? = null

    @JsonProperty("themeColor")
    var themeColor: String? = null
        private set

    @JsonProperty
    var clientEntityVersion: Long? = null
        private set

    @JsonProperty
    var serverEntityVersion: Long? = null
        private set

    /**
     * It has no annotation, so its JSON key comes from the property name alone.
     */
    var authToken: String? = null
        private set

    @JsonProperty("humanPublicToken")
    var humanPublicToken: String? = null
        private set

    @JsonProperty("tags")
    var tags: String? = null
        private set

    @JsonDeserialize(using = UnixTimeDeserializer::class)
    @JsonSerialize(using = UnixTimeSerializer::class)
    var emailConsent: Date? = null
        private set

    @JsonDeserialize(using = UnixTimeDeserializer::class)
    @JsonSerialize(using = UnixTimeSerializer::class)
    var phoneConsent: Date? = null
        private set

    @JsonProperty("gender")
    var gender: Int? = null

    @JsonProperty
    var birthDate: String? = null
        private set

    @JsonProperty("password")
    var password: String? = null

    @JsonProperty("account")
    var account: String? = null

    @JsonProperty("phone")
    var phone: String? = null

    /**
     * A nested UserDto of the same shape; when it is null, NON_NULL leaves it out of the output.
     */
    @JsonProperty("inviter")
    var inviter: UserDto? = null

    @JsonDeserialize(using = UnixTimeDeserializer::class)
    @JsonSerialize(using = UnixTimeSerializer::class)
    @JsonProperty("created")
    var created: Date? = null

    /**
     * The Kotlin initializer is what gives false when the key is absent; the annotation's
     * defaultValue only records that value.
     */
    @JsonProperty(defaultValue = "false")
    var debug = false
        private set

    @JsonProperty("avatar")
    var avatar: String? = null

    /**
     * Held as a raw Long rather than a Date, so no UnixTime conversion applies to it.
     */
    var safetyNetJoinedDate: Long? = null
        private set
}
