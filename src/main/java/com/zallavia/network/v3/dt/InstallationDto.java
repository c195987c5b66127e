/*
 * Describes one app installation: a numeric id, an installation identifier string, the operating
 * system as a nested OperationSystemDto, the device model and the application version. Equality
 * compares all five fields, and the nested system is compared through its own equals. hashCode
 * mixes the same five fields in the same order, so objects that are equal also hash alike.
 */
package com.zallavia.network.v3.dt;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * JSON properties with no matching field are skipped instead of failing the read, so newer clients
 * may send extra installation details.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class InstallationDto {
	/**
	 * Being a primitive, id stays 0 when the JSON omits it, so an object without an id cannot be
	 * told apart from one whose id is 0.
	 */
	private long id;
	private String installationId;
	private OperationSystemDto os;
	private String deviceModel;
	private String applicationVersion;

	public long getId() {
		return id;
	}

	public String getInstallationId() {
		return installationId;
	}

	public OperationSystemDto getOs() {
		return os;
	}

	public String getDeviceModel() {
		return deviceModel;
	}

	public String getApplicationVersion() {
		return applicationVersion;
	}

	public void setId(long id) {
		this.id = id;
	}

	public void setInstallationId(String installationId) {
		this.installationId = installationId;
	}

	public void setOs(OperationSystemDto os) {
		this.os = os;
	}

	public void setDeviceModel(String deviceModel) {
		this.deviceModel = deviceModel;
	}

	public void setApplicationVersion(String applicationVersion) {
		this.applicationVersion = applicationVersion;
	}

	@Override
	public boolean equals(Object o) {
		if (o == this)
			return true;
		if (!(o instanceof InstallationDto))
			return false;
		InstallationDto other = (InstallationDto) o;
		if (!other.canEqual(this))
			return false;
		// The primitive id is checked first, before any of the reference fields.
		if (this.getId() != other.getId())
			return false;
		Object this$installationId = this.getInstallationId();
		Object other$installationId = other.getInstallationId();
		if (this$installationId == null ? other$installationId != null
				: !this$installationId.equals(other$installationId))
			return false;
		Object this$os = this.getOs();
		Object other$os = other.getOs();
		if (this$os == null ? other$os != null : !this$os.equals(other$os))
			return false;
		Object this$deviceModel = this.getDeviceModel();
		Object other$deviceModel = other.getDeviceModel();
		if (this$deviceModel == null ? other$deviceModel != null
				: !this$deviceModel.equals(other$deviceModel))
			return false;
		Object this$applicationVersion = this.getApplicationVersion();
		Object other$applicationVersion = other.getApplicationVersion();
		if (this$applicationVersion == null ? other$applicationVersion != null
				: !this$applicationVersion.equals(other$applicationVersion))
			return false;
		return true;
	}

	protected boolean canEqual(Object other) {
		return other instanceof InstallationDto;
	}

	@Override
	public int hashCode() {
		final int PRIME = 59;
		int result = 1;
		final long $id = this.getId();
		// Folds the 64-bit id into an int by XOR-ing its upper and lower halves, the same way
		// Long.hashCode does. For id 1: (1>>>32)^1 = 1, so result = 1*59+1 = 60. Ids 1 and 2^32
		// both fold to 1, so they collide here, but equals still separates them.
		result = result * PRIME + (int) ($id >>> 32 ^ $id);
		final Object $installationId = this.getInstallationId();
		result = result * PRIME + ($installationId == null ? 43 : $installationId.hashCode());
		final Object $os = this.getOs();
		// A null os adds 43, otherwise OperationSystemDto's own hashCode is used, matching the
		// null-aware comparison in equals.
		result = result * PRIME + ($os == null ? 43 : $os.hashCode());
		final Object $deviceModel = this.getDeviceModel();
		result = result * PRIME + ($deviceModel == null ? 43 : $deviceModel.hashCode());
		final Object $applicationVersion = this.getApplicationVersion();
		result = result * PRIME + ($applicationVersion == null ? 43 : $applicationVersion.hashCode());
		return result;
	}

	@Override
	public String toString() {
		return "InstallationDto(id=" + this.getId() + ", installationId=" + this.getInstallationId() + ", os="
				+ this.getOs() + ", deviceModel=" + this.getDeviceModel() + ", applicationVersion="
				+ this.getApplicationVersion() + ")";
	}
}
