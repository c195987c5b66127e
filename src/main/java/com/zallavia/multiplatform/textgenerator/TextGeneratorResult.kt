/*
 * Carries a generator's status with an optional message and optional display text.
 */
package com.zallavia.multiplatform.textgenerator

import com.zallavia.multiplatform.scheduler.SchedulerResultType

data class TextGeneratorResult(
        val status: SchedulerResultType,
        val message: String? = null,
        val text: String? = null
)
