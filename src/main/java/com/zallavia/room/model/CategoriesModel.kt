/*
 * Holds a key and a nullable list of action buttons.
 */
package com.zallavia.room.model

class CategoriesModel(
    val key: String?,
    val buttonList: List<ActionButtonModel>?
) : Model
