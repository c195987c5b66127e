/*
 * Upgrade step that asks the schedule item DAO to delete items without a group; the context
 * argument is not used.
 */
package com.zallavia.android.base.actions.upgrade

import android.content.Context

import com.zallavia.android.base.actions.BaseAction
import com.zallavia.android.maestrolink.MyApplication

import java.io.Serializable

class ActionClearItemWithoutGroup : BaseAction(), Serializable {
    override fun start(context: Context?) = MyApplication.sInstance.appComponent.scheduleItemDao.deleteItemWithoutGroup()
}
