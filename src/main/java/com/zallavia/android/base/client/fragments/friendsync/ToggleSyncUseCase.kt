/*
 * Passes each Toggle, with the Application as context, straight to ActionRunner's med-sync action;
 * nothing is returned.
 */
package com.zallavia.android.base.client.fragments.friendsync

import android.app.Application

import com.zallavia.android.base.actions.ActionRunner
import com.zallavia.android.base.usecase.UseCase

class ToggleSyncUseCase(val context: Application) : UseCase<Toggle, Unit>() {
    private val TAG = "ToggleSyncUseCase"

    override fun execute(parameters: Toggle) {
        ActionRunner.startActionSyncAllMedsWithMedFriend(context, parameters)
    }
}
