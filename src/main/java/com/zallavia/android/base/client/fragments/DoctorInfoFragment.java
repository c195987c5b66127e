/*
 * Shows a doctor's contact details, meaning the phone list, email, address and visit hours, plus a
 * button that opens the report screen for that doctor. The host activity supplies the doctor
 * through DoctorCallback, which is captured in onAttach, so attachment must happen before
 * onCreateView and onResume. Both of those re-read the doctor and call refreshViewsAndData. That
 * method shows or hides each section and its separator depending on which fields are filled, and
 * rebuilds the phone rows through generatePhonesList. Tapping a row hands the value to
 * GeneralHelper to dial, send email or open a map.
 */
package com.zallavia.android.base.client.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.zallavia.android.base.activities.SendReportActivity;
import com.zallavia.android.base.helpers.EventsHelper;
import com.zallavia.android.base.helpers.GeneralHelper;
import com.zallavia.android.base.helpers.StringHelperOld;
import com.zallavia.android.base.utils.DoctorUtils;
import com.zallavia.android.maestrolink.R;
import com.zallavia.common.ui.Screen;
import com.zallavia.model.dataobject.Doctor;

import java.util.List;

/**
 * Holds no doctor of its own between lifecycle calls; the doctor field is reloaded from the host
 * on every create and resume.
 */
public class DoctorInfoFragment extends Fragment {

    /**
     * Height in dp given to each phone row; adjustPhoneListHeight multiplies it by the row count
     * and the screen density.
     */
    private static final int PHONE_LIST_HEIGHT_DP = 72;
    private Doctor doctor;
    private View root;
    /**
     * Set in onAttach from the host activity and null before that, so onCreateView and onResume
     * depend on attachment having happened first.
     */
    protected DoctorCallback listener;
    private TextView noDetailsTxt;

    /**
     * Implemented by the host activity to hand over the doctor being shown;
     * DoctorLinkedMedsListFragment casts its host to this same interface.
     */
    public interface DoctorCallback {
        Doctor getDoctor();
    }

