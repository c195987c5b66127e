/*
 * Contract for actions run on a whole timeline group, with optional label.
 */
package com.zallavia.android.base.main.timeline.models

import com.zallavia.android.base.main.MainActivity

interface TLGroupAction {
    fun getGroupTextActionRes(): Int?
    fun run(activity: MainActivity, tlTypeGroupModel: TLTypeGroupModel)
}
