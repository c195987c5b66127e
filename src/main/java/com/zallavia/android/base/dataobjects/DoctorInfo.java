/*
 * DoctorInfo holds a doctor record in public fields and converts it into the model Doctor through
 * getDoctor. The conversion ties the doctor to the server id of the application's default user. It
 * maps the title code to a localized string, joins first and last name, and copies each phone
 * entry, skipping a null phone list.
 */
package com.zallavia.android.base.dataobjects;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.zallavia.android.maestrolink.MyApplication;
import com.zallavia.android.maestrolink.R;
import com.zallavia.model.dataobject.Doctor;
import com.zallavia.model.dataobject.User;

import java.util.ArrayList;

public class DoctorInfo {
	public String id;
	public String title;  //: "MD",
	public String firstName;
	public String lastName;
	public String photoUrl;
	public String speciality; //: "Allergy Immunology",
	public String address;
	public String email;
	public String visitHours; //: "Tuesday, Thursday 8AM-2PM",
	/**
	 * May be null; getDoctor then adds no phones.
	 */
	public ArrayList<Phone> phones;

	/**
	 * Title codes are matched exactly and case-sensitively by the switch in getTitleText, so "md"
	 * gives no title.
	 */
	private static final String TITLE_MD = "MD";
    private static final String TITLE_OTHER = "OTHER";
    private static final String TITLE_PA = "PA";
    private static final String TITLE_NP = "NP";
    private static final String TITLE_DO = "DO";
    private static final String TITLE_RN = "RN";
    private static final String TITLE_PHD = "PHD";
    private static final String TITLE_PHARM_D = "PHARM_D";
	private static final String TITLE_RPH = "RPH";


	public static class Phone {
		public String number;
		public String type;
	}

	public Doctor getDoctor(Context ctx) {
		// The application context must be MyApplication; any other type fails the cast.
		User user = ((MyApplication)ctx.getApplicationContext()).getDefaultUser();
		Doctor doctor = new Doctor(id, false, user.getServerId());
		// A null title gives an empty title text from getTitleText.
		doctor.setTitle(getTitleText(ctx));
		String nameString = getNameString();
		// The name is set only when at least one part is present. trim removes the leading space
		// left when only a last name exists: a null first name and last name "Lee" give " Lee",
		// then "Lee".
		if (!TextUtils.isEmpty(nameString)) {
			doctor.setName(nameString.trim());
		}
		doctor.setEmail(email);
		doctor.setSpeciality(speciality);
		doctor.setAddress(address);
		if (phones != null) {
			for (Phone ph : phones) {
				doctor.addPhone(new Doctor.Phone(ph.number, ph.type));
			}
		}
		doctor.setVisitHours(visitHours);
		doctor.setPhotoUrl(photoUrl);
		return doctor;
	}

	@NonNull
	private String getNameString() {
		String nameString = "";
		if (!TextUtils.isEmpty(firstName)) {
			nameString += firstName;
		}
		if (!TextUtils.isEmpty(lastName)) {
			nameString += " " + lastName;
		}
		return nameString;
	}

	/**
	 * Returns "" for OTHER, for any code not listed, and for a null title.
	 */
	private String getTitleText(Context ctx) {
		String titleResult = "";
		// A switch on a null String throws, so null is mapped to "" first.
		switch (title == null ? "" : title) {
            case TITLE_MD:
                titleResult = ctx.getString(R.string.person_title_md);
                break;
            case TITLE_DO:
                titleResult = ctx.getString(R.string.person_title_do);
                break;
            case TITLE_NP:
                titleResult = ctx.getString(R.string.person_title_np);
                break;
            case TITLE_PA:
                titleResult = ctx.getString(R.string.person_title_pa);
                break;
            case TITLE_PHD:
                titleResult = ctx.getString(R.string.person_title_phd);
                break;
            case TITLE_RN:
                titleResult = ctx.getString(R.string.person_title_rn);
                break;
            case TITLE_PHARM_D:
                titleResult = ctx.getString(R.string.person_title_pharmd);
                break;
            case TITLE_RPH:
                titleResult = ctx.getString(R.string.person_title_rph);
                break;
            case TITLE_OTHER:
                break;
		}
		return titleResult;
	}
}
