/*
 * Runs each submitted task on one background thread owned by this instance, so tasks run one at a
 * time in submission order.
 */
package com.zallavia.android.base.utils.executors;

import androidx.annotation.NonNull;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class NetworkIOThreadExecutor implements Executor {

    private final Executor mNetworkIO = Executors.newSingleThreadExecutor();

    @Override
    public void execute(@NonNull Runnable command) {
        mNetworkIO.execute(command);
    }
}
