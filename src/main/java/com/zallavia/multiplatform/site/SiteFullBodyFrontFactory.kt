/*
 * Supplies the front-of-body sites at two granularities in one list. Fine sites cut each upper arm
 * into three and the stomach and each thigh into three-by-two grids. Coarse sites cover the
 * upper-arm sides, the stomach quadrants and whole thighs. SiteAbstractFactory.getInstance returns
 * it for "full_body_front", whose BodySectionInfo names right before left, matching the placement
 * of right-side sites at small x here. Fine and coarse rectangles overlap, so the list alone does
 * not decide which site a point belongs to.
 */
package com.zallavia.multiplatform.site

import com.zallavia.multiplatform.site.model.SiteInfo
import com.zallavia.multiplatform.site.model.SiteLabelPosition

/**
 * labelPosition is LEFT for sites on the low-x side, RIGHT for the high-x side, and unset for the
 * middle stomach column and the inner thigh cells, such as 8_stomach_top_middle at x 108 or
 * 14_right_thigh_inner_top at x 86.
 */
class SiteFullBodyFrontFactory : SiteAbstractFactory {

    /**
     * Returns 31 newly built entries per call: codes 1 to 24 first, then the side arms 51 and 52,
     * the four stomach quadrants, and the thighs 55 and 56. Entries 1 to 24 equal the first 24 in
     * Sites, so a value changed here must also be changed there to keep the two in step.
     */
    override fun getSiteList(): List<SiteInfo> {
        // Arm cells at x 14 and 207 are 46 wide and stack 35, 33 and 35 high from y 12, ending at
        // 115. Stomach columns meet at x 108 and 158 between 56 and 210, and the rows meet at y
        // 218 between 157 and 279. Each thigh row pairs an outer and an inner cell whose widths
        // sum to 75, e.g. 35 + 40 and 41 + 34. So the right thigh spans x 51 to 126 and the left
        // 140 to 215, in rows at y 300, 338 and 376. Coarse stomach quadrants are 77 by 64 from
        // (56, 156), together covering 56 to 210 across and 156 to 284 down. Coarse thighs are 87
        // by 127 from y 290, ending at 417.
        return listOf(
            SiteInfo(
                x = 14,
                y = 12,
                width = 46,
                height = 35,
                animationX = 28,
                animationY = 17,
                code = "1_right_arm_top",
                name = "Right upper arm (top)",
                labelPosition = SiteLabelPosition.LEFT
            ),
            SiteInfo(
                x = 14,
                y = 47,
                width = 46,
                height = 33,
                animationX = 22,
                animationY = 16,
                code = "2_right_arm_middle",
                name = "Right upper arm (middle)",
                labelPosition = SiteLabelPosition.LEFT
            ),
            SiteInfo(
                x = 14,
                y = 80,
                width = 46,
                height = 35,
                animationX = 18,
                animationY = 17,
                code = "3_right_arm_bottom",
                name = "Right upper arm (bottom)",
                labelPosition = SiteLabelPosition.LEFT
            ),
            SiteInfo(
                x = 207,
                y = 12,
                width = 46,
                height = 35,
                animationX = 18,
                animationY = 17,
                code = "4_left_arm_top",
                name = "Left upper arm (top)",
                labelPosition = SiteLabelPosition.RIGHT
            ),
            SiteInfo(
                x = 207,
                y = 47,
                width = 46,
                height = 33,
                animationX = 24,
                animationY = 16,
                code = "5_left_arm_middle",
                name = "Left upper arm (middle)",
                labelPosition = SiteLabelPosition.RIGHT
            ),
            SiteInfo(
                x = 207,
                y = 80,
                width = 46,
                height = 35,
                animationX = 28,
                animationY = 17,
                code = "6_left_arm_bottom",
                name = "Left upper arm (bottom)",
                labelPosition = SiteLabelPosition.RIGHT
            ),
            SiteInfo(
                x = 56,
                y = 157,
                width = 52,
                height = 61,
                animationX = 31,
                animationY = 33,
                code = "7_stomach_top_right",
                name = "Right stomach (top)",
                labelPosition = SiteLabelPosition.LEFT
            ),
            SiteInfo(
                x = 108,
                y = 157,
                width = 50,
                height = 61,
                animationX = 25,
                animationY = 29,
                code = "8_stomach_top_middle",
                name = "Middle stomach (top)"
            ),
            SiteInfo(
                x = 158,
                y = 157,
                width = 52,
                height = 61,
                animationX = 21,
                animationY = 33,
                code = "9_stomach_top_left",
                name = "Left stomach (top)",
                labelPosition = SiteLabelPosition.RIGHT
            ),
            SiteInfo(
                x = 56,
                y = 218,
                width = 52,
                height = 61,
                animationX = 26,
                animationY = 27,
                code = "10_stomach_bottom_right",
                name = "Right stomach (bottom)",
                labelPosition = SiteLabelPosition.LEFT
            ),
            SiteInfo(
                x = 108,
                y = 218,
                width = 50,
                height = 61,
                animationX = 25,
                animationY = 38,
                code = "11_stomach_bottom_middle",
                name = "Middle stomach (bottom)"
            ),
            SiteInfo(
                x = 158,
                y = 218,
                width = 52,
                height = 61,
                animationX = 26,
                animationY = 27,
                code = "12_stomach_bottom_left",
                name = "Left stomach (bottom)",
                labelPosition = SiteLabelPosition.RIGHT
            ),
            SiteInfo(
                x = 51,
                y = 300,
                width = 35,
                height = 38,
                animationX = 17,
                animationY = 19,
                code = "13_right_thigh_outer_top",
                name = "Right thigh (outer top)",
                labelPosition = SiteLabelPosition.LEFT
            ),
            SiteInfo(
                x = 86,
                y = 300,
                width = 40,
                height = 38,
                animationX = 19,
                animationY = 19,
                code = "14_right_thigh_inner_top",
                name = "Right thigh (inner top)"
            ),
            SiteInfo(
                x = 51,
                y = 338,
                width = 38,
                height = 38,
                animationX = 19,
                animationY = 19,
                code = "15_right_thigh_outer_middle",
                name = "Right thigh (outer middle)",
                labelPosition = SiteLabelPosition.LEFT
            ),
            SiteInfo(
                x = 89,
                y = 338,
                width = 37,
                height = 38,
                animationX = 19,
                animationY = 19,
                code = "16_right_thigh_inner_middle",
                name = "Right thigh (inner middle)"
            ),
            SiteInfo(
                x = 51,
                y = 376,
                width = 41,
                height = 38,
                animationX = 26,
                animationY = 19,
                code = "17_right_thigh_outer_bottom",
                name = "Right thigh (outer bottom)",
                labelPosition = SiteLabelPosition.LEFT
            ),
            SiteInfo(
                x = 92,
                y = 376,
                width = 34,
                height = 38,
                animationX = 16,
                animationY = 19,
                code = "18_right_thigh_inner_bottom",
                name = "Right thigh (inner bottom)"
            ),
            SiteInfo(
                x = 140,
                y = 300,
                width = 40,
                height = 38,
                animationX = 21,
                animationY = 19,
                code = "19_left_thigh_inner_top",
                name = "Left thigh (inner top)"
            ),
            SiteInfo(
                x = 180,
                y = 300,
                width = 35,
                height = 38,
                animationX = 18,
                animationY = 19,
                code = "20_left_thigh_outer_top",
                name = "Left thigh (outer top)",
                labelPosition = SiteLabelPosition.RIGHT
            ),
            SiteInfo(
                x = 140,
                y = 338,
                width = 37,
                height = 38,
                animationX = 18,
                animationY = 19,
                code = "21_left_thigh_inner_middle",
                name = "Left thigh (inner middle)"
            ),
            SiteInfo(
                x = 177,
                y = 338,
                width = 38,
                height = 38,
                animationX = 19,
                animationY = 19,
                code = "22_left_thigh_outer_middle",
                name = "Left thigh (outer middle)",
                labelPosition = SiteLabelPosition.RIGHT
            ),
            SiteInfo(
                x = 140,
                y = 376,
                width = 34,
                height = 38,
                animationX = 18,
                animationY = 19,
                code = "23_left_thigh_inner_bottom",
                name = "Left thigh (inner bottom)"
            ),
            SiteInfo(
                x = 174,
                y = 376,
                width = 41,
                height = 38,
                animationX = 15,
                animationY = 19,
                code = "24_left_thigh_outer_bottom",
                name = "Left thigh (outer bottom)",
                labelPosition = SiteLabelPosition.RIGHT
            ),
            SiteInfo(
                x = 14,
                y = 14,
                width = 37,
                height = 66,
                animationX = 19,
                animationY = 29,
                code = "51_right_upper_side_arm",
                name = "Right upper arm (top)",
                labelPosition = SiteLabelPosition.LEFT
            ),
            SiteInfo(
                x = 215,
                y = 14,
                width = 37,
                height = 66,
                animationX = 19,
                animationY = 31,
                code = "52_left_upper_side_arm",
                name = "Left upper arm (top)",
                labelPosition = SiteLabelPosition.RIGHT
            ),
            SiteInfo(
                x = 56,
                y = 156,
                width = 77,
                height = 64,
                animationX = 39,
                animationY = 31,
                code = "57_right_stomach_top",
                name = "Right stomach (top)",
                labelPosition = SiteLabelPosition.LEFT
            ),
            SiteInfo(
                x = 56,
                y = 220,
                width = 77,
                height = 64,
                animationX = 38,
                animationY = 32,
                code = "59_right_stomach_top",
                name = "Right stomach (bottom)",
                labelPosition = SiteLabelPosition.LEFT
            ),
            SiteInfo(
                x = 133,
                y = 156,
                width = 77,
                height = 64,
                animationX = 40,
                animationY = 31,
                code = "58_left_stomach_top",
                name = "Left stomach (top)",
                labelPosition = SiteLabelPosition.RIGHT
            ),
            SiteInfo(
                x = 133,
                y = 220,
                width = 77,
                height = 64,
                animationX = 40,
                animationY = 31,
                code = "60_left_stomach_top",
                name = "Left stomach (bottom)",
                labelPosition = SiteLabelPosition.RIGHT
            ),
            SiteInfo(
                x = 46,
                y = 290,
                width = 87,
                height = 127,
                animationX = 43,
                animationY = 64,
                code = "55_right_thigh",
                name = "Right thigh",
                labelPosition = SiteLabelPosition.LEFT
            ),
            SiteInfo(
                x = 133,
                y = 290,
                width = 87,
                height = 127,
                animationX = 46,
                animationY = 64,
                code = "56_left_thigh",
                name = "Left thigh",
                labelPosition = SiteLabelPosition.RIGHT
            )
        )
    }
}
