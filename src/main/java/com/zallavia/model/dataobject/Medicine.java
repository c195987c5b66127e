/*
 * Serializable data holder for one medicine record. It keeps local and server ids, an external id
 * and an NDC code, the name, shape and colour, strength and dosing defaults, image and information
 * links, and several flags. Food timing is an int meant to hold one of the four food constants.
 * The created date defaults to the time of construction, and toString formats it together with the
 * id and name.
 */
package com.zallavia.model.dataobject;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Medicine implements Serializable {
    /**
     * Local id. serverId holds the server-side id separately, and both stay 0 until set.
     */
    int id;
    int serverId;
    String extId;

    String ndcCode;

    /**
     * Meant to hold BEFORE_FOOD, WITH_FOOD, AFTER_FOOD or NM_FOOD. No range check is made here,
     * and the default of 0 equals BEFORE_FOOD.
     */
    int food;

    int defaultDaysToTake;
    String shape;
    String color;

    String barcode;

    /**
     * Set to the construction time unless setCreated replaces it, and printed by toString.
     */
    Date created = new Date();
    String name;

    boolean approved;
    String imagePath;
    String imageUrl;

    String info;
    String infoUrl;
    String vucaVideoUrl;

    /**
     * Strength value and unit are kept as separate strings, and so is the per-volume pair, so no
     * numeric parsing happens in this class.
     */
    String strengthUnit;
    String strengthValue;

    /**
     * Food timing codes stored in the food field.
     */
    public static final int BEFORE_FOOD = 0;
    public static final int WITH_FOOD = 1;
    public static final int AFTER_FOOD = 2;
    public static final int NM_FOOD = 3;

    String imageResourseName;
    boolean scheduled;
    /**
     * Default adult maximum and minimum per day. Nothing here checks that the minimum is at most
     * the maximum.
     */
    int defaultAdultMaxDay;
    int defaultAdultMinDay;

    boolean hasLeaflet;

    String strengthPerVolumeValue;
    String strengthPerVolumeUnit;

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
     * True only for a non-null, non-empty video URL. The leaflet flag, by contrast, is stored
     * directly.
     */
    public boolean hasVucaVideo() {
        return vucaVideoUrl != null && !vucaVideoUrl.isEmpty();
    }

    public void setHasLeaflet(boolean hasLeaflet) {
        this.hasLeaflet = hasLeaflet;
    }

    /**
     * setVucaVideo and setVucaVideoUrl write the same field, and getVucaVideo and getVucaVideoUrl
     * both read it.
     */
    public void setVucaVideo(String vucaVideoUrl) {
        this.vucaVideoUrl = vucaVideoUrl;
    }

    public String getVucaVideo() {
        return vucaVideoUrl;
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

    public void setVucaVideoUrl(String vucaVideoUrl) {
        this.vucaVideoUrl = vucaVideoUrl;
    }

    @Override
    public String toString() {
        // Output has the form "id: 5, name: X, date: " followed by the formatted created time. A
        // null name prints as the word null.
        StringBuffer buffer = new StringBuffer()
                .append("id: ")
                .append(id)
                .append(", name: ")
                .append(name);
        // A new formatter is created on each call and uses the default time zone. The single S
        // prints milliseconds unpadded, so 7 ms appears as .7 and 250 ms as .250.
        SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss.S");
        buffer.append(", ")
                        .append("date: ")
                        .append(format.format(created));
        return buffer.toString();
    }


}
