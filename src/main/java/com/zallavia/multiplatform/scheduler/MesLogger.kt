/*
 * Defines a logging sink: the level helpers all funnel into log, while data records a named topic
 * with a value that may be null.
 */
package com.zallavia.multiplatform.scheduler

interface MesLogger {

    fun log(level: MesLogLevel, message: String)
    fun debug(message: String) {
        log(MesLogLevel.DEBUG, message)
    }
    fun warn(message: String) {
        log(MesLogLevel.WARN, message)
    }

    fun error(message: String) {
        log(MesLogLevel.ERROR, message)
    }

    fun info(message: String) {
        log(MesLogLevel.INFO, message)
    }

    fun data(topic: String, data: Any?)
}
