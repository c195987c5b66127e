/*
 * Adds refills and lists a user's refills. Each Refill is converted with RefillConverter and the
 * injected Cryptographer on its way to and from DatabaseManager.
 */
package com.zallavia.db.security.dao

import com.zallavia.db.base.dao.RefillDao
import com.zallavia.db.converters.RefillConverter
import com.zallavia.db.security.cipher.Cryptographer
import com.zallavia.model.dataobject.Refill
import com.zallavia.orm.db.DatabaseManager

class RefillDaoImpl constructor(private val cryptographer: Cryptographer?) : RefillDao {

    val db: DatabaseManager
        get() = DatabaseManager.getInstance()

    override fun addRefill(refill: Refill) {
        val refillEntity = RefillConverter().toEntity(refill, cryptographer)
        db.addRefill(refillEntity)
        // The entity's id after the add is copied back so the caller's model carries it.
        refill.id =  refillEntity.id
    }

    override fun getRefillListByUserId(userId: Int): List<Refill>? {
        // If the database returns null, this returns null. A new converter is created for each
        // entity.
        return db.getRefillListByUserId(userId)
            ?.map { entity -> RefillConverter().toModel(entity, cryptographer) }
    }

}