    /**
     * The arguments bundle stays empty because the doctor comes from the host through
     * DoctorCallback, not from arguments.
     */
    public static DoctorInfoFragment newInstance() {
        DoctorInfoFragment fragment = new DoctorInfoFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates with the activity's inflater rather than the one passed in; attachToRoot is
        // false because the fragment manager adds the returned view itself.
        root = getActivity().getLayoutInflater().inflate(R.layout.doctor_details_info_view, container, false);
        noDetailsTxt = root.findViewById(R.id.doctor_no_details);
        //data
        doctor = listener.getDoctor();

        // refreshViewsAndData reads root, noDetailsTxt and doctor, so it has to run after all
        // three are assigned above.
        refreshViewsAndData();

        // set send report button
        Button sendReportBt = root.findViewById(R.id.doctor_details_send_report_button);
        sendReportBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Log event
                EventsHelper.sendReportButtonTapEvent(Screen.DOCTOR_DETAILS.getReadableScreenName());

                Intent intent = new Intent(getActivity(), SendReportActivity.class);
                // The doctor travels to SendReportActivity as an extra keyed "doctor", and
                // "sentFrom" marks that the report started from this screen.
                intent.putExtra("doctor",doctor);
                intent.putExtra("sentFrom","doctor");

                startActivity(intent);
            }
        });

        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-reads the doctor on each resume so the sections reflect whatever doctor the host
        // holds now, not just the one seen at creation.
        doctor = listener.getDoctor();
        refreshViewsAndData();
    }

    private void generatePhonesList(View root,List<Doctor.Phone> phonesArray) {
        LinearLayout phoneListContainer = root.findViewById(R.id.doctor_info_phone_list_container);
        LayoutInflater lf = LayoutInflater.from(getActivity());
        // Clearing first matters because this runs on create and on every resume; without it each
        // refresh would append a second copy of the rows.
        phoneListContainer.removeAllViews();
        // With an empty list no rows are added and adjustPhoneListHeight then sets the container
        // height to 0.
        if (!phonesArray.isEmpty()){
            for (Doctor.Phone phone :phonesArray){
                // Inflated with no parent, so the row root's own layout_ attributes are not
                // applied; the container height set below governs how much space the rows get.
                View phoneLine = lf.inflate(R.layout.doctor_details_phone_line,null);
                createPhoneView(phoneLine, phone);
                phoneLine.setTag(phone);
                phoneListContainer.addView(phoneLine);
            }
        }
        adjustPhoneListHeight(phoneListContainer);
    }

    /**
     * Fills number and type only when both are non-empty, otherwise the row keeps its layout's
     * default text. The click listener is attached in every case but only dials when a number
     * exists.
     */
    private void createPhoneView(View phoneLine, final Doctor.Phone phone) {
        if (!TextUtils.isEmpty(phone.getNumber()) && !TextUtils.isEmpty(phone.getType())){
            // Display formatting here differs from the StringHelperOld.formatPhone call used when
            // dialing below.
            String  phoneNumber =  StringHelperOld.getPhoneDisplayFormat(phone.getNumber());
            ((TextView) phoneLine.findViewById(R.id.doctor_details_phone_number)).setText(phoneNumber);
            ((TextView) phoneLine.findViewById(R.id.doctor_details_phone_type)).setText(DoctorUtils.getDisplayType(getActivity(),phone.getType()));
        }
        phoneLine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (phone != null && !TextUtils.isEmpty(phone.getNumber())){
                    GeneralHelper.openDialerIntent(StringHelperOld.formatPhone(phone.getNumber()),getActivity());
                }
            }
        });

    }

    /**
     * Assumes the container sits in a LinearLayout, since its layout params are cast to
     * LinearLayout.LayoutParams. Example: 3 rows at density 2.0 gives 3 * 72 * 2.0 = 432 px.
     */
    private void adjustPhoneListHeight( LinearLayout phoneListContainer){
        float dpiScale = getResources().getDisplayMetrics().density;
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) phoneListContainer.getLayoutParams();
        // The float result is truncated toward zero by the cast, e.g. 1 row at density 1.33 gives
        // 95.76, stored as 95.
        int height = (int)((phoneListContainer.getChildCount()*PHONE_LIST_HEIGHT_DP)*dpiScale);
        params.height =height;
        phoneListContainer.setLayoutParams(params);
    }

    /**
     * Separator rule, as worked out by the branches below: the email separator ends up visible
     * only when both phones and email exist, and the address separator only when an address exists
     * and at least one of phones or email does.
     */
    private void refreshViewsAndData() {
        LinearLayout phoneContainer = root.findViewById(R.id.doctor_details_phone_container);
        LinearLayout emailContainer = root.findViewById(R.id.doctor_details_email_container);
        RelativeLayout addressContainer = root.findViewById(R.id.doctor_details_address_container);

        final List<Doctor.Phone> phones = doctor.getDoctorPhonesArray();
        if (phones != null && !phones.isEmpty()) {
            // phone details
            phoneContainer.setVisibility(View.VISIBLE);
            root.findViewById(R.id.doctor_details_email_separator).setVisibility(View.VISIBLE);
            generatePhonesList(root, phones);

        } else {
            phoneContainer.setVisibility(View.GONE);
            root.findViewById(R.id.doctor_details_email_separator).setVisibility(View.GONE);
        }
        // email (if exists)
        if (TextUtils.isEmpty(doctor.getEmail())) {
            // This overrides whatever the phone branch set, so with no email the email separator
            // stays hidden even when phones exist.
            emailContainer.setVisibility(View.GONE);
            root.findViewById(R.id.doctor_details_email_separator).setVisibility(View.GONE);
        } else {
            emailContainer.setVisibility(View.VISIBLE);
            if (phones != null && !phones.isEmpty()) {
                root.findViewById(R.id.doctor_details_email_separator).setVisibility(View.VISIBLE);
            } else {
                root.findViewById(R.id.doctor_details_email_separator).setVisibility(View.GONE);
            }
            TextView tv_email = root.findViewById(R.id.doctor_details_email);
            tv_email.setText(doctor.getEmail());
            //set listener to open email
            emailContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the doctor field at click time, so after a resume reload the tap uses
                    // the current doctor's email.
                    GeneralHelper.openEmailIntent(doctor.getEmail(), null, null, true, getActivity());
                }
            });
        }
        // Address (if exists)
        if (TextUtils.isEmpty(doctor.getAddress())) {
            addressContainer.setVisibility(View.GONE);
            root.findViewById(R.id.doctor_details_address_separator).setVisibility(View.GONE);

        } else {
            // Example: phones present, no email, address present gives a visible address
            // separator; no phones, no email, address present hides it.
            if (TextUtils.isEmpty(doctor.getEmail()) && (phones == null || phones.isEmpty())) {
                root.findViewById(R.id.doctor_details_address_separator).setVisibility(View.GONE);
            } else {
                root.findViewById(R.id.doctor_details_address_separator).setVisibility(View.VISIBLE);
            }

            addressContainer.setVisibility(View.VISIBLE);
            TextView tv_address = root.findViewById(R.id.doctor_details_address);
            tv_address.setText(doctor.getAddress());
            //set listener to open map
            addressContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GeneralHelper.openAddressOnMapIntent(doctor.getAddress(), getActivity());
                }
            });
        }
        // Visit hours (if exists)
        if (TextUtils.isEmpty(doctor.getVisitHours())) {
            // Visit hours do not count toward the no-details check below.
            root.findViewById(R.id.doctor_details_visit_hours).setVisibility(View.GONE);
        } else {
            TextView tv_visit_hours = root.findViewById(R.id.doctor_details_visit_hours);
            tv_visit_hours.setText(doctor.getVisitHours());
            tv_visit_hours.setVisibility(View.VISIBLE);
        }

        // Visit hours are ignored here, so a doctor with only visit hours still shows the
        // no-details message.
        if ((phones == null || phones.isEmpty()) && TextUtils.isEmpty(doctor.getEmail())
                && TextUtils.isEmpty(doctor.getAddress())) {
            noDetailsTxt.setVisibility(View.VISIBLE);
        } else {
            noDetailsTxt.setVisibility(View.GONE);
        }
    }
    @Override
    public void onAttach(Activity activity) {
        try {
            // A host that does not implement DoctorCallback fails at attach time with an explicit
            // message rather than later with a null listener.
            listener = (DoctorCallback)activity;
        } catch (ClassCastException e) {
            throw new ClassCastException("Activity mush implement DoctorCallback");
        }
        super.onAttach(activity);
    }


}
