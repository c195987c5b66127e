/*
 * A Throwable that carries only a message and adds no other fields or behavior.
 */
package com.zallavia.multiplatform.helper

class MesComparisonFailedException(message: String) : Throwable(message)
