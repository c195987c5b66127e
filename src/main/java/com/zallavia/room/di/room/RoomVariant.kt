/*
 * Dagger qualifier that separates same-typed bindings by RoomType variant.
 */
package com.zallavia.room.di.room

import javax.inject.Qualifier

@Qualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class RoomVariant(
    val type: RoomType
)
