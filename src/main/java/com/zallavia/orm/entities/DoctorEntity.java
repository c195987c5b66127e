/*
 * Maps one doctor to the zallaviaDoctor table through ORMLite and to JSON through Gson, with up to
 * three phone numbers kept in fixed phone and type slot pairs. New doctors get a random UUID id, a
 * default avatar name and the user-generated flag from the constructors. Identity, for equals and
 * hashCode, rests on the id alone. The nested Phone type pairs a number with a type label and is
 * what the private phone-list helper copies into the slots, filling from the first slot. firstName
 * and lastName are derived from name on demand and are not stored.
 */
package com.zallavia.orm.entities;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;
import java.util.UUID;

@DatabaseTable(tableName = "zallaviaDoctor")
public class DoctorEntity implements Serializable {

    public static final String DEFAULT_IMAGE_NAME = "man_doctor";

    /**
     * Matches the three phone and type slot pairs below.
     */
    public static final int MAX_PHONE_NUMBERS = 3;
    public static final String DOCTOR_ID = "id";
    public static final String USER_ID = "userId";
    public static final String PHONE = "phoneNumber";

    @DatabaseField(id = true, columnName = "id")
    @SerializedName("id")
    private String id;

    @DatabaseField
    @SerializedName("name")
    private String name;

    /**
     * The first phone is stored in the phoneNumber column, matching the PHONE constant, while its
     * JSON name is phone1.
     */
    @DatabaseField(columnName = "phoneNumber")
    @SerializedName("phone1")
    private String phone1;

    @DatabaseField
    @SerializedName("phone2")
    private String phone2;

    @DatabaseField
    @SerializedName("phone3")
    private String phone3;

    @DatabaseField
    @SerializedName("phone1type")
    private String phoneType1;

    @DatabaseField
    @SerializedName("phone2type")
    private String phoneType2;

    @DatabaseField
    @SerializedName("phone3type")
    private String phoneType3;

    @DatabaseField
    @SerializedName("address")
    private String address;

    @DatabaseField
    @SerializedName("email")
    private String email;

    @DatabaseField
    @SerializedName("title")
    private String title;

    @DatabaseField
    @SerializedName("photoUrl")
    private String photoUrl;

    @DatabaseField
    @SerializedName("visitHours")
    private String visitHours;

    @DatabaseField
    @SerializedName("speciality")
    private String speciality;

    @SerializedName("userGenerated")
    @DatabaseField
    private boolean userGenerated;

    //not in the db
    private String firstName;
    /**
     * Filled only by setFirstAndLastNames or the setters; lost on a database round trip.
     */
    private String lastName;

    @DatabaseField(columnName = "userId")
    @SerializedName("userId")
    private long userId;

    @DatabaseField
    @SerializedName("avatar")
    private String imageName;

    @DatabaseField
    public int encryptVersion;

    public DoctorEntity() {
    }

    /**
     * With isNew false the id stays null until setId is called, and such doctors all compare equal
     * to each other under equals.
     */
    public DoctorEntity(boolean isNew, long userId) {

        if (isNew) {
            setNewUniqueId();
        }
        this.userId = userId;

        imageName = DEFAULT_IMAGE_NAME;
        userGenerated = true;
    }

