/*
 * Serializable layout settings for one template element: margins, size and optional weight.
 */
package com.zallavia.android.base.addmed.templates.elements

import java.io.Serializable

class LayoutParams (
    val margin:Margin = Margin(),
    val size: Size = Size(),
    val weight: Float? = null
) : Serializable {
}
