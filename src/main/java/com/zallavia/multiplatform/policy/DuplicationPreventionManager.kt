package com.zallavia.multiplatform.policy

/**
 * Returns the group tag of a medication, used to prevent duplicated add/edit med actions
 *
 */
object DuplicationPreventionManager {

    /**
     * getGroupTagByInput()
     *
     * @param medInput - name or ext id, user input
     * @return: group tag related to the medication name or null
     */
    fun getGroupTagByInput(medInput: String): String? {
        // The first enum constant, in declaration order, whose shortName occurs anywhere in the
        // input wins, case-insensitively, so "cosentyx 150mg" gives NOVARTIS_US_COS. An empty
        // input matches nothing and gives null.
        MedDuplication.values().find { medInput.contains(it.shortName, ignoreCase = true) }?.run { return this.tag }
        return null
    }

    /**
     * Add new entries here. Order matters only if one shortName contains another, because find
     * stops at the first hit.
     */
    private enum class MedDuplication(val shortName: String, val tag: String) {
        COSENTYX("COSENTYX", "NOVARTIS_US_COS"),
        MAYZENT("MAYZENT", "NOVARTIS_US_MAY"),
        ONCLEGEN("ONCLEGEN", "ONCLE_DEMO"),
        TECFIDERA("TECFIDERA", "BIOGEN_US_TEC"),
        DUPIXENT("DUPIXENT", "LASH_US_DUP"),
        KESIMPTA("KESIMPTA", "NOVARTIS_US_KES"),
        ADBRY("ADBRY", "LEO_US_ADT"),
        ADUHELM("ADUHELM", "BIOGEN_US_ADU")
    }
}
