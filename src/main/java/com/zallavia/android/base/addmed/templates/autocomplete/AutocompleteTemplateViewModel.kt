/*
 * Supplies autocomplete suggestions for a template-flow screen. An initial list loads once it is
 * first observed and retries until a response arrives. onTextChanged cancels any pending query
 * load, then reports Empty or TYPING for short text or starts a search. Search results are cached
 * per exact query so repeated text skips the network. model and flowKey must be assigned before
 * the initial list is observed or text is typed, because both loads read them.
 */
package com.zallavia.android.base.addmed.templates.autocomplete

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import androidx.lifecycle.viewModelScope

import com.zallavia.android.base.addmed.TemplateFlowNetworkCaller
import com.zallavia.android.base.addmed.templates.autocomplete.model.AutocompleteListItem
import com.zallavia.android.base.addmed.templates.autocomplete.model.AutocompleteState
import com.zallavia.android.base.addmed.templates.autocomplete.model.AutocompleteTemplateModel
import com.zallavia.android.base.addmed.templates.autocomplete.model.TemplateToAutocompleteModelConverter
import com.zallavia.common.Mlog

import javax.inject.Inject

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class AutocompleteTemplateViewModel @Inject constructor(private val networkCaller: TemplateFlowNetworkCaller) : ViewModel() {
    private var loadItemsJob: Job? = null
    /**
     * The liveData builder starts loading only when this LiveData gains an active observer.
     */
    private val initialItemsLiveData: LiveData<List<AutocompleteListItem>> = liveData {
        emit(loadInitialItems())
    }
    private val stateLiveData = MutableLiveData<AutocompleteState>()
    /**
     * Keyed by exact query text, never cleared and unbounded for the life of the view model.
     */
    private val autocompleteCache = mutableMapOf<String, List<AutocompleteListItem>>()

    lateinit var model: AutocompleteTemplateModel
    lateinit var flowKey: String

    fun getInitialItemsLiveData(): LiveData<List<AutocompleteListItem>> = initialItemsLiveData
    fun getStateLiveData(): MutableLiveData<AutocompleteState> = stateLiveData

    fun onTextChanged(text: String?) {
        // Cancelled first so an older, slower request cannot overwrite the state for newer text.
        loadItemsJob?.cancel()
        loadItemsJob = null

        if (text.isNullOrEmpty()) {
            stateLiveData.value = AutocompleteState.Empty
        } else if (text.length < MIN_QUERY_SIZE) {
            stateLiveData.value = AutocompleteState.TYPING
        } else {
            loadItems(text)
        }
    }

    // Keeps retrying until the initial list arrives
    private suspend fun loadInitialItems(): List<AutocompleteListItem> {
        // After a thrown error it waits ERROR_LOAD_PAUSE (10 s) before retrying.
        while (true) {
            val response = try {
                networkCaller.loadAutocomplete(null, model.autocompleteTag, flowKey)
            } catch (e: Exception) {
                Mlog.w(AutocompleteTemplateViewModel::class.java.simpleName, "Load initial items error", e)
                delay(ERROR_LOAD_PAUSE)
                null
            }
            if (response != null) {
                // A null conversion result becomes an empty list.
                return TemplateToAutocompleteModelConverter().convert(response, model.autocompleteKey) ?: emptyList()
            }
        }
    }

    private fun loadItems(query: String) {
        val cachedItems = autocompleteCache[query]
        if (cachedItems == null) {
            // The handler turns load failures into the Error state; cancellation from the next
            // keystroke is not reported to it.
            loadItemsJob = viewModelScope.launch(CoroutineExceptionHandler { _, exception ->
                Mlog.e(AutocompleteTemplateViewModel::class.java.simpleName, "Load items error", exception)
                stateLiveData.postValue(AutocompleteState.Error)
            }) {
                stateLiveData.value = AutocompleteState.Loading
                // A new keystroke usually cancels the job during this pause, so fast typing sends
                // only the latest query.
                delay(TYPING_DELAY)
                val response = networkCaller.loadAutocomplete(query, model.autocompleteTag, flowKey)
                val items = TemplateToAutocompleteModelConverter().convert(response, model.autocompleteKey) ?: emptyList()
                // Cached only after a successful load, so failed queries are tried again next
                // time.
                autocompleteCache[query] = items
                stateLiveData.value = AutocompleteState.Success(items)
            }
        } else {
            // A cache hit sets Success at once, without passing through Loading.
            stateLiveData.value = AutocompleteState.Success(cachedItems)
        }
    }

    private companion object {
        const val MIN_QUERY_SIZE = 3
        const val TYPING_DELAY = 100L
        /**
         * Delays are in milliseconds.
         */
        const val ERROR_LOAD_PAUSE = 10000L
    }
}
