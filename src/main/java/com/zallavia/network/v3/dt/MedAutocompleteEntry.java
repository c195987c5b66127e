/*
 * Describes one medicine suggestion: its external id, name, shape, color, description, dose value
 * and type, a nested schedule, a video thumbnail, a leaflet flag, a brand list and an
 * includeGeneric string. Dose value and type start at -1, so they keep that value unless a setter
 * replaces them. equals checks all twelve fields in declaration order and stops at the first
 * difference. hashCode mixes the same fields in the same order, so equal entries hash alike.
 */
package com.zallavia.network.v3.dt;

import java.util.List;

public class MedAutocompleteEntry {
	private String extId;
	private String name;
	private String shape;
	private String color;
	private String desc;
	/**
	 * The -1 start value survives construction and only changes when setDoseVal is called, for
	 * example when the JSON supplies a doseVal.
	 */
	private float doseVal = -1;
	/**
	 * Like doseVal, doseType keeps -1 until setDoseType is called.
	 */
	private int doseType = -1;
	/**
	 * The schedule is compared and hashed through MedicineScheduleDto's own equals and hashCode.
	 */
	private MedicineScheduleDto schedule;
	private String videoThumbnailImg;
	/**
	 * A Boolean wrapper lets hasLeaflet be null, which equals only another null and never false.
	 */
	private Boolean hasLeaflet;
	/**
	 * Brand lists are compared in order, so the same brands listed differently make two entries
	 * unequal.
	 */
	private List<String> brands;
	private String includeGeneric;

	public String getExtId() {
		return extId;
	}

	public String getName() {
		return name;
	}

	public String getShape() {
		return shape;
	}

	public String getColor() {
		return color;
	}

	public String getDesc() {
		return desc;
	}

	public float getDoseVal() {
		return doseVal;
	}

	public int getDoseType() {
		return doseType;
	}

	public MedicineScheduleDto getSchedule() {
		return schedule;
	}

	public String getVideoThumbnailImg() {
		return videoThumbnailImg;
	}

	public Boolean getHasLeaflet() {
		return hasLeaflet;
	}

	public List<String> getBrands() {
		return brands;
	}

	public String getIncludeGeneric() {
		return includeGeneric;
	}

