package com.zallavia.model.dataobject;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;

/**
 * Doctor with at most three phones, kept as separate number/type fields.
 */
public class Doctor implements Serializable {

	public static final String DEFAULT_IMAGE_NAME = "man_doctor";
	// There are max 3 phones per doctor 
    public static final int MAX_PHONE_NUMBERS = 3;

    private String id;
    private long userServerId;
    private String name;
    private String firstName;
    private String lastName;
    private String email;
    private String address;
    private String phone1;
    private String phone2;
    private String phone3;
    private String phoneType1;
    private String phoneType2;
    private String phoneType3;
	private String title;
	private String photoUrl;
    private String speciality;
	private String visitHours;
	private String imageName;

	// Whether this doctor was created by the user
    private boolean userGenerated;

    /**
     * Empty Constructor
     */
    public Doctor() {
	}

    /**
     * Creates a user-generated doctor owned by the given user.
     *
     * @param isNew this tells us whether to generate a new UUID for this object or not
     */
    public Doctor(boolean isNew, long ownerUserId) {
        this();
        if (isNew) {
            setNewUniqueId();
        }
        // defining it as user generated
        this.userGenerated = true;
        this.userServerId = ownerUserId;
        // New user-generated doctors get the default avatar.
        this.imageName = DEFAULT_IMAGE_NAME;
    }

    /**
     * @param id the id of the doctor
     * @param userGenerated this determines if it's going to be considered user-generated item or not.
     *
     */
    public Doctor(String id, boolean userGenerated, long ownerUserId) {
        this();
        this.id = id;
        this.userServerId = ownerUserId;
        this.imageName = DEFAULT_IMAGE_NAME;
        this.userGenerated = userGenerated;
    }

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

    public void setPhone1(String phone1) {
        this.phone1 = phone1;
    }

    public void setPhone2(String phone2) {
        this.phone2 = phone2;
    }

    public void setPhone3(String phone3) {
        this.phone3 = phone3;
    }

    public void setPhoneType1(String phoneType1) {
        this.phoneType1 = phoneType1;
    }

    public void setPhoneType2(String phoneType2) {
        this.phoneType2 = phoneType2;
    }

    public void setPhoneType3(String phoneType3) {
        this.phoneType3 = phoneType3;
    }

