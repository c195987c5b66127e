/*
 * Maps a medicine record between the ORMLite "medicine" table and Gson JSON, holding its identity,
 * name, appearance, strength, dosage defaults, media links and a food code. ORMLite and Gson fill
 * the fields by reflection, while app code reads and writes them through the accessors. Beyond
 * storage, the class has two behaviours: hasVucaVideo derives a flag from the stored URL, and
 * toString formats the id, name and creation time.
 */
package com.zallavia.orm.entities;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

@DatabaseTable(tableName = "medicine")
public class MedicineEntity implements Serializable{

	/**
	 * Int codes for the food instruction. setFood stores any int without checking it against these
	 * four values, and an unset food stays 0, which equals BEFORE_FOOD.
	 */
	public static final int BEFORE_FOOD = 0;
	public static final int WITH_FOOD = 1;
	public static final int AFTER_FOOD = 2;
	public static final int NM_FOOD = 3;

	/**
	 * Column names for ORMLite queries. They match the default column names ORMLite derives from
	 * the id, name and barcode field names, so renaming those fields would break queries built
	 * with these constants.
	 */
	public static final String FIELD_ID = "id";
	public static final String FIELD_MIDICINE_NAME = "name";
	public static final String FIELD_MIDICINE_BARCODE = "barcode";

	/**
	 * ORMLite assigns the id on insert while it is 0, but allowGeneratedIdInsert lets a non-zero
	 * id set through setId be written as given.
	 */
	@DatabaseField(generatedId = true, allowGeneratedIdInsert = true)
	int id;

    @DatabaseField
    @Deprecated
    String form;
	/**
	 * Gson reads and writes this as commercialName in JSON, while the database column stays name,
	 * which matches FIELD_MIDICINE_NAME.
	 */
	@SerializedName("commercialName")
	@DatabaseField
	String name;
	/**
	 * Set to the construction time for new objects, while rows loaded by ORMLite get the stored
	 * value instead. toString expects it to be non-null.
	 */
	@DatabaseField
	Date created = new Date();
	@DatabaseField
	String barcode;
	@DatabaseField
	int serverId;
	@DatabaseField
	String shape;
	@DatabaseField
	String color;
	@DatabaseField
	boolean approved;
	@DatabaseField
	int defaultDaysToTake;
	@DatabaseField
	int defaultAdultMaxDay;
	@DatabaseField
	int defaultAdultMinDay;
	@DatabaseField
	String imagePath;
	@DatabaseField
	String imageUrl;
	@DatabaseField
	String info;
	@DatabaseField
	String infoUrl;
	@DatabaseField
	String imageResourseName;

    /**
     * Strength is kept as text, split into a value and a unit, and nothing here parses it as a
     * number.
     */
    @DatabaseField
    String strengthUnit;
    @DatabaseField
    String strengthValue;

	@DatabaseField
	String strengthPerVolumeValue;

	@DatabaseField
	String strengthPerVolumeUnit;

    @DatabaseField
    @Deprecated
    String dosageUnit;

	@DatabaseField
	String extId;
	@DatabaseField
	int type;
	@DatabaseField
	boolean scheduled;

	@DatabaseField
	boolean hasLeaflet;

    @DatabaseField
    String ndcCode;

	@DatabaseField
	String vucaVideoUrl;

	//food instruction
	@DatabaseField
	int food;

    @DatabaseField
    public int encryptVersion;

	@DatabaseField
    float dose;

	public String getStrengthPerVolumeValue() {
		return strengthPerVolumeValue;
	}

	public void setStrengthPerVolumeValue(String strengthPerVolumeValue) {
		this.strengthPerVolumeValue = strengthPerVolumeValue;
	}

	public String getStrengthPerVolumeUnit() {
		return strengthPerVolumeUnit;
	}

	public void setStrengthPerVolumeUnit(String strengthPerVolumeUnit) {
		this.strengthPerVolumeUnit = strengthPerVolumeUnit;
	}

