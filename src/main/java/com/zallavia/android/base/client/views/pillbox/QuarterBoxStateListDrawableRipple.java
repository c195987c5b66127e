/*
 * Builds the two-state background of a rectangular pillbox compartment, where selected means
 * opened and not selected means closed. Colours start from resource defaults, are then replaced by
 * the app's custom style colours, and then by pale colours when the pillbox is not coloured. Each
 * resulting pair goes into a QuarterBoxDrawable.
 */
package com.zallavia.android.base.client.views.pillbox;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.StateListDrawable;
import android.util.StateSet;

import com.zallavia.android.base.helpers.StyleHelper;
import com.zallavia.orm.R;

public class QuarterBoxStateListDrawableRipple extends StateListDrawable {

    /**
     * A negative attribute id matches when that state is absent. The pressed arrays are public but
     * are not registered by this constructor.
     */
    public static int[] stateOpened = {android.R.attr.state_selected};
    public static int[] stateOpenedPressed = {android.R.attr.state_selected, android.R.attr.state_pressed};
    public static int[] stateClosed = {-android.R.attr.state_selected};
    public static int[] stateClosedPressed = {-android.R.attr.state_selected, android.R.attr.state_pressed};

    @SuppressLint("NewApi")
    public QuarterBoxStateListDrawableRipple(Quarter.QUARTER quarter, boolean doHighlightSectionsEvenWhenUsingPaleTheme, Context context, boolean isAllTaken, boolean isInEditMode) {

        // These defaults may be overwritten by the two branches below; the pale branch runs after
        // the custom one, so its colours win when both apply.
        int closedPrimaryColor = context.getResources().getColor(R.color.primary_blue_dayNight);
        int closedStrokeColor = context.getResources().getColor(com.zallavia.android.maestrolink.R.color.pillboxColorStroke);
        int openaddStrokeColor = context.getResources().getColor(com.zallavia.android.maestrolink.R.color.pillboxColorStroke);

        // In edit mode StyleHelper is skipped, so the resource defaults are kept.
        if (!isInEditMode && StyleHelper.isCurrentCustom()) {
            closedPrimaryColor = StyleHelper.getAppPrimaryColor(context);
            closedStrokeColor = StyleHelper.getAppTertiaryColor(context);
            openaddStrokeColor = closedStrokeColor;
        }

        int openedPrimaryColor = context.getResources().getColor(R.color.pale_gray_dayNight);
        // In the pale theme both strokes take the closed fill colour, so the outlines blend in,
        // and the opened fill becomes white_black. The highlight flag then gives only the opened
        // stroke the app primary colour.
        if (!isInEditMode && !StyleHelper.isPillboxColored()) {
            closedPrimaryColor = context.getResources().getColor(R.color.pale_gray_dayNight);
            openaddStrokeColor = closedPrimaryColor;
            closedStrokeColor = closedPrimaryColor;
            openedPrimaryColor = context.getResources().getColor(R.color.white_black_dayNight);
            if (doHighlightSectionsEvenWhenUsingPaleTheme) {
                openaddStrokeColor = StyleHelper.getAppPrimaryColor(context);
            }
        }

        QuarterBoxDrawable drawableClosed = new QuarterBoxDrawable(quarter, closedPrimaryColor, closedStrokeColor, context, isAllTaken);
        QuarterBoxDrawable drawableOpened = new QuarterBoxDrawable(quarter, openedPrimaryColor, openaddStrokeColor, context, isAllTaken);

        // StateListDrawable uses the first entry that matches: not selected gives closed, selected
        // gives opened, and the wildcard makes any other case closed.
        addState(stateClosed, drawableClosed);
        addState(stateOpened, drawableOpened);
        addState(StateSet.WILD_CARD, drawableClosed);
    }


}
