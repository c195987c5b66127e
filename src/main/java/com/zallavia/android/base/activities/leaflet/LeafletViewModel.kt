/*
 * Fetches the leaflet URL for an external id in the device's language. The result is published
 * through urlEvent and any failure through errorEvent. Each request's subscription is kept in
 * disposables, which are disposed when the view model is cleared.
 */
package com.zallavia.android.base.activities.leaflet

import androidx.lifecycle.ViewModel

import com.zallavia.android.base.helpers.NetworkHelper
import com.zallavia.common.Mlog
import com.zallavia.common.SingleLiveEvent
import com.zallavia.common.exceptions.NoNetworkException
import com.zallavia.common.helpers.addTo
import com.zallavia.common.helpers.applyIoScheduler
import com.zallavia.network.v3.ZallaviaResources

import io.reactivex.disposables.CompositeDisposable

import java.util.Locale

class LeafletViewModel : ViewModel() {
    companion object {
        private val TAG: String? = LeafletViewModel::class.simpleName
    }

    private val disposables = CompositeDisposable()
    val urlEvent = SingleLiveEvent<String>()
    val errorEvent = SingleLiveEvent<Throwable>()

    fun requestLeafletUrl(externalId: String) {
        ZallaviaResources.getInstance().medicineResource()
                .getLeafletUrl(externalId, Locale.getDefault().language)
                .executeRx()
                .applyIoScheduler()
                .doOnSubscribe { checkConnection() }
                .map { response ->
                    if (response.isSuccessful) {
                        // A successful response with a null body throws here, and that also goes
                        // to the error callback.
                        response.body()!!.leafletUrl
                    } else {
                        // A non-success status, for example 404, becomes a plain Exception
                        // carrying the code.
                        throw Exception("Get leaflet url request failed with code: ${response.code()}")
                    }
                }
                .subscribe({
                    urlEvent.setValue(it)
                }, {
                    Mlog.e(TAG, "error on getLeafletUrl request", it)
                    errorEvent.setValue(it)
                })
                .addTo(disposables)
    }

    private fun checkConnection() {
        if (!NetworkHelper.hasNetworkConnection()) {
            throw NoNetworkException("No internet")
        }
    }

    override fun onCleared() {
        // Disposing cancels any pending request, so no event is set after the view model is
        // cleared.
        disposables.dispose()
        super.onCleared()
    }
}
