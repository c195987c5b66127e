/*
 * Carries a friend and the wanted sync state to ToggleSyncUseCase.
 */
package com.zallavia.android.base.client.fragments.friendsync

import androidx.annotation.Keep

import com.zallavia.model.dataobject.User

import java.io.Serializable

@Keep
data class Toggle(val friend: User, val sync: Boolean): Serializable
