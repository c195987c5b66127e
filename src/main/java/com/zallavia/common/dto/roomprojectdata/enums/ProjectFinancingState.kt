package com.zallavia.common.dto.roomprojectdata.enums

/**
 * Current state of the financing
 */
enum class ProjectFinancingState {
    /**
     * the initial state
     */
    INITIAL,

    /**
     * The user have signed up the financing flow
     */
    SIGNED_UP,

    /**
     * The user has financed
     */
    ENROLLED,

    /**
     * The user has requested to join the flow
     */
    REQUESTED_TO_JOIN,

    /**
     * the financing has been covered until some point
     */
    COVERED_UNTIL_COVERED,

    /**
     * no special state
     */
    NONE
}
