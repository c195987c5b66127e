/*
 * A Throwable that carries only a message and adds nothing else.
 */
package com.zallavia.multiplatform.helper

class MesValueSetException(message: String) : Throwable(message)
