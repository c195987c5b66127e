/*
 * Records one feed card's display and interaction state in the feedCardStates table, one row per
 * card unique id. The uniqueId carries a unique index and, like the type, may not be null. The
 * constructor starts every flag at false and stamps createdAt with the current time, leaving
 * updatedAt null; the no-arg constructor serves ORMLite. The setters change single fields and
 * touch no timestamp, so updatedAt changes only when setUpdatedAt is called. The column name
 * constants are meant for building queries against this table.
 */
package com.zallavia.orm.entities;

import com.zallavia.common.entities_helper.FeedCardType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.Date;

@DatabaseTable(tableName = "feedCardStates")
public class FeedCardStateEntity implements Serializable {

    public static final String UNIQUE_ID = "uniqueId";
    /**
     * Refers to the isShown field, which is stored under the isRead column.
     */
    public static final String IS_READ = "isRead";
    public static final String IS_LIKED = "isLiked";
    public static final String IS_SHARED = "isShared";
    public static final String CREATED_AT = "createdAt";


    /**
     * The unique index means a second row with the same uniqueId fails to insert.
     */
    @DatabaseField(canBeNull = false, columnName = UNIQUE_ID, uniqueIndex = true)
    private String uniqueId;

    /**
     * Indexed so that card states of one type can be looked up without a full scan.
     */
    @DatabaseField(canBeNull = false, index = true)
    private FeedCardType type;

    /**
     * The Java field is isShown but the column is isRead, so queries must use IS_READ.
     */
    @DatabaseField(columnName = IS_READ)
    private boolean isShown;

    @DatabaseField
    private boolean isDismissed;

    @DatabaseField
    private boolean isLiked;

    @DatabaseField
    private boolean isShared;

    @DatabaseField
    private Date createdAt;

    @DatabaseField
    private Date updatedAt;


    public String getUniqueId() {
        return uniqueId;
    }

    public FeedCardType getType() {
        return type;
    }

    public boolean isShown() {
        return isShown;
    }

    public boolean isDismissed() {
        return isDismissed;
    }

    public boolean isLiked() {
        return isLiked;
    }

    public boolean isShared() {
        return isShared;
    }

    public Date getCreatedAt() {
        return createdAt;
    }

    public Date getUpdatedAt() {
        return updatedAt;
    }

    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }

    public void setType(FeedCardType type) {
        this.type = type;
    }

    public void setShown(boolean shown) {
        isShown = shown;
    }

    public void setDismissed(boolean dismissed) {
        isDismissed = dismissed;
    }

    public void setLiked(boolean liked) {
        isLiked = liked;
    }

    public void setShared(boolean shared) {
        isShared = shared;
    }

    public void setCreatedAt(Date createdAt) {
        this.createdAt = createdAt;
    }

    public void setUpdatedAt(Date updatedAt) {
        this.updatedAt = updatedAt;
    }

    public FeedCardStateEntity(String uniqueId, FeedCardType type) {
        // The flags are set to false explicitly, although Java booleans already default to false.
        this.uniqueId = uniqueId;
        this.type = type;
        this.isShown = false;
        this.isDismissed = false;
        this.isLiked = false;
        this.isShared = false;
        // Uses the device clock at construction; saving later does not refresh it.
        this.createdAt = new Date();
    }

    /**
     * ORMLite needs a no-arg constructor to create objects from rows; every field stays null or
     * false.
     */
    public FeedCardStateEntity() {
    }


}
