/*
 * Fills ScheduleGroup objects from predefined medicine records and from MedDataDto definitions,
 * and builds refill and name strings for display. setGroupFromPreDefinedMedBase resets the group
 * and copies the predefined record. For one matching medicine name, with user country "US" and
 * English as the default language, it then rebuilds the group through setGroupFromMedDataDto. That
 * call starts with resetGroup again, so values written to the group before it stay only if
 * resetGroup leaves them.
 */
package com.zallavia.android.base.utils;

import android.app.PendingIntent;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.zallavia.android.base.addmed.AddMedHelper;
import com.zallavia.android.base.dataobjects.MedTypeArray;
import com.zallavia.android.base.dataobjects.PreDefinedMedBase;
import com.zallavia.android.base.dataobjects.TakedaPredefinedMed;
import com.zallavia.android.base.enums.DosageUnit;
import com.zallavia.android.base.helpers.CountryPropertiesHelper;
import com.zallavia.android.base.managealarms.wakealarm.AlarmPendingIntentGenerator;
import com.zallavia.android.base.meddataobjects.MedDataObject;
import com.zallavia.android.base.meddataobjects.NinlaroModelUsObject;
import com.zallavia.android.maestrolink.R;
import com.zallavia.common.helpers.HoursHelper;
import com.zallavia.common.helpers.StringHelper;
import com.zallavia.model.dataobject.ScheduleGroup;
import com.zallavia.model.dto.MedDataDto;
import com.zallavia.model.utils.DataObjectsHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class GroupUtils {

    @Nullable
    public static String getRefillWarningText(Context context, ScheduleGroup group) {
        String refillWarning = null;
        // -1 is the no-count value and gives null. Any other count, including 0, produces a
        // warning.
        if (group.getCurrentPills() != -1.0f) {
            String dosageUnitSingular = DosageUnit.getText(context, group.getDosageUnit());
            refillWarning = context.getString(R.string.label_refill_x_pills_left, StringHelper.stringOf(group.getCurrentPills()), dosageUnitSingular);
        }

        if (refillWarning != null) {
            return refillWarning.replaceAll("\\s{2,}", " ").trim();
        }
        return null;
    }

    /**
     * The name must be non-null, since it is lowercased for a case-insensitive substring match.
     */
    public static void setGroupFromPreDefinedMedBase(ScheduleGroup newGroup, final PreDefinedMedBase preDefinedMedBase, Context ctx) {
        newGroup.resetGroup();

        setGroupFromPredefinedMed(preDefinedMedBase, newGroup);
        // take care of us localized meds
        if (preDefinedMedBase.name.toLowerCase().contains("Ninlaro".toLowerCase())) {
            MedDataObject dto = null;
            String userCountry = CountryPropertiesHelper.getUserCountry(ctx);
            // Only country "US" with default language "en" creates the DTO. Any other country or
            // language leaves dto null, so the group keeps only the predefined data copied above.
            switch (userCountry) {
                case "US":
                    if (Locale.getDefault().getLanguage().toLowerCase().equals("en"))
                        dto = new NinlaroModelUsObject();
                    break;
            }
            if (dto != null) {
                preDefinedMedBase.customScheduleType = "NINLARO";
                newGroup.setCustomScheduleType("NINLARO");
                // A brandPos of 0 selects the brand at position 0, then the dosage whose value
                // matches preDefinedMedBase.doseVal, falling back to the default dosage.
                setGroupFromMedDataDto(preDefinedMedBase, dto.get(ctx), newGroup, 0);
            }
        }
    }

    /**
     * Maps the medicine's ext id to a doseVal and rebuilds the group from the same US DTO as
     * above. Ext id must be non-null because it is switched on. Unknown ids leave doseVal at the
     * new object's default, so the dosage lookup may fall back to the brand's default dosage.
     */
    public static void setGroupFromForTakeda(ScheduleGroup newGroup, Context ctx) {
        PreDefinedMedBase preDefinedMedBase = new TakedaPredefinedMed();
        switch (newGroup.getMedicine().getExtId()) {
            case "us:takeda:1":
                preDefinedMedBase.doseVal = 2.3f;
                break;
            case "us:takeda:2":
                preDefinedMedBase.doseVal = 3.0f;
                break;
            case "us:takeda:3":
                preDefinedMedBase.doseVal = 4.0f;
                break;
            default:
                break;
        }
        MedDataObject dto = new NinlaroModelUsObject();
        newGroup.setCustomScheduleType("NINLARO");
        setGroupFromMedDataDto(preDefinedMedBase, dto.get(ctx), newGroup, 0);
    }

    public static PendingIntent generateRefillPendingIntent(ScheduleGroup group, int itemIdHash, Context context) {
        // The group id is passed as a string, and itemIdHash tells apart intents for different
        // items.
        return AlarmPendingIntentGenerator.Companion.generateRefillPendingIntent(String.valueOf(group.getId()), itemIdHash, context);
    }

    /**
     * Copies only the fields that are set in medInfo and leaves the rest of the group untouched.
     * Shape and color are copied only as a pair. Dose and type need both values above 0, unlike
     * setGroupFromPredefinedMed, which accepts 0. A foodInstrType of -1 means unset.
     */
    public static void setAutoConfigureDefaults(ScheduleGroup group, PreDefinedMedBase medInfo) {
        if (!TextUtils.isEmpty(medInfo.name)) {
            group.getMedicine().setName(medInfo.name);
        }
        if (!TextUtils.isEmpty(medInfo.shape) && !TextUtils.isEmpty(medInfo.color)) {
            group.getMedicine().setShape(medInfo.shape);
            group.getMedicine().setColor(medInfo.color);
        }
        if (medInfo.doseVal > 0 && medInfo.doseType > 0) {
            group.setDose(medInfo.doseVal);
            group.setType(medInfo.doseType);
        }
        if (medInfo.timesAday > 0) {
            DataObjectsHelper.generateTimeQuantString(medInfo.timesAday, group);
        }
        if (medInfo.foodInstrType != -1) {
            group.setFoodInstructions(medInfo.foodInstrType);
        }
    }

    /**
     * Writes medicine identity, strength, codes and the optional schedule onto the group without
     * resetting it first. Fields the record leaves unset keep whatever the group already held.
     */
    public static void setGroupFromPredefinedMed(PreDefinedMedBase medInfo, ScheduleGroup newGroup) {
        newGroup.getMedicine().setName(medInfo.getName());
        newGroup.getMedicine().setExtId(medInfo.extId);
        if (!TextUtils.isEmpty(medInfo.shape) && !TextUtils.isEmpty(medInfo.color)) {
            newGroup.getMedicine().setShape(medInfo.shape);
            newGroup.getMedicine().setColor(medInfo.color);
        }
        // Strength needs a non-negative value and a dose type that MedTypeArray knows. The value
        // goes through String.valueOf, so 2.5f becomes "2.5", and the old dose type is converted
        // to a strength unit string.
        if (medInfo.doseType >= 0 && medInfo.doseVal >= 0 && MedTypeArray.getInstance().hasDoseType(medInfo.doseType)) {
            newGroup.getMedicine().setStrengthValue(String.valueOf(medInfo.doseVal));
            String strengthUnit = AddMedHelper.Companion.convertOldDoseToStrengthUnit(medInfo.doseType);
            newGroup.getMedicine().setStrengthUnit(strengthUnit);
        }
        if (!TextUtils.isEmpty(medInfo.ndcCode)) {
            newGroup.getMedicine().setNdcCode(medInfo.ndcCode);
        }

        if (!TextUtils.isEmpty(medInfo.videoThumbnailImg)) {
            newGroup.getMedicine().setVucaVideo(medInfo.videoThumbnailImg);
        }

        if (!TextUtils.isEmpty(medInfo.extId))
            newGroup.getMedicine().setExtId(medInfo.extId);

        newGroup.getMedicine().setHasLeaflet(medInfo.hasLeaflet);
        newGroup.setCustomScheduleType(medInfo.getCustomScheduleType());
        final PreDefinedMedBase.Schedule schedule = medInfo.getSchedule();

        if (schedule != null) {
            newGroup.setScheduled(schedule.scheduled);

            Integer cycleDaysToTake = schedule.cycleDaysToTake;
            Integer cycleDaysToStop = schedule.cycleDaysToStop;
            Boolean cycleShowPlacebo = schedule.cycleShowPlacebo;

            // A cycle needs take days above 0 and a non-null placebo flag. Missing stop days
            // become 0, so take 21 with stop null gives CycleData(null, 21, 0, flag).
            boolean validCycleData = cycleDaysToTake != null && cycleDaysToTake > 0 && cycleShowPlacebo != null;
            if (validCycleData) {
                int cycleDaysToStopValue = cycleDaysToStop != null ? cycleDaysToStop : 0;
                newGroup.setCycleData(new ScheduleGroup.CycleData(null, cycleDaysToTake, cycleDaysToStopValue, cycleShowPlacebo));
            }

            if (schedule.reminderNumber != null && schedule.reminderNumber > 0) {
                newGroup.setReminderType(0);
                newGroup.setReminderNumber(schedule.reminderNumber);
            }

            if (schedule.everyXdays != null && schedule.everyXdays > 0)
            {
                newGroup.setEveryXDays(schedule.everyXdays);
            }

            if (schedule.hours != null && schedule.hours.length > 0) {
                // The dosage string and hours string are built from every hour line, while the
                // start hour comes from the first entry. The order of schedule.hours therefore
                // decides the start hour.
                ArrayList timesList = new ArrayList<HoursHelper.HourLine>();
                for (int i = 0, len = schedule.hours.length; i < len; i++) {
                    timesList.add(schedule.hours[i]);
                }
                newGroup.setDosageValue(HoursHelper.getDosagesString(timesList));
                newGroup.setConsumptionHoursString(HoursHelper.getHoursString(timesList));
                newGroup.setStartConsumptionHourString(((HoursHelper.HourLine) timesList.get(0)).getHour());
            }

            // daysToTake is read from medInfo itself, not the schedule. It is applied only when a
            // schedule exists, and a positive value marks the group as not continuous.
            if (medInfo.daysToTake > 0) {
                newGroup.setDaysToTake(medInfo.daysToTake);
                newGroup.setContinues(false);
            }

            if(schedule.fourWeeksPattern != null && schedule.fourWeeksPattern > 0){
                newGroup.setFourWeeksPattern(schedule.fourWeeksPattern);
            }

        }
    }

    /**
     * A brandPos of -1 selects the default brand and its default dosage, with no predefined
     * record.
     */
    public static ScheduleGroup setGroupFromMedDataDto(MedDataDto newGroupDto, ScheduleGroup newGroup) {
        return setGroupFromMedDataDto(null, newGroupDto, newGroup, -1);
    }
    /**
     * Resets the group, then picks the brand: the default one for negative brandPos, otherwise the
     * one at that position. A dosage matching preDefinedMedBase.doseVal is used only when brandPos
     * is non-negative and a record is given; every other case, and a failed match, uses the
     * brand's default dosage.
     */
    public static ScheduleGroup setGroupFromMedDataDto(PreDefinedMedBase preDefinedMedBase, MedDataDto newGroupDto, ScheduleGroup newGroup, int brandPos) {

        newGroup.resetGroup();
        final MedDataDto.MedSchedule schedule = newGroupDto.schedule;
        MedDataDto.MedBrand brand;
        if (brandPos < 0) {
            brand = MedDataDto.getDefaultBrand(newGroupDto);
        } else {
            brand = MedDataDto.getBrandAtPosition(newGroupDto, brandPos);
        }

        MedDataDto.MedDosage dosage;
        if (brandPos < 0) {
            dosage = MedDataDto.getDefaultDosage(brand);
        } else {
            if (preDefinedMedBase != null) {
                dosage = MedDataDto.getDosagePositionByDosage(brand, preDefinedMedBase.doseVal);
                if (dosage == null)
                    dosage = MedDataDto.getDefaultDosage(brand);
            } else {
                dosage = MedDataDto.getDefaultDosage(brand);
            }
        }
        newGroup.setIdentificationNames(newGroupDto.identificationNames);

        newGroup.getMedicine().setName(brand.name);

        if (!TextUtils.isEmpty(dosage.shape) && !TextUtils.isEmpty(dosage.color)) {
            newGroup.getMedicine().setShape(dosage.shape);
            newGroup.getMedicine().setColor(dosage.color);
        }
        // Unlike setGroupFromPredefinedMed, the dosage here goes into the group's dose and type
        // rather than the medicine's strength fields.
        if (dosage.dosageUnit >= 0 && dosage.dosage >= 0 && MedTypeArray.getInstance().hasDoseType(dosage.dosageUnit)) {
            newGroup.setDose(dosage.dosage);
            newGroup.setType(dosage.dosageUnit);
        }

        if (!TextUtils.isEmpty(dosage.extId))
            newGroup.getMedicine().setExtId(dosage.extId);

        // The leaflet flag is true exactly when the chosen dosage has a non-empty ext id.
        newGroup.getMedicine().setHasLeaflet(!TextUtils.isEmpty(dosage.extId));

        MedDataDto.MedScheduleType scheduleType = schedule.type;


        // Only schedule types outside these four standard ones become the group's custom schedule
        // type, stored through the enum's toString.
        if (scheduleType != MedDataDto.MedScheduleType.DAYS_OF_WEEK
                && scheduleType != MedDataDto.MedScheduleType.EVERY_X_DAYS
                && scheduleType != MedDataDto.MedScheduleType.FOUR_WEEKS
                && scheduleType != MedDataDto.MedScheduleType.CYCLE)
            newGroup.setCustomScheduleType(scheduleType.toString());

        newGroup.setScheduled(schedule.scheduled);

        boolean validCycleData = schedule.cyclePillDays > 0;
        if (validCycleData) {
            newGroup.setCycleData(new ScheduleGroup.CycleData(null, schedule.cyclePillDays, schedule.cycleBreakDays, schedule.isCycleShowPlacebo));
        }

        if (schedule.everyXDays > 0)
        {
            newGroup.setEveryXDays(schedule.everyXDays);
        }

        if (schedule.hours != null && schedule.hours.size() > 0) {
            ArrayList timesList = new ArrayList<HoursHelper.HourLine>();
            for (int i = 0, len = schedule.hours.size(); i < len; i++) {
                // Every hour line gets the same dosage.quantity, so each time of day uses one
                // amount. The first entry sets the start hour.
                timesList.add(new HoursHelper.HourLine(schedule.hours.get(i).hour, schedule.hours.get(i).minutes, dosage.quantity));
            }
            newGroup.setDosageValue(HoursHelper.getDosagesString(timesList));
            newGroup.setConsumptionHoursString(HoursHelper.getHoursString(timesList));
            newGroup.setStartConsumptionHourString(((HoursHelper.HourLine) timesList.get(0)).getHour());
        }

        if (schedule.daysToTake > 0) {
            newGroup.setDaysToTake(schedule.daysToTake);
        }

        // continues comes straight from the schedule, independent of whether daysToTake was set
        // above.
        newGroup.setContinues(schedule.continues);

        newGroup.setScheduled(schedule.scheduled);
        if(schedule.fourWeeksPattern > 0){
            newGroup.setFourWeeksPattern(schedule.fourWeeksPattern);
        }

        newGroup.setFreeInstructions(newGroupDto.freeInstructions);

        return newGroup;
    }

    /**
     * A null list gives an empty list. Each group adds its medicine name in order, and duplicates
     * are kept.
     */
    public static List<String> getGroupsNames(List<ScheduleGroup> list) {

        List<String> names = new ArrayList<String>();
        if (list != null) {
            for (ScheduleGroup group : list) {
                names.add(group.getMedicine().getName());
            }
        }
        return names;
    }

    /**
     * Empty gives "", one name is returned as is, and more are joined so [A, B, C] becomes "A, B
     * and C", with the conjunction taken from a string resource. With isUnique set, duplicates are
     * removed first.
     */
    public static String getGroupsNamesAsString(Context ctx, List<ScheduleGroup> list, boolean isUnique) {
        List<String> groupNamesList = getGroupsNames(list);
        if (isUnique)
            groupNamesList = StringHelper.getDistinctStrings(groupNamesList);


        String allNamesConcatenated;
        if (groupNamesList.isEmpty()) {
            allNamesConcatenated = "";
        } else if (groupNamesList.size() == 1) {
            allNamesConcatenated = groupNamesList.get(0);
        } else {
            allNamesConcatenated = TextUtils.join(", ", groupNamesList.subList(0, groupNamesList.size() - 1))
                    + " " + ctx.getString(R.string.concat_and) + " "
                    + groupNamesList.get(groupNamesList.size() - 1);
        }

        return allNamesConcatenated;
    }
}
