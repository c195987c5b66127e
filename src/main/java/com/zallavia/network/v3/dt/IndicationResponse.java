/*
 * Bundles a list of IndicationDto entries with two display flags, one for hiding the list and one
 * for hiding the search condition. Equality and hashing defer to the list, so each element is
 * compared and hashed through IndicationDto's own equals and hashCode.
 */
package com.zallavia.network.v3.dt;

import java.util.List;

public class IndicationResponse {

	private List<IndicationDto> indicationList;

	private boolean hideIndicationList;

	private boolean hideSearchCondition;

	public List<IndicationDto> getIndicationList() {
		return indicationList;
	}

	public boolean isHideIndicationList() {
		return hideIndicationList;
	}

	public boolean isHideSearchCondition() {
		return hideSearchCondition;
	}

	public void setIndicationList(List<IndicationDto> indicationList) {
		this.indicationList = indicationList;
	}

	public void setHideIndicationList(boolean hideIndicationList) {
		this.hideIndicationList = hideIndicationList;
	}

	public void setHideSearchCondition(boolean hideSearchCondition) {
		this.hideSearchCondition = hideSearchCondition;
	}

	@Override
	public boolean equals(Object o) {
		if (o == this)
			return true;
		if (!(o instanceof IndicationResponse))
			return false;
		IndicationResponse other = (IndicationResponse) o;
		if (!other.canEqual(this))
			return false;
		Object this$indicationList = this.getIndicationList();
		Object other$indicationList = other.getIndicationList();
		// The List.equals contract compares elements pairwise in order, so the same indications in
		// a different order make the responses unequal. Two null lists count as equal.
		if (this$indicationList == null ? other$indicationList != null
				: !this$indicationList.equals(other$indicationList))
			return false;
		if (this.isHideIndicationList() != other.isHideIndicationList())
			return false;
		if (this.isHideSearchCondition() != other.isHideSearchCondition())
			return false;
		return true;
	}

	protected boolean canEqual(Object other) {
		return other instanceof IndicationResponse;
	}

	@Override
	public int hashCode() {
		final int PRIME = 59;
		int result = 1;
		final Object $indicationList = this.getIndicationList();
		// The list's hashCode is built from each element's hashCode, which keeps it consistent
		// with the element-wise equals above. With a null list and both flags false, the trace is
		// 1*59+43 = 102, then 102*59+97 = 6115, then 6115*59+97 = 360882.
		result = result * PRIME + ($indicationList == null ? 43 : $indicationList.hashCode());
		result = result * PRIME + (this.isHideIndicationList() ? 79 : 97);
		result = result * PRIME + (this.isHideSearchCondition() ? 79 : 97);
		return result;
	}

	@Override
	public String toString() {
		return "IndicationResponse(indicationList=" + this.getIndicationList() + ", hideIndicationList="
				+ this.isHideIndicationList() + ", hideSearchCondition=" + this.isHideSearchCondition() + ")";
	}
}
