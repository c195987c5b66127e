/*
 * Holds process-wide event channels in a singleton. Errors go through a SingleLiveEvent, while the
 * PublishProcessors deliver only to current subscribers and replay nothing.
 */
package com.zallavia.common.domain

import com.zallavia.common.SingleLiveEvent
import com.zallavia.common.model.DeepLinkResult
import io.reactivex.processors.PublishProcessor

object CommonLiveEvents {
    val deepLinkErrorEvent = SingleLiveEvent<Throwable>()
    val deepLinkResultEvent = PublishProcessor.create<DeepLinkResult<Any>>()
    val silentLoginEvent = PublishProcessor.create<Any>()
}
