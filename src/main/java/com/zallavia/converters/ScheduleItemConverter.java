/*
 * Converts single schedule items between the server ItemDto and the local ScheduleItem. toDto
 * first makes sure the item's group has a UUID. If it does not, it reports the problem to
 * Crashlytics and reloads the item from the database. It then copies the fields, adding a UTC
 * offset and the group's pill count. fromDto fills an existing item, attaches the group the caller
 * gives it, and copies notes only when the flag allows.
 */
package com.zallavia.converters;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.zallavia.android.maestrolink.MyApplication;
import com.zallavia.common.Mlog;
import com.zallavia.model.dataobject.ScheduleGroup;
import com.zallavia.model.dataobject.ScheduleItem;
import com.zallavia.network.v3.dt.ItemDto;
import com.zallavia.network.v3.dt.enumeration.ItemStatus;

import java.util.Date;
import java.util.TimeZone;

public class ScheduleItemConverter {
    /**
     * Preconditions are that the item's group and original date are non-null, and that its status
     * string names an ItemStatus constant; otherwise valueOf throws IllegalArgumentException.
     */
    public static ItemDto toDto(ScheduleItem source) {
        ItemDto result = new ItemDto();
        // The client ID is read before verifyGroupUuid may swap source for a reloaded copy. That
        // copy is fetched by the same local ID.
        result.setAndroidClientId((long) source.getId());

        source = verifyGroupUuid(source);

        result.setMetadata(source.getMetadata());
        result.setServerId(source.getServerId());
        result.setDate(source.getActualDateTime());
        result.setOriginalDate(source.getOriginalDateTime());
        result.setStatus(ItemStatus.valueOf(source.getStatus()));
        result.setSnoozeCounter(source.getSnoozeCounter());
        result.setGroupId(source.getGroup().getServerId());
        result.setUtcOffsetInSeconds(getUtcOffsetInSeconds(source.getOriginalDateTime()));
        // Value and unit are sent together and only when the value is positive. fromDto stores a
        // missing or non-positive value as -1.
        if (source.getDosageValue() > 0) {
            result.setDosageValue(source.getDosageValue());
            result.setDosageUnit(source.getDosageUnit());
        }
        result.setStrengthUnit(source.getStrengthUnit());
        result.setStrengthValue(source.getStrengthValue());
        result.setType(source.getItemType());
        // A pill count of -1, the unknown marker written by the group converter, is sent as null.
        if (source.getGroup().getCurrentPills() != -1) {
            result.setRefillPillsLeft(source.getGroup().getCurrentPills());
        } else {
            result.setRefillPillsLeft(null);
        }
        result.setScheduled(source.isScheduled());
        // A missing creation date is only logged, and the DTO field is left unset.
        if (source.getCreationDate() != null) {
            result.setCreationDate(source.getCreationDate().getTime());
        } else {
            Mlog.w("ScheduleItemConverter", "creationDate is NULL");
        }
        result.setLastReminderAt(source.getLastReminderAt());

        result.setNotes(source.getNotes());
        result.setClientEntityVersion(source.getClientEntityVersion() == null ? System.currentTimeMillis() : source.getClientEntityVersion());

        result.setGroupUuid(source.getGroup().getUuid());
        return result;
    }

    @NonNull
    private static ScheduleItem verifyGroupUuid(ScheduleItem source) {
        if (TextUtils.isEmpty(source.getGroup().getUuid())) {
            notifyNonExistingUuid("UUID is null!");
            //refetch item from db
            source = MyApplication.sInstance.getAppComponent().getScheduleItemDao().getScheduleItem(source.getId());
            if (TextUtils.isEmpty(source.getGroup().getUuid())) {
                notifyNonExistingUuid("UUID is null because upgrade was probably failed, groupClientId: "
                        + source.getGroup().getId() +
                        ", groupServerId: " + source.getGroup().getServerId());
            }
        }
        return source;
    }

    private static void notifyNonExistingUuid(String error) {
        Exception e = new Exception(error);
        FirebaseCrashlytics.getInstance().recordException(e);
    }

    /**
     * Overwrites result in place. Notes stay as they are unless copyNotesFromServerEnabled is
     * true.
     */
    public static void fromDto(@NonNull ItemDto itemDto, @NonNull ScheduleItem result, @NonNull ScheduleGroup group, boolean copyNotesFromServerEnabled) {
        result.setMetadata(itemDto.getMetadata());
        result.setServerId(itemDto.getServerId());
        result.setActualDateTime(itemDto.getDate());
        result.setOriginalDateTime(itemDto.getOriginalDate());
        result.setStatus(itemDto.getStatus().name());
        result.setSnoozeCounter(itemDto.getSnoozeCounter());
        result.setGroup(group);
        result.setQuantity(itemDto.getQuantity());
        // A null, zero or negative server dosage is stored as -1.
        result.setDosageValue(itemDto.getDosageValue() != null && itemDto.getDosageValue() > 0 ? itemDto.getDosageValue() : -1);
        result.setDosageUnit(itemDto.getDosageUnit());
        result.setStrengthUnit(itemDto.getStrengthUnit());
        result.setStrengthValue(itemDto.getStrengthValue());
        result.setItemType(itemDto.getType());
        result.setScheduled(itemDto.getScheduled());
        result.setCreationDate(itemDto.getCreationDate());

        result.setLastReminderAt(itemDto.getLastReminderAt());

        if (copyNotesFromServerEnabled) {
            result.setNotes(itemDto.getNotes());
        }

        result.setClientEntityVersion(itemDto.getClientEntityVersion());
        result.setServerEntityVersion(itemDto.getServerEntityVersion());
    }

    /**
     * Uses the offset at the given instant, so daylight saving is included. For example, UTC+2
     * gives 7,200,000 ms, which becomes 7200 seconds.
     */
    private static int getUtcOffsetInSeconds(Date date) {
        TimeZone tz = TimeZone.getDefault();
        return tz.getOffset(date.getTime()) / 1000;
    }
}
