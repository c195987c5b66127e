/*
 * Forwards scheduler log messages and JSON-serialized data to Mlog.monitor.
 */
package com.zallavia.core.helpers

import com.fasterxml.jackson.databind.ObjectMapper
import com.zallavia.common.Mlog
import com.zallavia.multiplatform.scheduler.MesLogLevel
import com.zallavia.multiplatform.scheduler.MesLogger

object MesLoggerImpl: MesLogger {
  override fun log(level: MesLogLevel, message: String) {
    // Drops DEBUG and every level ordered before it in MesLogLevel.
    if (level <= MesLogLevel.DEBUG) {
      return
    }

    Mlog.monitor("schedulerLogger, ${level}: $message")
  }
  
  val objectMapper = ObjectMapper()

  override fun data(topic: String, data: Any?) {
    // Null data logs nothing; non-null data is serialized by Jackson.
    data?.let {
      Mlog.monitor("schedulerLogger, topic: $topic , data: ${objectMapper.writeValueAsString(it)}")
    }
  }
}
