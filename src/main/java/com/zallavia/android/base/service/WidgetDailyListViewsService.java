/*
 * Feeds a home-screen collection widget with the active user's unhandled schedule items for the
 * current day. On each data-set change the factory computes a day window from the morning start
 * hour and loads unhandled items in it. It keeps only items whose group belongs to the active user
 * and is not deleted, and pre-renders a pill bitmap for each. getViewAt then builds one row per
 * stored item and attaches a fill-in intent carrying a deep-link name plus the item and group ids.
 * The factory's list is the only state shared between loading and row building.
 */
package com.zallavia.android.base.service;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.zallavia.android.base.helpers.Config;
import com.zallavia.android.base.helpers.MedHelper;
import com.zallavia.android.base.helpers.UIHelper;
import com.zallavia.android.maestrolink.MyApplication;
import com.zallavia.android.maestrolink.R;
import com.zallavia.common.Mlog;
import com.zallavia.common.helpers.DateHelper;
import com.zallavia.common.helpers.HoursHelper;
import com.zallavia.common.helpers.StringHelper;
import com.zallavia.core.helpers.MobileHoursHelper;
import com.zallavia.db.base.dao.ScheduleItemDao;
import com.zallavia.model.dataobject.Medicine;
import com.zallavia.model.dataobject.ScheduleGroup;
import com.zallavia.model.dataobject.ScheduleItem;
import com.zallavia.model.dataobject.User;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class WidgetDailyListViewsService extends RemoteViewsService {

    private static final String TAG = WidgetDailyListViewsService.class.getSimpleName();

    /**
     * Resolved once when the class loads, so the application instance must already be set by then.
     * All factories share this DAO.
     */
    private static ScheduleItemDao scheduleItemDao = MyApplication.sInstance.getAppComponent()
            .getScheduleItemDao();

    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        // The application context is passed because loadTodayPills casts it to MyApplication to
        // get the default user.
        return new PillListRemoteViewsFactory(this.getApplicationContext(), intent);
    }

    static class PillListRemoteViewsFactory implements RemoteViewsService.RemoteViewsFactory {
        private Context mContext;
        /**
         * Rebuilt on each onDataSetChanged. getCount and getViewAt read it between reloads.
         */
        private final List<WidgetItem> mWidgetItems = new ArrayList<>();
        private final SimpleDateFormat timeFormat;

        /**
         * Pairs an item with its bitmap so the image is drawn once per reload, not on every row
         * request.
         */
        static class WidgetItem {
            ScheduleItem mItem;
            Bitmap mBmp;

            public WidgetItem(ScheduleItem item, Bitmap bmp) {
                mItem = item;
                mBmp = bmp;
            }
        }

        public PillListRemoteViewsFactory(Context context, Intent intent) {
            mContext = context;
            timeFormat = DateHelper.INSTANCE.getTimeSimpleDateFormat();
        }

        @Override
        public void onCreate() {
        }

        @Override
        public void onDestroy() {
            mWidgetItems.clear();
        }

        @Override
        public int getCount() {
            return mWidgetItems.size();
        }

        @Override
        public boolean hasStableIds() {
            // Stable ids are not claimed because getItemId returns the position, so ids shift
            // whenever the list changes order or size.
            return false;
        }

        /*
         * Similar to getView of Adapter where instead of View
         * we return RemoteViews
         * 
         */
        @Override
        public RemoteViews getViewAt(int position) {

            // Position always starts with 0
            if (position >= getCount()) {
                // Returns null, which makes the widget host use its default loading view for
                // out-of-range positions.
                return getLoadingView();
            }
            RemoteViews rv = new RemoteViews(mContext.getPackageName(), R.layout.widget_pill_line);

            WidgetItem widgetItem = mWidgetItems.get(position);
            setItemViewsAt(rv, widgetItem);

            // These extras become a fill-in intent that the host merges with the widget's
            // pending-intent template when the row is tapped.
            Bundle extra = new Bundle();
            extra.putString("EXTRA_DEEP_LINK_NAME",
                    "wakeUpPillDialog");
            extra.putInt("itemId", widgetItem.mItem.getId());
            extra.putInt("groupId", widgetItem.mItem.getGroup().getId());

            Intent i = new Intent();
            i.putExtras(extra);

            // Tapping anywhere in the row's root view fires the merged intent for this item.
            rv.setOnClickFillInIntent(R.id.widget_pill_line_root, i);

            return rv;
        }

        private void setItemViewsAt(RemoteViews rv, WidgetItem widgetItem) {
            ScheduleItem item = widgetItem.mItem;
            ScheduleGroup group = item.getGroup();
            // pill name
            CharSequence pillName;
            // For groups this MedHelper check flags, the plain medicine name is shown; all others
            // show the group name with strength.
            if (MedHelper.isCosentyxMed(group)) {
                pillName = group.getMedicine().getName();
            } else {
                pillName = MedHelper.createGroupNameAndStrengthText(mContext, group);
            }
            // Applied to both naming branches before display.
            pillName = StringHelper.replaceRegisteredSign(pillName.toString());
            rv.setTextViewText(R.id.widget_pill_line_pillname, pillName);

            // image
            rv.setImageViewBitmap(R.id.widget_pill_line_image, widgetItem.mBmp);

            // status (missed / snoozed)
            rv.setImageViewResource(R.id.widget_pill_line_statusimage, 0);
            // The badge is cleared first. A missed item shows the missed badge even if it is also
            // snoozed, and items that are neither keep no badge.
            if (item.isMissed()) {
                rv.setImageViewResource(R.id.widget_pill_line_statusimage,
                        R.drawable.ic_v_badge_missed);
            } else if (item.isSnoozed()) {
                rv.setImageViewResource(R.id.widget_pill_line_statusimage, R.drawable.ic_v_badge_snooze);
            }

            // time
            String time = DateHelper.INSTANCE.getTimeFormat(mContext, item.getOriginalDateTime(),
                    timeFormat);

            // Uses the item's original scheduled time, formatted with the formatter built in the
            // constructor.
            rv.setTextViewText(R.id.widget_pill_line_time, time);

            // details portion
            String details = MedHelper.createDosageAndFoodInstructionText(mContext, item);
            // Dosage and food instructions are built from the item itself, not from its group.
            rv.setTextViewText(R.id.widget_pill_line_details, details);
        }

        @Override
        public RemoteViews getLoadingView() {
            // Null makes the host show its default loading view.
            return null;
        }

        @Override
        public int getViewTypeCount() {
            // Only one row layout is used, widget_pill_line.
            return 1;
        }

        @Override
        public long getItemId(int position) {
            // Ids equal positions, which matches hasStableIds returning false.
            return position;
        }

        @Override
        public void onDataSetChanged() {
            /*
             * This is triggered when you call AppWidgetManager notifyAppWidgetViewDataChanged
             * on the collection view corresponding to this factory. You can do heaving lifting in
             * here, synchronously. For example, if you need to process an image, fetch something
             * from the network, etc., it is ok to do it here, synchronously. The widget will remain
             * in its current state while work is being done here, so you don't need to worry about
             * locking up the widget.
             */

            loadTodayPills();
        }

        /**
         * Builds today's list from the window that starts at the user's configured morning hour,
         * so items just after midnight can belong to the previous day's window.
         */
        private void loadTodayPills() {

            Calendar now = Calendar.getInstance();

            // user's local time
            int dayOffsetHour = Config.loadMorningStartHourPref(mContext);
            Calendar start = MobileHoursHelper.getStartDateAfterNormalization(mContext, now,
                    dayOffsetHour);

            Calendar end = HoursHelper.getEndDateFromStart(start);

            // Cleared before the query so a reload never shows rows from an earlier window.
            mWidgetItems.clear();

            User activeUser = ((MyApplication) mContext).getDefaultUser();
            // Only unhandled items within the start and end of the window are fetched. A null
            // result leaves the list empty.
            List<ScheduleItem> items = scheduleItemDao.getUnhandledItems(start.getTime(), end.getTime());

            if (items != null) {
                for (ScheduleItem item : items) {

                    // should show item for this user
                    try {
                        ScheduleGroup group = item.getGroup();
                        // Items are matched to the active user by email. If either email or the
                        // group is missing, the exception is caught per item and that item is
                        // skipped.
                        if (activeUser.getEmail().equals(group.getUser().getEmail())) {
                            // Items of deleted groups are left out even though the DAO returned
                            // them.
                            if (group.isDeleted())
                                continue;

                            Medicine med = item.getGroup().getMedicine();
                            // The bitmap is built here during the reload so getViewAt does no
                            // drawing.
                            Bitmap bmp = UIHelper.createPillBitmap(med.getShape(), med.getColor(), mContext);
                            mWidgetItems.add(new WidgetItem(item, bmp));
                        }
                    } catch (Exception e) {
                        // A failing item is logged and reported to Crashlytics, and the loop
                        // continues with the rest.
                        Mlog.e(TAG, "error loading widget item: " + item.getId(), e);
                        FirebaseCrashlytics.getInstance().recordException(e);
                    }
                }
            }
        }
    }
}
