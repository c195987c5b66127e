/*
 * Stores and reads medicines for the app. Each Medicine model is turned into an entity with
 * MedicineConverter and the injected Cryptographer before it reaches DatabaseManager, and each
 * entity read back is converted the other way. Only adding a medicine writes the entity's id back
 * onto the model. Lookups by user pass only the user's id to the database. The tag lookup searches
 * the user's non-deleted schedule groups and returns the name of the matching group's medicine.
 */
package com.zallavia.db.security.dao

import com.zallavia.db.base.dao.MedicineDao
import com.zallavia.db.converters.GroupConverter
import com.zallavia.db.converters.MedicineConverter
import com.zallavia.db.security.cipher.Cryptographer
import com.zallavia.model.dataobject.Medicine
import com.zallavia.model.dataobject.User
import com.zallavia.orm.db.DatabaseManager

class MedicineDaoImpl constructor(private val cryptographer: Cryptographer?) : MedicineDao {

    /**
     * This is fetched from DatabaseManager.getInstance() on every access and is not cached.
     */
    val db: DatabaseManager
        get() = DatabaseManager.getInstance()

    override fun addMedicine(medicine: Medicine) {
        val medicineEntity = MedicineConverter().toEntity(medicine, cryptographer)
        db.addMedicine(medicineEntity)
        // The id is copied from the entity after it is added, so the caller's model carries that
        // id afterwards.
        medicine.id = medicineEntity.id
    }


    override fun updateMedicine(medicine: Medicine) {
        val medicineEntity = MedicineConverter().toEntity(medicine, cryptographer)
        // Unlike addMedicine, this does not copy the id back onto the model.
        db.updateMedicine(medicineEntity)
    }

    override fun updateMedicines(medicines: List<Medicine>) {
        // One converter instance is shared by the whole batch, which is written in a single
        // database call.
        val converter = MedicineConverter()
        db.updateMedicines(
            medicines.map { medicine -> converter.toEntity(medicine, cryptographer) }
        )
    }

    override val allMedicines: List<Medicine>?
        get() {
        val entities = db.getAllMedicines()
        return entities
            .map { medicineEntity -> MedicineConverter().toModel(medicineEntity, cryptographer) }
    }

    override fun getAllUserMedicines(user: User): List<Medicine>? {
        // Only user.id is passed to the database, so the other fields of the User do not affect
        // the result.
        val entities = db.getAllUserMedicines(user.id)
        return entities
            .map { medicineEntity -> MedicineConverter().toModel(medicineEntity, cryptographer) }
    }

    override fun getAllUnDeletedMedicinesNames(user: User): List<String>? {
        val entities = db.getAllUnDeletedMedicines(user.id)
        return entities
            .map { medicineEntity -> MedicineConverter().toModel(medicineEntity, cryptographer).name }
    }

    override fun getMedNameByGroupTag(groupTag: String): String? {
        // The first group whose converted model holds the tag wins. The name is read from the
        // entity's medicine after conversion, and null is returned when nothing matches.
        return db
            .getAllMineNonDeletedGroups()
            .firstOrNull { scheduleGroup -> GroupConverter().toModel(scheduleGroup, cryptographer).isTagExist(groupTag) }
            ?.medicine?.let { medicineEntity -> MedicineConverter().toModel(medicineEntity, cryptographer).name }
    }
}
