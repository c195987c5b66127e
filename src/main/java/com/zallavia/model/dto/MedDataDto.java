/*
 * Describes a medication's choices as serializable data: a schedule, brands that each hold
 * dosages, nested supportive medications, and display text. Static helpers pick entries from these
 * lists by default flag with a first-entry fallback, by index, by brand name or by exact dosage
 * values. Dosages live under brands, so the dosage helpers take a MedBrand, which is chosen first,
 * for example with getDefaultBrand. The helpers throw RuntimeException when the brand or dosage
 * list is null, and List.get throws IndexOutOfBoundsException for an index out of range.
 */
package com.zallavia.model.dto;

import java.io.Serializable;
import java.util.List;

public class MedDataDto implements Serializable {
    public MedSchedule schedule;
    public String freeInstructions;
    public List<MedBrand> brands;
    /**
     * Nested values are full MedDataDto objects, so each supportive med has its own brands and
     * schedule.
     */
    public List<MedDataDto> supportiveMeds;
    public List<String> identificationNames;
    public boolean isOptional;
    public String supportiveCareTitle;
    public String supportiveCareTopText;
    public String supportiveCareBottomText;
    public String supportiveCareBottomTextForDuplicates;

    @Override
    public String toString() {
        // Prints the schedule, instructions, brands, supportive meds and identification names.
        // isOptional and the supportive-care texts are omitted.
        return "MedDataDto{" +
                "schedule=" + schedule +
                ", freeInstructions='" + freeInstructions + '\'' +
                ", brands=" + brands +
                ", supportiveMeds=" + supportiveMeds +
                ", identificationNames=" + identificationNames +
                '}';
    }


    /**
     * Returns the first brand whose isDefault is set, or the first brand when none is. An empty
     * list makes get(0) throw IndexOutOfBoundsException, and a null dto throws
     * NullPointerException.
     */
    public static MedBrand getDefaultBrand(MedDataDto dto) {

        if (dto.brands == null)
            throw new RuntimeException("MedDto must have at least one brand option");

        for (MedBrand brand : dto.brands) {
            if (brand.isDefault)
                return brand;
        }

        // default not found
        return dto.brands.get(0);
    }

    /**
     * Same choice as getDefaultBrand, applied to the brand's dosages: the first default dosage,
     * else the first dosage.
     */
    public static MedDosage getDefaultDosage(MedBrand brand) {

        if (brand.dosages == null)
            throw new RuntimeException("MedBrand must have at least one dosage option");

        for (MedDosage dosage : brand.dosages) {
            if (dosage.isDefault)
                return dosage;
        }

        // default not found
        return brand.dosages.get(0);
    }

    public static MedBrand getBrandAtPosition(MedDataDto dto, final int brandPosition) {

        if (dto.brands == null)
            throw new RuntimeException("MedDto must have at least one brand option");

        // No bounds check: any index outside 0 to size minus 1 throws IndexOutOfBoundsException.
        return dto.brands.get(brandPosition);
    }

    public static int getBrandPositionByName(MedDataDto dto, String name) {

        if (dto.brands == null)
            throw new RuntimeException("MedDto must have at least one brand option");

        // Returns the index of the first brand whose name matches ignoring case, or -1 if none
        // does. A brand with a null name throws NullPointerException when the loop reaches it.
        for (int i = 0; i <dto.brands.size(); i++) {
           if(dto.brands.get(i).name.equalsIgnoreCase(name))
               return i;
        }

        return -1;
    }

    public static MedDosage getDosageAtPosition(MedBrand brand, final int dosagePosition) {

        if (brand.dosages == null)
            throw new RuntimeException("MedBrand must have at least one dosage option");

        // Indexes the dosages without checking bounds, the same way getBrandAtPosition does.
        return brand.dosages.get(dosagePosition);
    }
    public static MedDataDto  getSupportiveMedByPosition(MedDataDto medDataDto, final int supportiveMedPos) {

        // Checks only the dto itself. A null supportiveMeds list throws NullPointerException, and
        // a bad index throws IndexOutOfBoundsException.
        if (medDataDto == null)
            throw new RuntimeException("MedDataDto is NULL");

        return medDataDto.supportiveMeds.get(supportiveMedPos);
    }

