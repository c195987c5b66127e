package com.zallavia.model.dataobject;

import com.zallavia.common.helpers.StringHelper;

import java.io.Serializable;
import java.util.Date;
import java.util.UUID;

/**
 * One refill of a group's stock: the model side of RefillEntity.
 */
public class Refill implements Serializable {

	private int id;

	/**
	 * Identifier used across systems; the constructors fill it with a random UUID.
	 */
	private String refillId;

	private User user;

	private ScheduleGroup group;

	private float amount;

	private float price;

	private String currency;

	private Date date;

	private Date created;

	public Refill() {
	}

	public Refill(User user, ScheduleGroup group, float amount) {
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
	 * Takes the user and amount from the group, so the group must not be null; amount becomes its
	 * current pill count.
	 */
	public Refill(ScheduleGroup group) {
		this(group.getUser(), group, group.getCurrentPills());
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

	public void setRefillId(String refillId) {
		this.refillId = refillId;
	}

	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}

	public ScheduleGroup getGroup() {
		return group;
	}

	public void setGroup(ScheduleGroup group) {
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

	public void setPrice(float price) {
		this.price = price;
	}

	/**
	 * The price rounded to two decimals, without a fraction when it is whole, as RefillEntity
	 * shows it.
	 */
	public String getReadablePrice() {
		return StringHelper.omitFloatIfPossible(StringHelper.roundFloatAfterDot(this.price, 2));
	}

	public String getCurrency() {
		return currency;
	}

	public void setCurrency(String currency) {
		this.currency = currency;
	}

	public Date getDate() {
		return date;
	}

	public void setDate(Date date) {
		this.date = date;
	}

	public Date getCreated() {
		return created;
	}

	public void setCreated(Date created) {
		this.created = created;
	}

	/**
	 * Zero and negative amounts both count as no amount.
	 */
	public boolean hasAmount() {
		return this.amount > 0;
	}

	/**
	 * The medicine name of the group; the refill list filters and shows rows by it.
	 */
	@Override
	public String toString() {
		return getGroup().getMedicine().getName();
	}
}