	public void setUserGenerated(boolean userGenerated) {
		this.userGenerated = userGenerated;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	/***
     * This should be used only when creating a fresh object
     */
    private void setNewUniqueId() {
        // creating unique id
        String uniqueID = UUID.randomUUID().toString();
        this.id = uniqueID;
    }

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setImageName(String imageName) {
		this.imageName = imageName;
	}

	public long getUserServerId() {
		return userServerId;
	}

	public void setUserServerId(long userId) {
		this.userServerId = userId;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getSpeciality() {
		return speciality;
	}

	public void setSpeciality(String specility) {
		this.speciality = specility;
	}

	// A simple storage way for the phones = only 3 doctor phone number
	public void addPhone(Phone phone) {
		// Rebuilds the list from the stored fields, so only phones with both a number and a type
		// count toward the limit of three.
		List<Doctor.Phone> drPhones = getDoctorPhonesArray();
		// Once three phones are stored, any further phone is ignored without notice.
		if(drPhones.size() < MAX_PHONE_NUMBERS) {
			drPhones.add(phone);
			updatePhonesMembers(drPhones);
		}
	}

	public void clearAllPhones() {
		phone1 = null;
		phone2 = null;
		phone3 = null;
		phoneType1 = null;
		phoneType2 = null;
		phoneType3 = null;
	}

	private void updatePhonesMembers(List<Doctor.Phone> drPhones) {
		if(drPhones != null && !drPhones.isEmpty()){
			// Clears all slots first so that a shorter list leaves no stale later slots.
			clearAllPhones();

			// The cases fall through on purpose: size 3 fills slots 3, 2 and 1; size 2 fills 2 and
			// 1.
			switch (drPhones.size()) {
				case 3:
					Doctor.Phone phone3 = drPhones.get(2);
					setPhone3(phone3.getNumber());
					setPhoneType3(phone3.getType());

				case 2:
					Doctor.Phone phone2 = drPhones.get(1);
					setPhone2(phone2.getNumber());
					setPhoneType2(phone2.getType());

				case 1:
					Doctor.Phone phone1 = drPhones.get(0);
					setPhone1(phone1.getNumber());
					setPhoneType1(phone1.getType());

				default:
					break;
			}
		}
	}

	/**
     * This helper method gets all doctor phones and returned by array
     * This array of phones includes ONLY existing contacts and not empty.
     * @return array of phones
     */
    public List<Doctor.Phone> getDoctorPhonesArray(){
        List<Phone> phones = new ArrayList<>();
        if(!TextUtils.isEmpty(getPhone1()) && !TextUtils.isEmpty(getPhoneType1())){
            phones.add(new Phone(getPhone1(), getPhoneType1()));
        }

        if(!TextUtils.isEmpty(getPhone2()) && !TextUtils.isEmpty(getPhoneType2())){
            phones.add(new Phone(getPhone2(), getPhoneType2()));
        }

        if(!TextUtils.isEmpty(getPhone3()) && !TextUtils.isEmpty(getPhoneType3())){
            phones.add(new Phone(getPhone3(), getPhoneType3()));
        }

        return phones;
    }

	/**
	 * Two doctors are the same if their id ara the same
	 * @param o the object to compare
	 * @return true if doctors are the same, false otherwise
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (!(o instanceof Doctor)) return false;

		Doctor doctor = (Doctor) o;

		// Identity is the id alone; two doctors with null ids are equal.
		return id != null ? id.equals(doctor.id) : doctor.id == null;
	}

	@Override
	public int hashCode() {
		return id != null ? id.hashCode() : 0;
	}

	public String getPhone1() {
		return phone1;
	}

	public String getPhone2() {
		return phone2;
	}

	public String getPhone3() {
		return phone3;
	}

	public String getPhoneType1() {
		return phoneType1;
	}

	public String getPhoneType2() {
		return phoneType2;
	}

	public String getPhoneType3() {
		return phoneType3;
	}

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

	public String getVisitHours() {
		return visitHours;
	}

	public void setVisitHours(String visitingHours) {
		this.visitHours = visitingHours;
	}

	public String getPhotoUrl() {
		return photoUrl;
	}

	public void setPhotoUrl(String photoUrl) {
		this.photoUrl = photoUrl;
	}

	/**
	 * A number with its type, usually one of the TYPE_ constants.
	 */
	public static class Phone implements Serializable {

		public static final String TYPE_MOBILE = "Mobile";
		public static final String TYPE_EMERGENCY = "Emergency";
		public static final String TYPE_FAX = "Fax";
		public static final String TYPE_OFFICE = "Office";

		private String number;
		private String type;

		public void setNumber(String number) {
			this.number = number;
		}

		public void setType(String type) {
			this.type = type;
		}

		public Phone(String number, String type) {
			this.number = number;
			this.type = type;
		}

		public String getNumber() {
			return number;
		}

		public String getType() {
			return type;
		}

		@Override
		public boolean equals(Object o) {
			if (this == o) return true;
			if (!(o instanceof Phone)) return false;

			Phone phone = (Phone) o;

			// Two phones are equal when both number and type match, with nulls equal to each
			// other.
			boolean numbersEquals = number != null ? number.equals(phone.number) : phone.number == null;
			boolean typesEquals = type != null ? type.equals(phone.type) : phone.type == null;
			return numbersEquals && typesEquals;
		}

		@Override
		public int hashCode() {
			int result = number != null ? number.hashCode() : 0;
			return 31 * result + (type != null ? type.hashCode() : 0);
		}
	}

	public boolean isUserGenerated() {
		return userGenerated;
	}

	public String getFirstName() {
		return firstName;
	}

	public String getLastName() {
		return lastName;
	}

	public void setFirstAndLastNames() {
		// Throws NullPointerException if name is null. "Ann Lee" splits into first and last name;
		// "Ann" or "A B C" put the whole name into firstName and clear lastName.
		String[] names = getName().split(" ");

		if (names != null && names.length == 2) {
			setFirstName(names[0]);
			setLastName(names[1]);
		} else {
			setFirstName(getName());
			this.lastName = null;
		}
	}

	public String getImageName() {
		return imageName;
	}

	public static class DoctorsComparator implements Comparator<Doctor> {
		@Override
		public int compare(final Doctor object1, final Doctor object2) {
			// Case-insensitive ordering by name; a null name throws NullPointerException.
			return object1.getName().compareToIgnoreCase(object2.getName());
		}
	}
}
