/*
 * Builds the US medication setup for Ninlaro: the same three capsule strengths, a daily 10:00
 * schedule, and dexamethasone and Revlimid as supportive meds. Like the German variant, each
 * method creates MedDosage objects through getDosage (Ninlaro sets its fields inline), groups them
 * with getBrand, attaches a MedSchedule and reads its text from the given Context. The differences
 * lie in the data: "elsevier:" extIds, one dexamethasone brand, a Revlimid list without 7.5 mg,
 * both supportive meds marked isOptional, and an extra bottom text for duplicates. There are no
 * fields, so each get call returns a new graph.
 */
package com.zallavia.android.base.meddataobjects;

import android.content.Context;

import com.zallavia.android.maestrolink.R;
import com.zallavia.model.dto.MedDataDto;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Has no state, so calls to get are independent of each other.
 */
public class NinlaroModelUsObject implements MedDataObject {
    @Override
    public MedDataDto get(Context context) {
        return getNinlaroMedData(context);
    }

    /**
     * Builds the top-level record; the supportive meds are built inside it, so one get call builds
     * the whole tree.
     */
    private MedDataDto getNinlaroMedData(Context context) {
        // create ninlaro 4mg dosage
        MedDataDto.MedDosage ninlaroDosage2 = new MedDataDto.MedDosage();
        // All three Ninlaro strengths here have isDefault set to false.
        ninlaroDosage2.isDefault = false;
        ninlaroDosage2.dosage = 4;
        ninlaroDosage2.dosageUnit = 4;
        ninlaroDosage2.quantity = 1;
        ninlaroDosage2.shape = "capsule";
        ninlaroDosage2.color = "orange3_orange3";
        ninlaroDosage2.extId = null;
        ninlaroDosage2.type = MedDataDto.MedDosageType.AVAILABLE_DOSAGE;

        // create ninlaro 3mg dosage
        MedDataDto.MedDosage ninlaroDosage3 = new MedDataDto.MedDosage();
        ninlaroDosage3.isDefault = false;
        ninlaroDosage3.dosage = 3;
        ninlaroDosage3.dosageUnit = 4;
        ninlaroDosage3.quantity = 1;
        ninlaroDosage3.shape = "capsule";
        ninlaroDosage3.color = "grey3_grey3";
        ninlaroDosage2.extId = null;
        ninlaroDosage3.type = MedDataDto.MedDosageType.AVAILABLE_DOSAGE;

        // create ninlaro 2.3mg dosage
        MedDataDto.MedDosage ninlaroDosage4 = new MedDataDto.MedDosage();
        ninlaroDosage4.isDefault = false;
        ninlaroDosage4.dosage = 2.3f;
        ninlaroDosage4.dosageUnit = 4;
        ninlaroDosage4.quantity = 1;
        ninlaroDosage4.shape = "capsule";
        ninlaroDosage4.color = "pink3_pink3";
        ninlaroDosage2.extId = null;
        ninlaroDosage4.type = MedDataDto.MedDosageType.AVAILABLE_DOSAGE;

        // A fixed-size list in the order 4 mg, 3 mg, 2.3 mg, held by a brand that is the default
        // and a real brand.
        List<MedDataDto.MedDosage> dosagesList = Arrays.asList(ninlaroDosage2, ninlaroDosage3, ninlaroDosage4);
        MedDataDto.MedBrand brand = getBrand(true, "Ninlaro", dosagesList, true);

        // create schedule object
        MedDataDto.MedSchedule medSchedule = new MedDataDto.MedSchedule();
        medSchedule.type = MedDataDto.MedScheduleType.NINLARO;
        MedDataDto.MedHour medHour = new MedDataDto.MedHour();
        medHour.hour = 10;
        medHour.minutes = 0;
        medSchedule.hours = Arrays.asList(medHour);
        medSchedule.daysOfWeek = 127;
        medSchedule.everyXDays = 1;
        medSchedule.cyclePillDays = -1;
        medSchedule.cycleBreakDays = -1;
        medSchedule.isCycleShowPlacebo = false;
        medSchedule.fourWeeksPattern = 16513;
        medSchedule.customScheduleJson = null;
        medSchedule.continues = true;
        medSchedule.scheduled = true;
        // Same 10:00 schedule as the German Ninlaro, with daysToTake set to 30.
        medSchedule.daysToTake = 30;

        MedDataDto medData = new MedDataDto();

        medData.schedule = medSchedule;
        medData.brands = Arrays.asList(brand);
        medData.freeInstructions = context.getResources().getString(R.string.takeda_ninlaro_free_instruction);
        // Dexamethasone comes before Revlimid in this list; both set supportiveMeds to null, so
        // nesting stops at one level.
        medData.supportiveMeds = Arrays.asList(getDexamethasonMedData(context), getRevlimidMedData(context));
        medData.identificationNames = new ArrayList<>(Arrays.asList("Ninlaro"));
        medData.supportiveCareTitle = context.getString(R.string.takeda_us_supportive_med_title);
        medData.supportiveCareTopText = context.getString(R.string.takeda_us_supportive_med_sub_title);
        medData.supportiveCareBottomText = context.getString(R.string.takeda_us_supportive_med_bottom_text);
        // Four supportive-care strings are set here, one more than in the German variant: the
        // extra one is the text for duplicates.
        medData.supportiveCareBottomTextForDuplicates = context.getString(R.string.takeda_us_supportive_med_bottom_text_for_duplications);

        return medData;
    }

