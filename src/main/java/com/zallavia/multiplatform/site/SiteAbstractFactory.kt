/*
 * Chooses the site-list producer for a body-section name. The three names match the ones
 * BodySectionInfoFactory accepts, and any other name, including null, gives null.
 */
package com.zallavia.multiplatform.site

import com.zallavia.multiplatform.site.model.SiteInfo

interface SiteAbstractFactory {
    fun getSiteList(): List<SiteInfo>

    companion object  {

        fun getInstance(sectionName: String?): SiteAbstractFactory? {
            return when (sectionName) {
                "full_body_back_1" -> SiteFullBodyBackOneFactory()
                "full_body_back_2" -> SiteFullBodyBackTwoFactory()
                "full_body_front" -> SiteFullBodyFrontFactory()
                else -> null
            }
        }

        // Builds new instances on every call, ordered front, back one, back two.
        fun getAll(): List<SiteAbstractFactory> {
            return listOf(
                SiteFullBodyFrontFactory(),
                SiteFullBodyBackOneFactory(),
                SiteFullBodyBackTwoFactory()
            )
        }
    }
}
