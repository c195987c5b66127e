package com.zallavia.common.events;

import android.os.Handler;
import android.os.Looper;

import com.squareup.otto.Bus;
import com.squareup.otto.ThreadEnforcer;

/**
 * An Otto bus that delivers every event on the main thread: a post from another thread is handed
 * to the main looper, so subscribers may touch views.
 */
public class MainThreadEventBus extends Bus {

    private final Handler mainThreadHandler = new Handler(Looper.getMainLooper());

    public MainThreadEventBus(ThreadEnforcer enforcer) {
        super(enforcer);
    }

    @Override
    public void post(final Object event) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            super.post(event);
        } else {
            mainThreadHandler.post(new Runnable() {
                @Override
                public void run() {
                    MainThreadEventBus.super.post(event);
                }
            });
        }
    }
}
