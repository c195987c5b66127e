/*
 * Gives the shared SiteInfo type a Serializable subclass, so site geometry and labels can travel
 * inside the Serializable models.
 */
package com.zallavia.android.base.addmed.templates.site

import com.zallavia.multiplatform.site.model.SiteInfo
import com.zallavia.multiplatform.site.model.SiteLabelPosition
import java.io.Serializable

class SiteInfoImpl(x: Int, y: Int, width: Int, height: Int, centerX: Int, centerY: Int, resName: String, name: String, labelPosition: SiteLabelPosition) :
    SiteInfo(x, y, width, height, centerX, centerY, resName, name, labelPosition), Serializable {

    companion object {
        /**
         * Copies all nine values from the given SiteInfo into a new instance, passing them to the
         * constructor in the order it declares them.
         */
        fun getSiteInfo(site: SiteInfo): SiteInfoImpl{
            return SiteInfoImpl(site.x, site.y, site.width, site.height, site.centerX, site.centerY, site.resName, site.name, site.labelPosition)
        }
    }
}
