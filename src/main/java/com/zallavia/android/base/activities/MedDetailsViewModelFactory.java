/*
 * Supplies ViewModelProvider with a MedDetailsViewModel built for one ScheduleGroup.
 */
package com.zallavia.android.base.activities;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.zallavia.android.base.modules.med_details.MedDetailsInteractor;
import com.zallavia.android.base.modules.med_details.MedDetailsViewModel;
import com.zallavia.model.dataobject.ScheduleGroup;

class MedDetailsViewModelFactory implements ViewModelProvider.Factory {

    private final ScheduleGroup group;

    public MedDetailsViewModelFactory(ScheduleGroup group) {
        this.group = group;
    }

    @NonNull
    @Override
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        // Ignores modelClass and always returns a new MedDetailsViewModel with a fresh interactor,
        // so it can only be used when MedDetailsViewModel is requested.
        return (T) new MedDetailsViewModel(new MedDetailsInteractor.Impl(), group);
    }

}
