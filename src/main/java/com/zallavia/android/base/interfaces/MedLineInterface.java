/*
 * Contract for a row view of one ScheduleItem: it exposes its Android View, binds an item, and
 * shows or hides a confirmation for an action.
 */
package com.zallavia.android.base.interfaces;

import android.view.View;

import com.zallavia.android.base.client.enums.ItemActionType;
import com.zallavia.model.dataobject.ScheduleItem;

public interface MedLineInterface {
    void setSelectableBackground();

    View getView();

    void setItem(ScheduleItem item);

    void showItemConfirmation(ItemActionType actionType);

    void hideItemConfirmation();


}
