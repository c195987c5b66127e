/*
 * Describes a site's position, size, center point, resource and name, with its label placed at TOP
 * unless another position is given.
 */
package com.zallavia.multiplatform.site.model

open class SiteInfo(
    val x: Int,
    val y: Int,
    val width: Int,
    val height: Int,
    val centerX: Int,
    val centerY: Int,
    val resName: String,
    val name: String,
    val labelPosition: SiteLabelPosition = SiteLabelPosition.TOP
)
