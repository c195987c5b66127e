/*
 * Builds a fixed medication definition as a MedDataDto: one main brand with three capsule dosages,
 * a once-daily schedule and two supportive medications. Each supportive medication has its own
 * brand, dosages and schedule and is built by its own method. getDosage and getBrand are small
 * factories that copy their arguments into new DTOs. Apart from string resources read through the
 * Context, every value is a constant, and each get call builds a new object tree.
 */
package com.zallavia.android.base.meddataobjects;

import android.content.Context;

import com.zallavia.android.maestrolink.R;
import com.zallavia.model.dto.MedDataDto;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class NinlaroModelAustriaObject implements MedDataObject
{
    @Override
    public MedDataDto get(Context context)
    {
        // Every call returns new DTO objects, but the brand, hour and dosage lists come from
        // Arrays.asList. Those lists are fixed-size, so adding to or removing from them throws
        // UnsupportedOperationException.
        return getNinlaroMedData(context);
    }

    private MedDataDto getNinlaroMedData(Context context)
    {
        // The main dosages are built field by field rather than through getDosage, but they end up
        // with the same fields. dosageUnit is 4 for every dosage in this class.
        MedDataDto.MedDosage dosage = new MedDataDto.MedDosage();
        // This is the only dosage marked default in the main brand; the other two are false.
        dosage.isDefault = true;
        dosage.dosage = 4f;
        dosage.dosageUnit = 4;
        dosage.quantity = 1f;
        dosage.shape = "capsule";
        dosage.color = "orange3_orange3";
        // The extId suffixes never repeat within this class: 1 to 3 here, 4 to 10 in the capsule
        // supportive entry and 11 to 12 in the round-tablet entry. The NONE and CUSTOM
        // placeholders carry null.
        dosage.extId = "at:takeda:3";
        dosage.type = MedDataDto.MedDosageType.AVAILABLE_DOSAGE;

        MedDataDto.MedDosage dosage2 = new MedDataDto.MedDosage();
        dosage2.isDefault = false;
        dosage2.dosage = 3f;
        dosage2.dosageUnit = 4;
        dosage2.quantity = 1f;
        dosage2.shape = "capsule";
        dosage2.color = "grey3_grey3";
        dosage2.extId = "at:takeda:2";
        dosage2.type = MedDataDto.MedDosageType.AVAILABLE_DOSAGE;

        MedDataDto.MedDosage dosage3 = new MedDataDto.MedDosage();
        dosage3.isDefault = false;
        dosage3.dosage = 2.3f;
        dosage3.dosageUnit = 4;
        dosage3.quantity = 1f;
        dosage3.shape = "capsule";
        dosage3.color = "pink3_pink3";
        dosage3.extId = "at:takeda:1";
        dosage3.type = MedDataDto.MedDosageType.AVAILABLE_DOSAGE;

        // Marked as both the default brand and a real brand; the dosage order is 4, 3, then 2.3.
        MedDataDto.MedBrand brand = getBrand(true, "Ninlaro", Arrays.asList(dosage, dosage2, dosage3), true);

        MedDataDto.MedSchedule schedule = new MedDataDto.MedSchedule();
        schedule.type = MedDataDto.MedScheduleType.NINLARO;
        MedDataDto.MedHour hour = new MedDataDto.MedHour();
        hour.hour = 10;
        hour.minutes = 0;
        schedule.hours = Arrays.asList(hour);
        // daysOfWeek, everyXDays, the -1 cycle fields, the placebo flag, continues and scheduled
        // are identical in all three schedules. The schedules differ only in type, hour (10, 18
        // and 8), fourWeeksPattern and daysToTake.
        schedule.daysOfWeek = 127;
        schedule.everyXDays = 1;
        schedule.cyclePillDays = -1;
        schedule.cycleBreakDays = -1;
        schedule.isCycleShowPlacebo = false;
        schedule.fourWeeksPattern = 16513;
        schedule.customScheduleJson = null;
        schedule.continues = true;
        schedule.scheduled = true;
        // Only the main schedule sets a nonzero daysToTake (30); both supportive schedules use 0.
        schedule.daysToTake = 30;

        MedDataDto dto = new MedDataDto();
        dto.schedule = schedule;
        dto.brands = Arrays.asList(brand);
        dto.freeInstructions = context.getResources().getString(R.string.takeda_ninlaro_free_instruction);
        // The order is fixed: the round-tablet entry first, then the capsule entry. Both are built
        // fresh on every call.
        dto.supportiveMeds = Arrays.asList(getDexamethasonMedData(context), getRevlimidMedData(context));
        // Wrapped in an ArrayList so the names list can grow, unlike the fixed-size lists used
        // elsewhere in this class.
        dto.identificationNames = new ArrayList<>(Arrays.asList("Ninlaro"));
        // Only the main DTO sets the three supportive-care texts; the two supportive DTOs do not
        // set them.
        dto.supportiveCareTitle = context.getString(R.string.title_supportive_care);
        // brand.name is passed as a format argument, so the top text contains the main brand's
        // name if the string resource has a matching placeholder.
        dto.supportiveCareTopText = context.getString(R.string.takeda_title_medical_guidelines, brand.name);
        dto.supportiveCareBottomText = context.getString(R.string.label_dependent_meds_added);

        return dto;
    }

    /**
     * Nine dosage options: seven real capsule strengths from 2.5 to 25, with the 25 entry as the
     * default. These are followed by a NONE entry and a CUSTOM entry, both with dosage -1 and a
     * null extId.
     */
    private MedDataDto getRevlimidMedData(Context context)
    {
        // This brand is marked default, unlike the round-tablet supportive brand; both are real
        // brands.
        MedDataDto.MedBrand brand = getBrand(true, "Revlimid (Lenalidomid)",
                                             Arrays.asList(getDosage(false, 2.5f,
                                                                     4, 1f,
                                                                     "capsule", "turquoise1_white", "at:takeda:4",
                                                                     MedDataDto.MedDosageType.AVAILABLE_DOSAGE),
                                                           getDosage(false, 5f,
                                                                     4, 1f,
                                                                     "capsule", "white_white", "at:takeda:5",
                                                                     MedDataDto.MedDosageType.AVAILABLE_DOSAGE),
                                                           getDosage(false, 7.5f,
                                                                     4, 1f,
                                                                     "capsule", "brown1_white", "at:takeda:6",
                                                                     MedDataDto.MedDosageType.AVAILABLE_DOSAGE),
                                                           getDosage(false, 10f,
                                                                     4, 1f,
                                                                     "capsule", "turquoise1_brown1", "at:takeda:7",
                                                                     MedDataDto.MedDosageType.AVAILABLE_DOSAGE),
                                                           getDosage(false, 15f,
                                                                     4, 1f,
                                                                     "capsule", "blue4_white", "at:takeda:8",
                                                                     MedDataDto.MedDosageType.AVAILABLE_DOSAGE),
                                                           getDosage(false, 20f,
                                                                     4, 1f,
                                                                     "capsule", "turquoise1_blue4", "at:takeda:9",
                                                                     MedDataDto.MedDosageType.AVAILABLE_DOSAGE),
                                                           getDosage(true, 25f,
                                                                     4, 1f,
                                                                     "capsule", "white_white", "at:takeda:10",
                                                                     MedDataDto.MedDosageType.AVAILABLE_DOSAGE),
                                                           getDosage(false, -1,
                                                                     4, 1f,
                                                                     "capsule", "white_white", null,
                                                                     MedDataDto.MedDosageType.NONE),
                                                           getDosage(false, -1,
                                                                     4, 1f,
                                                                     "capsule", "white_white", null,
                                                                     MedDataDto.MedDosageType.CUSTOM)),
                                             true);

        MedDataDto.MedSchedule schedule = new MedDataDto.MedSchedule();
        schedule.type = MedDataDto.MedScheduleType.LENALIDOMIDE;
        MedDataDto.MedHour hour = new MedDataDto.MedHour();
        hour.hour = 18;
        hour.minutes = 0;
        schedule.hours = Arrays.asList(hour);
        schedule.daysOfWeek = 127;
        schedule.everyXDays = 1;
        schedule.cyclePillDays = -1;
        schedule.cycleBreakDays = -1;
        schedule.isCycleShowPlacebo = false;
        schedule.fourWeeksPattern = 2097151;
        schedule.customScheduleJson = null;
        schedule.continues = true;
        schedule.scheduled = true;
        schedule.daysToTake = 0;

        MedDataDto dto = new MedDataDto();
        dto.schedule = schedule;
        dto.brands = Arrays.asList(brand);
        dto.freeInstructions = context.getResources().getString(R.string.takeda_with_food);
        // Supportive entries carry no supportive medications of their own, so the nesting stops at
        // one level.
        dto.supportiveMeds = null;
        dto.identificationNames = new ArrayList<>(Arrays.asList("Revlimid", "Lenalidomid"));

        return dto;
    }

    /**
     * Two real strengths: 4 with quantity 10, and 8 with quantity 5 as the default. These are
     * followed by NONE and CUSTOM placeholders with dosage -1, quantity 1 and a null extId.
     */
    private MedDataDto getDexamethasonMedData(Context context)
    {
        // The first argument false leaves this brand non-default, while isRealBrand is still true.
        MedDataDto.MedBrand brand = getBrand(false, "Fortecortin (Dexamethason)",
                                             Arrays.asList(getDosage(false, 4f,
                                                                     4, 10f,
                                                                     "round", "white", "at:takeda:11",
                                                                     MedDataDto.MedDosageType.AVAILABLE_DOSAGE),
                                                           getDosage(true, 8f,
                                                                     4, 5f,
                                                                     "round", "white", "at:takeda:12",
                                                                     MedDataDto.MedDosageType.AVAILABLE_DOSAGE),
                                                           getDosage(false, -1,
                                                                     4, 1f,
                                                                     "round", "white", null,
                                                                     MedDataDto.MedDosageType.NONE),
                                                           getDosage(false, -1,
                                                                     4, 1f,
                                                                     "round", "white", null,
                                                                     MedDataDto.MedDosageType.CUSTOM)),
                                             true);

        MedDataDto.MedSchedule schedule = new MedDataDto.MedSchedule();
        schedule.type = MedDataDto.MedScheduleType.DEXAMETHASONE;
        MedDataDto.MedHour hour = new MedDataDto.MedHour();
        hour.hour = 8;
        hour.minutes = 0;
        schedule.hours = Arrays.asList(hour);
        schedule.daysOfWeek = 127;
        schedule.everyXDays = 1;
        schedule.cyclePillDays = -1;
        schedule.cycleBreakDays = -1;
        schedule.isCycleShowPlacebo = false;
        schedule.fourWeeksPattern = 2113665;
        schedule.customScheduleJson = null;
        schedule.continues = true;
        schedule.scheduled = true;
        schedule.daysToTake = 0;

        MedDataDto dto = new MedDataDto();
        dto.schedule = schedule;
        dto.brands = Arrays.asList(brand);
        dto.freeInstructions = context.getResources().getString(R.string.takeda_with_food);
        dto.supportiveMeds = null;
        dto.identificationNames = new ArrayList<>(Arrays.asList("Fortecortin", "Dexamethason"));

        return dto;
    }

    /**
     * Copies each argument into a new MedDosage without checks, so the -1 dosage and null extId of
     * placeholder entries pass through unchanged.
     */
    private MedDataDto.MedDosage getDosage(boolean isDefault, float dosage, int dosageUnit, float quantity, String shape, String color, String extId, MedDataDto.MedDosageType type)
    {
        MedDataDto.MedDosage dto = new MedDataDto.MedDosage();
        dto.isDefault = isDefault;
        dto.dosage = dosage;
        dto.dosageUnit = dosageUnit;
        dto.quantity = quantity;
        dto.shape = shape;
        dto.color = color;
        dto.extId = extId;
        dto.type = type;
        return dto;
    }

    /**
     * Stores the given dosage list itself rather than a copy, so the brand shares that list
     * object.
     */
    private MedDataDto.MedBrand getBrand(boolean isDefault, String name, List<MedDataDto.MedDosage> dosages, boolean isRealBrand)
    {
        MedDataDto.MedBrand dto = new MedDataDto.MedBrand();
        dto.isDefault = isDefault;
        dto.name = name;
        dto.dosages = dosages;
        dto.isRealBrand = isRealBrand;

        return dto;
    }
}
