/*
 * Enumerates item actions, and findActionByItemStatus maps status strings onto a subset of them.
 */
package com.zallavia.android.base.client.enums;

public enum ItemActionType {
    DELETE, DISMISS, MISSED, PENDING, SNOOZED, TAKE, RESCHEDULE, RESCHEDULE_TO_DIFF_DAY, ANIMATION_SHAKE, UPDATE, EMPTY;

    public static ItemActionType findActionByItemStatus(String status) {

        // Any unmatched string returns EMPTY; a null status throws NullPointerException, because a
        // switch on a String dereferences it.
        switch (status) {
            case "deleted": return DELETE;
            case "dismissed": return DISMISS;
            case "missed": return MISSED;
            case "pending": return PENDING;
            case "snooze": return SNOOZED;
            case "taken": return TAKE;

            default: return EMPTY;
        }
    }


}
