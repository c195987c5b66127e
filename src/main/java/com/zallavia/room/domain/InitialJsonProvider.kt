/*
 * Contract for supplying a JSON string through a read-only json property.
 */
package com.zallavia.room.domain

interface InitialJsonProvider {
    val json: String
}
