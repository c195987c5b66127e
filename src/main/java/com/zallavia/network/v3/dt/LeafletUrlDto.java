/*
 * Wraps a single leaflet URL string, with equality, hashing and toString all based on that one
 * value.
 */
package com.zallavia.network.v3.dt;

public class LeafletUrlDto {
	private String leafletUrl;

	public String getLeafletUrl() {
		return leafletUrl;
	}

	public void setLeafletUrl(String leafletUrl) {
		this.leafletUrl = leafletUrl;
	}

	@Override
	public boolean equals(Object o) {
		if (o == this)
			return true;
		if (!(o instanceof LeafletUrlDto))
			return false;
		LeafletUrlDto other = (LeafletUrlDto) o;
		if (!other.canEqual(this))
			return false;
		Object this$leafletUrl = this.getLeafletUrl();
		Object other$leafletUrl = other.getLeafletUrl();
		// Two null URLs count as equal, and a null and a non-null URL never do.
		if (this$leafletUrl == null ? other$leafletUrl != null : !this$leafletUrl.equals(other$leafletUrl))
			return false;
		return true;
	}

	protected boolean canEqual(Object other) {
		return other instanceof LeafletUrlDto;
	}

	@Override
	public int hashCode() {
		final int PRIME = 59;
		int result = 1;
		final Object $leafletUrl = this.getLeafletUrl();
		// A null URL gives 1*59+43 = 102. Otherwise the result is 59 plus the string's hash.
		result = result * PRIME + ($leafletUrl == null ? 43 : $leafletUrl.hashCode());
		return result;
	}

	@Override
	public String toString() {
		return "LeafletUrlDto(leafletUrl=" + this.getLeafletUrl() + ")";
	}
}
