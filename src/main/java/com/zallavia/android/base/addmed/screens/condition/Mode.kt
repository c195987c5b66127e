/*
 * Chooses which row layout the search adapter inflates, MED_NAME or CONDITION.
 */
package com.zallavia.android.base.addmed.screens.condition

enum class Mode {
    MED_NAME, CONDITION
}
