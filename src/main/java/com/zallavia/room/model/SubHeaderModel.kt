/*
 * Sub-header model holding an optional image string and title.
 */
package com.zallavia.room.model

class SubHeaderModel(
    val image: String?,
    val title: String?
): Model
