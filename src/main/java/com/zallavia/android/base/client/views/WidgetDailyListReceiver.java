package com.zallavia.android.base.client.views;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.widget.RemoteViews;

import com.zallavia.android.base.main.MainActivity;
import com.zallavia.android.base.service.WidgetDailyListViewsService;
import com.zallavia.android.maestrolink.R;

/**
 * The home-screen widget with the day's doses. Its list is filled by WidgetDailyListViewsService;
 * tapping a dose opens it in MainActivity (the row adds the deep link extras).
 */
public class WidgetDailyListReceiver extends AppWidgetProvider {

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        for (int appWidgetId : appWidgetIds) {
            appWidgetManager.updateAppWidget(appWidgetId, buildViews(context, appWidgetId));
        }
        appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetIds, R.id.widget_daily_list);
    }

    /**
     * Reloads the widgets' dose lists.
     */
    public static void update(Context ctx) {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(ctx);
        int[] appWidgetIds = getAppWidgetIds(ctx, appWidgetManager);
        if (appWidgetIds.length > 0) {
            appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetIds, R.id.widget_daily_list);
        }
    }

    /**
     * Builds the widgets' views again, list, empty state and tap action included, then reloads
     * their lists.
     */
    public static void updateButtons(Context context) {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        int[] appWidgetIds = getAppWidgetIds(context, appWidgetManager);
        if (appWidgetIds.length > 0) {
            new WidgetDailyListReceiver().onUpdate(context, appWidgetManager, appWidgetIds);
        }
    }

    private static int[] getAppWidgetIds(Context context, AppWidgetManager appWidgetManager) {
        int[] ids = appWidgetManager.getAppWidgetIds(new ComponentName(context, WidgetDailyListReceiver.class));
        return ids != null ? ids : new int[0];
    }

    private static RemoteViews buildViews(Context context, int appWidgetId) {
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_daily_list);

        Intent service = new Intent(context, WidgetDailyListViewsService.class);
        service.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        // one adapter per widget: the data Uri keeps the intents apart
        service.setData(Uri.parse(service.toUri(Intent.URI_INTENT_SCHEME)));
        views.setRemoteAdapter(R.id.widget_daily_list, service);
        views.setEmptyView(R.id.widget_daily_list, R.id.widget_daily_list_empty);

        Intent open = new Intent(context, MainActivity.class);
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // the row's fill-in intent adds its extras
            flags |= PendingIntent.FLAG_MUTABLE;
        }
        views.setPendingIntentTemplate(R.id.widget_daily_list, PendingIntent.getActivity(context, appWidgetId, open, flags));
        return views;
    }
}
