/*
 * Identifies one feed item by its index, screen key and template key.
 */
package com.zallavia.room.model

class MainFeedRecyclerModel(
    val index: Int,
    val screenKey: String,
    val templateKey: String
) : Model