    /**
     * Builds the Revlimid supportive med with six strengths; every entry, NONE and CUSTOM
     * included, carries the same extId "elsevier:40973-1".
     */
    private MedDataDto getRevlimidMedData(Context context) {
        // create revlimid 2.5mg dosage
        MedDataDto.MedDosage revlimid2_5mgDosage = getDosage(false, 2.5f, 4, 1f,
                "capsule", "white_turquoise1", "elsevier:40973-1", MedDataDto.MedDosageType.AVAILABLE_DOSAGE);

        // create revlimid 5mg dosage
        MedDataDto.MedDosage revlimid5mgDosage = getDosage(false, 5f, 4, 1f,
                "capsule", "white_white", "elsevier:40973-1", MedDataDto.MedDosageType.AVAILABLE_DOSAGE);

        // create revlimid 10mg dosage
        MedDataDto.MedDosage revlimid10mgDosage = getDosage(false, 10f, 4, 1f,
                "capsule", "turquoise1_orange1", "elsevier:40973-1", MedDataDto.MedDosageType.AVAILABLE_DOSAGE);

        // create revlimid 15mg dosage
        MedDataDto.MedDosage revlimid15mgDosage = getDosage(false, 15f, 4, 1f,
                "capsule", "blue4_white", "elsevier:40973-1", MedDataDto.MedDosageType.AVAILABLE_DOSAGE);

        // create revlimid 20mg dosage
        MedDataDto.MedDosage revlimid20mgDosage = getDosage(false, 20f, 4, 1f,
                "capsule", "blue4_turquoise1", "elsevier:40973-1", MedDataDto.MedDosageType.AVAILABLE_DOSAGE);

        // create revlimid 25mg dosage
        MedDataDto.MedDosage revlimid25mgDosage = getDosage(true, 25f, 4, 1f,
                "capsule", "white_white", "elsevier:40973-1", MedDataDto.MedDosageType.AVAILABLE_DOSAGE);

        // The NONE and CUSTOM entries use -1 as dosage, but unlike the German variant they keep
        // the shared extId instead of null.
        MedDataDto.MedDosage none = getDosage(false, -1f, 4, 1f,
                "capsule", "white_white", "elsevier:40973-1", MedDataDto.MedDosageType.NONE);

        MedDataDto.MedDosage custom = getDosage(false, -1f, 4, 1f,
                "capsule", "white_white", "elsevier:40973-1", MedDataDto.MedDosageType.CUSTOM);

        // Eight entries: six strengths in ascending order, then NONE and CUSTOM; the only default
        // is 25 mg, at index 5.
        List<MedDataDto.MedDosage> dosagesList = Arrays.asList(revlimid2_5mgDosage, revlimid5mgDosage, revlimid10mgDosage, revlimid15mgDosage,
                revlimid20mgDosage, revlimid25mgDosage, none, custom);
        // The brand name is in English, while the identification names below are "Revlimid" and
        // "Lenalidomid".
        MedDataDto.MedBrand brand = getBrand(true, "Revlimid (lenalidomide)", dosagesList, true);

        // create schedule object
        MedDataDto.MedSchedule medSchedule = new MedDataDto.MedSchedule();
        medSchedule.type = MedDataDto.MedScheduleType.LENALIDOMIDE;
        MedDataDto.MedHour medHour = new MedDataDto.MedHour();
        medHour.hour = 18;
        medHour.minutes = 0;
        medSchedule.hours = Arrays.asList(medHour);
        medSchedule.daysOfWeek = 127;
        medSchedule.everyXDays = 1;
        medSchedule.cyclePillDays = -1;
        medSchedule.cycleBreakDays = -1;
        medSchedule.isCycleShowPlacebo = false;
        medSchedule.fourWeeksPattern = 2097151;
        medSchedule.customScheduleJson = null;
        medSchedule.continues = true;
        medSchedule.scheduled = true;
        medSchedule.daysToTake = 0;

        MedDataDto medData = new MedDataDto();

        medData.schedule = medSchedule;
        medData.brands = Arrays.asList(brand);
        medData.freeInstructions = context.getResources().getString(R.string.takeda_with_food);
        medData.supportiveMeds = null;
        medData.identificationNames = new ArrayList<>(Arrays.asList("Revlimid", "Lenalidomid"));
        // Marked optional, as is the dexamethasone record; the German builders do not set this
        // field.
        medData.isOptional = true;

        return medData;
    }

