/*
 * Click listener that drops clicks arriving within 600 ms of the previous one and passes the rest
 * to onSingleClick.
 */
package com.zallavia.common.utils.clicklisteners;

import android.os.SystemClock;
import android.view.View;

public abstract class OnSingleClickListener implements View.OnClickListener {
    private static final long MIN_CLICK_INTERVAL_MS = 600;
    private long mPreviousClickTimestamp;

    @Override
    public void onClick(View v) {
        long clickEventStartProcessingTimestamp = SystemClock.uptimeMillis();
        long timeDiffSincePreviousClick = clickEventStartProcessingTimestamp - mPreviousClickTimestamp;
        // Updated even for dropped clicks, so taps at 1000, 1500 and 2200 ms fire, drop, fire
        // (gaps 500 and 700); a gap of exactly 600 is dropped.
        mPreviousClickTimestamp = clickEventStartProcessingTimestamp;
        if (timeDiffSincePreviousClick > MIN_CLICK_INTERVAL_MS) {
            onSingleClick(v);
        }
    }

    public abstract void onSingleClick(View v);
}
