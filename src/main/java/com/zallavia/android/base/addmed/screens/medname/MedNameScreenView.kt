/*
 * Inflates the medication-name layout and turns typing into autocomplete queries. Results from the
 * view model's autocomplete LiveData come back as a recycler list filtered by the current input.
 * List clicks and Next clicks go to the injected duplication preventor, and that preventor's
 * subjects call back here to advance the flow. The advance is recorded either as an autocomplete
 * pick or as manual entry. `mInputStr`, `mAutoCompleteList` and `mAdapter` are shared between the
 * text watcher, the observer and the adapter, and detaching from the window tears down every
 * listener, subscription and coroutine this view registered.
 */
package com.zallavia.android.base.addmed.screens.medname

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.gson.Gson
import com.zallavia.android.base.addmed.TemplateFlowActivity
import com.zallavia.android.base.addmed.TemplateFlowData
import com.zallavia.android.base.addmed.dataclasses.AutoCompleteEvent
import com.zallavia.android.base.addmed.dataclasses.Failure
import com.zallavia.android.base.addmed.dataclasses.Loading
import com.zallavia.android.base.addmed.dataclasses.Success
import com.zallavia.android.base.addmed.screens.BaseScreenView
import com.zallavia.android.base.addmed.screens.condition.AddMedSearchConditionListRecyclerAdapter
import com.zallavia.android.base.addmed.screens.condition.ListItem
import com.zallavia.android.base.addmed.screens.condition.Mode
import com.zallavia.android.base.addmed.utils.animateDelayedSlideDownAppearance
import com.zallavia.android.base.client.adapters.decoration.ItemDividerDecorationGray
import com.zallavia.android.base.helpers.UIHelper
import com.zallavia.android.maestrolink.MyApplication
import com.zallavia.android.maestrolink.R
import com.zallavia.android.maestrolink.databinding.AddMedScreenNameBinding
import com.zallavia.common.Mlog
import com.zallavia.common.helpers.StringHelper
import com.zallavia.common.ui.theme.DynamicTheme
import com.zallavia.common.ui.theme.ThemeValue
import com.zallavia.common.ui.theme.ThemeValueRequest
import com.zallavia.common.utils.truetime.TrueTime
import com.zallavia.network.v3.dt.screen.ScreenOption
import com.zallavia.network.v3.events.EventParams
import com.zallavia.network.v3.events.EventScope
import com.zallavia.room.helpers.BindingAdapters
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * Acts as its own list-item listener, so adapter clicks arrive in `onItemClicked`.
 */
