/*
 * Carries one indication label and a flag telling whether it is the default one, and compares and
 * hashes instances by both values. Jackson reads and writes the flag under the JSON key "default",
 * because that word is reserved in Java and cannot be a field name.
 */
package com.zallavia.network.v3.dt;

import com.fasterxml.jackson.annotation.JsonProperty;

public class IndicationDto {

	@JsonProperty
	private String indication;

	@JsonProperty("default")
	private boolean defaultIndication;

	public String getIndication() {
		return indication;
	}

	public boolean isDefaultIndication() {
		return defaultIndication;
	}

	public void setIndication(String indication) {
		this.indication = indication;
	}

	public void setDefaultIndication(boolean defaultIndication) {
		this.defaultIndication = defaultIndication;
	}

	@Override
	public boolean equals(Object o) {
		if (o == this)
			return true;
		if (!(o instanceof IndicationDto))
			return false;
		IndicationDto other = (IndicationDto) o;
		// Asking the other object's canEqual keeps equality symmetric, so a subclass that narrows
		// canEqual can refuse to equal a plain IndicationDto.
		if (!other.canEqual(this))
			return false;
		Object this$indication = this.getIndication();
		Object other$indication = other.getIndication();
		if (this$indication == null ? other$indication != null
				: !this$indication.equals(other$indication))
			return false;
		if (this.isDefaultIndication() != other.isDefaultIndication())
			return false;
		return true;
	}

	protected boolean canEqual(Object other) {
		return other instanceof IndicationDto;
	}

	@Override
	public int hashCode() {
		final int PRIME = 59;
		int result = 1;
		final Object $indication = this.getIndication();
		// A null indication adds the constant 43, so two null labels hash the same, just as equals
		// treats them as equal.
		result = result * PRIME + ($indication == null ? 43 : $indication.hashCode());
		// The flag adds 79 when true and 97 when false. With a null label and false: 1*59+43 =
		// 102, then 102*59+97 = 6115.
		result = result * PRIME + (this.isDefaultIndication() ? 79 : 97);
		return result;
	}

	@Override
	public String toString() {
		return "IndicationListDto(indication=" + this.getIndication() + ", defaultIndication=" + this.isDefaultIndication() + ")";
	}
}
