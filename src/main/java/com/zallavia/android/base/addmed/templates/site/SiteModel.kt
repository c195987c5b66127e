/*
 * Holds one site on a body section: its geometry, label, marking and the property value it sets,
 * plus a mutable selection counter.
 */
package com.zallavia.android.base.addmed.templates.site

import com.zallavia.multiplatform.site.model.SiteInfo
import java.io.Serializable
import kotlin.math.max

class SiteModel(val siteInfo: SiteInfo,
                val labelText: String?, val labelBadge: String?, val markingIcon: String?, val markingColor: Int, val markingDialogBody: String?,
                val markingBadge: Int, val property: String, val propertyValue: Any, val propertyText: String?, val result: Map<String, Any>?, val context: Map<String, Any>?): Serializable {

    val isMarked : Boolean = markingIcon != null
    val isSelected : Boolean
        get() = selectCount != 0
    /**
     * isSelected reads this on each access, so any nonzero count, even a negative one, counts as
     * selected.
     */
    var selectCount : Int = 0
    /**
     * Computed once at construction; isMarked is declared above, so it is already set when this
     * runs.
     */
    val markedCount : Int = calculateMarkedCount()

    private fun calculateMarkedCount() : Int{
        // A marked site counts at least once: markingBadge 0 gives 1 and 3 gives 3, while an
        // unmarked site gives 0 whatever its badge.
        return if (isMarked) max(1, markingBadge) else 0
    }
}
