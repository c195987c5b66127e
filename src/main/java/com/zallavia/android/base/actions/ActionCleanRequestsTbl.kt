package com.zallavia.android.base.actions

import android.content.Context

import com.zallavia.common.Mlog
import com.zallavia.network.v3.ZallaviaResources

import java.io.Serializable

class ActionCleanRequestsTbl: BaseAction(), Serializable
{
    // Runs the request table cleanup, then uploads user logs in a batch, removing each log once it
    // has been prepared for upload.
    override fun start(context: Context?)
    {
        Mlog.monitor("ActionCleanRequestsTbl start")

        ZallaviaResources.getInstance().deleteOldRequests()

        Mlog.monitor("ActionCleanRequestsTbl done")

        // User logs are uploaded on the same schedule as the request table cleanup
        ActionUserLogs(includingStorageInfo=true, requestsData=true).start(context)
    }
}
