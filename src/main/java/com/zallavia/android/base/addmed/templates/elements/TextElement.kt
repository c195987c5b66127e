/*
 * Text element data; its id and params also go to the Element base.
 */
package com.zallavia.android.base.addmed.templates.elements

data class TextElement(val id: Int, val text: String, val style: TextStyle,
                       val params: LayoutParams): Element(id, params)
