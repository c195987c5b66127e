/*
 * Maps a Neura event name to the action to run: both wake-up event names give a NeuraWakeUpAction,
 * the about-to-sleep event gives a NeuraGoToSleepAction, and any other name returns null.
 */
package com.zallavia.android.base.neura;

import android.content.Context;

import com.zallavia.android.base.neura.actions.NeuraBaseAction;
import com.zallavia.android.base.neura.actions.NeuraGoToSleepAction;
import com.zallavia.android.base.neura.actions.NeuraWakeUpAction;

class NeuraActionFactory {

    static NeuraBaseAction createAction(Context context, @NeuraManager.NeuraEvent String eventName) {

        switch (eventName) {
            case "userGotUp":
            case "userWokeUp":
                if (isFeatureAvailable(context, "PREF_KEY_IS_NEURA_FEATURE_WOKE_UP_ON")) {
                    return new NeuraWakeUpAction();
                }
               break;
            case "userIsAboutToGoToSleep":
                if (isFeatureAvailable(context, "PREF_KEY_IS_NEURA_FEATURE_ABOUT_TO_GO_TO_SLEEP_ON")) {
                    return new NeuraGoToSleepAction();
                }

        }

        // Callers treat null as meaning there is no action to run.
        return null;
    }

    /**
     * Returns true for every key, so each recognized event always produces its action.
     */
    private static boolean isFeatureAvailable(Context context, @NeuraManager.FeatureKey String key) {
        return true;
    }


}
