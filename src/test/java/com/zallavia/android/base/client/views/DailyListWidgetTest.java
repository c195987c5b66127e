package com.zallavia.android.base.client.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RemoteViewsService;
import android.widget.TextView;
import com.zallavia.android.base.MedsData;
import com.zallavia.android.base.activities.LinkedAccount;
import com.zallavia.android.base.service.WidgetDailyListViewsService;
import com.zallavia.android.maestrolink.R;
import com.zallavia.device.Device;
import com.zallavia.device.PhoneRunner;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

/** Job 31: the home-screen widget lists today's doses. */
@RunWith(PhoneRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class DailyListWidgetTest {

    @Test
    public void theWidgetListsTodaysDose() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Device phone = new Device(app, null);
        phone.echo = false;
        LinkedAccount.link(phone, "me@example.com");
        // the user places the widget on the home screen (the launcher's part, done through Robolectric)
        int widget = shadowOf(AppWidgetManager.getInstance(app)).createWidget(WidgetDailyListReceiver.class, R.layout.widget_daily_list);

        MedsData.addMed("Aspirin");

        // the launcher asks the widget's list service for its rows
        Intent list = new Intent(app, WidgetDailyListViewsService.class).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widget);
        RemoteViewsService.RemoteViewsFactory rows = Robolectric.buildService(WidgetDailyListViewsService.class, list).create().get().onGetViewFactory(list);
        rows.onCreate();
        rows.onDataSetChanged();
        assertEquals(1, rows.getCount());
        View row = rows.getViewAt(0).apply(app, new FrameLayout(app));
        assertTrue(((TextView) row.findViewById(R.id.widget_pill_line_pillname)).getText().toString().contains("Aspirin"));
    }
}
