/*
 * Bundles one monitoring report: a user id, the platform, device model, app and OS versions, a
 * Type category and a free-text body. The fields are private, are set only in the constructor and
 * have no getters. Once built, the object can be read only by mechanisms that bypass access
 * checks, such as reflection-based serializers.
 */
package com.zallavia.model.dto;

import java.io.Serializable;

public class MonitorDto implements Serializable {
    public enum Type{
        CONTINUES,
        DELETED_AND_SUSPENDED_FUTURE_ITEMS,
        REMINDERS,
        NETWORK_REQUEST,
        UPGRADE_SERVICE,
        USER_NOT_AUTHORIZED,
        GROUP_HEALTH,
        STORAGE_SIZE,
    }

    private long userId;
    private String platform;
    private String deviceModel;
    private String appVersion;
    private String osVersion;
    private Type type;
    private String body;

    public MonitorDto(long userId, String platform, String deviceModel, String appVersion, String osVersion, Type type, String body) {
        this.userId = userId;
        this.platform = platform;
        this.deviceModel = deviceModel;
        this.appVersion = appVersion;
        this.osVersion = osVersion;
        this.type = type;
        this.body = body;
    }
}
