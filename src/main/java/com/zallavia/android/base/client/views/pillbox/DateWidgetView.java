/*
 * Inflates a header with a big and a small text and fills it for a given date. It shows either the
 * day name or a today label, plus the date, or a start-to-end date range when the current day part
 * contains midnight. Three day-part start hours are read from Config preferences at construction,
 * while the morning start is read again on each update. setDate is the entry point. If the layout
 * has no small text, both parts are joined in the big one.
 */
package com.zallavia.android.base.client.views.pillbox;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zallavia.android.base.helpers.Config;
import com.zallavia.android.base.helpers.StyleHelper;
import com.zallavia.android.maestrolink.R;
import com.zallavia.common.Common;
import com.zallavia.common.Mlog;
import com.zallavia.common.helpers.DateHelper;
import com.zallavia.common.helpers.HoursHelper;
import com.zallavia.common.helpers.TimeHelper;
import com.zallavia.core.helpers.MobileHoursHelper;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateWidgetView extends LinearLayout {

	private TextView dateWidgetBigText;
	private TextView dateWidgetSmallText;

    /**
     * Day-part start hours loaded in init. They stay 0 in the layout editor, where Config is not
     * read.
     */
    public int eveningStartHour;
    public int nightStartHour;
    public int morningStartHour;
    public int noonStartHour;

	public DateWidgetView(Context context) {
		super(context);
		init(context);
	}

	public DateWidgetView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public DateWidgetView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {

        if (!isInEditMode()) {
            morningStartHour = Config.loadMorningStartHourPref(context);
            noonStartHour = Config.loadAfternoonStartHourPref(context);
            eveningStartHour = Config.loadEveningStartHourPref(context);
            nightStartHour = Config.loadNightStartHourPref(context);
        }

		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.mainscreen_date_widget_new, this, true);

		dateWidgetBigText = (TextView) findViewById(R.id.mainscreen_date_widget_new_date);
		dateWidgetSmallText = (TextView) findViewById(R.id.mainscreen_date_widget_new_details);

        // BOXES theme
        if (!isInEditMode() && !StyleHelper.isPillboxColored() && StyleHelper.isPillboxBoxes()) {
            // In the uncoloured box theme both texts take the secondary night-white colour. The
            // small text view may be absent, so it is null-checked.
            dateWidgetBigText.setTextColor(getResources().getColor(com.zallavia.orm.R.color.secondary_text_night_white_dayNight));
            if (dateWidgetSmallText != null)
                dateWidgetSmallText.setTextColor(getResources().getColor(com.zallavia.orm.R.color.secondary_text_night_white_dayNight));
        }
	}

	public void setDate(Date date) {
		updateDateWidget(date);
	}

	protected void updateDateWidget(Date timeLineDate) {

        // Two-pane layouts never get the two-line landscape range below.
        boolean twoPanes =  getResources().getBoolean(R.bool.has_two_panes);

		// Without the big text view nothing is updated.
		if (dateWidgetBigText != null) {

			String title = "";

			SimpleDateFormat mDayFormat = new SimpleDateFormat("EEEE", Locale.getDefault());
			Date currDate = Calendar.getInstance().getTime();
			// Whole-day difference between the requested date and now. A value of 0 selects the
			// today label and the range case.
			int daysOffset = TimeHelper.calcDaysDiffForCalendar(timeLineDate, currDate);
			Mlog.d("dateWidget", "daysOffset = " + daysOffset);
			boolean today = (daysOffset == 0);

			// day view only - show day part
			Calendar now = Calendar.getInstance();
			// The hour comes from the real clock, not from timeLineDate, so the day-part test
			// below reflects the time now.
			int nowHour = now.get(Calendar.HOUR_OF_DAY);
			now.add(Calendar.DAY_OF_MONTH, daysOffset);

            // Read again on each update, unlike the other three start hours, which are kept from
            // init.
            int morningStartHourPref = Config.loadMorningStartHourPref(getContext());

			// normalize hour to see which day part we are in
            Calendar startDateCalendar = MobileHoursHelper.getStartDateAfterNormalization(Common.getContext(), now, morningStartHourPref);

			// The start and end calendars together form the range text.
			Calendar endDateCalendar = HoursHelper.getEndDateFromStart(startDateCalendar);
			// isAfternoon is true when the current hour and hour 0 fall between the same pair of
			// consecutive start hours, meaning the current day part contains midnight. All four
			// pairs are tested: morning-noon, noon-evening, evening-night and night-morning.
			boolean isAfternoon = HoursHelper.isHourBetweenHours(nowHour, morningStartHourPref, noonStartHour) 
					&& HoursHelper.isHourBetweenHours(0, morningStartHourPref, noonStartHour);
			
			isAfternoon = isAfternoon || (HoursHelper.isHourBetweenHours(nowHour, noonStartHour, eveningStartHour) 
					&& HoursHelper.isHourBetweenHours(0, noonStartHour, eveningStartHour)); 
			isAfternoon = isAfternoon || (HoursHelper.isHourBetweenHours(nowHour, eveningStartHour, nightStartHour)
					&& HoursHelper.isHourBetweenHours(0, eveningStartHour, nightStartHour));
			isAfternoon = isAfternoon || (HoursHelper.isHourBetweenHours(nowHour, nightStartHour, morningStartHourPref) 
					&& HoursHelper.isHourBetweenHours(0, nightStartHour, morningStartHourPref));

			// Today shows a fixed label. Any other day shows the weekday name of the normalized
			// start date, such as Thursday.
			String dayOfWeek;
			if (today)
				dayOfWeek = getResources().getString(R.string.label_today);
			else
				dayOfWeek = mDayFormat.format(startDateCalendar.getTime());
			
			// A range appears only when the morning does not start at hour 0 and the current part
			// contains midnight. Even then, days other than today show only the start date.
			if (morningStartHourPref != 0 && isAfternoon) {

				if (today) {
					// "thur Jul 2 - Jul 3"
					if (Configuration.ORIENTATION_LANDSCAPE == getResources().getConfiguration().orientation && !twoPanes
							&& dateWidgetSmallText != null) {
                        // Single-pane landscape splits the range over two lines in the big text
                        // and puts the day name in the small text.
                        String dateText =
                                DateHelper.INSTANCE.getDateOnlyFormat(getContext(), startDateCalendar) + " - " +
                                        "\r\n" + DateHelper.INSTANCE.getDateOnlyFormat(getContext(), endDateCalendar);
						dateWidgetBigText.setText(dateText);
                        dateWidgetSmallText.setText(dayOfWeek);
					} else {
						if (dateWidgetSmallText != null) {

							dateWidgetSmallText.setText(dayOfWeek);
                            String dateText =
                                    DateHelper.INSTANCE.getDateOnlyFormat(getContext(), startDateCalendar) + " - "
                                            + DateHelper.INSTANCE.getDateOnlyFormat(getContext(), endDateCalendar);
                            dateWidgetBigText.setText(dateText);
						} else {
                            // Without a small text, the day name, a comma and the start - end
                            // range share the big text.
                            title =
                                    dayOfWeek + ", "
                                            + DateHelper.INSTANCE.getDateOnlyFormat(getContext(),
                            startDateCalendar) + " - "
                                            + DateHelper.INSTANCE.getDateOnlyFormat(getContext(), endDateCalendar);
							dateWidgetBigText.setText(title);
						}
					}
				} else {
					if (dateWidgetSmallText != null) {
						dateWidgetSmallText.setText(dayOfWeek);
                        dateWidgetBigText.setText(DateHelper.INSTANCE
                                .getDateOnlyFormat(getContext(), startDateCalendar));
					} else {
                        title =
                                dayOfWeek + ", "
                                        + DateHelper.INSTANCE.getDateOnlyFormat(getContext(), startDateCalendar);
						dateWidgetBigText.setText(title);
					}
				}
			} else {
				// Usual case: the day name goes in the small text and the start date in the big
				// one. When the small text is absent, both are joined with a comma.
				if (dateWidgetSmallText != null) {
					dateWidgetSmallText.setText(dayOfWeek);
                    dateWidgetBigText.setText(DateHelper.INSTANCE.getDateOnlyFormat(getContext(), startDateCalendar));
				} else {
                    title =
                            dayOfWeek + ", "
                                    + DateHelper.INSTANCE.getDateOnlyFormat(getContext(), startDateCalendar);
					dateWidgetBigText.setText(title);
				}
			}
		}
	}
}
