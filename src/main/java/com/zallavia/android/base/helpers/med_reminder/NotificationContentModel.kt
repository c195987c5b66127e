/*
 * Holds the text parts of a medication reminder notification, mapped from and to JSON by Jackson:
 * unknown properties are ignored, and null fields such as icon are left out of the output.
 */
package com.zallavia.android.base.helpers.med_reminder

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
class NotificationContentModel(
    var title: String = "",
    var subtitle: String = "",
    var groupTitle: String = "",
    var groupBody: String = "",
    var body: String = "",
    var icon: String? = null
) : Cloneable {
    var lines: List<String> = emptyList()

    /**
     * super.clone() makes a shallow copy, so the copy shares the same lines list object as the
     * original.
     */
    public override fun clone(): Any {
        return super.clone()
    }

}
