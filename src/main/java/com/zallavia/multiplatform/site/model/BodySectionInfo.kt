/*
 * Holds a body section's size, resource name, name and side texts.
 */
package com.zallavia.multiplatform.site.model

open class BodySectionInfo(
    val width: Int,
    val height: Int,
    val resName: String,
    val name: String,
    val leftText: String,
    val rightText: String
)
