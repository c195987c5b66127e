/*
 * Spinner adapter that lists doctors with name and avatar and marks the selected doctor with an
 * indicator and a selector background. getView draws the closed spinner and getDropDownView draws
 * the open list. Each inflates the given layout once per row view, keeps that view's own
 * background in its tag, and restores it on every bind before applying the selected look. The
 * selected doctor is matched by id, ignoring case, and can be changed with setSelectedDoctor.
 */
package com.zallavia.android.base.client.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.zallavia.android.base.client.views.RoundedImageView;
import com.zallavia.android.base.helpers.UIHelper;
import com.zallavia.android.base.utils.DoctorUtils;
import com.zallavia.android.maestrolink.R;
import com.zallavia.model.dataobject.Doctor;

import java.util.List;

public class DoctorsSpinnerAdapter extends ArrayAdapter<Doctor> {

    /**
     * Layout used for both closed and drop-down rows. The same id is passed to the superclass.
     */
    private int layoutId;

    /**
     * May be null, in which case no row is marked.
     */
    private Doctor selectedDoctor;

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater vi = LayoutInflater.from(getContext());
            convertView = vi.inflate(layoutId, null);
            // Keeps the layout's own background so a recycled row can return to it.
            convertView.setTag(convertView.getBackground());
        }

        Doctor item = getItem(position);

        ((TextView) convertView.findViewById(R.id.addmed_doctor_line_text)).setText(item.getName());
        RoundedImageView roundedImageView = convertView.findViewById(R.id.addmed_doctor_line_avatar);
        DoctorUtils.loadImgInto(item, getContext(), roundedImageView);
        // In the drop-down, this replaces the avatar right after loadImgInto with one resolved
        // from the doctor's image name. getView keeps only the loadImgInto result.
        roundedImageView.setImageDrawable(UIHelper.getAvatarDrawable(DoctorUtils.getImageName(item.getImageName()), getContext()));

        View doctorCardSelectedIndicator = convertView.findViewById(R.id.addmed_doctor_line_selected);
        // Reset first because a recycled row may still show the previous doctor as selected.
        doctorCardSelectedIndicator.setVisibility(View.GONE);
        convertView.setBackground((Drawable) convertView.getTag());
        // When a doctor is selected, its id must be non-null, since it is the receiver of
        // equalsIgnoreCase.
        if (selectedDoctor != null && selectedDoctor.getId().equalsIgnoreCase(item.getId())) {
            doctorCardSelectedIndicator.setVisibility(View.VISIBLE);
            convertView.setBackgroundResource(R.drawable.spinner_background_selector);
        }

        return convertView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater vi = LayoutInflater.from(getContext());
            convertView = vi.inflate(layoutId, null);
            // Same background-in-tag setup as the drop-down row, so the reset below can restore
            // it.
            convertView.setTag(convertView.getBackground());
        }

        Doctor item = getItem(position);

        ((TextView) convertView.findViewById(R.id.addmed_doctor_line_text)).setText(item.getName());
        RoundedImageView roundedImageView = convertView.findViewById(R.id.addmed_doctor_line_avatar);
        DoctorUtils.loadImgInto(item, getContext(), roundedImageView);

        View doctorCardSelectedIndicator = convertView.findViewById(R.id.addmed_doctor_line_selected);
        doctorCardSelectedIndicator.setVisibility(View.GONE);
        convertView.setBackground((Drawable) convertView.getTag());
        if (selectedDoctor != null && selectedDoctor.getId().equalsIgnoreCase(item.getId())) {
            doctorCardSelectedIndicator.setVisibility(View.VISIBLE);
            convertView.setBackgroundResource(R.drawable.spinner_background_selector);
        }

        return convertView;
    }

    /**
     * resource serves both as the ArrayAdapter row layout and as the layout this class inflates
     * itself.
     */
    public DoctorsSpinnerAdapter(Context context, List<Doctor> objects, int resource, Doctor selectedDoctor) {
        super(context, resource, objects);
        this.selectedDoctor = selectedDoctor;
        layoutId = resource;
    }

    /**
     * Makes no notifyDataSetChanged call, so rows already drawn keep their look until they are
     * bound again.
     */
    public void setSelectedDoctor(Doctor doctor) {
        this.selectedDoctor = doctor;
    }
}
