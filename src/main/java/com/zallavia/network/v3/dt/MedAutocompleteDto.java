/*
 * Carries a list of medicine autocomplete entries and a flag telling whether the list holds all
 * results. Equality and hashing combine the list with the flag, and the list delegates to
 * MedAutocompleteEntry for each element.
 */
package com.zallavia.network.v3.dt;

import java.util.List;

public class MedAutocompleteDto {
	private List<MedAutocompleteEntry> medsList;
	private boolean allResults;

	public List<MedAutocompleteEntry> getMedsList() {
		return medsList;
	}

	public boolean isAllResults() {
		return allResults;
	}

	public void setMedsList(List<MedAutocompleteEntry> medsList) {
		this.medsList = medsList;
	}

	public void setAllResults(boolean allResults) {
		this.allResults = allResults;
	}

	@Override
	public boolean equals(Object o) {
		if (o == this)
			return true;
		if (!(o instanceof MedAutocompleteDto))
			return false;
		MedAutocompleteDto other = (MedAutocompleteDto) o;
		if (!other.canEqual(this))
			return false;
		Object this$medsList = this.getMedsList();
		Object other$medsList = other.getMedsList();
		// The comparison follows List.equals, so it is order-sensitive: the same entries in
		// another order are unequal.
		if (this$medsList == null ? other$medsList != null : !this$medsList.equals(other$medsList))
			return false;
		if (this.isAllResults() != other.isAllResults())
			return false;
		return true;
	}

	protected boolean canEqual(Object other) {
		return other instanceof MedAutocompleteDto;
	}

	@Override
	public int hashCode() {
		final int PRIME = 59;
		int result = 1;
		final Object $medsList = this.getMedsList();
		result = result * PRIME + ($medsList == null ? 43 : $medsList.hashCode());
		// allResults adds 79 when true and 97 when false. An empty or null list with false gives
		// 1*59+43 = 102 for null, then 102*59+97 = 6115.
		result = result * PRIME + (this.isAllResults() ? 79 : 97);
		return result;
	}

	@Override
	public String toString() {
		return "AutocompleteDto(medsList=" + this.getMedsList() + ", allResults=" + this.isAllResults() + ")";
	}
}
