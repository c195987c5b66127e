package com.zallavia.multiplatform.local_hooks

/**
 * What a local hook produced: whether one applies, and if so the deep link to open, its payload
 * and the trigger that fired it.
 */
data class MesHookResult(
    val result: Result,
    val link: String? = null,
    val payload: String? = null,
    val trigger: Trigger? = null
) {
    enum class Result {
        SUCCESS,
        NOT_SUPPORTED
    }

    /**
     * text is the name analytics record for the trigger.
     */
    enum class Trigger(val text: String) {
        LOCAL_SITE_TRACKER("local_site_tracker")
    }
}
