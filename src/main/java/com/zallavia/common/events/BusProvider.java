/*
 * Holds one process-wide Otto event bus behind a static accessor, with no instances allowed.
 */
package com.zallavia.common.events;

import com.squareup.otto.Bus;
import com.squareup.otto.ThreadEnforcer;

public final class BusProvider {

    /**
     * Built with ThreadEnforcer.ANY, so Otto's own thread check is turned off.
     */
    private static final MainThreadEventBus BUS = new MainThreadEventBus(ThreadEnforcer.ANY);

    public static Bus getInstance() {
        return BUS;
    }
    private BusProvider() {
        // No instances.
    }
}
