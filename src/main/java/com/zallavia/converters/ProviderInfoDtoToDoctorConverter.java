/*
 * Builds a local Doctor from a provider's public info DTO. The doctor is created with the provider
 * id, a false flag and the server id of the application's default user, so the context must belong
 * to MyApplication and a default user must exist. Title enum values become localized strings from
 * resources, first and last names are joined, and each typed phone is added to the doctor in the
 * DTO's order.
 */
package com.zallavia.converters;

import android.content.Context;
import android.text.TextUtils;

import com.zallavia.android.maestrolink.MyApplication;
import com.zallavia.android.maestrolink.R;
import com.zallavia.model.dataobject.Doctor;
import com.zallavia.model.dataobject.User;
import com.zallavia.network.v3.dt.ProviderPublicInfoDto;
import com.zallavia.network.v3.dt.TypedPhone;
import com.zallavia.network.v3.dt.enumeration.DoctorTitle;

public class ProviderInfoDtoToDoctorConverter {

    public static Doctor toDoctor(ProviderPublicInfoDto providerPublicInfoDto, Context context) {

        MyApplication application = (MyApplication)context.getApplicationContext();
        User user = application.getDefaultUser();
        Doctor doctor = new Doctor(providerPublicInfoDto.getId(), false, user.getServerId());

        doctor.setTitle(getTitleText(context, providerPublicInfoDto.getTitle()));
        doctor.setEmail(providerPublicInfoDto.getEmail());
        doctor.setName(getNameString(providerPublicInfoDto.getFirstName(), providerPublicInfoDto.getLastName()));
        doctor.setSpeciality(providerPublicInfoDto.getSpeciality());
        doctor.setAddress(providerPublicInfoDto.getAddress());
        doctor.setVisitHours(providerPublicInfoDto.getVisitHours());
        doctor.setPhotoUrl(providerPublicInfoDto.getPhotoUrl());
        if (providerPublicInfoDto.getPhones()!= null) {
            for (TypedPhone phone : providerPublicInfoDto.getPhones()) {
                doctor.addPhone(new Doctor.Phone(phone.getNumber(), phone.getType()));
            }
        }

        return doctor;
    }

    /**
     * Joins names the same way as the doctor converter's getName: a missing first name leaves a
     * leading space, so (null, "Lee") gives " Lee".
     */
    private static String getNameString(String firstName, String lastName) {
        String name = "";
        if (!TextUtils.isEmpty(firstName)) {
            name += firstName;
        }

        if (!TextUtils.isEmpty(lastName)) {
            name += " " + lastName;
        }
        return name;
    }

    private static String getTitleText(Context context, DoctorTitle doctorTitle) {
        // A null title yields an empty string rather than null, so setTitle always receives a
        // string.
        if ( doctorTitle == null) {
            return "";
        }

        String titleText = "";
        // Each DoctorTitle case listed here maps to its own string resource; a constant without a
        // case keeps the empty text.
        switch (doctorTitle) {
            case MD:
                titleText = context.getString(R.string.person_title_md);
                break;

            case DO:
                titleText = context.getString(R.string.person_title_do);
                break;

            case RN:
                titleText = context.getString(R.string.person_title_rn);
                break;

            case NP:
                titleText = context.getString(R.string.person_title_np);
                break;

            case PA:
                titleText = context.getString(R.string.person_title_pa);
                break;

            case PHARM_D:
                titleText = context.getString(R.string.person_title_pharmd);
                break;

            case RPH:
                titleText = context.getString(R.string.person_title_rph);
                break;

            case PHD:
                titleText = context.getString(R.string.person_title_phd);
                break;
        }
        return titleText;
    }

}
