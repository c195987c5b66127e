/*
 * Callback through which a timeline bucket reports taps on one item or on a group's action.
 */
package com.zallavia.android.base.main.timeline

import com.zallavia.android.base.main.timeline.models.TLItemModel
import com.zallavia.android.base.main.timeline.models.TLTypeGroupModel

interface BucketCallback {
    fun onItemClicked(tlItemModel: TLItemModel)

    fun onGroupActionClicked(groupModel: TLTypeGroupModel)
}
