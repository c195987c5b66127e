/*
 * A screen model that carries only a page url and no title.
 */
package com.zallavia.onboarding.model

class WebScreenModel(val url: String): ScreenModel() {
    override fun getContentTitle(): String? = null
}
