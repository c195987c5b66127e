/*
 * Names the three kinds of link: two numbered ones and a title link.
 */
package com.zallavia.room.ui.screens.base

enum class IsiLinkType {
    LINK_1,
    LINK_2,
    LINK_TITLE
}
