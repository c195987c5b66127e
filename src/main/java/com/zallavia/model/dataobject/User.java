/*
 * Holds one person's profile as a serializable, cloneable record: ids, name parts, contact and
 * address data, body measures, consent dates, tokens and relation flags. Three fields make up the
 * name: setName splits its input into first and last name and also keeps the raw string, while
 * getName rebuilds the name from the parts and falls back to the raw string only when both parts
 * are empty. The default-user flag sets the relation type, and the relation checks read both of
 * them. Equality and the hash code depend on serverId alone.
 */
package com.zallavia.model.dataobject;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.zallavia.common.Mlog;
import com.zallavia.common.entities_helper.RELATION_TYPE;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class User implements Serializable, Cloneable {

	int id;
	int serverId;
	/**
	 * Set when the object is built and never changed by any setter; clone shares this same Date
	 * instance.
	 */
	Date created = new Date();
	String name;
	String email;
	String phone;
	String country;
	String firstName;
	String lastName;
	String promoCode;
	String zipCode;
	private String state;
	private String city;
	private String address;
	String imageName;
	String customImageName;
	private int colorId;
	String passwordMD5;
	int gender;
	int weight;
	int weightType;
	private Date lastUpdate;
	boolean active = true;
	int inviterId;
	boolean syncOnly;
	boolean defaultUser;
	boolean defaultSyncTo = false;
	String nationalId;
	String nationalIdCountry;
	@Deprecated
	private int backgroundId;
	String inviteCode;
	boolean notifiedOnNotRegister;
	boolean isPendingUser;
	private boolean isWatchUser;
	/**
	 * Starts as UNDEFINED. setDefaultUser overwrites it, so any other relation has to be set after
	 * that call.
	 */
	RELATION_TYPE relationType = RELATION_TYPE.UNDEFINED;
	private String branchUrl;
	private String authToken;
	String medFriendEmail;

	private String birthDate; // yyyymmdd
	private Date marketingEmailConsent;
	private Date marketingSmsConsent;

	private String humanApiPublicToken;

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getBranchUrl() {
		return branchUrl;
	}

	public void setBranchUrl(String branchUrl) {
		this.branchUrl = branchUrl;
	}

	public String getBirthDate() {
		return birthDate;
	}

	public void setBirthDate(Date birthDate) {
		// Formats to the same yyyyMMdd pattern the String overload stores, so 5 March 1990 becomes
		// 19900305. Locale.US keeps the digits ASCII whatever the device locale is.
		this.birthDate = new SimpleDateFormat("yyyyMMdd", Locale.US).format(birthDate);
	}

	public void setBirthDate(String birthDate) {
		// Stored as given, with no format check.
		this.birthDate = birthDate;
	}

	public Date getMarketingEmailConsent() {
		return marketingEmailConsent;
	}

	public void setMarketingEmailConsent(Date marketingEmailConsent) {
		this.marketingEmailConsent = marketingEmailConsent;
	}

	public Date getMarketingSmsConsent() {
		return marketingSmsConsent;
	}

	public void setMarketingSmsConsent(Date marketingSmsConsent) {
		this.marketingSmsConsent = marketingSmsConsent;
	}

	public Date getLastUpdate() {
		return lastUpdate;
	}

	public void setLastUpdate(Date lastUpdate) {
		this.lastUpdate = lastUpdate;
	}

	public String getFirstName() {
		// Returns an empty string for null so getName can join the parts without producing the
		// text null.
		return firstName == null ? "" : firstName;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public String getLastName() {
		return lastName == null ? "" : lastName;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	public String getZipCode() {
		return zipCode;
	}

	public void setZipCode(String zipCode) {
		this.zipCode = zipCode;
	}

	public int getWeight() {
		return weight;
	}

	public void setWeight(int weight) {
		this.weight = weight;
	}

	public int getWeightType() {
		return weightType;
	}

	public void setWeightType(int weightType) {
		// Values above 1 are clamped to 1, so 3 becomes 1. Zero and negative values pass through
		// unchanged.
		this.weightType = (weightType > 1) ? 1 : weightType;
	}

	public void removePassword(){
		this.passwordMD5 = null;
	}

	public int getGender() {
		return gender;
	}

	public void setGender(int gender) {
		this.gender = gender;
	}

	public String getName() {
		// With both parts empty it falls back to the raw name, which may be null. Otherwise it
		// joins the parts with a space and trims, so a lone first name Ann gives Ann with no
		// trailing space.
		if (TextUtils.isEmpty(getFirstName()) && TextUtils.isEmpty(getLastName()))
			return name;
		else
			return (getFirstName() + " " + getLastName()).trim();
	}

	/**
	 * setting the name field as it is WITHOUT parsing it to first and lastname
	 */
	public void setNameAsIs(String name) {
		this.name = name;
	}

	public void setName(String name) {
		// splitName always returns two elements, so this branch runs for any input. Mary Ann Smith
		// gives Mary and Ann Smith, and a null or empty name resets both parts to empty strings.
		try {
			String[] names = splitName(name);
			if (names.length > 1) {
				setFirstName(names[0]);
				setLastName(names[1]);
			}
		} catch (Exception e) {
			Mlog.d("User", "can't parse to first and last name");
		}

		// The raw string is stored after the split, and getName returns it only when both parts
		// came out empty.
		this.name = name;
	}

	/**
	 * Trims, then takes the first space-separated token as the first name and everything after it,
	 * trimmed, as the last name. For Jo  Lee the tokens are Jo, empty and Lee, giving Jo and Lee.
	 * A single word such as Cher gives Cher and an empty last name.
	 */
	private String[] splitName(String name) {
		String[] names = {"", ""};
		if (TextUtils.isEmpty(name)) return names;
		name = name.trim();
		String[] s = name.split(" ");
		if (s.length > 0) {
			names[0] = s[0].trim();
			// Cuts the string at the first token's length instead of rejoining tokens, so spacing
			// inside the last name stays as typed.
			names[1] = name.substring(names[0].length(), name.length()).trim();
		} else {
			names[1] = name;
		}

		return names;
	}


	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public Date getCreated() {
		return created;
	}

	public String getImageName() {
		return imageName;
	}

	public void setImageName(String imageName) {
		this.imageName = imageName;
	}

	public void setCustomImageName(String customImageName) {
		this.customImageName = customImageName;
	}

	public String getCustomImageName() {
		return this.customImageName;
	}

	public boolean isSyncOnly() {
		return syncOnly;
	}

	public void setSyncOnly(boolean syncOnly) {
		this.syncOnly = syncOnly;
	}

	public boolean isDefaultUser() {
		return defaultUser;
	}

	public void setDefaultUser(boolean defaultUser) {
		this.defaultUser = defaultUser;

		// Forces the relation type to ME or UNDEFINED and discards whatever relation was set
		// before.
		if (defaultUser)
			setRelationType(RELATION_TYPE.ME);
		else
			setRelationType(RELATION_TYPE.UNDEFINED);
	}

	public boolean isDefaultSyncTo() {
		return defaultSyncTo;
	}

	public void setDefaultSyncTo(boolean defaultSyncTo) {
		this.defaultSyncTo = defaultSyncTo;
	}

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public boolean isUS(){
		// The comparison ignores case, and a null country gives false.
		return "US".equalsIgnoreCase(getCountry());
	}

	public int getServerId() {
		return serverId;
	}

	public void setServerId(int serverId) {
		this.serverId = serverId;
	}

	public boolean hasServerId() {
		// A zero or negative id counts as no server id.
		return (serverId > 0);
	}

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	public int getInviterId() {
		return inviterId;
	}

	public void setInviterId(int inviterId) {
		this.inviterId = inviterId;
	}

	public String getNationalId() {
		return nationalId;
	}

	public void setNationalId(String nationalId) {
		this.nationalId = nationalId;
	}

	public String getNationalIdCountry() {
		return nationalIdCountry;
	}

	public void setNationalIdCountry(String nationalIdCountry) {
		this.nationalIdCountry = nationalIdCountry;
	}

	public boolean isNotifiedOnNotRegister() {
		return notifiedOnNotRegister;
	}

	public void setNotifiedOnNotRegister(boolean notifiedOnNotRegister) {
		this.notifiedOnNotRegister = notifiedOnNotRegister;
	}


	public boolean isPendingUser() {
		return isPendingUser;
	}

	public void setPendingUser(boolean isPendingUser) {
		this.isPendingUser = isPendingUser;
	}

	public String getPromoCode() {
		return promoCode;
	}

	public void setPromoCode(String promoCode) {
		this.promoCode = promoCode;
	}

	public boolean isWatchUser() {
		return isWatchUser;
	}

	public void setIsWatchUser(final boolean isWatchUser) {
		this.isWatchUser = isWatchUser;
	}

	public String getAuthToken() {
		// The literal text null, in any case, counts as no token. The getter repeats the setter's
		// check so that a value reaching the field by another route is still treated the same way.
		if ("null".equalsIgnoreCase(authToken))
			return null;
		return authToken;
	}

	public void setAuthToken(String authToken) {
		if ("null".equalsIgnoreCase(authToken))
			this.authToken = null;
		else this.authToken = authToken;
	}

	public String getHumanApiPublicToken() {
		return humanApiPublicToken;
	}

	public void setHumanApiPublicToken(String humanApiPublicToken) {
		this.humanApiPublicToken = humanApiPublicToken;
	}

	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("id: ").append(id);

		// Prints only the id and the creation time, with the day first and milliseconds included.
		SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss.S", Locale.ENGLISH);
		sb.append(", ").append("date: ").append(sdf.format(created));

		return sb.toString();
	}

	public RELATION_TYPE getRelationType() {
		return relationType;
	}

	public String getInviteCode() {
		return inviteCode;
	}

	public void setRelationType(final RELATION_TYPE value) {
		relationType = value;
	}

	public void setInviteCode(final String value) {
		inviteCode = value;
	}
	public boolean isMedFriendRelation() {
		// The default user never counts as a relation, whatever relationType holds; the next two
		// checks follow the same rule.
		return (getRelationType() == RELATION_TYPE.MED_FRIEND && !isDefaultUser());
	}

	public boolean isInternalRelation() {
		return (getRelationType() == RELATION_TYPE.INTERNAL && !isDefaultUser());
	}
	public boolean isInternalNotmineRelation() {
		return (getRelationType() == RELATION_TYPE.INTERNAL_NOT_MINE && !isDefaultUser());
	}

	public boolean isMine() {
		// True for the default user or an INTERNAL relation. INTERNAL_NOT_MINE, MED_FRIEND and
		// UNDEFINED give false for anyone else.
		return isDefaultUser() || isInternalRelation();
	}

	public int getColorId() {
		return colorId;
	}

	public void setColorId(final int value) {
		colorId = value;
	}

	public String getMedFriendEmail() {
		return medFriendEmail;
	}

	public void setMedFriendEmail(String medFriendEmail) {
		this.medFriendEmail = medFriendEmail;
	}

	public boolean isNameEmpty() {
		String name = getName();
		// Also treats a single space as empty. A joined and trimmed name can never be a single
		// space, so this catches a raw name field holding one.
		return TextUtils.isEmpty(name) || " ".equals(name);
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Only serverId feeds the hash, which keeps it consistent with equals: serverId 5 gives 31
		// + 5 = 36.
		result = prime * result + serverId;
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		User other = (User)obj;
		// Two users are equal when their server ids match, so two records that both hold serverId
		// 0 compare equal whatever their other fields hold.
		return (serverId == other.serverId);
	}

	@NonNull
	@Override
	public User clone() throws CloneNotSupportedException {
		// Object.clone makes a shallow copy, so the Date fields and other references are shared
		// with the original.
		return (User)super.clone();
	}
}
