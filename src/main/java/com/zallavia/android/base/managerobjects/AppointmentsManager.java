/*
 * Builds the rows of an appointments list. It loads a user's appointments from the DAO, splits
 * them around the current time, sorts upcoming ones ascending and past ones descending, and joins
 * them with upcoming first. buildAppointmentsList walks that order and adds a top header, a past
 * header before the first past item, and one data row per appointment. The doctor variant filters
 * the joined list by doctor id, keeping its order, before building the rows.
 */
package com.zallavia.android.base.managerobjects;

import android.content.Context;

import com.zallavia.android.maestrolink.MyApplication;
import com.zallavia.android.maestrolink.R;
import com.zallavia.db.base.dao.AppointmentDao;
import com.zallavia.model.dataobject.Appointment;
import com.zallavia.model.dataobject.User;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class AppointmentsManager {

    private static final String TAG = "AppointmentsManager";

    /**
     * Set when the class loads, so MyApplication.sInstance must exist before any member here is
     * first used.
     */
    private static AppointmentDao appointmentDao = MyApplication.sInstance.getAppComponent().getAppointmentDao();

    private AppointmentsManager() {

    }

    /**
     * Load the appointments from storage into memory
     */
    private static List<Appointment> loadAppointments(User currentUser) {
        List<Appointment> result;
        List<Appointment> upcomingAppointments;
        List<Appointment> pastAppointments;

        result = appointmentDao.getAllUserAppointments(currentUser);

        // An appointment whose date equals the current instant is neither after nor before it, so
        // it lands in neither list. Each helper reads its own Calendar.getInstance(), so the two
        // cut-offs can differ slightly.
        upcomingAppointments = getUpcomingAppointments(result);
        pastAppointments = getPastAppointments(result);

        Collections.sort(upcomingAppointments, new AppointmentsComparatorAsc());
        Collections.sort(pastAppointments, new AppointmentsComparatorDesc());

        return getMergedAppointments(upcomingAppointments, pastAppointments);
    }

    private static List<Appointment> getUpcomingAppointments(List<Appointment> appointments) {
        List<Appointment> result = new ArrayList<>();
        Calendar currentTime = Calendar.getInstance();

        for (Appointment appointment : appointments) {
            if (appointment.getDate().after(currentTime)) {
                result.add(appointment);
            }
        }

        return result;
    }

    private static List<Appointment> getPastAppointments(List<Appointment> appointments) {
        List<Appointment> result = new ArrayList<>();
        Calendar currentTime = Calendar.getInstance();

        for (Appointment appointment : appointments) {
            if (appointment.getDate().before(currentTime)) {
                result.add(appointment);
            }
        }

        return result;
    }

    private static List<Appointment> getMergedAppointments(List<Appointment> upcomingAppointments,
                                                           List<Appointment> pastAppointments) {
        List<Appointment> result = new ArrayList<>();

        result.addAll(upcomingAppointments);
        result.addAll(pastAppointments);

        return result;
    }

    private static List<Appointment> getDoctorAppointments(List<Appointment> appointments,
                                                           String doctorServerId) {
        List<Appointment> result = new ArrayList<>();

        // Appointments without a doctor are skipped, and a null doctorServerId matches nothing
        // because equals(null) is false.
        for (Appointment appointment : appointments) {
            if (appointment.getDoctor() != null) {
                if (appointment.getDoctor().getId().equals(doctorServerId)) {
                    result.add(appointment);
                }
            }
        }

        return result;
    }

    private static class AppointmentsComparatorAsc implements Comparator<Appointment> {
        @Override
        public int compare(Appointment appointment1, Appointment appointment2) {
            // A null appointment or null date compares as equal (0). Collections.sort is stable,
            // so such items keep their relative input order.
            if (appointment1 != null && appointment2 != null &&
                    appointment1.getDate() != null && appointment2.getDate() != null) {
                return appointment1.getDate().compareTo(appointment2.getDate());
            }
            return 0;
        }
    }

    private static class AppointmentsComparatorDesc implements Comparator<Appointment> {
        @Override
        public int compare(Appointment appointment1, Appointment appointment2) {
            if (appointment1 != null && appointment2 != null &&
                    appointment1.getDate() != null && appointment2.getDate() != null) {
                // Negating the ascending result gives newest-first order for past appointments.
                return -appointment1.getDate().compareTo(appointment2.getDate());
            }
            return 0;
        }
    }

    private static AppointmentListAdapterLine createHeader(int listItemType, String title) {
        // Header rows carry only a title and a type; appointment and date stay null.
        AppointmentListAdapterLine result = new AppointmentListAdapterLine();
        result.header = title;
        result.listItemType = listItemType;
        return result;
    }

    public static List<AppointmentListAdapterLine> getAppointmentsList(User currentUser) {
        List<Appointment> appointments = loadAppointments(currentUser);

        return buildAppointmentsList(MyApplication.sInstance, appointments);
    }

    private static List<AppointmentListAdapterLine> buildAppointmentsList(Context context,
                                                                          List<Appointment> appointments) {
        List<AppointmentListAdapterLine> result = new ArrayList<>();
        AppointmentListAdapterLine line;
        Calendar currentTime;
        boolean pastHeaderAdded = false;

        // A null or empty list yields no rows at all, not even a header.
        if (appointments != null && appointments.size() > 0) {
            currentTime = Calendar.getInstance();

            // Upcoming items come first, so if element 0 is already past, none are upcoming. The
            // top header then uses the empty-appointments text; for example, [yesterday] gives
            // empty header, past header, yesterday, while [tomorrow, yesterday] gives upcoming
            // header, tomorrow, past header, yesterday.
            if (appointments.get(0).getDate().before(currentTime)) {
                // first appointment in list is in the past, so no upcoming appointments exist
                result.add(createHeader(TYPE_HEADER,
                        context.getResources().getString(R.string.doctor_details_appointments_empty)));
            } else {
                result.add(createHeader(TYPE_HEADER,
                        context.getResources().getString(R.string.upcoming_appointments_title)));
            }

            for (Appointment appointment : appointments) {
                // Every item is checked against the single currentTime read above, so the past
                // header is added exactly once, just before the first past appointment.
                if (appointment.getDate().before(currentTime)) {
                    if (!pastHeaderAdded) {
                        result.add(createHeader(TYPE_HEADER,
                                context.getResources().getString(R.string.past_appointments_title)));
                        pastHeaderAdded = true;
                    }
                }

                line = new AppointmentListAdapterLine();
                line.appointment = appointment;
                line.listItemType = TYPE_DATA;
                result.add(line);
            }
        }

        return result;
    }

    public static List<AppointmentListAdapterLine> getDoctorAppointmentsList(User currentUser, String doctorServerId) {
        List<Appointment> appointments = loadAppointments(currentUser);
        appointments = getDoctorAppointments(appointments, doctorServerId);

        return buildAppointmentsList(MyApplication.sInstance, appointments);
    }

    /**
     * Values of listItemType: data rows hold an appointment, and header rows hold a title.
     */
    public static final int TYPE_DATA = 0;
    public static final int TYPE_HEADER = 1;

    /**
     * One list row. The date field is never set by this class.
     */
    public static class AppointmentListAdapterLine {
        public Appointment appointment;
        public String header;
        public Calendar date;
        public int listItemType;
    }
}
