/*
 * Maps tracker item rows to models and back the same way tracker groups are handled. The data map
 * travels as JSON, encrypted and flagged with encryptionVersion 1 when a Cryptographer yields a
 * result, or stored plain with 0 otherwise. Besides the fields passed to the constructors, the row
 * id is carried across in both directions.
 */
package com.zallavia.model.room_db.converters

import com.zallavia.db.converters.DataObjectConverter
import com.zallavia.db.security.cipher.Cryptographer
import com.zallavia.model.room_db.entity.trackers.TrackerItemEntity
import com.zallavia.model.room_db.entity.trackers.TrackerItemModel
import com.zallavia.model.room_db.type_converter.MapTypeConverter

class TrackerItemConverter : DataObjectConverter<TrackerItemEntity, TrackerItemModel> {

    override fun toModel(
        source: TrackerItemEntity,
        cryptographer: Cryptographer?
    ): TrackerItemModel {
        // encryption version 1 means the data string is encrypted, 0 means plain JSON
        val data: String = if (source.encryptionVersion == 1) {
            // A missing cryptographer or a null decrypt result leaves the stored string to be
            // parsed directly as JSON.
            cryptographer?.decrypt(source.dataString) ?: source.dataString
        } else {
            source.dataString
        }

        // id is not a constructor argument, so it is assigned in also after construction; without
        // that step the model would not carry the row's id.
        return TrackerItemModel(
            userId = source.userId,
            groupUuid = source.groupUuid,
            state = source.state,
            actualDateTime = source.actualDateTime,
            clientEntityVersion = source.clientEntityVersion,
            serverEntityVersion = source.serverEntityVersion,
            data = MapTypeConverter().mapFromJson(data)!!,
            version = source.version
        ).also { model ->
            model.id = source.id
        }
    }

    override fun toEntity(
        source: TrackerItemModel,
        cryptographer: Cryptographer?
    ): TrackerItemEntity {
        // The !! throws a NullPointerException if mapToJson returns null, so no entity is built
        // without a data string.
        val json = MapTypeConverter().mapToJson(source.data)!!
        // falls back to the plain JSON (version 0) when no encryption is available
        val (data, encryptionVersion) = cryptographer?.encrypt(json)
            ?.let { it to 1 }
            ?: (json to 0)

        // The id is copied back in also so that a REPLACE or update of this entity targets the
        // same row it was read from.
        return TrackerItemEntity(
            userId = source.userId,
            groupUuid = source.groupUuid,
            state = source.state,
            actualDateTime = source.actualDateTime,
            clientEntityVersion = source.clientEntityVersion,
            serverEntityVersion = source.serverEntityVersion,
            dataString = data,
            version = source.version,
            encryptionVersion = encryptionVersion
        ).also { entity ->
            entity.id = source.id
        }
    }

}
