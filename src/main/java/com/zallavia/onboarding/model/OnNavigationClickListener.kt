/*
 * Single-method callback that receives a navigation key string.
 */
package com.zallavia.onboarding.model

interface OnNavigationClickListener {
    fun navigateTo(key: String)
}
