/*
 * Keeps the List<NotificationContentModel> generic type so Jackson deserializes asset arrays into
 * it.
 */
package com.zallavia.android.base.helpers.med_reminder

import com.fasterxml.jackson.core.type.TypeReference

internal class MedReminderContentListTypeReference:
    TypeReference<List<NotificationContentModel>>()
