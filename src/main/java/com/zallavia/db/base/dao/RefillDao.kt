/*
 * Adds refills and reads them back per user id as a nullable list.
 */
package com.zallavia.db.base.dao

import com.zallavia.model.dataobject.Refill

interface RefillDao {

    fun addRefill(refill: Refill)

    fun getRefillListByUserId(userId: Int): List<Refill>?

}
