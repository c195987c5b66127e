/*
 * Converts refill records between entity and model by copying the scalar fields directly. The
 * nested group and user are handed to their own converters, which get the same cryptographer.
 */
package com.zallavia.db.converters

import com.zallavia.db.security.cipher.Cryptographer
import com.zallavia.model.dataobject.Refill
import com.zallavia.orm.entities.RefillEntity

class RefillConverter : DataObjectConverter<RefillEntity, Refill> {
    override fun toModel(source: RefillEntity, cryptographer: Cryptographer?) = Refill().apply{
        id = source.id
        refillId = source.refillId
        // This converter encrypts nothing itself. Any decryption happens inside the nested
        // converters, and UserConverter decrypts its personal fields only when the stored user
        // carries encryptVersion 1.
        group = GroupConverter().toModel(source.group, cryptographer)
        user = UserConverter().toModel(source.user, cryptographer)
        amount = source.amount
        price = source.price
        date = source.date
        currency = source.currency
        created = source.created
    }

    override fun toEntity(source: Refill, cryptographer: Cryptographer?) = RefillEntity().apply{
        id = source.id
        refillId = source.refillId
        group = GroupConverter().toEntity(source.group, cryptographer)
        user = UserConverter().toEntity(source.user, cryptographer)
        amount = source.amount
        price = source.price
        date = source.date
        currency = source.currency
        created = source.created
    }
}
