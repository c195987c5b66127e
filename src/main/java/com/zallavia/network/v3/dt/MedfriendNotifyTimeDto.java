/*
 * Pairs a nullable medfriend id with an int time, compares and hashes instances by both, and skips
 * unknown JSON properties on read.
 */
package com.zallavia.network.v3.dt;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class MedfriendNotifyTimeDto {
	@JsonProperty
	private Long medfriendId;

	@JsonProperty
	private int time;

	public Long getMedfriendId() {
		return medfriendId;
	}

	public int getTime() {
		return time;
	}

	public void setMedfriendId(Long medfriendId) {
		this.medfriendId = medfriendId;
	}

	public void setTime(int time) {
		this.time = time;
	}

	@Override
	public boolean equals(Object o) {
		if (o == this)
			return true;
		if (!(o instanceof MedfriendNotifyTimeDto))
			return false;
		MedfriendNotifyTimeDto other = (MedfriendNotifyTimeDto) o;
		if (!other.canEqual(this))
			return false;
		Object this$medfriendId = this.getMedfriendId();
		Object other$medfriendId = other.getMedfriendId();
		// Two null ids count as equal, so entries that differ only in having no id yet compare
		// equal when their times match.
		if (this$medfriendId == null ? other$medfriendId != null : !this$medfriendId.equals(other$medfriendId))
			return false;
		if (this.getTime() != other.getTime())
			return false;
		return true;
	}

	protected boolean canEqual(Object other) {
		return other instanceof MedfriendNotifyTimeDto;
	}

	@Override
	public int hashCode() {
		final int PRIME = 59;
		int result = 1;
		final Object $medfriendId = this.getMedfriendId();
		result = result * PRIME + ($medfriendId == null ? 43 : $medfriendId.hashCode());
		// The time is added directly. With a null id and time 5: 1*59+43 = 102, then 102*59+5 =
		// 6023.
		result = result * PRIME + this.getTime();
		return result;
	}

	@Override
	public String toString() {
		return "MedfriendNotifyTimeDto(medfriendId=" + this.getMedfriendId() + ", time=" + this.getTime() + ")";
	}
}
