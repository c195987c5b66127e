/*
 * Converts users between the stored entity and the model, copying every profile, consent and sync
 * field and optionally protecting the personal ones. When a Cryptographer is passed, toEntity
 * replaces name, first and last name, email, birth date, zip code and the auth token with
 * ciphertext and sets encryptVersion 1. toModel decrypts the same seven fields only for entities
 * carrying that marker. Phone, address, city, state, national id and the remaining fields are
 * copied as stored in both directions. RefillConverter also runs this conversion for each refill's
 * user.
 */
package com.zallavia.db.converters

import com.zallavia.db.security.cipher.Cryptographer
import com.zallavia.model.dataobject.User
import com.zallavia.orm.entities.UserEntity

class UserConverter : DataObjectConverter<UserEntity, User> {
    /**
     * Fields are copied first, and then the seven protected fields are overwritten with decrypted
     * values for version-1 rows. With no cryptographer, or any other version, they stay as stored.
     */
    override fun toModel(source: UserEntity, cryptographer: Cryptographer?) = User().apply {
        isActive = source.active
        authToken = source.authToken
        birthDate = source.birthDate
        colorId = source.colorId
        country = source.country
        customImageName = source.customImageName
        setDefaultSyncTo(source.defaultSyncTo)
        setDefaultUser(source.defaultUser)
        email = source.email
        firstName = source.firstName
        gender = source.gender
        humanApiPublicToken = source.humanApiPublicToken
        id = source.id
        imageName = source.imageName
        inviteCode = source.inviteCode
        inviterId = source.inviterId
        setIsWatchUser(source.isWatchUser)
        lastName = source.lastName
        lastUpdate = source.lastUpdate
        marketingEmailConsent = source.marketingEmailConsent
        marketingSmsConsent = source.marketingSmsConsent
        medFriendEmail = source.medFriendEmail
        // The stored name goes in through setNameAsIs, while the decrypt step below assigns name
        // through the property instead.
        setNameAsIs(source.name)
        nationalId = source.nationalId
        nationalIdCountry = source.nationalIdCountry
        setNotifiedOnNotRegister(source.notifiedOnNotRegister)
        isPendingUser = source.isPendingUser
        phone = source.phone
        promoCode = source.promoCode
        relationType = source.relationType
        serverId = source.serverId
        setSyncOnly(source.syncOnly)
        weight = source.weight
        weightType = source.weightType
        zipCode = source.zipCode
        branchUrl = source.branchUrl
        address = source.address
        state = source.state
        city = source.city

        // encryptVersion 1: personal fields and the auth token are stored encrypted
        if(cryptographer != null && source.encryptVersion == 1){
            // Each value is decrypted from the entity, not from the model field just filled, so
            // the order of these assignments does not change the result.
            name = cryptographer.decrypt(source.name)
            firstName = cryptographer.decrypt(source.firstName)
            lastName = cryptographer.decrypt(source.lastName)
            email = cryptographer.decrypt(source.email)
            zipCode = cryptographer.decrypt(source.zipCode)
            birthDate = cryptographer.decrypt(source.birthDate)
            authToken = cryptographer.decrypt(source.authToken)
        }
    }

    /**
     * Every field is copied through explicit setters first. Without a cryptographer,
     * encryptVersion keeps the entity's default and the protected fields are stored in plain form.
     */
    override fun toEntity(source: User, cryptographer: Cryptographer?) = UserEntity().apply {
        setActive(source.isActive)
        setAuthToken(source.authToken)
        setBirthDate(source.birthDate)
        setColorId(source.colorId)
        setCountry(source.country)
        setCustomImageName(source.customImageName)
        setDefaultSyncTo(source.isDefaultSyncTo)
        setDefaultUser(source.isDefaultUser)
        setEmail(source.email)
        setFirstName(source.firstName)
        setGender(source.gender)
        setHumanApiPublicToken(source.humanApiPublicToken)
        setId(source.id)
        setImageName(source.imageName)
        setInviteCode(source.inviteCode)
        setInviterId(source.inviterId)
        setIsWatchUser(source.isWatchUser)
        setLastName(source.lastName)
        setLastUpdate(source.lastUpdate)
        setMarketingEmailConsent(source.marketingEmailConsent)
        setMarketingSmsConsent(source.marketingSmsConsent)
        setMedFriendEmail(source.medFriendEmail)
        setName(source.name)
        setNationalId(source.nationalId)
        setNationalIdCountry(source.nationalIdCountry)
        setNotifiedOnNotRegister(source.isNotifiedOnNotRegister)
        setPendingUser(source.isPendingUser)
        setPhone(source.phone)
        setPromoCode(source.promoCode)
        setRelationType(source.relationType)
        setServerId(source.serverId)
        setSyncOnly(source.isSyncOnly)
        setWeight(source.weight)
        setWeightType(source.weightType)
        setZipCode(source.zipCode)
        setBranchUrl(source.branchUrl)
        address = source.address
        state = source.state
        city = source.city

        // The set of fields encrypted here must match the set decrypted in toModel. A field added
        // to only one side would come back as ciphertext, or be passed to decrypt as plain text.
        if(cryptographer != null){
            encryptVersion = 1
            name = cryptographer.encrypt(source.name)
            lastName = cryptographer.encrypt(source.lastName)
            firstName = cryptographer.encrypt(source.firstName)
            email = cryptographer.encrypt(source.email)
            birthDate = cryptographer.encrypt(source.birthDate)
            zipCode = cryptographer.encrypt(source.zipCode)
            authToken = cryptographer.encrypt(source.authToken)
        }
    }
}
