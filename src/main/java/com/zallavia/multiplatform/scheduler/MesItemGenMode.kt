/*
 * Names the three modes item generation can run in.
 */
package com.zallavia.multiplatform.scheduler

enum class MesItemGenMode {
    Add,
    Edit,
    Continuous
}
