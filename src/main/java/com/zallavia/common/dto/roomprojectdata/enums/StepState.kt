package com.zallavia.common.dto.roomprojectdata.enums

/**
 * the possible states of SectionStepsUiItem
 */
enum class StepState {
    /**
     * Reordering changes the ordinals, which breaks anything that stores or compares these states
     * by position.
     */
    FAILED,
    BASE,
    NON_ACTIVE,
    ACTIVE,
    DONE,
    CHECKED,
    UNCHECKED
}
