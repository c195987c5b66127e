/*
 * Clears the pending request queue held by the ZallaviaResources singleton, logging before and
 * after. It then starts an ActionUserLogs action on the same context.
 */
package com.zallavia.android.base.actions.upgrade;

import android.content.Context;

import com.zallavia.android.base.actions.ActionUserLogs;
import com.zallavia.android.base.actions.BaseAction;
import com.zallavia.common.Mlog;
import com.zallavia.network.v3.ZallaviaResources;

import java.io.Serializable;

public class ActionCleanQueue extends BaseAction implements Serializable {

    public ActionCleanQueue() {
    }

    @Override
    public void start(Context ctx) {
        Mlog.monitor("ActionCleanQueue start");
        ZallaviaResources.getInstance().clearQueue();
        Mlog.monitor("ActionCleanQueue done");
        // Started after clearQueue returns, with both flags set to true.
        new ActionUserLogs(true, true).start(ctx);
    }
}
