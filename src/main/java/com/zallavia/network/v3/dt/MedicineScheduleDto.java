/*
 * Plain data holder for one medicine schedule. Lombok @Data generates getters, setters, equals,
 * hashCode and toString over every field. All fields are wrapper or reference types, so an unset
 * value stays null rather than 0 or false.
 */
package com.zallavia.network.v3.dt;

import java.util.Date;

import lombok.Data;

@Data
public class MedicineScheduleDto {

    private Float score;

    private Integer count;
    private String extId;
    private Integer daysToTake;
    private Integer dayConsumption;
    private Integer type;

    private Float dose;
    private Boolean continues;
    private Integer days;
    private Integer everyXDays;

    private Boolean scheduled;
    private String quantityString;

    private Date changingDoseDateStart;
    private Float changingDoseValIncrement;
    private Float changingDoseValEnd;

    private Integer cycleDaysToTake;
    private Integer cycleDaysToStop;
    private Boolean cycleShowPlacebo;

    private Integer reminderType;
    private Float reminderNumber;

    private String customScheduleType;
    private String consumptionHoursString;
}
