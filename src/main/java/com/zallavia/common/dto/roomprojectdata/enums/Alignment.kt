package com.zallavia.common.dto.roomprojectdata.enums

/**
 * An enum for alignment
 */
enum class Alignment {
    /**
     * Declaration order fixes each constant's ordinal, so reordering changes any ordinal-based
     * storage or comparison.
     */
    CENTER,
    START,
    END
}