    /**
     * Both floats are compared with exact ==. Dosage 5 and quantity 1 match an entry holding 5.0
     * and 1.0 but not one holding 5.0 and 2.0. Returns that entry's index, or -1.
     */
    public static int getDosagePositionByDosageAndQuantity(MedBrand brand, float dosage, float quantity) {

        if (brand.dosages == null)
            throw new RuntimeException("MedBrand must have at least one dosage option");

        for (int i = 0; i < brand.dosages.size(); i++) {
            if(brand.dosages.get(i).dosage == dosage && brand.dosages.get(i).quantity == quantity){
                return i;
            }
        }

        // dosage not found
        return -1;
    }

    /**
     * Returns the MedDosage object itself, not a position: the first entry whose dosage equals the
     * value exactly, ignoring quantity, or null when none matches.
     */
    public static MedDataDto.MedDosage getDosagePositionByDosage(MedBrand brand, final float dosage) {

        if (brand.dosages == null)
            throw new RuntimeException("MedBrand must have at least one dosage option");

        for (int i = 0; i < brand.dosages.size(); i++) {
            if(brand.dosages.get(i).dosage == dosage){
                return brand.dosages.get(i);
            }
        }

        // dosage not found
        return null;
    }

    public enum MedDosageType {
        AVAILABLE_DOSAGE,
        NONE,
        CUSTOM
    }

    public enum MedScheduleType {
        DAYS_OF_WEEK,
        EVERY_X_DAYS,
        FOUR_WEEKS,
        CYCLE,
        AS_NEEDED,
        NINLARO,
        LENALIDOMIDE,
        DEXAMETHASONE,
    }

    public static class MedHour implements Serializable {
        public int hour;
        public int minutes;

        @Override
        public String toString() {
            return "MedHour{" +
                    "hour=" + hour +
                    ", minutes=" + minutes +
                    '}';
        }
    }

    public static class MedSchedule implements Serializable {
        public MedScheduleType type;
        public List<MedHour> hours;
        public int daysOfWeek = 0;
        public int everyXDays; // interval in days
        public int cyclePillDays;
        public int cycleBreakDays;
        public boolean isCycleShowPlacebo;
        public int fourWeeksPattern;
        public String customScheduleJson;
        public boolean continues;
        public boolean scheduled;
        public int daysToTake;

        @Override
        public String toString() {
            return "MedSchedule{" +
                    "type=" + type +
                    ", hours=" + hours +
                    ", daysOfWeek=" + daysOfWeek +
                    ", everyXDays=" + everyXDays +
                    ", cyclePillDays=" + cyclePillDays +
                    ", cycleBreakDays=" + cycleBreakDays +
                    ", isCycleShowPlacebo=" + isCycleShowPlacebo +
                    ", fourWeeksPattern=" + fourWeeksPattern +
                    ", customScheduleJson='" + customScheduleJson + '\'' +
                    ", continues=" + continues +
                    ", scheduled=" + scheduled +
                    ", daysToTake=" + daysToTake +
                    '}';
        }
    }

    public static class MedBrand implements Serializable {
        public String name;
        public boolean isDefault;
        public List<MedDosage> dosages;
        public boolean isRealBrand;

        @Override
        public String toString() {
            return "MedBrand{" +
                    "name='" + name + '\'' +
                    ", isDefault=" + isDefault +
                    ", dosages=" + dosages +
                    ", isRealBrand=" + isRealBrand +
                    '}';
        }
    }

    public static class MedDosage implements Serializable {
        public boolean isDefault;
        public float dosage;
        public int dosageUnit;
        public float quantity;
        public String shape;
        public String color;
        public String extId;
        public MedDosageType type;

        @Override
        public String toString() {
            return "MedDosage{" +
                    "isDefault=" + isDefault +
                    ", dosage=" + dosage +
                    ", dosageUnit=" + dosageUnit +
                    ", quantity=" + quantity +
                    ", shape='" + shape + '\'' +
                    ", color='" + color + '\'' +
                    ", extId='" + extId + '\'' +
                    ", type=" + type +
                    '}';
        }
    }
}
