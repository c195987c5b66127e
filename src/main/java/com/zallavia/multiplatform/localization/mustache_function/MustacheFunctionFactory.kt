/*
 * Builds the named text functions that templates can call: one date function per MpDateFormats
 * entry, plus a trimmer for a trailing line break.
 */
package com.zallavia.multiplatform.localization.mustache_function

import com.zallavia.multiplatform.scheduler.KotlinDateFactory
import com.zallavia.multiplatform.scheduler.MpDateFormats

object MustacheFunctionFactory {
    fun createDateTimeFunctions(dateFactory: KotlinDateFactory): Map<String, MustacheFunction> {
        // Keys are the lowercased enum names, so an entry ABC_DEF gives key abc_def; every
        // function shares the given dateFactory.
        return MpDateFormats.values().associate { dateFormat ->
            dateFormat.name.lowercase() to DateTimeMustacheFunction(dateFactory, dateFormat)
        }
    }

    fun createTrimEndBrFunction(): MustacheFunction {
        return TrimEndBrFunction()
    }
}
