package com.zallavia.android.base.client.views;

import android.content.Context;

@SuppressWarnings("unused")
public class WidgetDailyListReceiver {

    @SuppressWarnings("EmptyMethod")
    public static void update(Context ctx) {
    }

    @SuppressWarnings("EmptyMethod")
    public static void updateButtons(Context context) {
    }

}
