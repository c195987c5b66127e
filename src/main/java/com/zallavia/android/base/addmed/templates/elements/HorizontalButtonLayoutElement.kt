/*
 * Holds an element id, its layout params and the ordered button views shown together in one row.
 */
package com.zallavia.android.base.addmed.templates.elements

data class HorizontalButtonLayoutElement(
    val id: Int,
    val params: LayoutParams,
    val elementList: List<ButtonElementView>,
) : Element(id, params)
