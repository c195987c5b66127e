/*
 * Turns typed medication names into autocomplete events for a screen to observe. Each name goes
 * into a subject, and on an IO thread switchMap picks one of three results: an empty success for
 * very short input, a case-insensitive prefix filter over the cached list, or a network fetch.
 * Results are posted to LiveData on the main thread. The pipeline is built lazily on the first
 * typed name and rebuilt if it has been disposed. switchMap drops an in-flight fetch as soon as
 * newer text arrives.
 */
package com.zallavia.android.base.addmed

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.zallavia.android.base.addmed.dataclasses.AutoCompleteEvent
import com.zallavia.android.base.addmed.dataclasses.AutoCompleteResult
import com.zallavia.android.base.addmed.dataclasses.Failure
import com.zallavia.android.base.addmed.dataclasses.Success
import com.zallavia.android.base.addmed.screens.medname.MedAutoCompleteDto
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject

/**
 * The caller would call [onMedNameTyped] once text was changed and get an [AutoCompleteResult]
 * The result will be exposed via [autoCompleteLiveData] that you should subscribe to and display list of results or empty results
 */
interface MedNameAutoCompleter {
    fun onMedNameTyped(name: String)
    fun autoCompleteLiveData(): LiveData<AutoCompleteEvent>
    fun dispose()

    class Impl(private val networkCaller: TemplateFlowNetworkCaller) : MedNameAutoCompleter {

        private var autoCompleteDisposable: Disposable? = null
        private val _autoCompleteLiveData = MutableLiveData<AutoCompleteEvent>()
        private var autocompleteCache = Cache()
        // init autocomplete on every text changed
        private val autoCompletePublishSubject = PublishSubject.create<String>()
        // Input of this length or shorter, such as "" or "a", yields an empty success without any
        // lookup.
        private val letterThreshold = 1

        override fun autoCompleteLiveData() = _autoCompleteLiveData

        private fun buildAutocompletePipeline(): Disposable {
            return autoCompletePublishSubject
                .observeOn(Schedulers.io())
                .switchMap { typedName: String ->
                    if (typedName.length <= letterThreshold) {
                        return@switchMap Observable.just(Success(MedAutoCompleteDto(emptyList(), false), typedName))
                    }

                    // If the cache holds the complete list for "asp", typing "aspi" or "ASPI"
                    // filters that list locally instead of calling the network.
                    if (typedName.startsWith(autocompleteCache.input, true)) {
                        return@switchMap Observable.just(resultFromCache(typedName))
                    } else {
                        return@switchMap fetchAndCacheAutoCompleteList(typedName)
                    }
                }.observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {
                        _autoCompleteLiveData.value = AutoCompleteEvent(it)
                    },
                    {
                        // An error here ends the subscription and marks it disposed, so the next
                        // onMedNameTyped builds a fresh pipeline.
                        _autoCompleteLiveData.value = AutoCompleteEvent(Failure(it.toString()))
                    }
                )
        }

        override fun onMedNameTyped(name: String) {
            when {
                autoCompleteDisposable == null -> {
                    autoCompleteDisposable = buildAutocompletePipeline()
                }
                autoCompleteDisposable?.isDisposed == true -> {
                    autoCompleteDisposable = buildAutocompletePipeline()
                }
            }

            // A PublishSubject only delivers to current subscribers, so the pipeline must exist
            // before this emission or the name would be lost.
            autoCompletePublishSubject.onNext(name)
        }

        override fun dispose() {
            autoCompleteDisposable?.dispose()
        }

        private fun fetchAndCacheAutoCompleteList(typedName: String): Observable<AutoCompleteResult> {
            return networkCaller.fetchMedNameAutoCompleteList(typedName)
                .doOnNext {
                    if (it is Success) {
                        // Only a list the server marks as complete is cached. A partial list
                        // clears the cache, so the next keystroke fetches again.
                        if(it.autoCompleteDto.allResults){
                            autocompleteCache.put(typedName, it.autoCompleteDto.results)
                        }
                        else{
                            autocompleteCache.clear()
                        }
                    }
                }
                .onErrorResumeNext(Observable.just(Failure("Recoverable Exception")))
        }

        private fun resultFromCache(typedName: String): Success {
            // With cached ["Aspirin", "Asparagus"] and "aspi", the result is ["Aspirin"], flagged
            // as not complete.
            val filtered = autocompleteCache.result.filter { it.startsWith(typedName, true) }
            return Success(MedAutoCompleteDto(filtered, false), typedName)
        }

        class Cache {
            var input: String = NO_INPUT
            var result = mutableListOf<String>()

            /**
             * Replaces rather than merges, so the cache always reflects one prefix and its full
             * list.
             */
            fun put(typedName: String, list: List<String>) {
                clear()
                this.input = typedName
                this.result.addAll(list)
            }

            fun clear() {
                result.clear()
                input = NO_INPUT
            }

            companion object {
                private const val NO_INPUT = "no input"
            }
        }
    }
}
