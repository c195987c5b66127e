/*
 * Maps a pillbox type string to the fragment that implements MainPillboxItemsContract.View;
 * getSelectedType reads the saved type from Config, and that result can be passed to createView.
 */
package com.zallavia.android.base.interfaces.pillbox;

import android.content.Context;

import com.zallavia.android.base.client.fragments.PillsQuarterBoxesFragment;
import com.zallavia.android.base.client.fragments.PillsQuarterCirclesFragment;
import com.zallavia.android.base.contracts.MainPillboxItemsContract;
import com.zallavia.android.base.helpers.Config;

public class PillboxViewFactory {

    public static final String TYPE_TIMELINE = "timeline";
    public static final String TYPE_LEGACY_TIMELINE = "timeline_week";
    public static final String TYPE_PILLBOX_QUARTER_BOX = "square";
    public static final String TYPE_PILLBOX_QUARTER_CIRCLE = "circle";

    public static MainPillboxItemsContract.View createView(String type) {
        MainPillboxItemsContract.View pillboxView;
        // A switch on a String throws NullPointerException when type is null.
        switch (type) {

            case TYPE_PILLBOX_QUARTER_BOX:
                pillboxView = new PillsQuarterBoxesFragment();
                break;

            case TYPE_PILLBOX_QUARTER_CIRCLE:
            // Any value other than "square", including both timeline constants and unknown
            // strings, falls through to here; for example "timeline_week" yields a
            // PillsQuarterCirclesFragment.
            default:
                pillboxView = new PillsQuarterCirclesFragment();
                break;
        }

        return pillboxView;
    }

    public static String getSelectedType(Context context) {
        return Config.loadPillboxType(context);
    }

}
