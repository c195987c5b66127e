package com.zallavia.android.base.addmed.templates.elements

/**
 * Image shown from a URL; templateKey may be null.
 */
data class ImageElement(
    val id: Int,
    val url: String,
    val templateKey: String?,
    val params: LayoutParams,
) : Element(id, params)
