/*
 * Four placement choices; SiteInfo uses TOP when none is given.
 */
package com.zallavia.multiplatform.site.model

/**
 * Position of the site label
 */
enum class SiteLabelPosition {
    TOP,
    BOTTOM,
    LEFT,
    RIGHT
}
