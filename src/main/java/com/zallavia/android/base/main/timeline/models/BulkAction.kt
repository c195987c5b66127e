/*
 * Group action that opens the bulk actions screen with the main activity's blurred image bytes,
 * the group's first item timestamp and the string "timeline".
 */
package com.zallavia.android.base.main.timeline.models

import com.zallavia.android.base.main.MainActivity
import com.zallavia.android.base.modules.bulk_actions.BulkActionsActivity
import com.zallavia.android.maestrolink.R

object BulkAction : TLGroupAction {
    override fun run(activity: MainActivity, tlTypeGroupModel: TLTypeGroupModel) {
        // Only the first item's timestamp is read, so an empty group throws here.
        BulkActionsActivity.ScreenHelper.startBulkActionsActivity(activity, activity.getmBlurImageByteArray(),
                (tlTypeGroupModel.itemModels[0] as TLItemModel).timeStamp, "timeline")
    }

    override fun getGroupTextActionRes(): Int? {
        return R.string.mark_all_doses
    }

}
