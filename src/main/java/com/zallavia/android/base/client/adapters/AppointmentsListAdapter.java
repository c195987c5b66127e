/*
 * Backs a list of appointment lines that mixes section headers and appointment rows, choosing
 * between them by each line's own listItemType. Header rows are built here. Appointment rows are
 * handed to a pluggable AppointmentsSetDataView, and two implementations are given: one that shows
 * a doctor name and avatar, and one that shows an upcoming-or-past icon. Every row view is tagged
 * with the line it shows, so a recycled view can be checked for its type before reuse. The
 * no-doctor image is static and set by the constructor, so the nested static row builder reads
 * whichever value the most recently built adapter stored.
 */
package com.zallavia.android.base.client.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zallavia.android.base.client.views.RoundedImageView;
import com.zallavia.android.base.helpers.UIHelper;
import com.zallavia.android.base.managerobjects.AppointmentsManager;
import com.zallavia.android.base.utils.DoctorUtils;
import com.zallavia.android.maestrolink.R;
import com.zallavia.common.helpers.DateHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class AppointmentsListAdapter extends ArrayAdapter<AppointmentsManager.AppointmentListAdapterLine> {

    /**
     * Lines must carry one of these two values, since getViewTypeCount returns 2 and list views
     * expect types in the range 0 to 1.
     */
    public final static int TYPE_DATA = 0;
    public final static int TYPE_HEADER = 1;
    private final LayoutInflater inflator;
    private static SimpleDateFormat timeFormat;
    private static SimpleDateFormat dateFormat;
    private static SimpleDateFormat sameWeekDateFormat;
    private static SimpleDateFormat sameYearDateFormat;
    AppointmentsSetDataView dataView;
    /**
     * Static so the static nested appointmentsDataView can read it; constructing another adapter
     * replaces it for all adapters.
     */
    private static String noDoctorImage;

    public AppointmentsListAdapter(Context context,
                                   String noDoctorImageUrl, AppointmentsSetDataView dataSet) {
        // getView is overridden, so this layout is never used to render list rows; the adapter
        // starts empty and is filled through setData.
        super(context, android.R.layout.simple_spinner_dropdown_item, new ArrayList<AppointmentsManager.AppointmentListAdapterLine>());
        inflator = LayoutInflater.from(context);
        timeFormat = DateHelper.INSTANCE.getTimeSimpleDateFormat();

        dateFormat = new SimpleDateFormat("d LLL, yyyy ");
        sameWeekDateFormat = new SimpleDateFormat("EEE ");// week day
        sameYearDateFormat = new SimpleDateFormat("d LLL ");
        noDoctorImage = noDoctorImageUrl;
        dataView = dataSet;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View viewCreated = convertView;
        AppointmentsManager.AppointmentListAdapterLine linedata = getItem(position);
        // If a line carries neither constant, no branch runs and convertView comes back unchanged,
        // possibly null.
        int viewType = getItemViewType(position);
        if (viewType == TYPE_DATA) {
            viewCreated = createDataView(convertView, linedata);
        } else if (TYPE_HEADER == viewType) {
            viewCreated = createHeaderView(convertView, linedata);
        }
        return viewCreated;
    }

    @Override
    public int getItemViewType(int position) {
        AppointmentsManager.AppointmentListAdapterLine line = getItem(position);
        return line.listItemType;
    }

    private View createDataView(View convertView, AppointmentsManager.AppointmentListAdapterLine data) {
        // Passes the adapter's own inflater and context so the strategy can inflate its layout and
        // resolve resources.
        return dataView.setDataView(convertView, data, inflator, getContext());
    }

    private View createHeaderView(View convertView, AppointmentsManager.AppointmentListAdapterLine data) {
        View viewToRet = null;
        // Assumes any recycled view carries an AppointmentAdapterLine tag set by this adapter; a
        // view last used for a data row is dropped so it is not treated as a header.
        if (null != convertView && ((AppointmentsManager.AppointmentListAdapterLine) convertView.getTag()).listItemType != TYPE_HEADER)
            convertView = null;
        // A header that carried the past-appointments top margin is not reused, so others keep the layout margin.
        if (null != convertView && ((AppointmentsManager.AppointmentListAdapterLine) convertView.getTag()).header.equals(getContext().getResources().getString(R.string.past_appointments_title)))
            convertView = null;
        if (null == convertView) {
            convertView = inflator.inflate(R.layout.appointment_header_line, null);
        }
        convertView.setTag(data);
        TextView header = (TextView) convertView.findViewById(R.id.appointment_header);
        // Only the past-appointments header gets extra top spacing; other headers keep the margin
        // from the layout.
        if (data.header.equals(getContext().getResources().getString(R.string.past_appointments_title))) {

            LinearLayout.LayoutParams llparams = (LinearLayout.LayoutParams) header.getLayoutParams();
            float scale = getContext().getResources().getDisplayMetrics().density;
            int borderWidthDP = 8;
            // Adding 0.5 rounds the result to the nearest pixel: at density 2.0, 8 × 2 + 0.5 =
            // 16.5, giving 16 px; at density 1.5, 12 + 0.5 = 12.5, giving 12 px.
            int dpAsPixels = (int) (borderWidthDP * scale + 0.5f);//converting dp to pixels
            llparams.topMargin = dpAsPixels;
            header.setLayoutParams(llparams);
        }
        header.setText(data.header);
        viewToRet = convertView;
        return viewToRet;
    }

    /**
     * Replaces the whole content; null leaves the list empty. With ArrayAdapter's default
     * notify-on-change, clear and each add refresh the list.
     */
    public void setData(List<AppointmentsManager.AppointmentListAdapterLine> data) {
        clear();
        if (data != null) {
            for (AppointmentsManager.AppointmentListAdapterLine appointment : data) {
                add(appointment);
            }
        }
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    /**
     * Strategy for rendering data rows, chosen by whoever builds the adapter, so one adapter class
     * can serve different row layouts.
     */
    public interface AppointmentsSetDataView {

        public View setDataView(View convertView, AppointmentsManager.AppointmentListAdapterLine data, LayoutInflater inflator, Context context);
    }

    /**
     * Renders an appointment row with title, optional notes, a date relative to now, and the
     * doctor's name and avatar.
     */
    public static class appointmentsDataView implements AppointmentsSetDataView {

        public View setDataView(View convertView, AppointmentsManager.AppointmentListAdapterLine data, LayoutInflater inflator, Context context) {
            View viewToRet = null;
            // A recycled header view is discarded so a header layout is never filled as a data
            // row.
            if (null != convertView && ((AppointmentsManager.AppointmentListAdapterLine) convertView.getTag()).listItemType != TYPE_DATA)
                convertView = null;
            if (null == convertView) {
                convertView = inflator.inflate(R.layout.appointment_details_line, null);
            }

            // Lookup view for data population
            convertView.setTag(data);
            TextView title = (TextView) convertView.findViewById(R.id.appointment_details_title);
            title.setText(data.appointment.getTitle());
            TextView detailsView = (TextView) convertView.findViewById(R.id.appointment_details_notes);
            String notes = data.appointment.getNotes();
            // Notes are shown only when present and non-empty; otherwise the view is removed from
            // layout with GONE, not just hidden.
            if (null != notes && !notes.isEmpty()) {
                detailsView.setText(notes);
                detailsView.setVisibility(View.VISIBLE);
            } else
                detailsView.setVisibility(View.GONE);
            String dateStr = DateHelper.INSTANCE.getRelativeDateTimeFormat(context, data.appointment.getDate(),Calendar.getInstance());
            TextView dateView = (TextView) convertView.findViewById(R.id.appointment_details_date);
            dateView.setText(dateStr);
            TextView doctorDashView = (TextView) convertView.findViewById(R.id.appointment_details_doctor_dash);
            RoundedImageView doctorAvatarView = (RoundedImageView) convertView.findViewById(R.id.appointment_details_doctor_avatar);
            TextView doctorView = (TextView) convertView.findViewById(R.id.appointment_details_doctor_name);
            // With no doctor, the name and its dash are hidden and the avatar falls back to the
            // static noDoctorImage set by the last adapter constructor.
            if (null != data.appointment.getDoctor()) {
                doctorView.setText(data.appointment.getDoctor().getName());
                DoctorUtils.loadImgInto(data.appointment.getDoctor(), context, doctorAvatarView);
                doctorView.setVisibility(View.VISIBLE);
                doctorDashView.setVisibility(View.VISIBLE);
            } else {
                doctorView.setVisibility(View.GONE);
                doctorDashView.setVisibility(View.GONE);
                doctorAvatarView.setImageDrawable(UIHelper.getAvatarDrawable(noDoctorImage, context));
            }
            viewToRet = convertView;

            return viewToRet;
        }
    }

    /**
     * Renders the same title, notes and relative date with a different layout, without doctor
     * details, and marks the row with an upcoming or past icon.
     */
    public static class appointmentsDoctorDataView implements AppointmentsSetDataView {

        public View setDataView(View convertView, AppointmentsManager.AppointmentListAdapterLine data, LayoutInflater inflator, Context context) {
            View viewToRet = null;
            // Same reuse rule as appointmentsDataView: only views last used for data rows are
            // recycled.
            if (null != convertView && ((AppointmentsManager.AppointmentListAdapterLine) convertView.getTag()).listItemType != TYPE_DATA)
                convertView = null;
            if (null == convertView) {
                convertView = inflator.inflate(R.layout.doctor_appointment_line, null);
            }

            // Lookup view for data population
            convertView.setTag(data);
            TextView title = (TextView) convertView.findViewById(R.id.appointment_details_title);
            title.setText(data.appointment.getTitle());
            TextView detailsView = (TextView) convertView.findViewById(R.id.appointment_details_notes);
            String notes = data.appointment.getNotes();
            if (null != notes && !notes.isEmpty()) {
                detailsView.setText(notes);
                detailsView.setVisibility(View.VISIBLE);
            } else
                detailsView.setVisibility(View.GONE);
            String timeStr = DateHelper.INSTANCE.getTimeFormat(context, data.appointment.getDate());
            Calendar appCal = data.appointment.getDate();
            Calendar nowcal = Calendar.getInstance();
            String dateStr = DateHelper.INSTANCE.getRelativeDateTimeFormat(context, data.appointment.getDate(),Calendar.getInstance());
            TextView dateView = (TextView) convertView.findViewById(R.id.appointment_details_date);
            dateView.setText(dateStr);

            ImageView doctorAppointmentIcon = (ImageView) convertView.findViewById(R.id.doctor_appointment_icon);
            // Strictly after now gets the upcoming icon; an appointment at or before the current
            // instant, for example one that started a minute ago, gets the past icon.
            if(appCal.after(nowcal)) {
                doctorAppointmentIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_appointments));
            }
            else {
                doctorAppointmentIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_appointment_past));
            }

            viewToRet = convertView;

            return viewToRet;
        }
    }
}
