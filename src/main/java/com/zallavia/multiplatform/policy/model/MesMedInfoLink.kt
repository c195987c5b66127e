/*
 * Contract for one info-screen link: title and URL required, analytics label optional.
 */
package com.zallavia.multiplatform.policy.model

public interface MesMedInfoLink {
    public val title: String
    public val url: String
    public val analyticsLabel: String?
}
