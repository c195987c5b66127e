/*
 * Declares medicine storage: single and batch writes, per-user reads of records or of undeleted
 * names, and a nullable name lookup by group tag.
 */
package com.zallavia.db.base.dao

import com.zallavia.model.dataobject.Medicine
import com.zallavia.model.dataobject.User

interface MedicineDao {

    fun addMedicine(medicine: Medicine)

    val allMedicines: List<Medicine>?

    fun updateMedicine(medicine: Medicine)

    fun updateMedicines(medicines: List<Medicine>)

    fun getAllUserMedicines(user: User): List<Medicine>?

    fun getAllUnDeletedMedicinesNames(user: User): List<String>?

    fun getMedNameByGroupTag(groupTag: String): String?
}
