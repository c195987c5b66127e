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
    animationX: Int,
    animationY: Int,
    code: String,
    val name: String,
    val labelPosition: SiteLabelPosition = SiteLabelPosition.TOP
) {
    val centerX: Int = animationX
    val centerY: Int = animationY
    val resName: String = code
}
