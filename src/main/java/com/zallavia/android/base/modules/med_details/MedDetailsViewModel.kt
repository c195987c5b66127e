/*
 * Backs a medication details screen. As soon as it is built it checks, on an IO thread, whether
 * its schedule group has past items, and publishes the answer once through a single-shot live
 * event. The subscription is kept in a disposable container that is disposed when the view model
 * is cleared, so a pending check can't outlive the screen.
 */
package com.zallavia.android.base.modules.med_details

import android.util.Log
import androidx.lifecycle.ViewModel
import com.zallavia.common.SingleLiveEvent
import com.zallavia.model.dataobject.ScheduleGroup
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class MedDetailsViewModel(private val interactor: MedDetailsInteractor, var group: ScheduleGroup) : ViewModel() {
    val groupPastItemsExist = SingleLiveEvent<Boolean>()
    private val compositeDisposable = CompositeDisposable()

    init {
        checkIfGroupPastItemsExist()
    }

    private fun checkIfGroupPastItemsExist() {
        compositeDisposable.add(Single.fromCallable { interactor.isGroupPastItemsExist(group) }
                .subscribeOn(Schedulers.io())
                .doOnSuccess({ groupPastItemsExist.postValue(it) })
                .subscribe({ }, { Log.e(TAG, "Failed to check past schedule items", it) }))
    }

    override fun onCleared() {
        super.onCleared()
        compositeDisposable.dispose()
    }

    companion object {
        val TAG: String? = MedDetailsViewModel::class.simpleName
    }
}
