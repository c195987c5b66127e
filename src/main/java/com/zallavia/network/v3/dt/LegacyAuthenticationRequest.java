/*
 * Pairs a legacy token string with the InstallationDto it was sent from. Unknown JSON properties
 * are skipped on read. Equality and hashing cover both fields, and the nested installation goes
 * through InstallationDto's comparison of all five of its fields.
 */
package com.zallavia.network.v3.dt;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class LegacyAuthenticationRequest {
	private String legacyToken;
	private InstallationDto installation;

	public String getLegacyToken() {
		return legacyToken;
	}

	public InstallationDto getInstallation() {
		return installation;
	}

	public void setLegacyToken(String legacyToken) {
		this.legacyToken = legacyToken;
	}

	public void setInstallation(InstallationDto installation) {
		this.installation = installation;
	}

	@Override
	public boolean equals(Object o) {
		if (o == this)
			return true;
		if (!(o instanceof LegacyAuthenticationRequest))
			return false;
		LegacyAuthenticationRequest other = (LegacyAuthenticationRequest) o;
		if (!other.canEqual(this))
			return false;
		Object this$legacyToken = this.getLegacyToken();
		Object other$legacyToken = other.getLegacyToken();
		// The token is compared first. A mismatch returns before the nested installation is
		// examined.
		if (this$legacyToken == null ? other$legacyToken != null : !this$legacyToken.equals(other$legacyToken))
			return false;
		Object this$installation = this.getInstallation();
		Object other$installation = other.getInstallation();
		// Equality of the nested installation relies on InstallationDto.equals, so requests with
		// the same token but from a different device model or app version are unequal.
		if (this$installation == null ? other$installation != null
				: !this$installation.equals(other$installation))
			return false;
		return true;
	}

	protected boolean canEqual(Object other) {
		return other instanceof LegacyAuthenticationRequest;
	}

	@Override
	public int hashCode() {
		final int PRIME = 59;
		int result = 1;
		final Object $legacyToken = this.getLegacyToken();
		// A null token and a null installation hash to 102*59+43 = 6061, starting from 1*59+43 =
		// 102.
		result = result * PRIME + ($legacyToken == null ? 43 : $legacyToken.hashCode());
		final Object $installation = this.getInstallation();
		result = result * PRIME + ($installation == null ? 43 : $installation.hashCode());
		return result;
	}

	@Override
	public String toString() {
		// The token value is written into the string as it is, followed by the installation's own
		// toString output.
		return "LegacyAuthenticationRequest(legacyToken=" + this.getLegacyToken() + ", installation="
				+ this.getInstallation() + ")";
	}
}
