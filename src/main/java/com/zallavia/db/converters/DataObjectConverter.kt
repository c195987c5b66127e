/*
 * Contract for two-way entity/model mapping with optional field encryption.
 */
package com.zallavia.db.converters

import com.zallavia.db.security.cipher.Cryptographer

interface DataObjectConverter<E, M> {
    fun toModel(source: E, cryptographer: Cryptographer?): M
    fun toEntity(source: M, cryptographer: Cryptographer?): E
}
