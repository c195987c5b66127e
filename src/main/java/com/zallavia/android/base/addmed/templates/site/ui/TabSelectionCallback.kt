/*
 * Single-method callback that receives the index of a chosen tab.
 */
package com.zallavia.android.base.addmed.templates.site.ui

interface TabSelectionCallback {
    fun onTabSelected(index: Int)
}
