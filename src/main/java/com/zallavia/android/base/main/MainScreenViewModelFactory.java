/*
 * ViewModelProvider factory that builds the main screen's MainScreenViewModel. It is given an
 * AlarmReceiverAttacher; every other dependency comes from Core or from the static MyApplication
 * fields at the moment create runs.
 */
package com.zallavia.android.base.main;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.zallavia.android.base.core.Core;
import com.zallavia.android.base.main.domain.AlarmReceiverAttacher;
import com.zallavia.android.base.main.domain.MainScreenInteractor;
import com.zallavia.android.base.popup_managing.PopupManager;
import com.zallavia.android.maestrolink.MyApplication;

class MainScreenViewModelFactory implements ViewModelProvider.Factory {


    /**
     * The one collaborator supplied from outside; it is shared by every view model this factory
     * creates.
     */
    private AlarmReceiverAttacher alarmReceiverAttacher;

    MainScreenViewModelFactory(Application application, AlarmReceiverAttacher alarmAttacher) {
        this.alarmReceiverAttacher = alarmAttacher;
    }

    @NonNull
    @Override
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        // modelClass is not checked: a MainScreenViewModel is always built and cast to T
        // unchecked, so the factory must be asked only for that class. MyApplication.sContext and
        // sInstance must already be set, and each call makes a new interactor and PopupManager.
        return (T) new MainScreenViewModel(new MainScreenInteractor.Impl(MyApplication.sContext),
                Core.getFeedController(), alarmReceiverAttacher, new PopupManager(), MyApplication.sInstance,
                MyApplication.sInstance.getAppComponent().getTrackerGroupModelDao());
    }


}
