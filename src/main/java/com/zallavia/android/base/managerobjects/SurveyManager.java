package com.zallavia.android.base.managerobjects;

import android.content.Context;

import com.zallavia.android.base.helpers.Config;
import com.zallavia.android.base.helpers.debug.DebugHelper;
import com.zallavia.common.helpers.TimeHelper;

import java.util.Date;

public class SurveyManager {

	private Context mContext;
	private static final int UNLIMITED_VALUE = -1;

	public SurveyManager(Context context) {
		mContext = context;
	}

	/**
	 * The checks run in order: the debug override, then the co-branding switch, then the skip
	 * survey pref, which counts as true when it was never written.
	 */
	public boolean getShouldShowSkipSurvey() {
		if (DebugHelper.unlimitedSkipSurvey()) {
			return true;
		}
		if (!ProjectCoBrandingManager.getInstance().showSkipSurvey()) {
			return false;
		}
		if (Config.loadBooleanPref("PREF_KEY_SKIP_SURVEY_SWITCH", true, mContext)) {
			return true;
		}

		// A 0 minimum means any skip count qualifies, UNLIMITED_VALUE drops the limit on times
		// shown, and the interval is 30 days.
		return showSkipSurvey( mContext, 0, UNLIMITED_VALUE, 30 );
	}

	/**
	 * determine if a zallavia skip reason survey should be shown to the user based on the following rules:<br />
	 * <ul>
	 * <li>if the survey has been shown in the last 'daysInterval' days, do not show the survey</li>
	 * <li>if the survey was shown at least 'maxTimeShown' times, do not show the survey</li>
	 * <li>if the skipped doses count is less than 'minimumSkipClickToShow', do not show the survey</li>
	 * <li>otherwise return true</li>
	 * </ul>
	 *
	 * @param context the application context
	 * @return true if a survey should be shown to the user
	 */
	private boolean showSkipSurvey(Context context,int appVarMinSkipClick,int appVarMaxTimeShown,int appVarDaysInterval) {
		final String SKIP_MAX_TIME_SHOWN_KEY = "PREF_KEY_SKIP_SURVEY_MAX_TIMES_SHOWN";
		final String LAST_TIME_SKIP_SHOWN_KEY = "PREF_KEY_SKIP_SURVEY_LAST_TIME_SHOWN";
		final String SKIP_DOSE_COUNT_KEY = "PREF_KEY_SKIP_PRESS_COUNT";
		int minimumSkipClickToShow = appVarMinSkipClick;
		int maxTimesShown = appVarMaxTimeShown;
		int daysInterval = appVarDaysInterval;
        boolean shouldShow = false;

		int timesShownCount = Config.loadIntPref( SKIP_MAX_TIME_SHOWN_KEY, context, 0 );
		long lastShownDate = Config.loadLongPref( LAST_TIME_SKIP_SHOWN_KEY, context );
		int skipDoseCount = Config.loadIntPref( SKIP_DOSE_COUNT_KEY, context, 0 );
		// UNLIMITED_VALUE (-1) turns off each limit. Nothing in this method updates the stored
		// counters or the last shown time.
		if (maxTimesShown != UNLIMITED_VALUE && timesShownCount >= maxTimesShown) return shouldShow;
		if (minimumSkipClickToShow != UNLIMITED_VALUE && skipDoseCount < minimumSkipClickToShow) return shouldShow;
		// 0 means the survey was never shown. abs keeps a clock set back from blocking the check.
		// Example: last shown 10 days ago with an interval of 30 gives false.
		if ((lastShownDate > 0L) && daysInterval != UNLIMITED_VALUE){
			Date today = new Date();
			Date lastShown = new Date(lastShownDate);
			int timeDiffrenceInDays = Math.abs( TimeHelper.calcDaysDiffForCalendar( lastShown , today ));
			if (timeDiffrenceInDays < daysInterval) return shouldShow;
		}
		shouldShow = true;
		return shouldShow;
	}
}
