/*
 * Declares eleven date format constants, known only by their letter names.
 */
package com.zallavia.multiplatform.scheduler

enum class MpDateFormats {
    A,
    B,
    C,
    D,
    F,
    BA,
    AB,
    G,
    GA,
    I,
    J
}