    /**
     * Uses the caller's id as is, unlike the other constructor, and lets the caller choose the
     * userGenerated flag.
     */
    public DoctorEntity(String id, boolean userGenerated, long userId) {

        this.id = id;
        this.userId = userId;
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

    private void setNewUniqueId() {
        // A random version-4 UUID string, so ids made on separate devices are not expected to
        // collide.
        id = UUID.randomUUID().toString();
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

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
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

    public void setSpeciality(String speciality) {
        this.speciality = speciality;
    }

    /**
     * Resets all six slots, numbers and types together, so no type is left without its number.
     */
    public void clearAllPhones() {
        this.phone1 = null;
        this.phone2 = null;
        this.phone3 = null;
        this.phoneType1 = null;
        this.phoneType2 = null;
        this.phoneType3 = null;
    }

    private void updatePhonesMembers(List<Phone> drPhones) {
        // A null or empty list returns before clearing, so the doctor keeps the phones already
        // set.
        if (drPhones == null || drPhones.isEmpty()) {
            return;
        }

        // Clearing first keeps a shorter list from leaving older numbers behind; a list of one
        // leaves phone2 and phone3 null.
        clearAllPhones();

        // cases fall through so that every phone up to the list size is filled
        switch (drPhones.size()) {
            // For a list of two, control enters at case 2, fills slot two from index 1, then falls
            // into case 1 and fills slot one from index 0.
            case 3:
                Phone phone3 = drPhones.get(2);
                this.phone3 = phone3.getNumber();
                this.phoneType3 = phone3.getType();

            case 2:
                Phone phone2 = drPhones.get(1);
                this.phone2 = phone2.getNumber();
                this.phoneType2 = phone2.getType();

            case 1:
                Phone phone1 = drPhones.get(0);
                this.phone1 = phone1.getNumber();
                this.phoneType1 = phone1.getType();

            default:
                break;
        }
    }

    /**
     * Only the id is compared, so two objects with the same id but different names or phones are
     * equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof DoctorEntity)) return false;
        DoctorEntity that = (DoctorEntity) o;
        return Objects.equals(id, that.id);
    }

    @Override
    public int hashCode() {
        // Uses the same id as equals, so equal doctors share a hash; a null id hashes to 0.
        return (id != null) ? id.hashCode() : 0;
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

    public void setVisitHours(String visitHours) {
        this.visitHours = visitHours;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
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

    /**
     * Requires a non-null name, since split is called on it directly.
     */
    public void setFirstAndLastNames() {

        String[] names = getName().split(" ");
        // Only an exact two-part split is used: "Ann Lee" gives Ann and Lee, while "Ann Marie Lee"
        // or a double space ("Ann  Lee" splits into three parts) keeps the whole name as firstName
        // with lastName null.
        if (names != null && names.length == 2) {
            firstName = names[0];
            lastName = names[1];
        } else {
            firstName = getName();
            lastName = null;
        }
    }

    public String getImageName() {
        return imageName;
    }

    /**
     * Carries a number and a free-text type label; the TYPE constants are the labels offered, but
     * setType accepts any string.
     */
    public static class Phone implements Serializable {

        public static final String TYPE_OFFICE = "Office";
        public static final String TYPE_EMERGENCY = "Emergency";
        public static final String TYPE_FAX = "Fax";
        public static final String TYPE_MOBILE = "Mobile";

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

        /**
         * Two phones are equal when number and type are each equal or both null.
         */
        @Override
        public boolean equals(Object object) {

            if (this == object) {
                return true;
            }

            if (!(object instanceof Phone)) {
                return false;
            }

            Phone phone = (Phone) object;

            boolean numberIsEqual = false;
            boolean typeIsEqual = false;

            if (this.number != null) {
                numberIsEqual = this.number.equals(phone.number);
            } else {
                if (phone.number == null) {
                    numberIsEqual = true;
                } else {
                    numberIsEqual = false;
                }
            }

            if (this.type != null) {
                typeIsEqual = this.type.equals(phone.type);
            } else {
                if (phone.type == null) {
                    typeIsEqual = true;
                } else {
                    typeIsEqual = false;
                }
            }

            return numberIsEqual && typeIsEqual;
        }

        @Override
        public int hashCode() {
            // Hashes the same two fields that equals compares, so equal phones share a hash.
            return Objects.hash(number, type);
        }
    }


    /**
     * Sorts by name ignoring case, so "adams" comes before "Baker"; a doctor with a null name
     * makes compare throw.
     */
    public static class DoctorsComparator implements Comparator<DoctorEntity> {

        public int compare(final DoctorEntity object1, final DoctorEntity object2) {
            return object1.getName().compareToIgnoreCase(object2.getName());
        }
    }
}
