/*
 * Collects fixed strings and one number shared by the network layer. These include HTTP verb
 * names, the text encoding name, request header names, message texts tied to specific server
 * outcomes, and keys for request data. Public members are usable anywhere, while the
 * package-private ones below are visible only inside com.zallavia.network.
 */
package com.zallavia.network;

public class Constants {

    public static final String AUTH_TOKEN = "authtoken";
    public static final String DELETE = "DELETE";
    public static final String POST = "POST";
    public static final String GET = "GET";
    public static final String ENCODING = "utf-8";
    public static final String MESSAGE_USER_EXIST = "user already exists";
    public static final String MESSAGE_GROUP_ALREADY_EXISTS = "group already exists";
    public static final String MESSAGE_ITEM_NOT_EXISTS = "item doesnt exist";
    public static final String MESSAGE_USER_NOT_EXIST = "user not exists";
    public static final String MESSAGE_GROUP_NOT_EXISTS = "group not exists";
    public static final String MESSAGE_USER_NOT_AUTH = "Wrong credentials";
    public static final String MESSAGE_WEAK_PASSWORD = "weak pwd";
    public static final String MESSAGE_NEWER_VERSION_ON_SERVER = "Newer version on server";
    public static final String MESSAGE_NO_MEDS_FOR_USER = "no meds for user";
    public static final String MESSAGE_CANT_CREATE_MEDICINE = "cant create medicine";
    public static final String MESSAGE_FULLSYNC_NO_ITEMS = "no items for user";
    public static final String REQUEST_ID = "Request-Id";
    public static final String MESSAGE_RESETPASS_DATELIMIT = "reset date limit";

    /**
     * These keys and header names are package-private, so only network-package classes can refer
     * to them.
     */
    static final String APP_VERSION = "appVersion";
    static final String REQUEST = "request";
    static final String USER_ID = "userId";
    static final String DEFAULT_USER_ID = "defaultUserId";
    static final String TIMEZONE = "timeZone";
    static final String BASE_HEADERS = "baseHeaders";
    static final String LISTENER = "listener";
    static final String HEADER_INSTALLATION_ID = "Installation-Id";
    static final String HEADER_TIME_STAMP = "X-Operation-Execution-Timestamp";
    static final String HEADER_USER_AGENT = "User-Agent";

    /**
     * Item count used for bulk item requests; it is public, unlike the key strings just above it.
     */
    public static final int BULK_ITEMS_REQUEST_SIZE = 300;

}
