/*
 * Maps a body-section name to its BodySectionInfo. Both back sections share the same numbers and
 * placeholders, and the front section swaps the order of the side placeholders.
 */
package com.zallavia.multiplatform.site

import com.zallavia.multiplatform.site.model.BodySectionInfo

class BodySectionInfoFactory {

    fun get(sectionName: String?): BodySectionInfo? {
        // Null and unknown names both give null, so a caller needs only one check.
        if (sectionName == null) {
            return null
        }

        // Back sections pass left before right in the last two arguments, while front passes right
        // before left; 266 and 421 are the same for all three.
        return when (sectionName) {
            "full_body_back_1", "full_body_back_2" -> BodySectionInfo(
                266,
                421,
                sectionName,
                "{{localization.inj_site_back}}",
                "{{localization.inj_site_left}}",
                "{{localization.inj_site_right}}"
            )
            "full_body_front" -> BodySectionInfo(
                266,
                421,
                sectionName,
                "{{localization.inj_site_front}}",
                "{{localization.inj_site_right}}",
                "{{localization.inj_site_left}}"
            )
            else -> null
        }
    }

}
