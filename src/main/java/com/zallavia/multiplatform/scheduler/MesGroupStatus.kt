/*
 * Lists the four lifecycle states a group's status can hold.
 */
package com.zallavia.multiplatform.scheduler

enum class MesGroupStatus {
    PENDING,
    ACTIVE,
    SUSPENDED,
    DELETED,
}
