/*
 * Holds the badge count that Gson reads from a JSON "badge" field.
 */
package com.zallavia.android.base.feed.json;

import com.google.gson.annotations.SerializedName;

public class CosentyxJsonBadgeData
{
    @SerializedName("badge")
    public int badgeCount;
}
