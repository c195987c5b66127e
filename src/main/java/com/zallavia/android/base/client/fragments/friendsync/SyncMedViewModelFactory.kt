/*
 * Lets ViewModelProvider build SyncMedViewModel with its two use cases, the fetch one on the given
 * UserDao and the toggle one on the Application. Any class that SyncMedViewModel cannot be
 * assigned to throws IllegalArgumentException.
 */
package com.zallavia.android.base.client.fragments.friendsync

import android.app.Application

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.zallavia.db.base.dao.UserDao

class SyncMedViewModelFactory(private val userDao: UserDao,
                              private val appContext: Application) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return when {
            modelClass.isAssignableFrom(SyncMedViewModel::class.java) -> {
                SyncMedViewModel(FetchFriendListUseCase(userDao), ToggleSyncUseCase(appContext)) as T
            }
            else -> throw IllegalArgumentException("DoctorsListViewModel Not Found")
        }
    }
}
