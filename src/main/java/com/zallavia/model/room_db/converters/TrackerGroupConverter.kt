/*
 * Translates between the stored tracker group row and its model, and the data map is the only
 * field that changes form. On write, MapTypeConverter serializes the map to JSON, which is
 * encrypted when a Cryptographer is supplied. The entity's encryptionVersion records which form
 * was stored. On read, that flag decides whether decryption is attempted before the JSON is parsed
 * back into a map. Every other field is copied unchanged in both directions.
 */
package com.zallavia.model.room_db.converters

import com.zallavia.db.converters.DataObjectConverter
import com.zallavia.db.security.cipher.Cryptographer
import com.zallavia.model.room_db.entity.trackers.TrackerGroupEntity
import com.zallavia.model.room_db.entity.trackers.TrackerGroupModel
import com.zallavia.model.room_db.type_converter.MapTypeConverter

class TrackerGroupConverter : DataObjectConverter<TrackerGroupEntity, TrackerGroupModel> {

    override fun toModel(
        source: TrackerGroupEntity,
        cryptographer: Cryptographer?
    ): TrackerGroupModel {
        // encryption version 1 means the data string is encrypted, 0 means plain JSON
        val data: String = if (source.encryptionVersion == 1) {
            // With no cryptographer, or a null result from decrypt, the stored string is parsed as
            // if it were plain JSON.
            cryptographer?.decrypt(source.dataString) ?: source.dataString
        } else {
            source.dataString
        }

        return TrackerGroupModel(
            uuid = source.uuid,
            userId = source.userId,
            state = source.state,
            clientEntityVersion = source.clientEntityVersion,
            serverEntityVersion = source.serverEntityVersion,
            data = MapTypeConverter().mapFromJson(data)!!,
            version = source.version
        )
    }

    override fun toEntity(
        source: TrackerGroupModel,
        cryptographer: Cryptographer?
    ): TrackerGroupEntity {
        val json = MapTypeConverter().mapToJson(source.data)!!
        // falls back to the plain JSON (version 0) when no encryption is available
        val (data, encryptionVersion) = cryptographer?.encrypt(json)
            ?.let { it to 1 }
            ?: (json to 0)

        return TrackerGroupEntity(
            uuid = source.uuid,
            userId = source.userId,
            state = source.state,
            clientEntityVersion = source.clientEntityVersion,
            serverEntityVersion = source.serverEntityVersion,
            dataString = data,
            version = source.version,
            encryptionVersion = encryptionVersion
        )
    }

}
