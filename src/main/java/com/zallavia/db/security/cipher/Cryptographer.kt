/*
 * Contract for turning nullable strings into encrypted form and back.
 */
package com.zallavia.db.security.cipher

interface Cryptographer {
    fun encrypt(plainText: String?): String?
    fun decrypt(text: String?): String?
}
