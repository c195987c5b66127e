/*
 * Four log severity levels, ordered from DEBUG through ERROR.
 */
package com.zallavia.multiplatform.scheduler

enum class MesLogLevel {
    DEBUG, INFO, WARN, ERROR
}
