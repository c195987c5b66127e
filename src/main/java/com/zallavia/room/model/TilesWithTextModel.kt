/*
 * Model pairing a nullable key with a nullable list of action buttons.
 */
package com.zallavia.room.model

class TilesWithTextModel(val key: String?, val buttonList: List<ActionButtonModel>?) : Model
