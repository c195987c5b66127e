/*
 * Item action that opens the take dialog for a schedule item, passing the blurred image bytes, the
 * item's id and the string "timeline".
 */
package com.zallavia.android.base.main.timeline.models

import com.zallavia.android.base.activities.TakeDialogActivity
import com.zallavia.android.base.main.MainActivity
import com.zallavia.model.dataobject.ScheduleItem

object TakeDialogAction : TLItemAction {

    override fun run(activity: MainActivity, tlItemModel: TLItemModel) {
        TakeDialogActivity.ScreenHelper.startTakeDialogActivity(activity, activity.getmBlurImageByteArray(), (tlItemModel.itemData as ScheduleItem).id, "timeline")
    }

}