	public String getExtId() {
		return extId;
	}

	public void setExtId(String extId) {
		this.extId = extId;
	}

	public String getNdcCode() {
		return ndcCode;
	}

	public void setNdcCode(String ndc) {
		this.ndcCode = ndc;
	}

	public void setId(int id) {
		this.id = id;
	}

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

	public int getId() {
		return id;
	}
	public Date getCreated() {
		return created;
	}
	public int getFood() {
		return food;
	}

	public void setFood(int food) {
		this.food = food;
	}

	public String getBarcode() {
		return barcode;
	}

	public void setBarcode(String barcode) {
		this.barcode = barcode;
	}
	public int getServerId() {
		return serverId;
	}

	public void setServerId(int serverId) {
		this.serverId = serverId;
	}

	public int getDefaultDaysToTake() {
		return defaultDaysToTake;
	}

	public void setDefaultDaysToTake(int defaultDaysToTake) {
		this.defaultDaysToTake = defaultDaysToTake;
	}

	public int getDefaultAdultMaxDay() {
		return defaultAdultMaxDay;
	}

	public void setDefaultAdultMaxDay(int defaultAdultMaxDay) {
		this.defaultAdultMaxDay = defaultAdultMaxDay;
	}

	public int getDefaultAdultMinDay() {
		return defaultAdultMinDay;
	}

	public void setDefaultAdultMinDay(int defaultAdultMinDay) {
		this.defaultAdultMinDay = defaultAdultMinDay;
	}

	public String getShape() {
		return shape;
	}

	public void setShape(String shape) {
		this.shape = shape;
	}

	public String getColor() {
		return color;
	}

	public void setColor(String color) {
		this.color = color;
	}

	public boolean isApproved() {
		return approved;
	}

	public void setApproved(boolean approved) {
		this.approved = approved;
	}

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	public String getInfoUrl() {
		return infoUrl;
	}

	public void setInfoUrl(String infoUrl) {
		this.infoUrl = infoUrl;
	}

	public String getImageResourseName() {
		return imageResourseName;
	}

	public void setImageResourseName(String imageResourseName) {
		this.imageResourseName = imageResourseName;
	}

	public boolean isScheduled() {
		return scheduled;
	}

	public void setScheduled(boolean scheduled) {
		this.scheduled = scheduled;
	}

	public boolean hasLeaflet() {
		return hasLeaflet;
	}

	/**
	 * True only for a non-null, non-empty URL, so after setVucaVideo("") this reports no video,
	 * while a blank string such as " " still counts as one.
	 */
	public boolean hasVucaVideo() {
		return vucaVideoUrl != null && !vucaVideoUrl.isEmpty();
	}

	public void setHasLeaflet(boolean hasLeaflet) {

		this.hasLeaflet = hasLeaflet;
	}

	public void setVucaVideo(String vucaVideoUrl) {
		this.vucaVideoUrl = vucaVideoUrl;
	}

	public String getVucaVideoUrl() {
		return vucaVideoUrl;
	}

	public String getStrengthUnit() {
		return strengthUnit;
	}

	public void setStrengthUnit(String strengthUnit) {
		this.strengthUnit = strengthUnit;
	}

	public String getStrengthValue() {
		return strengthValue;
	}

	public void setStrengthValue(String strengthValue) {
		this.strengthValue = strengthValue;
	}


	public void setCreated(Date created) {
		this.created = created;
	}

	public void setType(int type) {
		this.type = type;
	}

	@Override
	public String toString() {
        // A null name is appended as the text null rather than failing.
        StringBuffer sb = new StringBuffer();
        sb.append("id: ").append(id).append(", name: ").append(name).append(", ");
        // A new SimpleDateFormat on each call keeps toString free of shared formatter state. The
        // single S prints milliseconds unpadded, so 7 ms shows as .7 and 70 ms as .70.
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss.S");
        sb.append("date: ").append(sdf.format(created));
		return sb.toString();
	}

}