	public void setExtId(String extId) {
		this.extId = extId;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setShape(String shape) {
		this.shape = shape;
	}

	public void setColor(String color) {
		this.color = color;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public void setDoseVal(float doseVal) {
		this.doseVal = doseVal;
	}

	public void setDoseType(int doseType) {
		this.doseType = doseType;
	}

	public void setSchedule(MedicineScheduleDto schedule) {
		this.schedule = schedule;
	}

	public void setVideoThumbnailImg(String videoThumbnailImg) {
		this.videoThumbnailImg = videoThumbnailImg;
	}

	public void setHasLeaflet(Boolean hasLeaflet) {
		this.hasLeaflet = hasLeaflet;
	}

	public void setBrands(List<String> brands) {
		this.brands = brands;
	}

	public void setIncludeGeneric(String includeGeneric) {
		this.includeGeneric = includeGeneric;
	}

	@Override
	public boolean equals(Object o) {
		if (o == this)
			return true;
		if (!(o instanceof MedAutocompleteEntry))
			return false;
		MedAutocompleteEntry other = (MedAutocompleteEntry) o;
		if (!other.canEqual(this))
			return false;
		Object this$extId = this.getExtId();
		Object other$extId = other.getExtId();
		if (this$extId == null ? other$extId != null : !this$extId.equals(other$extId))
			return false;
		Object this$name = this.getName();
		Object other$name = other.getName();
		if (this$name == null ? other$name != null : !this$name.equals(other$name))
			return false;
		Object this$shape = this.getShape();
		Object other$shape = other.getShape();
		if (this$shape == null ? other$shape != null : !this$shape.equals(other$shape))
			return false;
		Object this$color = this.getColor();
		Object other$color = other.getColor();
		if (this$color == null ? other$color != null : !this$color.equals(other$color))
			return false;
		Object this$desc = this.getDesc();
		Object other$desc = other.getDesc();
		if (this$desc == null ? other$desc != null : !this$desc.equals(other$desc))
			return false;
		// Float.compare is used instead of ==, so two NaN doses count as equal while 0.0f and
		// -0.0f differ. This matches the floatToIntBits hashing below.
		if (Float.compare(this.getDoseVal(), other.getDoseVal()) != 0)
			return false;
		// Two entries that never set doseType both hold -1 and therefore match here.
		if (this.getDoseType() != other.getDoseType())
			return false;
		Object this$schedule = this.getSchedule();
		Object other$schedule = other.getSchedule();
		if (this$schedule == null ? other$schedule != null : !this$schedule.equals(other$schedule))
			return false;
		Object this$videoThumbnailImg = this.getVideoThumbnailImg();
		Object other$videoThumbnailImg = other.getVideoThumbnailImg();
		if (this$videoThumbnailImg == null ? other$videoThumbnailImg != null
				: !this$videoThumbnailImg.equals(other$videoThumbnailImg))
			return false;
		Object this$hasLeaflet = this.getHasLeaflet();
		Object other$hasLeaflet = other.getHasLeaflet();
		// Boolean.equals separates TRUE from FALSE, and the null-aware check keeps a null flag
		// apart from both.
		if (this$hasLeaflet == null ? other$hasLeaflet != null : !this$hasLeaflet.equals(other$hasLeaflet))
			return false;
		Object this$brands = this.getBrands();
		Object other$brands = other.getBrands();
		if (this$brands == null ? other$brands != null : !this$brands.equals(other$brands))
			return false;
		Object this$includeGeneric = this.getIncludeGeneric();
		Object other$includeGeneric = other.getIncludeGeneric();
		if (this$includeGeneric == null ? other$includeGeneric != null
				: !this$includeGeneric.equals(other$includeGeneric))
			return false;
		return true;
	}

	protected boolean canEqual(Object other) {
		return other instanceof MedAutocompleteEntry;
	}

	@Override
	public int hashCode() {
		final int PRIME = 59;
		int result = 1;
		final Object $extId = this.getExtId();
		// Each null reference field adds 43. An entry whose only extId is null starts 1*59+43 =
		// 102, and a null name then gives 102*59+43 = 6061.
		result = result * PRIME + ($extId == null ? 43 : $extId.hashCode());
		final Object $name = this.getName();
		result = result * PRIME + ($name == null ? 43 : $name.hashCode());
		final Object $shape = this.getShape();
		result = result * PRIME + ($shape == null ? 43 : $shape.hashCode());
		final Object $color = this.getColor();
		result = result * PRIME + ($color == null ? 43 : $color.hashCode());
		final Object $desc = this.getDesc();
		result = result * PRIME + ($desc == null ? 43 : $desc.hashCode());
		// The raw IEEE bit pattern of the dose is added, so the hash agrees with the Float.compare
		// test in equals, including the NaN and negative-zero cases.
		result = result * PRIME + Float.floatToIntBits(this.getDoseVal());
		// doseType is added as it is, so the -1 default lowers the running total by one.
		result = result * PRIME + this.getDoseType();
		final Object $schedule = this.getSchedule();
		result = result * PRIME + ($schedule == null ? 43 : $schedule.hashCode());
		final Object $videoThumbnailImg = this.getVideoThumbnailImg();
		result = result * PRIME + ($videoThumbnailImg == null ? 43 : $videoThumbnailImg.hashCode());
		final Object $hasLeaflet = this.getHasLeaflet();
		result = result * PRIME + ($hasLeaflet == null ? 43 : $hasLeaflet.hashCode());
		final Object $brands = this.getBrands();
		result = result * PRIME + ($brands == null ? 43 : $brands.hashCode());
		final Object $includeGeneric = this.getIncludeGeneric();
		result = result * PRIME + ($includeGeneric == null ? 43 : $includeGeneric.hashCode());
		return result;
	}

	@Override
	public String toString() {
		// Lists every field in declaration order. The dose shows -1.0 and -1 when those values
		// were never set.
		return "MedAutocompleteEntry(extId=" + this.getExtId() + ", name=" + this.getName() + ", shape="
				+ this.getShape() + ", color=" + this.getColor() + ", desc=" + this.getDesc() + ", doseVal="
				+ this.getDoseVal() + ", doseType=" + this.getDoseType() + ", schedule=" + this.getSchedule()
				+ ", videoThumbnailImg=" + this.getVideoThumbnailImg() + ", hasLeaflet=" + this.getHasLeaflet()

				+ ", brands=" + this.getBrands() + ", includeGeneric=" + this.getIncludeGeneric() + ")";
	}
}
