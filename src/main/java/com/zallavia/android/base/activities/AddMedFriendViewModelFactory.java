package com.zallavia.android.base.activities;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.zallavia.android.base.medfriend.AddMedFriendViewModel;
import com.zallavia.android.base.medfriend.MedFriendNetworkCaller;

/**
 * Builds AddMedFriendViewModel with the network caller that talks to the med friend endpoints.
 */
class AddMedFriendViewModelFactory implements ViewModelProvider.Factory {

    @NonNull
    @Override
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        return (T) new AddMedFriendViewModel(new MedFriendNetworkCaller.Impl());
    }
}
