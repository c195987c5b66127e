/*
 * Keeps one combined catalogue of 44 sites drawn from all three body views: the 24 fine front
 * sites, the ten sites of the second back view and the ten of the first. Each has values equal to
 * the matching entry in its per-view factory. The arm side sites and the coarse front sites (codes
 * 51 to 60) are left out, so this is not the union of the factories' lists. Codes 1 to 44 each
 * appear once, which makes code a unique key here, while x and y only mean something within their
 * own view.
 */
package com.zallavia.multiplatform.site

import com.zallavia.multiplatform.site.model.SiteInfo
import com.zallavia.multiplatform.site.model.SiteLabelPosition

/**
 * As a Kotlin object this is a single instance, whose list is built once, at first use, and then
 * shared by every caller.
 */
object Sites {

    /**
     * Coordinates from different views overlap here. 7_stomach_top_right at (56, 157), 52 by 61,
     * and 35_hip_left_top at (58, 169), 35 by 30, cover the same pixels on their own views. Any
     * lookup over this list should therefore go by code, not by position. The order is front arms,
     * stomach and thighs, then back-two hips and buttocks, then back-one hips and buttocks, so
     * index does not follow code number: 35 comes before 25. Edit entries together with their
     * factory copies, or the two sources drift apart.
     */
    private val list: List<SiteInfo> = listOf(
        //1 RIGHT ARM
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

        //2 LEFT ARM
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

        //3 STOMACH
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

        //4 RIGHT THIGH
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

        //5 LEFT THIGH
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

        //7 HIP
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

        //8 BOTTOM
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
        )

    )


    /**
     * Returns the same list instance every time. Its declared type is the read-only List, which
     * offers no add or remove, and nothing here replaces it after creation.
     */
    fun getList() = list

}
