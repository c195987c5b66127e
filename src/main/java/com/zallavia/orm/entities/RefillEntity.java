/*
 * Records one refill of a schedule group's supply in the ORMLite "refill" table, pointing to its
 * user and group through foreign-key columns. The full constructors stamp a fresh UUID string id,
 * the current time as both date and created, a zero price and "USD". The no-arg constructor leaves
 * all of these unset for ORMLite to fill from a row. Helpers turn the price and dates into display
 * or epoch values through StringHelper.
 */
package com.zallavia.orm.entities;

import com.google.gson.annotations.SerializedName;
import com.zallavia.common.helpers.StringHelper;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.Date;
import java.util.UUID;

@DatabaseTable(tableName = "refill")
public class RefillEntity implements Serializable {

	public static final String DATE_FIELD_NAME = "date";

	@SerializedName("")
	@DatabaseField(generatedId = true, allowGeneratedIdInsert = true)
	private int id;

	/**
	 * JSON "id" maps to this UUID string rather than to the integer row key, and it is stored in
	 * the refill_id column.
	 */
	@SerializedName("id")
	@DatabaseField(columnName = "refill_id")
	String refillId;

	/**
	 * ORMLite stores only the user's id in user_id, so a loaded refill gets a UserEntity with just
	 * that id set until it is refreshed.
	 */
	@DatabaseField(columnName = "user_id", foreign = true)
	private UserEntity user;

	@DatabaseField(columnName = "group_id", foreign = true)
	private ScheduleGroupEntity group;

	@DatabaseField
	private float amount;

	@DatabaseField
	private float price;

	@DatabaseField()
	private String currency;

	@DatabaseField(columnName = DATE_FIELD_NAME, index = true)
	private Date date;

	@DatabaseField
	private Date created;

	public RefillEntity() {
	}

	public RefillEntity(UserEntity user, ScheduleGroupEntity group, float amount) {
		super();
		this.refillId = UUID.randomUUID().toString();
		this.user = user;
		this.group = group;
		this.amount = amount;
		this.date = new Date();
		this.created = new Date();
		this.price = 0;
		this.currency = "USD";
	}

	/**
	 * group must be non-null. The user is taken from it, and its current pill count is copied into
	 * amount at this moment, so later changes to the group's count do not update this refill.
	 */
	public RefillEntity(ScheduleGroupEntity group) {
		super();
		this.refillId = UUID.randomUUID().toString();
		this.user = group.getUser();
		this.group = group;
		this.amount = group.getCurrentPills();
		this.date = new Date();
		this.created = new Date();
		this.price = 0;
		this.currency = "USD";
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getRefillId() {
		return refillId;
	}

	public void setRefillId(String id) {
		this.refillId = id;
	}

	public ScheduleGroupEntity getGroup() {
		return group;
	}

	public void setGroup(ScheduleGroupEntity group) {
		this.group = group;
	}

	public float getAmount() {
		return amount;
	}

	public void setAmount(float amount) {
		this.amount = amount;
	}

	public float getPrice() {
		return price;
	}

	public String getReadablePrice() {
		return StringHelper.omitFloatIfPossible(StringHelper.roundFloatAfterDot(this.price, 2));
	}

	public void setPrice(float price) { this.price = price;}

	public Date getDate() {
		return date;
	}

	public void setDate(Date date) {
		this.date = date;
	}

	public UserEntity getUser() {
		return user;
	}

	public void setUser(UserEntity user) {
		this.user = user;
	}

	/**
	 * Zero or negative amounts count as no amount.
	 */
	public boolean hasAmount() {
		return this.amount > 0;
	}

	public String getCurrency() {
		return this.currency;
	}

	public void setCurrency(String currency) {
		this.currency = currency;
	}

	public long getDateUnixTime() {
		return StringHelper.dateToUnixTime(this.date);
	}

	public Date getCreated() {
		return this.created;
	}

	public void setCreated(Date created) {
		this.created = created;
	}

	public long getCreatedUnixTime() {
		return StringHelper.dateToUnixTime(this.created);
	}

	/**
	 * Needs group and its medicine to be non-null. For a refill loaded by ORMLite, the group holds
	 * only its id unless it is refreshed, so its medicine may not be loaded.
	 */
	@Override
	public String toString() {
		return getGroup().getMedicine().getName();
	}
}
