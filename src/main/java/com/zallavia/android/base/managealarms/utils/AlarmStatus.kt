/*
 * Enumerates two alarm actions, DELETE and SET.
 */
package com.zallavia.android.base.managealarms.utils

enum class AlarmStatus {
    DELETE, SET
}
