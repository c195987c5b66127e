/*
 * Builds the two-state background of a quarter-circle compartment, where selected means opened.
 * Closed uses a pale gray fill and opened a white_black fill. Both share one stroke colour, which
 * becomes the app's tertiary colour under a custom style. Each pair becomes a
 * QuarterCircleDrawable.
 */
package com.zallavia.android.base.client.views.pillbox;

import android.content.Context;
import android.graphics.drawable.StateListDrawable;
import android.util.StateSet;

import com.zallavia.android.base.helpers.StyleHelper;
import com.zallavia.orm.R;

public class QuarterCircleStateListDrawableRipple extends StateListDrawable {

    /**
     * Negative ids match an absent state; the pressed arrays are not registered here.
     */
    public static int[] stateOpened = {android.R.attr.state_selected};
    public static int[] stateOpenedPressed = {android.R.attr.state_selected, android.R.attr.state_pressed};
    public static int[] stateClosed = {-android.R.attr.state_selected};
    public static int[] stateClosedPressed = {-android.R.attr.state_selected, android.R.attr.state_pressed};

    public QuarterCircleStateListDrawableRipple(Quarter.QUARTER quarter, Context context) {

        int closedPrimaryColor = context.getResources().getColor(R.color.pale_gray_dayNight);
        int closedStrokeColor = context.getResources().getColor(com.zallavia.android.maestrolink.R.color.pillboxColorStroke);
        // The custom style changes only the stroke; both fills always come from resources.
        if (StyleHelper.isCurrentCustom()) {
            closedStrokeColor = StyleHelper.getAppTertiaryColor(context);
        }

        int openedPrimaryColor = context.getResources().getColor(R.color.white_black_dayNight);

        QuarterCircleDrawable drawableClosed = new QuarterCircleDrawable(quarter, closedPrimaryColor, closedStrokeColor, context);
        QuarterCircleDrawable drawableOpened = new QuarterCircleDrawable(quarter, openedPrimaryColor, closedStrokeColor, context);

        // The first matching entry wins: unselected gives closed, selected gives opened, and the
        // wildcard falls back to closed.
        addState(stateClosed, drawableClosed);
        addState(stateOpened, drawableOpened);
        addState(StateSet.WILD_CARD, drawableClosed);
    }


}
