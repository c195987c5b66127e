/*
 * Copies the six values of a BodySectionInfo into a subclass that also implements
 * java.io.Serializable; getSectionInfo builds that copy field by field, so the source object
 * itself is not kept.
 */
package com.zallavia.android.base.addmed.templates.site

import com.zallavia.multiplatform.site.model.BodySectionInfo
import java.io.Serializable

class BodySectionInfoImpl(width: Int, height: Int, resName: String, name: String, leftText: String, rightText: String) :
    BodySectionInfo(width, height, resName, name, leftText, rightText), Serializable {

    companion object {
        fun getSectionInfo(section: BodySectionInfo): BodySectionInfoImpl =
            BodySectionInfoImpl(section.width, section.height, section.resName, section.name, section.leftText, section.rightText)
    }
}
