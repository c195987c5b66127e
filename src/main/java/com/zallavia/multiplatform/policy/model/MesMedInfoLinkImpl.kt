/*
 * Data-class form of MesMedInfoLink, giving value equality and copy over three fields.
 */
package com.zallavia.multiplatform.policy.model

public data class MesMedInfoLinkImpl(
    override val title: String,
    override val url: String,
    override val analyticsLabel: String?
) : MesMedInfoLink
