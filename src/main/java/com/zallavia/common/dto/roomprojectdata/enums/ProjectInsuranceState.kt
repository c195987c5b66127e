package com.zallavia.common.dto.roomprojectdata.enums

/**
 * Curently the insurance state of the user
 */
enum class ProjectInsuranceState {
    /**
     * An initial state when the user have just downloaded the app
     */
    INITIAL,

    /**
     * User is now waiting  to hear from insurance company
     */
    WAITING_APPROVAL,

    /**
     * User have been approved  from the insurance company
     */
    APPROVED,

    /**
     * User have been denied by the insurance company
     */
    DENIED,

    /**
     * User is uninsured
     */
    UNINSURED,

    /**
     * User don't and we can't know his insurance state
     */
    DONT_KNOW
}
