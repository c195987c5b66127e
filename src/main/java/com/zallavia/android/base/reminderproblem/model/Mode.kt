/*
 * Distinguishes the two flows, onboarding and troubleshooting.
 */
package com.zallavia.android.base.reminderproblem.model

enum class Mode{
    ON_BOARDING,
    TROUBLESHOOTING
}
