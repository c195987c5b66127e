/*
 * Records a feed card's UI state: whether it was shown, dismissed, liked or shared, with creation
 * and update times and its card type. The string constants hold key names, several matching field
 * names here.
 */
package com.zallavia.model.dataobject;

import com.zallavia.common.entities_helper.FeedCardType;

import java.io.Serializable;
import java.util.Date;

public class FeedCardState implements Serializable {

    public static final String UNIQUE_ID = "uniqueId";
    public static final String CREATED_AT =  "createdAt";
    public static final String IS_LIKED = "isLiked";
	public static final String IS_SHARED = "isShared";
	public static final String IS_READ = "isRead";

    private String uniqueId;

    private FeedCardType type;

    private boolean isShown;

    private boolean isDismissed;

    private boolean isLiked;

    private boolean isShared;

    private Date createdAt;

    private Date updatedAt;

    /**
     * Leaves the id, type and dates null and every flag false.
     */
    public FeedCardState() {

    }

    /**
     * Stamps createdAt with the current time; updatedAt stays null until setUpdatedAt is called.
     */
    public FeedCardState(String uniqueId, FeedCardType type) {
        this.uniqueId = uniqueId;
        this.type = type;

        // These assignments only restate Java's false defaults for the flags.
        isShown = false;
        isDismissed = false;
        isLiked = false;
        isShared = false;

        createdAt = new Date();
    }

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

}
