/*
 * Lists the two client platforms the scheduler tells apart: Android and iOS.
 */
package com.zallavia.multiplatform.scheduler

enum class Platform {
    ANDROID,
    IOS,
}
