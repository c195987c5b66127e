/*
 * Maps medicine records between the storage entity and the app model field by field, and can
 * protect the name and extId with the supplied Cryptographer. toEntity copies every field in plain
 * form and then, when a cryptographer is given, overwrites those two fields with ciphertext and
 * marks the entity encryptVersion 1. toModel mirrors this and decrypts only when that marker is
 * present. The protected fields must be the same in both methods; otherwise values would be
 * decrypted that were never encrypted, or left as ciphertext.
 */
package com.zallavia.db.converters

import com.zallavia.db.security.cipher.Cryptographer
import com.zallavia.model.dataobject.Medicine
import com.zallavia.orm.entities.MedicineEntity

class MedicineConverter : DataObjectConverter<MedicineEntity, Medicine>{
    /**
     * The plain copy comes first so the decrypt block below can overwrite just the protected
     * fields. With a null cryptographer, or an encryptVersion other than 1, name and extId reach
     * the model exactly as stored.
     */
    override fun toModel(source: MedicineEntity, cryptographer: Cryptographer?) = Medicine().apply {
        id = source.id
        name = source.name
        created = source.created
        food = source.food
        defaultDaysToTake = source.defaultDaysToTake
        defaultAdultMaxDay = source.defaultAdultMaxDay
        defaultAdultMinDay = source.defaultAdultMinDay
        serverId = source.serverId
        shape = source.shape
        color = source.color
        imageResourseName = source.imageResourseName
        imagePath = source.imagePath
        imageUrl = source.imageUrl
        info = source.info
        infoUrl = source.infoUrl
        isApproved = source.isApproved
        isScheduled = source.isScheduled
        extId = source.extId
        ndcCode = source.ndcCode
        setHasLeaflet(source.hasLeaflet())
        setVucaVideo(source.vucaVideoUrl)
        strengthUnit = source.strengthUnit
        strengthValue = source.strengthValue
        strengthPerVolumeUnit = source.strengthPerVolumeUnit
        strengthPerVolumeValue = source.strengthPerVolumeValue

        // encryptVersion 1: name and extId are stored encrypted
        if(cryptographer != null && source.encryptVersion == 1){
            this.name = cryptographer.decrypt(source.name)
            this.extId = cryptographer.decrypt(source.extId)
        }
    }

    /**
     * Without a cryptographer, encryptVersion is not touched and keeps the entity's default, so
     * the row reads back as plain text.
     */
    override fun toEntity(source: Medicine, cryptographer: Cryptographer?) = MedicineEntity().apply {
        id = source.id
        name = source.name
        created = source.created
        food = source.food
        defaultDaysToTake = source.defaultDaysToTake
        defaultAdultMaxDay = source.defaultAdultMaxDay
        defaultAdultMinDay = source.defaultAdultMinDay
        serverId = source.serverId
        shape = source.shape
        color = source.color
        imageResourseName = source.imageResourseName
        imagePath = source.imagePath
        imageUrl = source.imageUrl
        info = source.info
        infoUrl = source.infoUrl
        isApproved = source.isApproved
        isScheduled = source.isScheduled
        extId = source.extId
        ndcCode = source.ndcCode
        setHasLeaflet(source.hasLeaflet())
        setVucaVideo(source.vucaVideoUrl)
        strengthUnit = source.strengthUnit
        strengthValue = source.strengthValue
        strengthPerVolumeUnit = source.strengthPerVolumeUnit
        strengthPerVolumeValue = source.strengthPerVolumeValue

        if(cryptographer != null){
            encryptVersion = 1
            // Encryption reads from the model, not from the field just copied, so each value is
            // encrypted exactly once.
            this.name = cryptographer.encrypt(source.name)
            this.extId = cryptographer.encrypt(source.extId)
        }
    }
}
