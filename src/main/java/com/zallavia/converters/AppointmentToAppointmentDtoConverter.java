/*
 * Translates appointments between the local model and the network AppointmentDto in both
 * directions. toDto builds a new DTO from an Appointment plus the caller's server user id, while
 * fromDto writes a DTO's values onto an Appointment the caller supplies and returns that same
 * object. Both directions carry notes only when the co-branding manager allows sending adverse
 * events, and fromDto resolves the doctor id through a DoctorDao fetched once from the application
 * component.
 */
package com.zallavia.converters;

import com.zallavia.android.base.managerobjects.ProjectCoBrandingManager;
import com.zallavia.android.maestrolink.MyApplication;
import com.zallavia.db.base.dao.DoctorDao;
import com.zallavia.model.dataobject.Appointment;
import com.zallavia.model.dataobject.Doctor;
import com.zallavia.network.v3.dt.AppointmentDto;

import java.util.Calendar;
import java.util.Collections;
import java.util.Date;

public class AppointmentToAppointmentDtoConverter {
    /**
     * Resolved once, when the class is first initialised, so MyApplication.sInstance must already
     * be set by then; every doctor lookup in fromDto reuses this instance.
     */
    private static DoctorDao doctorDao = MyApplication.sInstance.getAppComponent().getDoctorDao();

    public static AppointmentDto toDto(Appointment appointment,long userId) {
        AppointmentDto adto =  new AppointmentDto();

        adto.setId(appointment.getId());
        adto.setUserId(userId);
        adto.setDate(appointment.getDate().getTime());
        adto.setTitle(appointment.getTitle());

        if(ProjectCoBrandingManager.getInstance().isSendAdverseEventsAllowed()) {
            adto.setNotes(appointment.getNotes());
        }
        adto.setSummary(appointment.getSummary());
        adto.setAddress(appointment.getLocation());
        // The client entity version is the current wall-clock time in milliseconds, so each
        // conversion stamps a new version.
        adto.setClientEntityVersion(new Date().getTime());

        if (appointment.getReminder() != null) {
             adto.setReminderDate(appointment.getReminder().getTime());
        }

        if(appointment.getDoctor() != null ) {
            adto.setDoctorId(appointment.getDoctor().getId());
        }

        if (appointment.getTags() != null) {
            // The model holds a single tags value, which is sent as a one-element list; fromDto
            // reads back only the first element.
            adto.setTags(Collections.singletonList(appointment.getTags()));
        }

        return adto;
    }


    public static Appointment fromDto(AppointmentDto adto, Appointment appointment) {

        appointment.setId(adto.getId());
        appointment.setUserServerId(adto.getUserId());

        Calendar date = Calendar.getInstance();
        date.setTime(adto.getDate());
        appointment.setDate(date);

        // Only the first tag is kept, and a null or empty list leaves the appointment's existing
        // tags as they were.
        if ( (adto.getTags()!= null) && !adto.getTags().isEmpty()) {
            appointment.setTags(adto.getTags().get(0));
        }

        if (adto.getReminderDate() != null) {
            Calendar reminder = Calendar.getInstance();
            reminder.setTime(adto.getReminderDate());
            appointment.setReminder(reminder);
        }

        // Title, notes, address and doctor are applied only when present, so a null keeps the
        // value already on the passed-in appointment; summary below is overwritten
        // unconditionally, even with null.
        if (adto.getTitle() != null) {
           appointment.setTitle(adto.getTitle());
        }

        if (adto.getNotes() != null && ProjectCoBrandingManager.getInstance().isSendAdverseEventsAllowed()) {
            appointment.setNotes(adto.getNotes());
        }

        appointment.setSummary(adto.getSummary());

        if (adto.getAddress() != null) {
           appointment.setLocation(adto.getAddress());
        }

        if(adto.getDoctorId() != null) {
            appointment.setDoctor(getDoctorById(adto.getDoctorId()));
        }

        return appointment;
    }


    private static Doctor getDoctorById(String id) {
        return doctorDao.getDoctorById(id);
    }
}
