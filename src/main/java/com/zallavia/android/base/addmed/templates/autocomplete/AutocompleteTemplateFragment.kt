/*
 * Shows a search field with a results list as one step of a template flow. newInstance turns the
 * flow data into a model stored in the arguments, and onAttach reads it back, injects dependencies
 * and hands the model and flow key to a fragment-scoped view model. onCreateView binds that view
 * model, the shared flow view model and the model to the layout and applies theme colors.
 * onViewCreated wires the adapter, text watcher and LiveData observers, and updateScreenState maps
 * each state to list contents and progress bar visibility. onAttach must run before the view is
 * created, because the binding reads model and viewModel.
 */
package com.zallavia.android.base.addmed.templates.autocomplete

import android.content.Context
import android.content.res.ColorStateList
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.zallavia.android.base.addmed.TemplateFlowData
import com.zallavia.android.base.addmed.templates.TemplateFragment
import com.zallavia.android.base.addmed.templates.autocomplete.model.AutocompleteState
import com.zallavia.android.base.addmed.templates.autocomplete.model.AutocompleteTemplateModel
import com.zallavia.android.base.addmed.templates.autocomplete.model.TemplateToAutocompleteModelConverter
import com.zallavia.android.base.addmed.templates.autocomplete.recycler.AutocompleteRecyclerAdapter
import com.zallavia.android.base.client.adapters.decoration.ItemDividerDecorationGray
import com.zallavia.android.base.helpers.UIHelper
import com.zallavia.android.maestrolink.databinding.TemplateAutocompleteFragmentBinding
import com.zallavia.android.maestrolink.di.AppComponentProvider
import com.zallavia.android.maestrolink.di.DaggerViewModelFactory
import com.zallavia.common.ui.theme.DynamicTheme
import com.zallavia.common.ui.theme.ThemeValue
import com.zallavia.common.ui.theme.ThemeValueRequest
import com.zallavia.network.v3.dt.screen.ScreenOption
import com.zallavia.network.v3.events.EventParams
import com.zallavia.network.v3.events.EventScope
import com.zallavia.onboarding.model.OnNavigationClickListener
import javax.inject.Inject

class AutocompleteTemplateFragment : TemplateFragment() {

    companion object {

        /**
         * The conversion runs once, when the fragment is built, and the model must be a type
         * bundleOf accepts, or bundleOf throws IllegalArgumentException.
         */
        fun newInstance(templateFlowData: TemplateFlowData): AutocompleteTemplateFragment {
            return AutocompleteTemplateFragment().apply {
                val model = TemplateToAutocompleteModelConverter().convert(templateFlowData)
                arguments = bundleOf(
                    "model" to model
                )
            }
        }

    }

    @Inject
    lateinit var viewModelFactory: DaggerViewModelFactory

    private lateinit var binding: TemplateAutocompleteFragmentBinding
    private lateinit var viewModel: AutocompleteTemplateViewModel
    private lateinit var model: AutocompleteTemplateModel

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The "model" key must match the one in newInstance; a fragment created without arguments
        // makes requireArguments throw, and a missing value makes the cast throw.
        model = requireArguments().get("model") as AutocompleteTemplateModel
        (context.applicationContext as AppComponentProvider).appComponent.inject(this)
        // The view model is scoped to this fragment, so the same instance survives configuration
        // changes, while model and flowKey are reassigned on every attach.
        viewModel = ViewModelProvider(this, viewModelFactory).get(AutocompleteTemplateViewModel::class.java)
        viewModel.model = model
        viewModel.flowKey = templateFlowViewModel.flowKey.toString()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = TemplateAutocompleteFragmentBinding.inflate(inflater, container, false)
        // Without a lifecycle owner, LiveData-backed expressions in the layout would not update.
        binding.lifecycleOwner = viewLifecycleOwner

        binding.viewModel = viewModel
        binding.sharedViewModel = templateFlowViewModel

        binding.model = model
        binding.templateKey = model.templateKey
        binding.headerModel = model.templateHeader
        binding.appbarLayout.binding.toolbarNavigationIcon.setOnClickListener {
            activity?.onBackPressed()
        }
        // A navigation key from the layout is wrapped in a ScreenOption and passed to the shared
        // flow view model to move to the next screen.
        binding.onNavigationClickListener = object : OnNavigationClickListener {
            override fun navigateTo(key: String) {
                templateFlowViewModel.onNextScreenClick(ScreenOption(key))
            }
        }

        applyTheme()
        updateWindowSoftInputMode(false)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A null list from the model becomes empty, so the adapter always gets a non-null list.
        val initialItems = model.initialItems ?: emptyList()

