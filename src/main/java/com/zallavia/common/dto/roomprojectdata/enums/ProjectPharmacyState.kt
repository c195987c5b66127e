package com.zallavia.common.dto.roomprojectdata.enums

/**
 * Current pharmacy state of the user
 */
enum class ProjectPharmacyState {
    /**
     * the initial state
     */
    INITIAL,

    /**
     * The user has received his drug from the pharmacy
     */
    RECEIVED
}
