/*
 * Lets an activity expose a theme id as an Int property.
 */
package com.zallavia.room.ui.screens.base

interface ThemedActivity {

    val themeId: Int
}