        // A tapped item sends its key, result and context to the shared flow view model to pick
        // the next screen.
        val adapter = AutocompleteRecyclerAdapter(
            initialItems,
            { item ->
                templateFlowViewModel.nextScreenForOptions(
                    item.key,
                    item.result as Map<String, Any>?,
                    item.context as Map<String, Any>?
                )
            },
            DynamicTheme.Template,
            model.templateKey,
            templateFlowViewModel.templateFlowData.mustacheContext
        )
        binding.recyclerView.adapter = adapter
        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        binding.recyclerView.addItemDecoration(
            ItemDividerDecorationGray(context, 32)
        )
        binding.edit.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Trimming makes whitespace-only input count as empty: "  " becomes "" and expands
                // the app bar, while "ab " becomes "ab" and collapses it.
                val text = s?.toString()?.trim()
                viewModel.onTextChanged(text)
                binding.appbarLayout.setExpanded(text.isNullOrEmpty())
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })

        // The keyboard is hidden only when the list has items, and returning false leaves the
        // touch unconsumed, so scrolling and item taps still work.
        binding.recyclerView.setOnTouchListener { v, _ ->
            if (adapter.items.isNotEmpty()) {
                UIHelper.hideKeyboard(v)
            }
            false
        }

        // Observing with viewLifecycleOwner drops the observer when the view is destroyed, so a
        // recreated view does not receive state twice.
        viewModel.getStateLiveData().observe(viewLifecycleOwner) { state ->
            updateScreenState(state, adapter)
        }

        // Fetched initial items replace the list only when the model asks for a fetch; otherwise
        // the adapter keeps the model's initialItems.
        if (model.isFetchInitial) {
            viewModel.getInitialItemsLiveData().observe(viewLifecycleOwner) { initialItems ->
                adapter.setInitialItems(initialItems)
            }
        }
    }

    private fun updateScreenState(
        state: AutocompleteState,
        adapter: AutocompleteRecyclerAdapter
    ) {
        // Loading only shows the progress bar and keeps the current items, while every other state
        // hides it. TYPING and Error clear the list, and Empty restores the initial items.
        when (state) {
            is AutocompleteState.Success -> {
                adapter.items = state.items
                binding.progressBar.visibility = View.GONE
            }
            is AutocompleteState.Loading -> {
                binding.progressBar.visibility = View.VISIBLE
            }
            is AutocompleteState.TYPING -> {
                adapter.items = emptyList()
                binding.progressBar.visibility = View.GONE
            }
            is AutocompleteState.Empty -> {
                adapter.showInitialItems()
                binding.progressBar.visibility = View.GONE
            }
            is AutocompleteState.Error -> {
                adapter.items = emptyList()
                binding.progressBar.visibility = View.GONE
            }
        }
    }

    /**
     * Each color is looked up by a theme key together with the model's screen and template keys.
     */
    private fun applyTheme() {
        val dynamicTheme = DynamicTheme.Template

        var themeValue: ThemeValue = dynamicTheme.getValue(ThemeValueRequest("background_color", model.screenKey, model.templateKey))
        themeValue.setToView(binding.appbarLayout)
        themeValue.setToView(binding.coordinator)

        themeValue = dynamicTheme.getValue(ThemeValueRequest("inner_background_color", model.screenKey, model.templateKey))
        // With a subtitle, the whole value is applied to the content layout; without one, only a
        // color value is set as its background drawable, and other value kinds are ignored.
        if (model.templateHeader?.subtitle != null) {
            themeValue.setToView(binding.contentLayout)
        } else {
            (themeValue as? ThemeValue.ColorValue)?.setToBackgroundDrawable(binding.contentLayout)
        }

        // The primary color tints the field's background and, on API 29 and later where
        // textCursorDrawable exists, its cursor drawable.
        themeValue = dynamicTheme.getValue(ThemeValueRequest("primary_color", model.screenKey, model.templateKey))
        (themeValue as? ThemeValue.ColorValue)?.let { value ->
            value.tryGetIntValue(binding.edit)?.let {
                binding.edit.backgroundTintList = ColorStateList.valueOf(it)
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                binding.edit.textCursorDrawable?.let {
                    value.setToDrawable(binding.edit, it)
                }
            }
        }
    }

    /**
     * Records the model's content title under the template flow scope.
     */
    override fun sendContentTitleEvent() {
        eventsRecorder.setAttributes(EventScope.TemplateFlow, EventParams.ContentTitle to model.getContentTitle())
    }

}
