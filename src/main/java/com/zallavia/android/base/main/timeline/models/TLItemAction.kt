/*
 * Contract for an action run on one timeline item.
 */
package com.zallavia.android.base.main.timeline.models

import com.zallavia.android.base.main.MainActivity

interface TLItemAction {
    fun run(activity: MainActivity, tlItemModel: TLItemModel)
}
