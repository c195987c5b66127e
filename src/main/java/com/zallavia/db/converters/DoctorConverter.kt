/*
 * Maps doctors in both directions between the stored entity and the app model. The entity's userId
 * pairs with the model's userServerId. With a Cryptographer, thirteen text fields are encrypted on
 * write, and decrypted on read when the row has encryptVersion 1. Phone types, isUserGenerated, id
 * and the user id always pass through as stored. AppointmentConverter and GroupConverter call this
 * class for their nested doctors.
 */
package com.zallavia.db.converters

import com.zallavia.db.security.cipher.Cryptographer
import com.zallavia.model.dataobject.Doctor
import com.zallavia.orm.entities.DoctorEntity

class DoctorConverter : DataObjectConverter<DoctorEntity, Doctor> {

    /**
     * Plain copies come first, so fields outside the encrypted set are always filled. The decrypt
     * block then overwrites the thirteen text fields, each read again from source rather than from
     * the value just assigned.
     */
    override fun toModel(source: DoctorEntity, cryptographer: Cryptographer?): Doctor {
        return Doctor().apply {
            id = source.id
            userServerId = source.userId
            name = source.name
            email = source.email
            speciality = source.speciality
            address = source.address
            imageName = source.imageName
            phone1 = source.phone1
            phone2 = source.phone2
            phone3 = source.phone3
            phoneType1 = source.phoneType1
            phoneType2 = source.phoneType2
            phoneType3 = source.phoneType3
            title = source.title
            visitHours = source.visitHours
            photoUrl = source.photoUrl
            isUserGenerated = source.isUserGenerated
            firstName = source.firstName
            lastName = source.lastName
            // A row whose encryptVersion is not 1, for example 0, keeps its text exactly as read,
            // even when a Cryptographer is supplied. This lets plain rows load alongside encrypted
            // ones.
            if (cryptographer != null) {
                if (source.encryptVersion == 1) {
                    name = cryptographer.decrypt(source.name)
                    firstName = cryptographer.decrypt(source.firstName)
                    lastName = cryptographer.decrypt(source.lastName)
                    email = cryptographer.decrypt(source.email)
                    speciality = cryptographer.decrypt(source.speciality)
                    address = cryptographer.decrypt(source.address)
                    imageName = cryptographer.decrypt(source.imageName)
                    phone1 = cryptographer.decrypt(source.phone1)
                    phone2 = cryptographer.decrypt(source.phone2)
                    phone3 = cryptographer.decrypt(source.phone3)
                    title = cryptographer.decrypt(source.title)
                    visitHours = cryptographer.decrypt(source.visitHours)
                    photoUrl = cryptographer.decrypt(source.photoUrl)
                }
            }
        }
    }

    /**
     * The encrypt list here must match toModel's decrypt list. A field encrypted here but not
     * decrypted there would reach the model as ciphertext.
     */
    override fun toEntity(source: Doctor, cryptographer: Cryptographer?): DoctorEntity {
        return DoctorEntity().apply {
            id = source.id
            userId = source.userServerId
            name = source.name
            email = source.email
            speciality = source.speciality
            address = source.address
            imageName = source.imageName
            phone1 = source.phone1
            phone2 = source.phone2
            phone3 = source.phone3
            phoneType1 = source.phoneType1
            phoneType2 = source.phoneType2
            phoneType3 = source.phoneType3
            title = source.title
            visitHours = source.visitHours
            photoUrl = source.photoUrl
            isUserGenerated = source.isUserGenerated
            firstName = source.firstName
            lastName = source.lastName
            // encryptVersion is set only in this branch. With a null Cryptographer it keeps
            // whatever a new DoctorEntity starts with, and every text field is stored as given.
            if (cryptographer != null) {
                encryptVersion = 1
                name = cryptographer.encrypt(source.name)
                firstName = cryptographer.encrypt(source.firstName)
                lastName = cryptographer.encrypt(source.lastName)
                email = cryptographer.encrypt(source.email)
                speciality = cryptographer.encrypt(source.speciality)
                address = cryptographer.encrypt(source.address)
                imageName = cryptographer.encrypt(source.imageName)
                phone1 = cryptographer.encrypt(source.phone1)
                phone2 = cryptographer.encrypt(source.phone2)
                phone3 = cryptographer.encrypt(source.phone3)
                title = cryptographer.encrypt(source.title)
                visitHours = cryptographer.encrypt(source.visitHours)
                photoUrl = cryptographer.encrypt(source.photoUrl)
            }
        }
    }
}