    /**
     * Builds the dexamethasone supportive med as a single tablet brand with two strengths sharing
     * extId "elsevier:6701-1", plus NONE and CUSTOM with a null extId.
     */
    private MedDataDto getDexamethasonMedData(Context context) {
        // create dexamethasone TAB 2 mg dosage
        MedDataDto.MedDosage dexamethasone2mgDosage = getDosage(false, 2f, 4, 20f,
                "tablet", "white", "elsevier:6701-1", MedDataDto.MedDosageType.AVAILABLE_DOSAGE);

        // create dexamethasone TAB 4 mg dosage
        MedDataDto.MedDosage dexamethasone4mgDosage = getDosage(true, 4f, 4, 10f,
                "tablet", "green1", "elsevier:6701-1", MedDataDto.MedDosageType.AVAILABLE_DOSAGE);

        // -1 as dosage marks this as a choice type, not a strength; the CUSTOM entry below follows
        // the same pattern.
        MedDataDto.MedDosage none = getDosage(false, -1f, 4, 1f,
                "tablet", "white", null, MedDataDto.MedDosageType.NONE);

        MedDataDto.MedDosage custom = getDosage(false, -1f, 4, 1f,
                "tablet", "white", null, MedDataDto.MedDosageType.CUSTOM);

        // 2 mg × 20 and 4 mg × 10 both give 40; the 4 mg entry is the only default.
        List<MedDataDto.MedDosage> dosagesList = Arrays.asList(dexamethasone2mgDosage, dexamethasone4mgDosage, none, custom);
        // The brand is a real brand but is not flagged as the default brand.
        MedDataDto.MedBrand brand = getBrand(false, "Dexamethasone", dosagesList, true);

        // create schedule object
        MedDataDto.MedSchedule medSchedule = new MedDataDto.MedSchedule();
        medSchedule.type = MedDataDto.MedScheduleType.DEXAMETHASONE;
        MedDataDto.MedHour medHour = new MedDataDto.MedHour();
        medHour.hour = 8;
        medHour.minutes = 0;
        medSchedule.hours = Arrays.asList(medHour);
        medSchedule.daysOfWeek = 127;
        medSchedule.everyXDays = 1;
        medSchedule.cyclePillDays = -1;
        medSchedule.cycleBreakDays = -1;
        medSchedule.isCycleShowPlacebo = false;
        medSchedule.fourWeeksPattern = 2113665;
        medSchedule.customScheduleJson = null;
        medSchedule.continues = true;
        medSchedule.scheduled = true;
        medSchedule.daysToTake = 0;

        MedDataDto medData = new MedDataDto();

        medData.schedule = medSchedule;
        medData.brands = Arrays.asList(brand);
        medData.freeInstructions = context.getResources().getString(R.string.takeda_with_food);
        medData.supportiveMeds = null;
        // Matching names are "Fortecortin" and "Dexamethason", while the brand is named
        // "Dexamethasone".
        medData.identificationNames = new ArrayList<>(Arrays.asList("Fortecortin", "Dexamethason"));
        medData.isOptional = true;

        return medData;
    }

    /**
     * Copies each argument onto a new MedDosage with no checks; callers pass -1 and null for the
     * NONE and CUSTOM entries.
     */
    private MedDataDto.MedDosage getDosage(boolean isDefault, float dosage, int dosageUnit, float quantity, String shape, String color, String extId, MedDataDto.MedDosageType medDosageType) {
        MedDataDto.MedDosage medDosage = new MedDataDto.MedDosage();
        medDosage.isDefault = isDefault;
        medDosage.dosage = dosage;
        medDosage.dosageUnit = dosageUnit;
        medDosage.quantity = quantity;
        medDosage.shape = shape;
        medDosage.color = color;
        medDosage.extId = extId;
        medDosage.type = medDosageType;

        return medDosage;
    }

    /**
     * Keeps a reference to the given list rather than a copy, so a fixed-size list stays
     * fixed-size inside the brand.
     */
    private MedDataDto.MedBrand getBrand(boolean isDefault, String brandName, List<MedDataDto.MedDosage> medDosageList, boolean isRealBrand) {
        MedDataDto.MedBrand brand = new MedDataDto.MedBrand();
        brand.isDefault = isDefault;
        brand.name = brandName;
        brand.dosages = medDosageList;
        brand.isRealBrand = isRealBrand;

        return brand;
    }
}
