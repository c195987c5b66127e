/*
 * Lists the edit targets a medication flow can request, and maps a string to one of them.
 */
package com.zallavia.android.base.addmed

import kotlin.jvm.JvmStatic

enum class EditMedRequestedModule {
    EDIT_SCHEDULE,
    EDIT_REMINDER,
    EDIT_DOSAGE,
    FIRST_SCREEN,
    EDIT_STRENGTH_DOSAGE_FORM,
    EDIT_REFILL,
    START_TREATMENT,
    RESTART_TITRATION,
    RESUME_TREATMENT,
    EDIT_LEGACY,
    EDIT_LEGACY_SCHEDULE,
    EDIT_STOCK,
    EDIT_FORM,
    RESUME,
    EDIT_INJ_SITE;

    companion object {
        /**
         * Returns null for null input or when nothing matches. Matching ignores case, so
         * "edit_refill" gives EDIT_REFILL.
         */
        @JvmStatic
        fun findByString(value: String?): EditMedRequestedModule? {
            return value?.run {
                values().find { it.name.equals(value, true) }
            }
        }
    }
}
