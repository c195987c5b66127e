/*
 * Transforms one piece of template text into another; invalid input may throw
 * IllegalArgumentException.
 */
package com.zallavia.multiplatform.localization.mustache_function

interface MustacheFunction {
    @Throws(IllegalArgumentException::class)
    operator fun invoke(text: String): String
}
