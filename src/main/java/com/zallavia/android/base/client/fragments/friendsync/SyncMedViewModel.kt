/*
 * Holds the friend list result across fragment recreation and passes actions to the use cases.
 * fetchFriends hands friendListLiveData to the fetch use case for its Result; toggleFriendSync
 * wraps a friend and flag in a Toggle.
 */
package com.zallavia.android.base.client.fragments.friendsync

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.zallavia.android.base.usecase.Result
import com.zallavia.model.dataobject.User

class SyncMedViewModel(private val fetchFriendListUseCase: FetchFriendListUseCase,
                       private val toggleUseCase: ToggleSyncUseCase) : ViewModel() {

    val friendListLiveData: MutableLiveData<Result<List<User>>> = MutableLiveData()

    fun fetchFriends() {
        fetchFriendListUseCase.invoke(Unit, friendListLiveData)
    }

    fun toggleFriendSync(friend: User, sync: Boolean) {
        toggleUseCase.executeNow(Toggle(friend, sync))
    }
}
