/*
 * Marks models as java.io.Serializable; it declares no members of its own.
 */
package com.zallavia.room.model

import java.io.Serializable

interface Model : Serializable {
}
