/*
 * Supplies the sites for the second back-of-body view, which cuts the body differently from the
 * first. Each hip splits into top and bottom, each buttock into three full-width rows, and the
 * same two upper-arm side rectangles follow. SiteAbstractFactory.getInstance returns it for
 * "full_body_back_2". Its codes 35 to 44 appear again, with equal values, in the Sites list, so
 * edits must be made in both places.
 */
package com.zallavia.multiplatform.site

import com.zallavia.multiplatform.site.model.SiteInfo
import com.zallavia.multiplatform.site.model.SiteLabelPosition

/**
 * Stateless; any instance yields the same data.
 */
class SiteFullBodyBackTwoFactory : SiteAbstractFactory {

    /**
     * Builds a new list on every call, with entries running hips, left buttock, right buttock,
     * arms. The arm codes 53 and 54 and their rectangles repeat those of
     * SiteFullBodyBackOneFactory.
     */
    override fun getSiteList(): List<SiteInfo> {
        // Hip halves are 35 by 30, stacked at y 169 and 199, so each hip spans 169 to 229 at x 58
        // to 93 or 173 to 208. Buttock rows are 70 by 28 at y 235, 263 and 291, ending at 319. The
        // left column spans x 53 to 123 and the right 144 to 214. Their animation point, 35 and
        // 14, is exactly half of 70 by 28, while hip animation points vary between 16 and 19
        // across. Only the arms set labelPosition.
        return listOf(
            SiteInfo(
                x = 58,
                y = 169,
                width = 35,
                height = 30,
                animationX = 19,
                animationY = 14,
                code = "35_hip_left_top",
                name = "Left hip (top)"
            ),
            SiteInfo(
                x = 58,
                y = 199,
                width = 35,
                height = 30,
                animationX = 16,
                animationY = 16,
                code = "36_hip_left_bottom",
                name = "Left hip (bottom)"
            ),
            SiteInfo(
                x = 173,
                y = 169,
                width = 35,
                height = 30,
                animationX = 16,
                animationY = 14,
                code = "37_hip_right_top",
                name = "Right hip (top)"
            ),
            SiteInfo(
                x = 173,
                y = 199,
                width = 35,
                height = 30,
                animationX = 19,
                animationY = 16,
                code = "38_hip_right_bottom",
                name = "Right hip (bottom)"
            ),
            SiteInfo(
                x = 53,
                y = 235,
                width = 70,
                height = 28,
                animationX = 35,
                animationY = 14,
                code = "39_left_buttock_top",
                name = "Left buttock (top)"
            ),
            SiteInfo(
                x = 53,
                y = 263,
                width = 70,
                height = 28,
                animationX = 35,
                animationY = 14,
                code = "40_left_buttock_middle",
                name = "Left buttock (middle)"
            ),
            SiteInfo(
                x = 53,
                y = 291,
                width = 70,
                height = 28,
                animationX = 35,
                animationY = 14,
                code = "41_left_buttock_bottom",
                name = "Left buttock (bottom)"
            ),
            SiteInfo(
                x = 144,
                y = 235,
                width = 70,
                height = 28,
                animationX = 35,
                animationY = 14,
                code = "42_right_buttock_top",
                name = "Right buttock (top)"
            ),
            SiteInfo(
                x = 144,
                y = 263,
                width = 70,
                height = 28,
                animationX = 35,
                animationY = 14,
                code = "43_right_buttock_middle",
                name = "Right buttock (middle)"
            ),
            SiteInfo(
                x = 144,
                y = 291,
                width = 70,
                height = 28,
                animationX = 35,
                animationY = 14,
                code = "44_right_buttock_bottom",
                name = "Right buttock (bottom)"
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
