/*
 * Builds a PreDefinedMedGeneric from a medicine autocomplete entry. It copies the name,
 * identifiers, appearance, dose and description fields and converts any nested schedule DTO with
 * MedicineScheduleDtoToScheduleConverter.
 */
package com.zallavia.converters;

import com.zallavia.android.base.dataobjects.PreDefinedMedBase;
import com.zallavia.android.base.dataobjects.PreDefinedMedGeneric;
import com.zallavia.network.v3.dt.MedAutocompleteEntry;
import com.zallavia.network.v3.dt.MedicineScheduleDto;

public class MedAutocompleteEntryToMedGenericConverter {


    public static PreDefinedMedGeneric convert(MedAutocompleteEntry medAutocompleteEntry) {
        // The name goes through the constructor, while every other value is assigned to a field
        // afterwards.
        PreDefinedMedGeneric medGeneric = new PreDefinedMedGeneric(medAutocompleteEntry.getName());
        medGeneric.extId = medAutocompleteEntry.getExtId();
        medGeneric.shape = medAutocompleteEntry.getShape();
        medGeneric.color = medAutocompleteEntry.getColor();
        medGeneric.doseType = medAutocompleteEntry.getDoseType();
        medGeneric.doseVal = medAutocompleteEntry.getDoseVal();
        medGeneric.desc = medAutocompleteEntry.getDesc();
        medGeneric.videoThumbnailImg = medAutocompleteEntry.getVideoThumbnailImg();
        // The schedule is set only when the entry has one, so a missing schedule leaves whatever
        // the PreDefinedMedGeneric constructor set.
        if (medAutocompleteEntry.getSchedule() != null) {
            MedicineScheduleDto scheduleDto = medAutocompleteEntry.getSchedule();
            PreDefinedMedBase.Schedule schedule = MedicineScheduleDtoToScheduleConverter.convert(scheduleDto);
            medGeneric.setSchedule(schedule);
        }
        medGeneric.hasLeaflet = medAutocompleteEntry.getHasLeaflet();
        return medGeneric;
    }

}
