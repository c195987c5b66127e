package com.zallavia.android.base.activities;

import android.preference.Preference;
import android.widget.ListView;
import com.zallavia.device.Device;

/** A settings row is a list item: the phone's tap reaches only the list, so the row is clicked as the list clicks it. */
public final class SettingsRows {
    private SettingsRows() {
    }

    public static String tap(Device phone, String title) throws Exception {
        ListView list = phone.top().findViewById(android.R.id.list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object row = list.getAdapter().getItem(i);
            if (row instanceof Preference && title.contentEquals(((Preference) row).getTitle())) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, list.getItemIdAtPosition(i));
                phone.settle();
                return phone.show("tap " + title);
            }
        }
        throw new AssertionError("no setting " + title);
    }
}
