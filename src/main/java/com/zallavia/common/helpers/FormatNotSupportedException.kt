/*
 * Throwable that carries the unsupported format string, with no message or cause.
 */
package com.zallavia.common.helpers

class FormatNotSupportedException(val format: String) : Throwable()
