/*
 * Supplies the sites for the first back-of-body view: two whole hips, each buttock split into a
 * two-by-two grid, and two upper-arm side sites. SiteAbstractFactory.getInstance returns this
 * producer for "full_body_back_1", and BodySectionInfoFactory gives that section the numbers 266
 * and 421. Every rectangle here fits inside them: the rightmost edge is 215 + 37 = 252 and the
 * lowest is 282 + 32 = 314.
 */
package com.zallavia.multiplatform.site

import com.zallavia.multiplatform.site.model.SiteInfo
import com.zallavia.multiplatform.site.model.SiteLabelPosition

/**
 * Holds no state, so every instance yields the same data; getAll and getInstance each create a new
 * one.
 */
class SiteFullBodyBackOneFactory : SiteAbstractFactory {

    /**
     * Builds a new list of new SiteInfo objects on every call, so callers never share entries.
     * Entries run hips, then the left buttock, the right buttock and the arms.
     */
    override fun getSiteList(): List<SiteInfo> {
        // Buttock cells are 36 by 32 and tile without gaps. Left outer spans x 52 to 88 and left
        // inner 88 to 124; right inner spans 143 to 179 and right outer 179 to 215. The rows run y
        // 250 to 282 and 282 to 314. The animation point sits inside each rectangle near its
        // middle, e.g. 18, 15 in a top-row cell and 18, 17 in a bottom-row one. Only the two arm
        // sites set labelPosition: LEFT for the one at x 14 and RIGHT for the one at x 215.
        return listOf(
            SiteInfo(
                x = 59,
                y = 174,
                width = 34,
                height = 56,
                animationX = 17,
                animationY = 28,
                code = "25_hip_left",
                name = "Left hip"
            ),
            SiteInfo(
                x = 173,
                y = 174,
                width = 34,
                height = 56,
                animationX = 17,
                animationY = 28,
                code = "26_hip_right",
                name = "Right hip"
            ),
            SiteInfo(
                x = 52,
                y = 250,
                width = 36,
                height = 32,
                animationX = 18,
                animationY = 15,
                code = "27_left_buttock_outer_top",
                name = "Left buttock (outer top)"
            ),
            SiteInfo(
                x = 88,
                y = 250,
                width = 36,
                height = 32,
                animationX = 18,
                animationY = 15,
                code = "28_left_buttock_inner_top",
                name = "Left buttock (inner top)"
            ),
            SiteInfo(
                x = 52,
                y = 282,
                width = 36,
                height = 32,
                animationX = 18,
                animationY = 17,
                code = "29_left_buttock_outer_bottom",
                name = "Left buttock (outer bottom)"
            ),
            SiteInfo(
                x = 88,
                y = 282,
                width = 36,
                height = 32,
                animationX = 18,
                animationY = 17,
                code = "30_left_buttock_inner_bottom",
                name = "Left buttock (inner bottom)"
            ),
            SiteInfo(
                x = 143,
                y = 250,
                width = 36,
                height = 32,
                animationX = 18,
                animationY = 15,
                code = "31_right_buttock_inner_top",
                name = "Right buttock (inner top)"
            ),
            SiteInfo(
                x = 179,
                y = 250,
                width = 36,
                height = 32,
                animationX = 18,
                animationY = 15,
                code = "32_right_buttock_outer_top",
                name = "Right buttock (outer top)"
            ),
            SiteInfo(
                x = 143,
                y = 282,
                width = 36,
                height = 32,
                animationX = 18,
                animationY = 17,
                code = "33_right_buttock_inner_bottom",
                name = "Right buttock (inner bottom)"
            ),
            SiteInfo(
                x = 179,
                y = 282,
                width = 36,
                height = 32,
                animationX = 18,
                animationY = 17,
                code = "34_right_buttock_outer_bottom",
                name = "Right buttock (outer bottom)"
            ),
            SiteInfo(
                x = 14,
                y = 14,
                width = 37,
                height = 66,
                animationX = 18,
                animationY = 30,
                code = "53_left_upper_side_arm_back",
                name = "Left upper arm (top)",
                labelPosition = SiteLabelPosition.LEFT
            ),
            SiteInfo(
                x = 215,
                y = 14,
                width = 37,
                height = 66,
                animationX = 18,
                animationY = 31,
                code = "54_right_upper_side_arm_back",
                name = "Right upper arm (top)",
                labelPosition = SiteLabelPosition.RIGHT
            )
        )
    }

}