class MedNameScreenView(
    context: Context,
    toolbarIcon: Drawable,
    nextButtonDefaultEnabled: Boolean,
    nextButtonVisible: Boolean,
    templateFlowData: TemplateFlowData,
    secondaryTitleLayoutOpened: Boolean
) : BaseScreenView(
    context,
    toolbarIcon,
    nextButtonDefaultEnabled,
    nextButtonVisible,
    templateFlowData,
    secondaryTitleLayoutOpened
), AddMedSearchConditionListRecyclerAdapter.ItemSelectionListener<ListItem> {
    /**
     * Holds the three preventor subscriptions made in `init`; cleared in `onDetachedFromWindow`.
     */
    private val disposables = CompositeDisposable()
    /**
     * A single list instance that `handleAutoComplete` clears and refills; the touch listener
     * checks its size to decide whether to hide the keyboard.
     */
    private var mAutoCompleteList: MutableList<ListItem> = ArrayList()  // autocomplete items in the list
    /**
     * Also serves as the re-entry guard in `onTextChanged` and as the filter string handed to the
     * adapter; it holds the input with leading whitespace removed.
     */
    private var mInputStr: String = "" // text currently typed in the input
    private val gson = Gson()
    private var binding: AddMedScreenNameBinding =
        DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.add_med_screen_name, this, true)
    /**
     * `SupervisorJob` keeps one failed click coroutine from cancelling later ones;
     * `Main.immediate` runs them on the UI thread, and the scope is cancelled on detach.
     */
    private val viewScope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)

    /**
     * A null event only hides the spinner. An already-consumed event is skipped, so a value
     * redelivered when the observer is re-attached is not applied twice.
     */
    private val autoCompleteObserver = Observer<AutoCompleteEvent?> { autoCompleteEvent ->
        if (autoCompleteEvent == null) {
            binding.progressBar.visibility = View.GONE
            return@Observer
        }
        if (autoCompleteEvent.isConsumed) {
            return@Observer
        }

        when (autoCompleteEvent.result) {
            is Success -> handleAutoComplete((autoCompleteEvent.result as Success).autoCompleteDto.results)
            is Failure -> handleAutoComplete(null)
            else -> {} //Do nothing
        }

        // Only a `Loading` result keeps the spinner visible; `Success`, `Failure` and any other
        // result hide it.
        binding.progressBar.visibility = if (autoCompleteEvent.result is Loading) View.VISIBLE else View.GONE
        autoCompleteEvent.isConsumed = true
    }

    @Inject
    lateinit var duplicationPreventor: AddMedDuplicationPreventor

    init {
        // Must run before the second `init` block, which subscribes to `duplicationPreventor`;
        // property initializers and `init` blocks run in declaration order.
        MyApplication.sInstance.appComponent.inject(this)
    }

    private val textWatcher = object : TextWatcher {
        // blank input or the literal text "null" counts as empty
        private fun isEmpty(s: CharSequence?): Boolean {
            // For example, "  null " trims to "null" and is treated like blank input.
            return s == null || s.isBlank() || s.toString().trim() == "null"
        }

        override fun afterTextChanged(s: Editable?) {}
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            Mlog.d(TAG, "onTextChanged: $s")

            // this is to prevent get to the function again when the autocomplete responded with the selected value
            if (mInputStr == "$s") {
                return
            }

            // Next is shown and enabled exactly when the input is non-empty.
            viewModel.nextButtonVisible.value = !isEmpty(s)
            viewModel.nextButtonEnabled.value = !isEmpty(s)

            // For empty input, `handleAutoComplete(null)` clears the list and shows the hint, and
            // the view model is told about an empty name.
            if (isEmpty(s)) {
                mInputStr = ""
                handleAutoComplete(null)
                viewModel.onMedNameTyped("")
            } else {
                // Only leading whitespace is stripped, so "  asp " is sent as "asp ".
                mInputStr = s.toString().trimStart()
                viewModel.onMedNameTyped(mInputStr)
            }
            // The app bar opens only while the input is empty.
            viewModel.appBarLayoutOpened.value = isEmpty(s)
        }
    }

    /**
     * Assigned in the `init` block below, before any code path that calls `handleAutoComplete`.
     */
    private var mAdapter: AddMedSearchConditionListRecyclerAdapter<ListItem>

    init {
        context.let {
            binding.apply {

                recyclerViewAutocomplete.layoutManager = LinearLayoutManager(context)

                // All three colors are looked up per screen id and are used only by the list
                // adapter.
                val primaryTextColor =
                    DynamicTheme.Template
                        .getValue(ThemeValueRequest("primary_text_color",
                            screenKey = templateFlowData.screenModel.id))

                val highlightPrimaryColor =
                    DynamicTheme.Template
                        .getValue(ThemeValueRequest("highlight_primary_color",
                            screenKey = templateFlowData.screenModel.id))

                val innerBackgroundColor =
                    DynamicTheme.Template
                        .getValue(ThemeValueRequest("inner_background_color",
                            screenKey = templateFlowData.screenModel.id))

                mAdapter = AddMedSearchConditionListRecyclerAdapter(
                    this@MedNameScreenView,
                    Mode.MED_NAME,
                    primaryTextColor, highlightPrimaryColor, innerBackgroundColor
                )
                // Selection leads to `onMedNameSelected`, a duplicate group is forwarded to the
                // view model, and manual entry leads to `onMedNameManuallyEntered`.
                disposables.addAll(
                    duplicationPreventor.medNameSelectedSubject.subscribe { onMedNameSelected(it) },
                    duplicationPreventor.medDuplicationSubject.subscribe { medDuplicationGroup ->
                        viewModel.medDuplicationEvent.value = medDuplicationGroup
                    },
                    duplicationPreventor.medNameManuallyEnteredSubject.subscribe { onMedNameManuallyEntered() }
                )
                recyclerViewAutocomplete.adapter = mAdapter
                recyclerViewAutocomplete.addItemDecoration(ItemDividerDecorationGray(this@MedNameScreenView.context, 16))

                // Focus and the soft keyboard are requested 350 ms after construction rather than
                // immediately.
                editTextMedName.postDelayed(Runnable {
                    editTextMedName.requestFocus()
                    val keyboard = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    keyboard.showSoftInput(editTextMedName, InputMethodManager.SHOW_IMPLICIT)
                }, 350)

                // Returning `false` leaves the touch unconsumed, so the list still scrolls and
                // handles clicks; the keyboard is hidden only when there are items to look at.
                recyclerViewAutocomplete.setOnTouchListener { v, _ ->
                    if (mAutoCompleteList.size > 0) {
                        UIHelper.hideKeyboard(v)
                    }
                    false
                }
                editTextMedName.addTextChangedListener(textWatcher)
            }

            // Starts open, matching the empty input.
            viewModel.appBarLayoutOpened.value = true
            val primaryColor =
                DynamicTheme.Template.getValue(
                    ThemeValueRequest(
                        "primary_color",
                        screenKey = viewModel.templateFlowData.screenModel.id
                    )
                )

            (primaryColor as? ThemeValue.ColorValue)?.let { value ->
                value.tryGetIntValue(binding.root)?.let { primaryColorInt ->
                    binding.progressBar.indeterminateTintList = ColorStateList.valueOf(primaryColorInt.toInt())
                }
            }
        }

        // Runs after the watcher is attached, so prefilled text goes through `onTextChanged`.
        initScreen(templateFlowData.result)
    }

    override fun onDetachedFromWindow() {
        // Observer, watcher, subscriptions and coroutines are all released here, so no callback
        // reaches a view that is no longer attached.
        viewModel.disposeAutoComplete()
        val liveData = viewModel.medNameAutoCompleter.autoCompleteLiveData()
        liveData.removeObserver(autoCompleteObserver)
        binding.editTextMedName.removeTextChangedListener(textWatcher)
        disposables.clear()
        viewScope.cancel("Detached from window")
        super.onDetachedFromWindow()
    }

    private fun initScreen(result: HashMap<String, Any>) {
        val data = result
        viewModel.toolbarTitle.set(
            StringHelper.replaceRegisteredSign(
                context!!.getString(R.string.add_medication)
            )
        )

        // Removes every observer tied to the activity before observing again, so only this view's
        // observer gets results.
        if (viewModel.medNameAutoCompleter.autoCompleteLiveData().hasObservers()) {
            viewModel.medNameAutoCompleter.autoCompleteLiveData()
                .removeObservers(context as TemplateFlowActivity)
        }
        viewModel.medNameAutoCompleter.autoCompleteLiveData().observe(context as TemplateFlowActivity, autoCompleteObserver)

        binding.textViewNameHint.animateDelayedSlideDownAppearance(400)

        if (data.containsKey("med_name")) {
            (data["med_name"] as String?)?.let {
                // If the prefilled name has at least 3 letters and `replaceRegisteredSign` leaves
                // it unchanged, the `setText` below matches `mInputStr` and the watcher returns
                // early without querying. With "As", `mInputStr` stays empty and the watcher calls
                // `onMedNameTyped("As")`.
                if (it.length >= NUMBER_OF_LETTERS) mInputStr = it
                binding.editTextMedName.setText(StringHelper.replaceRegisteredSign(it))
                if (binding.editTextMedName.text.isNotEmpty()) {
                    viewModel.nextButtonVisible.value = true
                    viewModel.nextButtonEnabled.value = true
                }
            }
        }
    }

    private fun onMedNameSelected(medAutocomplete: String) {
        // Marks the pick as coming from autocomplete and records that result state before
        // advancing.
        viewModel.pickedFromAutoComplete = true

        eventsRecorder.setAttributes(
            EventScope.TemplateFlowScreen,
            EventParams.FlowResultState to EventParams.FlowResultStateEnum.Autocomplete
        )
        // The watcher is detached around the programmatic `setText`, so the chosen name does not
        // start a new query or toggle the buttons.
        binding.editTextMedName.removeTextChangedListener(textWatcher)
        binding.editTextMedName.setText(
            StringHelper.replaceRegisteredSign(medAutocomplete)
        )
        // `createResult` and `createContext` read the edit text, so this call must come after
        // `setText`.
        viewModel.nextScreenForOptions("default", createResult(), createContext())

        binding.editTextMedName.addTextChangedListener(textWatcher)
    }

    fun setMedNameText(medName: String) { binding.editTextMedName.setText(medName)}

    override fun createContext(): Map<String, Any>? {
        val input = binding.editTextMedName.text.toString()
        // Both keys carry the same raw text, untrimmed.
        return mapOf("med_name" to input, "user_med_name" to input)
    }

    override fun createResult(): Map<String, Any>? {
        return mapOf("med_name" to binding.editTextMedName.text.toString())
    }

    override fun onItemClicked(item: ListItem) {
        // Any exception is logged by the handler instead of crashing; the call's return value is
        // not used, so a follow-up reaches this view only through the subjects subscribed in
        // `init`.
        viewScope.launch(CoroutineExceptionHandler { _, _ ->
            Mlog.e(TAG, "onItemClicked error")
        }) {
            val selectedMedName = item.value
            duplicationPreventor.onAutoCompleteMedNameClick(selectedMedName)
        }
    }

    override fun onNextScreenClick(screenOption: ScreenOption?) {
        // `screenOption` is ignored and the raw input goes to the preventor; base navigation
        // happens only through `onMedNameManuallyEntered`.
        viewScope.launch(CoroutineExceptionHandler { _, _ ->
            Mlog.e(TAG, "onNextScreenClick error")
        }) {
            val input = binding.editTextMedName.text.toString()
            duplicationPreventor.onNextClicked(input)
        }
    }


    /**
     *  Handle the response of the autocomplete tool
     */
    private fun handleAutoComplete(response: List<String>?) {
        // Clearing first means a null or failed response leaves an empty list.
        mAutoCompleteList.clear()

        // show instructions to search med name only when there are no results
        BindingAdapters.showHide(binding.textViewNameHint, response == null || response.isEmpty())

        Mlog.d("autocomplete", "number of results: ${response?.size}")
        response?.let { medNames ->
            mAutoCompleteList.addAll(
                medNames.map { ListItem(it) }
            )
        }
        // The adapter receives the full list first, then filters it by `mInputStr`, then redraws.
        with(mAdapter) {
            updateData(mAutoCompleteList)
            filter(mInputStr)
            notifyDataSetChanged()
        }

        // used for event params
        setAutocompleteOutputEventParams()
    }

    private fun setAutocompleteOutputEventParams() {
        // `mInputStr` can be empty here when the list was just cleared.
        eventsRecorder.setAttributes(
            EventScope.TemplateFlowScreen,
            EventParams.AutocompleteInput to mInputStr
        )
        // Records both the device clock and `TrueTime.timeOrNull()`, and the second of these may
        // be null.
        eventsRecorder.setAttributes(
            EventScope.TemplateFlowScreen,
            EventParams.AutocompleteInputTimestamp to System.currentTimeMillis(),
            EventParams.AutocompleteInputTimestampTrue to TrueTime.timeOrNull()
        )
        // Records the options as a JSON array, for example ["Aspirin","Advil"], or [] when the
        // list is empty.
        eventsRecorder.setAttributes(EventScope.TemplateFlowScreen,
            EventParams.AutocompleteOptions to gson.toJson(mAutoCompleteList.map { it.value })
        )
    }

    private fun onMedNameManuallyEntered() {
        // Records the user-typed path, then advances through the base class with no screen option.
        viewModel.pickedFromAutoComplete = false
        eventsRecorder.setAttributes(
            EventScope.TemplateFlowScreen,
            EventParams.FlowResultState to EventParams.FlowResultStateEnum.User
        )
        super.onNextScreenClick(null)
    }

    companion object {
        /**
         * Minimum length a prefilled `med_name` needs to be stored in `mInputStr` in `initScreen`.
         */
        const val NUMBER_OF_LETTERS = 3
        const val TAG = "MedNameScreenView"
    }
}
