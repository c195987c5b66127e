/*
 * Describes one stored feed entry: a numeric id, a string uniqueId, a card type, local and unread
 * flags, a sort position and a payload kept as a raw string.
 */
package com.zallavia.model.dataobject;

import com.zallavia.common.entities_helper.FeedCardType;

import java.io.Serializable;

public class FeedDbItem implements Serializable {
    /**
     * Key name string for the type value.
     */
    public static final String TYPE = "type";

    /**
     * Neither constructor sets it, so it stays 0 until setId is called.
     */
    private int id;

    private String uniqueId;

    private FeedCardType type;

    private boolean isLocal;

    private boolean isUnread;

    private int sortOrder;

    private String jsonData;

    public FeedDbItem() {

    }

    /**
     * Leaves jsonData null and id at 0; both must be set separately through their setters.
     */
    public FeedDbItem(String uniqueId, FeedCardType type, boolean unread, int sortOrder, boolean isLocal) {
        this.uniqueId = uniqueId;
        this.type = type;
        this.isUnread = unread;
        this.isLocal = isLocal;
        this.sortOrder = sortOrder;
    }

    public int getId() {
        return id;
    }

    public String getUniqueId() {
        return uniqueId;
    }

    public FeedCardType getType() {
        return type;
    }

    public boolean isLocal() {
        return isLocal;
    }

    public boolean isUnread() {
        return isUnread;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }

    public void setType(FeedCardType type) {
        this.type = type;
    }

    public void setLocal(boolean local) {
        isLocal = local;
    }

    public void setUnread(boolean unread) {
        isUnread = unread;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public String getJsonData() {
        return jsonData;
    }

    public void setJsonData(String jsonData) {
        this.jsonData = jsonData;
    }
}
