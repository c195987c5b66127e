/*
 * Maps doctors between the local Doctor model and the network DoctorDto. toDto first asks the
 * doctor to fill in its first and last names, then copies the contact, phone and title fields, and
 * sends the combined name as the first name when no first name is set. fromDto builds a fresh
 * Doctor, rebuilds the combined name from the DTO's first and last names, and records the creator
 * id only for user-generated doctors.
 */
package com.zallavia.converters;

import android.text.TextUtils;

import com.zallavia.android.base.utils.DoctorUtils;
import com.zallavia.model.dataobject.Doctor;
import com.zallavia.network.v3.dt.DoctorDto;
import com.zallavia.network.v3.dt.enumeration.DoctorTitle;

import java.util.Date;

public class DoctorToDoctorDtoConverter {

    public static DoctorDto toDto(Doctor doctor) {
        DoctorDto dest = new DoctorDto();
        // Mutates the passed doctor, and runs before the first-name and last-name getters below
        // are read.
        doctor.setFirstAndLastNames();

        dest.setId(doctor.getId());
        dest.setAvatar(DoctorUtils.getImageName(doctor.getImageName()));
        dest.setEmail(doctor.getEmail());
        dest.setSpeciality(doctor.getSpeciality());
        dest.setAddress(doctor.getAddress());
        dest.setPhone1(doctor.getPhone1());
        dest.setPhone2(doctor.getPhone2());
        dest.setPhone3(doctor.getPhone3());
        dest.setPhone1Type(doctor.getPhoneType1());
        dest.setPhone2Type(doctor.getPhoneType2());
        dest.setPhone3Type(doctor.getPhoneType3());

        if (doctor.getTitle() != null) {
            // The stored title string must match a DoctorTitle constant name exactly, otherwise
            // Enum.valueOf throws IllegalArgumentException.
            dest.setTitle(DoctorTitle.valueOf(doctor.getTitle()));
        }

        if (doctor.getFirstName() != null) {
            dest.setFirstName(doctor.getFirstName());
        }else {
            dest.setFirstName(doctor.getName());
        }

        dest.setLastName(doctor.getLastName());
        dest.setClientEntityVersion(new Date().getTime());
        return dest;
    }


    public static Doctor fromDto(DoctorDto dto) {
        Doctor doctor = new Doctor();
        doctor.setId(dto.getId());

        if (dto.getTitle() != null) {
            doctor.setTitle(dto.getTitle().name());
        }

        doctor.setName(getName(dto.getFirstName(), dto.getLastName()));
        doctor.setFirstName(dto.getFirstName());
        doctor.setLastName(dto.getLastName());
        doctor.setImageName(dto.getAvatar());
        doctor.setEmail(dto.getEmail());
        doctor.setSpeciality(dto.getSpeciality());
        doctor.setAddress(dto.getAddress());
        doctor.setPhone1(dto.getPhone1());
        doctor.setPhone2(dto.getPhone2());
        doctor.setPhone3(dto.getPhone3());
        doctor.setPhoneType1(dto.getPhone1Type());
        doctor.setPhoneType2(dto.getPhone2Type());
        doctor.setPhoneType3(dto.getPhone3Type());
        doctor.setUserGenerated(dto.isUserGenerated());

        if (dto.isUserGenerated()) {
            doctor.setUserServerId(dto.getCreatorId());
        }

        return doctor;
    }

    /**
     * Joins the non-empty parts with a space: ("Ann", "Lee") gives "Ann Lee", (null, "Lee") gives
     * " Lee" with a leading space, and two empty parts give "".
     */
    private static String getName(String firstName, String lastName) {
        String stringFirstName = "";
        if (!TextUtils.isEmpty(firstName)) {
            stringFirstName = firstName;
        }

        if (!TextUtils.isEmpty(lastName)) {
            stringFirstName += " "+lastName;
        }
        return stringFirstName;
    }


}
