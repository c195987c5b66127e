/*
 * Declares an unchecked exception that carries only a message string.
 */
package com.zallavia.db.security.exception

class EncryptionException(message: String) : RuntimeException(message){
}
