/*
 * Contract for producing a nullable string, possibly interrupted while generating.
 */
package com.zallavia.multiplatform.trackers.room

interface MpRoomGenerator {
    @Throws(InterruptedException::class)
    fun generate(): String?
}
