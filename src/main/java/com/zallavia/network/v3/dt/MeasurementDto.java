/*
 * Holds one measurement record exchanged with clients and exposes the user id through the
 * IdentifiedRequestDto interface. The timestamp goes through custom Jackson serializer and
 * deserializer classes, and unknown JSON properties are skipped. Without equals or hashCode
 * overrides, two measurements are equal only when they are the same object.
 */
package com.zallavia.network.v3.dt;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.zallavia.network.v3.serializer.UnixTimeDeserializer;
import com.zallavia.network.v3.serializer.UnixTimeSerializer;

import java.util.Date;

@JsonIgnoreProperties(ignoreUnknown = true)
public class MeasurementDto implements IdentifiedRequestDto {

	/**
	 * Jackson's metadata marks id as required on the wire.
	 */
	@JsonProperty(required = true)
	private String id;

	/**
	 * The user id is a nullable Long reached through the interface overrides below.
	 */
	private Long userId;

	/**
	 * Both directions of timestamp conversion are delegated to the UnixTime serializer pair, so
	 * changing one of them without the other breaks round-tripping.
	 */
	@JsonSerialize(using = UnixTimeSerializer.class)
	@JsonDeserialize(using = UnixTimeDeserializer.class)
	private Date timestamp;

	/**
	 * Being primitive, active reads as false when the JSON leaves it out.
	 */
	private boolean active;

	/**
	 * The single deprecated value sits beside the separate firstValue and secondValue fields. All
	 * three are nullable Floats, so a missing reading stays null instead of 0.
	 */
	@Deprecated
	private Float value;

	private String type;

	private String notes;

	private String source;

	private String platform;

	private String unit;

	private Float firstValue;

	private Float secondValue;

	/**
	 * Both entity versions are nullable Longs, so an absent version is distinct from version 0.
	 */
	@JsonProperty
	private Long serverEntityVersion;

	@JsonProperty
	private Long clientEntityVersion;

	public String getId() {
		return id;
	}

	@Override
	public Long getUserId() {
		return userId;
	}

	public Date getTimestamp() {
		return timestamp;
	}

	public boolean isActive() {
		return active;
	}

	@Deprecated
	public Float getValue() {
		return value;
	}

	public String getType() {
		return type;
	}

	public String getNotes() {
		return notes;
	}

	public String getSource() {
		return source;
	}

	public String getPlatform() {
		return platform;
	}

	public String getUnit() {
		return unit;
	}

	public Float getFirstValue() {
		return firstValue;
	}

	public Float getSecondValue() {
		return secondValue;
	}

	public Long getServerEntityVersion() {
		return serverEntityVersion;
	}

	public Long getClientEntityVersion() {
		return clientEntityVersion;
	}

	public void setId(String id) {
		this.id = id;
	}

	@Override
	public void setUserId(Long userId) {
		this.userId = userId;
	}

	public void setTimestamp(Date timestamp) {
		this.timestamp = timestamp;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	@Deprecated
	public void setValue(Float value) {
		this.value = value;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setNotes(String notes) {
		this.notes = notes;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public void setPlatform(String platform) {
		this.platform = platform;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public void setFirstValue(Float firstValue) {
		this.firstValue = firstValue;
	}

	public void setSecondValue(Float secondValue) {
		this.secondValue = secondValue;
	}

	public void setServerEntityVersion(Long serverEntityVersion) {
		this.serverEntityVersion = serverEntityVersion;
	}

	public void setClientEntityVersion(Long clientEntityVersion) {
		this.clientEntityVersion = clientEntityVersion;
	}
}
