/*
 * Builds the German medication setup for Ninlaro as a tree of MedDataDto objects: three Ninlaro
 * capsule strengths under one brand, a daily schedule, instruction text taken from string
 * resources, and two supportive medications. The supportive medications are Dexamethason, with
 * seven brands, and Revlimid, with nine dosage entries. Each builder method creates its dosages
 * through getDosage, wraps them in brands through getBrand, and then attaches a MedSchedule and
 * strings read from the given Context. The class has no fields, so every get call builds a new
 * object graph, and the strings follow the resources of the Context passed in.
 */
package com.zallavia.android.base.meddataobjects;

import android.content.Context;

import com.zallavia.android.maestrolink.R;
import com.zallavia.model.dto.MedDataDto;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class NinlaroModelGermanyObject implements MedDataObject {
    /**
     * Entry point of MedDataObject; it only delegates, so the caller owns the returned tree and
     * can change it without affecting later calls.
     */
    @Override
    public MedDataDto get(Context context) {
        return getNinlaroMedData(context);
    }

    /**
     * Sets the three Ninlaro dosages field by field rather than through getDosage; the result is
     * the same kind of object getDosage would build.
     */
    private MedDataDto getNinlaroMedData(Context context) {
        // create ninlaro 4mg dosage - default
        MedDataDto.MedDosage ninlaroDosage2 = new MedDataDto.MedDosage();
        // The 4 mg entry is the only one of the three with isDefault true.
        ninlaroDosage2.isDefault = true;
        ninlaroDosage2.dosage = 4;
        ninlaroDosage2.dosageUnit = 4;
        ninlaroDosage2.quantity = 1;
        ninlaroDosage2.shape = "capsule";
        ninlaroDosage2.color = "orange3_orange3";
        // The three Ninlaro strengths carry extIds "de:takeda:1" to "de:takeda:3", and Revlimid
        // and the dexamethasone brands continue the numbering from 4 to 22.
        ninlaroDosage2.extId = "de:takeda:3";
        ninlaroDosage2.type = MedDataDto.MedDosageType.AVAILABLE_DOSAGE;

        // create ninlaro 3mg dosage
        MedDataDto.MedDosage ninlaroDosage3 = new MedDataDto.MedDosage();
        ninlaroDosage3.isDefault = false;
        ninlaroDosage3.dosage = 3;
        ninlaroDosage3.dosageUnit = 4;
        ninlaroDosage3.quantity = 1;
        ninlaroDosage3.shape = "capsule";
        ninlaroDosage3.color = "grey3_grey3";
        ninlaroDosage3.extId = "de:takeda:2";
        ninlaroDosage3.type = MedDataDto.MedDosageType.AVAILABLE_DOSAGE;

        // create ninlaro 2.3mg dosage
        MedDataDto.MedDosage ninlaroDosage4 = new MedDataDto.MedDosage();
        ninlaroDosage4.isDefault = false;
        ninlaroDosage4.dosage = 2.3f;
        ninlaroDosage4.dosageUnit = 4;
        ninlaroDosage4.quantity = 1;
        ninlaroDosage4.shape = "capsule";
        ninlaroDosage4.color = "pink3_pink3";
        ninlaroDosage4.extId = "de:takeda:1";
        ninlaroDosage4.type = MedDataDto.MedDosageType.AVAILABLE_DOSAGE;

        // Arrays.asList gives a fixed-size list in the order 4 mg, 3 mg, 2.3 mg; set can replace
        // an entry, but add or remove throws UnsupportedOperationException.
        List<MedDataDto.MedDosage> dosagesList = Arrays.asList(ninlaroDosage2, ninlaroDosage3, ninlaroDosage4);
        // The single Ninlaro brand is both the default and a real brand.
        MedDataDto.MedBrand brand = getBrand(true, "Ninlaro", dosagesList, true);

        // create schedule object
        MedDataDto.MedSchedule medSchedule = new MedDataDto.MedSchedule();
        // One MedHour at 10:00 is the only intake time; the schedule types NINLARO, LENALIDOMIDE
        // and DEXAMETHASONE tell the three schedules in this file apart.
        medSchedule.type = MedDataDto.MedScheduleType.NINLARO;
        MedDataDto.MedHour medHour = new MedDataDto.MedHour();
        medHour.hour = 10;
        medHour.minutes = 0;
        medSchedule.hours = Arrays.asList(medHour);
        medSchedule.daysOfWeek = 127;
        medSchedule.everyXDays = 1;
        // All three schedules in this file set both cycle fields to -1 and everyXDays to 1, so
        // they differ only in type, hour, fourWeeksPattern and daysToTake.
        medSchedule.cyclePillDays = -1;
        medSchedule.cycleBreakDays = -1;
        medSchedule.isCycleShowPlacebo = false;
        medSchedule.fourWeeksPattern = 16513;
        medSchedule.customScheduleJson = null;
        medSchedule.continues = true;
        medSchedule.scheduled = true;
        // This is the only schedule here with a non-zero daysToTake; the supportive meds use 0.
        medSchedule.daysToTake = 30;

        MedDataDto medData = new MedDataDto();

        medData.schedule = medSchedule;
        medData.brands = Arrays.asList(brand);
        // getString throws Resources.NotFoundException if the id is missing from the resources of
        // this Context.
        medData.freeInstructions = context.getResources().getString(R.string.takeda_ninlaro_free_instruction);
        // The supportive list holds dexamethasone first and then Revlimid; each of those sets its
        // own supportiveMeds to null, so the tree is never more than one level deep.
        medData.supportiveMeds = Arrays.asList(getDexamethasonMedData(context), getRevlimidMedData(context));
        // Wrapped in an ArrayList, unlike the other lists, so callers can add names to it later.
        medData.identificationNames = new ArrayList<>(Arrays.asList("Ninlaro"));
        medData.supportiveCareTitle = context.getString(R.string.title_supportive_care);
        // brand.name ("Ninlaro") is passed as the format argument of the resource string, so the
        // text shows whatever name the brand was built with above.
        medData.supportiveCareTopText = context.getString(R.string.takeda_title_medical_guidelines, brand.name);
        medData.supportiveCareBottomText = context.getString(R.string.label_dependent_meds_added);

        return medData;
    }

    /**
     * Builds the Revlimid supportive med: one default brand with seven strengths, plus NONE and
     * CUSTOM entries and an 18:00 daily schedule.
     */
    private MedDataDto getRevlimidMedData(Context context) {
        // create revlimid 2.5mg dosage
        MedDataDto.MedDosage revlimid2_5mgDosage = getDosage(false, 2.5f, 4, 1f,
                "capsule", "turquoise1_white", "de:takeda:4", MedDataDto.MedDosageType.AVAILABLE_DOSAGE);

        // create revlimid 5mg dosage
        MedDataDto.MedDosage revlimid5mgDosage = getDosage(false, 5f, 4, 1f,
                "capsule", "white_white", "de:takeda:5", MedDataDto.MedDosageType.AVAILABLE_DOSAGE);

        // create revlimid 7.5mg dosage
        MedDataDto.MedDosage revlimid7_5mgDosage = getDosage(false, 7.5f, 4, 1f,
                "capsule", "brown1_white", "de:takeda:6", MedDataDto.MedDosageType.AVAILABLE_DOSAGE);

        // create revlimid 10mg dosage
        MedDataDto.MedDosage revlimid10mgDosage = getDosage(false, 10f, 4, 1f,
                "capsule", "turquoise1_brown1", "de:takeda:7", MedDataDto.MedDosageType.AVAILABLE_DOSAGE);

        // create revlimid 15mg dosage
        MedDataDto.MedDosage revlimid15mgDosage = getDosage(false, 15f, 4, 1f,
                "capsule", "blue4_white", "de:takeda:8", MedDataDto.MedDosageType.AVAILABLE_DOSAGE);

        // create revlimid 20mg dosage
        MedDataDto.MedDosage revlimid20mgDosage = getDosage(false, 20f, 4, 1f,
                "capsule", "turquoise1_blue4", "de:takeda:9", MedDataDto.MedDosageType.AVAILABLE_DOSAGE);

        // create revlimid 25mg dosage
        MedDataDto.MedDosage revlimid25mgDosage = getDosage(true, 25f, 4, 1f,
                "capsule", "white_white", "de:takeda:10", MedDataDto.MedDosageType.AVAILABLE_DOSAGE);

        // Together with the CUSTOM entry below, this uses -1 as dosage and a null extId, since it
        // stands for a choice type rather than a real strength.
        MedDataDto.MedDosage none = getDosage(false, -1f, 4, 1f,
                "capsule", "white_white", null, MedDataDto.MedDosageType.NONE);

        MedDataDto.MedDosage custom = getDosage(false, -1f, 4, 1f,
                "capsule", "white_white", null, MedDataDto.MedDosageType.CUSTOM);

        // Nine entries in ascending strength, followed by NONE and CUSTOM; the only default is 25
        // mg, at index 6.
        List<MedDataDto.MedDosage> dosagesList = Arrays.asList(revlimid2_5mgDosage, revlimid5mgDosage, revlimid7_5mgDosage, revlimid10mgDosage,
                revlimid15mgDosage, revlimid20mgDosage, revlimid25mgDosage, none, custom);
        MedDataDto.MedBrand brand = getBrand(true, "Revlimid (Lenalidomid)", dosagesList, true);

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
        // daysToTake is 0 here and for dexamethasone, against 30 for Ninlaro.
        medSchedule.daysToTake = 0;

        MedDataDto medData = new MedDataDto();

        medData.schedule = medSchedule;
        medData.brands = Arrays.asList(brand);
        medData.freeInstructions = context.getResources().getString(R.string.takeda_with_food);
        // Null rather than an empty list; this is what ends the nesting below Ninlaro.
        medData.supportiveMeds = null;
        medData.identificationNames = new ArrayList<>(Arrays.asList("Revlimid", "Lenalidomid"));

        return medData;
    }

    /**
     * Builds the dexamethasone supportive med: a generic Dexamethason brand with null extIds and
     * six named brands with extIds "de:takeda:11" to "de:takeda:22", all sharing one 08:00
     * schedule.
     */
    private MedDataDto getDexamethasonMedData(Context context) {
        // create dexamethason 4mg dosage
        MedDataDto.MedDosage dexamethason4mgDosage = getDosage(false, 4f, 4, 10f,
                "round", "white", null, MedDataDto.MedDosageType.AVAILABLE_DOSAGE);

        // create dexamethason 8mg dosage - default
        MedDataDto.MedDosage dexamethason8mgDosage = getDosage(true, 8f, 4, 5f,
                "round", "white", null, MedDataDto.MedDosageType.AVAILABLE_DOSAGE);

        // create none dosage
        MedDataDto.MedDosage none = getDosage(false, -1f, 4, 1f,
                "round", "white", null, MedDataDto.MedDosageType.NONE);

        // create custom dosage
        MedDataDto.MedDosage custom = getDosage(false, -1f, 4, 1f,
                "round", "white", null, MedDataDto.MedDosageType.CUSTOM);


        // create Cortidexason 4mg dosage
        MedDataDto.MedDosage cortidexason4mgDosage = getDosage(false, 4f, 4, 10f,
                "round", "white", "de:takeda:11", MedDataDto.MedDosageType.AVAILABLE_DOSAGE);

        // create Cortidexason 8mg dosage - default
        MedDataDto.MedDosage cortidexason8mgDosage = getDosage(true, 8f, 4, 5f,
                "round", "white", "de:takeda:12", MedDataDto.MedDosageType.AVAILABLE_DOSAGE);


        // create dexa-galen 4mg dosage
        MedDataDto.MedDosage dexaGalen4mgDosage = getDosage(false, 4f, 4, 10f,
                "round", "white", "de:takeda:13", MedDataDto.MedDosageType.AVAILABLE_DOSAGE);

        // create dexa-galen 8mg dosage - default
        MedDataDto.MedDosage dexaGalen8mgDosage = getDosage(true, 8f, 4, 5f,
                "round", "white", "de:takeda:14", MedDataDto.MedDosageType.AVAILABLE_DOSAGE);


        // create dexa-jenapharm 4mg dosage
        MedDataDto.MedDosage dexaJenapharm4mgDosage = getDosage(false, 4f, 4, 10f,
                "round", "white", "de:takeda:15", MedDataDto.MedDosageType.AVAILABLE_DOSAGE);

        // create dexa-jenapharm 8mg dosage - default
        MedDataDto.MedDosage dexaJenapharm8mgDosage = getDosage(true, 8f, 4, 5f,
                "round", "white", "de:takeda:16", MedDataDto.MedDosageType.AVAILABLE_DOSAGE);

        // create dexa-acis 4mg dosage
        MedDataDto.MedDosage dexaAcis4mgDosage = getDosage(false, 4f, 4, 10f,
                "round", "white", "de:takeda:17", MedDataDto.MedDosageType.AVAILABLE_DOSAGE);

        // create dexa-acis 8mg dosage - default
        MedDataDto.MedDosage dexaAcis8mgDosage = getDosage(true, 8f, 4, 5f,
                "round", "white", "de:takeda:18", MedDataDto.MedDosageType.AVAILABLE_DOSAGE);

        // create dexa-ratiopharm 4mg dosage
        MedDataDto.MedDosage dexaRatiopharm4mgDosage = getDosage(false, 4f, 4, 10f,
                "round", "white", "de:takeda:19", MedDataDto.MedDosageType.AVAILABLE_DOSAGE);

        // create dexa-ratiopharm 8mg dosage - default
        MedDataDto.MedDosage dexaRatiopharm8mgDosage = getDosage(true, 8f, 4, 5f,
                "round", "white", "de:takeda:20", MedDataDto.MedDosageType.AVAILABLE_DOSAGE);

        // create Fortecortin 4mg dosage
        MedDataDto.MedDosage fortecortin4mgDosage = getDosage(false, 4f, 4, 10f,
                "round", "white", "de:takeda:21", MedDataDto.MedDosageType.AVAILABLE_DOSAGE);

        // create Fortecortin 8mg dosage - default
        MedDataDto.MedDosage fortecortin8mgDosage = getDosage(true, 8f, 4, 5f,
                "round", "white", "de:takeda:22", MedDataDto.MedDosageType.AVAILABLE_DOSAGE);

        // the generic brand is the default one, the others are real brands
        MedDataDto.MedBrand dexamethasonBrand = getBrand(true, "Dexamethason", Arrays.asList(dexamethason4mgDosage, dexamethason8mgDosage, none, custom), false);
        // The same none and custom instances sit in all seven brand lists, so a change to either
        // one shows in every brand. Each brand pairs 4 mg × 10 with 8 mg × 5, which is 40 in both
        // cases.
        MedDataDto.MedBrand cortidexasonBrand  = getBrand(false, "Cortidexason", Arrays.asList(cortidexason4mgDosage, cortidexason8mgDosage, none, custom), true);
        MedDataDto.MedBrand dexaGalenBrand     = getBrand(false, "Dexamethason GALEN", Arrays.asList(dexaGalen4mgDosage, dexaGalen8mgDosage, none, custom), true);
        MedDataDto.MedBrand dexaJenapharmBrand = getBrand(false, "Dexamethason JENAPHARM", Arrays.asList(dexaJenapharm4mgDosage, dexaJenapharm8mgDosage, none, custom), true);
        MedDataDto.MedBrand dexaAcisBrand      = getBrand(false, "Dexamethason acis", Arrays.asList(dexaAcis4mgDosage, dexaAcis8mgDosage, none, custom), true);
        MedDataDto.MedBrand dexaRatiopharmBrand = getBrand(false, "Dexamethason-ratiopharm", Arrays.asList(dexaRatiopharm4mgDosage, dexaRatiopharm8mgDosage, none, custom), true);
        MedDataDto.MedBrand fortecortinBrand = getBrand(false, "Fortecortin", Arrays.asList(fortecortin4mgDosage, fortecortin8mgDosage, none, custom), true);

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
        // The default generic brand comes last in this list, so the list position does not show
        // which brand is the default; isDefault does.
        medData.brands = Arrays.asList(cortidexasonBrand, dexaGalenBrand, dexaJenapharmBrand, dexaAcisBrand, dexaRatiopharmBrand , fortecortinBrand, dexamethasonBrand);
        medData.freeInstructions = context.getResources().getString(R.string.takeda_with_food);
        medData.supportiveMeds = null;
        // Only three names are listed for matching, although seven brands are attached.
        medData.identificationNames = new ArrayList<>(Arrays.asList("Dexamethason", "Cortidexason", "Fortecortin"));

        return medData;
    }

    /**
     * Copies each argument onto a new MedDosage with no checks, so -1 dosages and null extIds pass
     * through as given.
     */
    private MedDataDto.MedDosage getDosage(boolean isDefault, float dosage, int dosageUnit, float quantity, String shape, String color, String extId, MedDataDto.MedDosageType medDosageType) {
        MedDataDto.MedDosage medDosage = new MedDataDto.MedDosage();
        medDosage.isDefault = isDefault;
        medDosage.dosage = dosage;
        medDosage.dosageUnit = dosageUnit;
        medDosage.quantity = quantity;
        medDosage.shape = shape;
        medDosage.color = color ;
        medDosage.extId = extId;
        medDosage.type = medDosageType;

        return medDosage;
    }

    /**
     * Stores the given list itself rather than a copy, so a list built with Arrays.asList stays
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
