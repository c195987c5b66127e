/*
 * Immutable invite data of a name, an avatar and a sync-all flag, all non-null.
 */
package com.zallavia.network.v3.dt

import com.fasterxml.jackson.annotation.JsonIgnoreProperties

@JsonIgnoreProperties(ignoreUnknown = true)
class MedFriendInviteDto(
    val name: String,
    val avatar: String,
    val syncAllMeds: Boolean
)
