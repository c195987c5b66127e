/*
 * Test action whose start() blocks the calling thread for 300000 ms, five minutes, and returns
 * early if interrupted.
 */
package com.zallavia.android.base.actions;

import android.content.Context;

import java.io.Serializable;

public class ActionTestLongRun extends BaseAction implements Serializable {

    @Override
    public void start(Context appContext) {

        try {
            Thread.sleep(300000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
