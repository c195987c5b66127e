/*
 * Converts a stored schedule group and its items into the shared scheduler's group model. Dates
 * become epoch seconds, and the current default time zone id is attached. Cycle data and each item
 * are converted separately. The metadata JSON string is parsed into a map by a helper that the
 * item converter also uses.
 */
package com.zallavia.core.converters.Scheduler;

import com.fasterxml.jackson.core.type.TypeReference;
import com.zallavia.model.dataobject.ScheduleGroup;
import com.zallavia.model.dataobject.ScheduleItem;
import com.zallavia.multiplatform.scheduler.MesCycleData;
import com.zallavia.multiplatform.scheduler.MesCycleDataImpl;
import com.zallavia.multiplatform.scheduler.MesGroup;
import com.zallavia.multiplatform.scheduler.MesGroupImpl;
import com.zallavia.multiplatform.scheduler.MesGroupStatus;
import com.zallavia.multiplatform.scheduler.MesItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

public class ScheduleGroupToMesGroupConverter{

    public static MesGroup convert(ScheduleGroup scheduleGroup, List<ScheduleItem> scheduleItems) {
        // Dividing milliseconds by 1000 gives whole epoch seconds, so 1700000000123 becomes
        // 1700000000. A null date stays null instead of failing.
        Long startDate = scheduleGroup.getStartDate() == null ? null : scheduleGroup.getStartDate().getTime() / 1000;
        Long schedulingStartDate = scheduleGroup.getSchedulingStartDate() == null ? null : scheduleGroup.getSchedulingStartDate().getTime() / 1000;
        MesCycleData cycleData = convertCycleData(scheduleGroup.getCycleData());
        // The medicine must not be null, because its id, name and strength are read here. Null
        // consumption hours become an empty string. Current pills passes through Float.toString
        // before it is parsed as a double, so 0.1f becomes 0.1 and not 0.10000000149011612. The
        // client entity version is divided by 1000, like the dates.
        return new MesGroupImpl(
            scheduleGroup.getUuid(),
            scheduleGroup.getMedicine().getExtId(),
            scheduleGroup.getMedicine().getName(),
            scheduleGroup.getTag(),
            startDate,
            schedulingStartDate,
            TimeZone.getDefault().getID(),
            scheduleGroup.getCustomScheduleType(),
            cycleData,
            scheduleGroup.getFourWeeksPattern(),
            scheduleGroup.getEveryXDays(),
            scheduleGroup.getDaysToTake(),
            scheduleGroup.getConsumptionHoursString() == null ? "" : scheduleGroup.getConsumptionHoursString(),
            scheduleGroup.getDays(),
            scheduleGroup.getDosageValue(),
            scheduleGroup.getDosageUnit(),
            scheduleGroup.getMedicine().getStrengthUnit(),
            scheduleGroup.getMedicine().getStrengthValue(),
            convertItemList(scheduleItems),
            scheduleGroup.isContinues(),
            toMesGroupStatus(scheduleGroup),
            getMetadata(scheduleGroup.getMetadata()),
            Double.parseDouble(Float.valueOf(scheduleGroup.getCurrentPills()).toString()),
            scheduleGroup.getDefaultPills(),
            scheduleGroup.getRxRefillPillsTime(),
            scheduleGroup.getClientEntityVersion()/1000,
            scheduleGroup.isScheduled(),
            scheduleGroup.getConditionId(),
                scheduleGroup.getId()
        );
    }

    /**
     * Null cycle data yields null. Otherwise the first pill date is converted to epoch seconds in
     * the same way as the group dates.
     */
    private static MesCycleData convertCycleData(ScheduleGroup.CycleData cycleData) {
        if (cycleData == null) {
            return null;
        }
        return new MesCycleDataImpl(cycleData.firstPillDate.getTime() / 1000, cycleData.pillDaysNum, cycleData.breakDaysNum, cycleData.showPlacebo);
    }

    /**
     * A null item list becomes an empty immutable list, so the group never receives null. Each
     * item is converted by the item converter, in order.
     */
    private static List<MesItem> convertItemList(List<ScheduleItem> scheduleItems) {
        if (scheduleItems == null) {
            return Collections.emptyList();
        }
        List<MesItem> result = new ArrayList<>();
        for (ScheduleItem scheduleItem : scheduleItems) {
            result.add(ScheduleItemToMesItemConverter.toMesItem(scheduleItem));
        }
        return result;
    }

    /**
     * This is package-private so the item converter can share it. Any exception while parsing
     * returns null instead of propagating, so metadata that cannot be read is dropped without
     * notice.
     */
    static Map<String, Object> getMetadata(String metadata) {
        try {
            return ScheduleItem.objectMapper.readValue(metadata, new TypeReference<HashMap<String, Object>>(){});
        }
        catch (Exception e) {
            return null;
        }
    }

    /**
     * Each of the four stored statuses maps to the scheduler status of the same name. A value
     * outside these four reaches the exception below. A null status throws NullPointerException
     * from the switch itself.
     */
    public static MesGroupStatus toMesGroupStatus(ScheduleGroup scheduleGroup) {
        switch (scheduleGroup.getStatus()) {
            case ACTIVE:
                return MesGroupStatus.ACTIVE;
            case DELETED:
                return MesGroupStatus.DELETED;
            case PENDING:
                return MesGroupStatus.PENDING;
            case SUSPENDED:
                return MesGroupStatus.SUSPENDED;
        }

        throw new RuntimeException("Group status doesnt exist: " + scheduleGroup.toString());
    }
}
