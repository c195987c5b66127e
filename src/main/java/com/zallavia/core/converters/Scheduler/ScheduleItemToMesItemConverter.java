/*
 * Converts single schedule items in both directions between the stored model and the shared
 * scheduler model. On the way out, dates and the client entity version are divided by 1000, and
 * the metadata string is parsed into a map. On the way back they are multiplied by 1000, and the
 * map is written back as JSON. The status travels by its enum name in both directions.
 */
package com.zallavia.core.converters.Scheduler;

import androidx.annotation.Nullable;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.zallavia.common.Mlog;
import com.zallavia.model.dataobject.ScheduleGroup;
import com.zallavia.model.dataobject.ScheduleItem;
import com.zallavia.multiplatform.scheduler.MesItem;
import com.zallavia.multiplatform.scheduler.MesItemImpl;
import com.zallavia.multiplatform.scheduler.MesItemStatus;

import java.util.Date;
import java.util.TimeZone;

public class ScheduleItemToMesItemConverter{

    /**
     * The item needs a group, an original date, an actual date, and a status string that exactly
     * matches a scheduler status name. Milliseconds dropped by the division do not come back on
     * the reverse path.
     */
    public static MesItem toMesItem(ScheduleItem scheduleItem) {
        return new MesItemImpl(
                scheduleItem.getId(),
                scheduleItem.getGroup().getUuid(),
                scheduleItem.getOriginalDateTime().getTime() / 1000,
                scheduleItem.getActualDateTime().getTime() / 1000,
                TimeZone.getDefault().getID(),
                toMesItemStatus(scheduleItem.getStatus()),
                Double.valueOf(scheduleItem.getDosageValue()),
                scheduleItem.getDosageUnit(),
                scheduleItem.getStrengthUnit(),
                scheduleItem.getStrengthValue(),
                scheduleItem.isScheduled(),
                scheduleItem.getClientEntityVersion()/1000,
                ScheduleGroupToMesGroupConverter.getMetadata(scheduleItem.getMetadata()));
    }

    /**
     * Actual date, id and dosage value are set only when present; otherwise the fresh item keeps
     * its own defaults. Seconds times 1000 restore milliseconds. The double dosage is narrowed to
     * float.
     */
    public static ScheduleItem toScheduleItem(MesItem mesItem, ScheduleGroup group) {
        ScheduleItem scheduleItem = new ScheduleItem();
        scheduleItem.setGroup(group);
        scheduleItem.setOriginalDateTime(new Date(mesItem.getOriginalDate() * 1000));

        if (mesItem.getActualDate() != null) {
            scheduleItem.setActualDateTime(new Date(mesItem.getActualDate() * 1000));
        }

        if (mesItem.getId() != null) {
            scheduleItem.setId(mesItem.getId());
        }

        scheduleItem.setStatus(mesItem.getStatus().name());
        scheduleItem.setDosageUnit(mesItem.getDosageUnit());

        if (mesItem.getDosageValue() != null) {
            scheduleItem.setDosageValue((float)mesItem.getDosageValue().doubleValue());
        }

        scheduleItem.setStrengthUnit(mesItem.getStrengthUnit());
        scheduleItem.setStrengthValue(mesItem.getStrengthValue());
        scheduleItem.setScheduled(mesItem.getScheduled());
        scheduleItem.setClientEntityVersion(mesItem.getClientEntityVersion() * 1000);
        scheduleItem.setMetadata(getMetadata(mesItem));
        return scheduleItem;
    }

    /**
     * Returns null when there is no metadata. It also returns null when serialization fails, and
     * that failure is logged instead of thrown.
     */
    @Nullable
    private static String getMetadata(MesItem mesItem) {
        if (mesItem.getMetadata() != null) {
            try {
                return new ObjectMapper().writeValueAsString(mesItem.getMetadata());
            } catch (Exception e) {
                Mlog.e("ScheduleItemToMesItemConverter", String.valueOf(e.getMessage()), e);
            }
        }
        return null;
    }

    /**
     * The match is case-sensitive against the constant names. An unknown name throws
     * IllegalArgumentException, and null throws NullPointerException.
     */
    private static MesItemStatus toMesItemStatus(String status) {
        return MesItemStatus.valueOf(status);
    }
}
