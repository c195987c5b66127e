/*
 * Serializable screen data carried in the fragment's arguments Bundle; every field may be null.
 */
package com.zallavia.android.base.addmed.templates.image_preview

import com.zallavia.android.base.addmed.templates.elements.HorizontalButtonLayoutElementView
import java.io.Serializable

class ImagePreviewModel(
    val screenKey: String?,
    val  templateKey: String?,
    val imageListProperty: String?,
    val text: String?,
    val buttonList: HorizontalButtonLayoutElementView?
) : Serializable
