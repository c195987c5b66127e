/*
 * Runs one multi-select screen of a template flow. The screen model is stored in the arguments and
 * held by a fragment-scoped MultiSelectViewModel, which owns the selection, enabled and validity
 * rules. After each item click, the fragment asks the view model again and pushes the new flags
 * into the list items and the buttons. A button click either hands its option straight to the
 * shared flow view model, or first gathers the collected result and context, merges in the
 * option's own maps and then asks the flow for the next screen.
 */
package com.zallavia.android.base.addmed.templates.multi_select

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.core.view.doOnPreDraw
import androidx.core.view.updatePadding
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.zallavia.android.base.addmed.TemplateFlowData
import com.zallavia.android.base.addmed.templates.TemplateFragment
import com.zallavia.android.base.addmed.templates.elements.ButtonElementView
import com.zallavia.android.base.client.adapters.decoration.ItemDividerDecorationGray
import com.zallavia.android.base.managerobjects.ClientInteropInstance
import com.zallavia.android.maestrolink.R
import com.zallavia.android.maestrolink.databinding.TemplateMultiSelectFragmentBinding
import com.zallavia.common.ui.theme.DynamicTheme
import com.zallavia.common.ui.theme.ThemeValue
import com.zallavia.common.ui.theme.ThemeValueRequest
import com.zallavia.multiplatform.helper.MesTemplateFlowHelper
import com.zallavia.network.v3.dt.screen.ScreenOption
import com.zallavia.network.v3.events.EventParams
import com.zallavia.network.v3.events.EventScope

class MultiSelectTemplateFragment : TemplateFragment() {

    companion object {
        /**
         * Converts the raw flow data into a MultiSelectModel, then uses the model-based factory
         * below.
         */
        fun newInstance(templateFlowData: TemplateFlowData): MultiSelectTemplateFragment {
            return newInstance(TemplateToMultiSelectModelConverter().convert(templateFlowData))
        }

        /**
         * The "screenModel" key must match the key read back in onAttach and onCreateView.
         */
        fun newInstance(screenModel: MultiSelectModel): MultiSelectTemplateFragment {
            val fragment = MultiSelectTemplateFragment()
            fragment.arguments = bundleOf("screenModel" to screenModel)
            return fragment
        }
    }
    lateinit var screenModel: MultiSelectModel

    private lateinit var viewModel: MultiSelectViewModel

    private lateinit var binding: TemplateMultiSelectFragmentBinding

    lateinit var adapter: MultiSelectRecyclerViewAdapter

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // requireArguments throws when no arguments were set, and the cast fails if the stored
        // value is missing or of another type.
        screenModel = requireArguments().get("screenModel") as MultiSelectModel
        // Scoping the provider to this fragment keeps the view model, and its selection, across
        // view recreation.
        viewModel = ViewModelProvider(this).get(MultiSelectViewModel::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        if (savedInstanceState == null) {
            viewModel.initResult(templateFlowViewModel.templateFlowData.result)
            viewModel.screenModel = requireArguments().get("screenModel") as MultiSelectModel
        }
        screenModel = viewModel.screenModel
        binding = DataBindingUtil.inflate(inflater, R.layout.template_multi_select_fragment, container, false)
        binding.lifecycleOwner = viewLifecycleOwner
        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        val spacing = 32
        binding.recyclerView.addItemDecoration(ItemDividerDecorationGray(context, spacing))

        // The `!!` throws if the model has no templateKey.
        adapter = MultiSelectRecyclerViewAdapter(
            screenModel.list,
            screenModel.templateKey!!,
            templateFlowViewModel.templateFlowData.mustacheContext
        )
        adapter.listener = { item, _ ->
            onItemCLicked(item)
        }
        // Syncs the item flags before the adapter is attached, so rows restored from the view
        // model appear selected from the start.
        updateItemsState()
        binding.recyclerView.adapter = adapter

        screenModel.buttonList?.forEach { button ->
            button.addToParent(
                binding.buttonContainer,
                DynamicTheme.Template,
                ThemeValueRequest(screenKey = screenModel.screenKey, templateKey = screenModel.templateKey),
                templateFlowViewModel.templateFlowData.mustacheContext
            ) {
                onButtonClick(button, it)
            }
        }

        // Buttons start enabled only if the initial selection is already valid.
        updateButtonsState()

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.viewModel = viewModel
        binding.sharedViewModel = templateFlowViewModel
        binding.templateKey = screenModel.templateKey
        binding.headerModel = screenModel.templateHeader
        // With no header, nested scrolling stays on.
        binding.recyclerView.isNestedScrollingEnabled = screenModel.templateHeader?.isCollapsibleHeader ?: true

        // Keys emitted by the view model lead to a screen change through navigateTo.
        viewModel.actionLiveData.observe(viewLifecycleOwner) { key ->
            navigateTo(key)
        }
        binding.appbarLayout.binding.toolbarNavigationIcon.setOnClickListener { activity?.onBackPressed() }

        // Keep the last list items clear of the bottom buttons
        binding.recyclerView.doOnPreDraw { view ->
            val bottomPadding = binding.bottomContainer.height

            // doOnPreDraw runs its action once, so a later change in the bottom container's height
            // is not reapplied.
            view.updatePadding(bottom = bottomPadding)
        }

        applyTheme()
    }

    override fun sendContentTitleEvent() {
        eventsRecorder.setAttributes(
            EventScope.TemplateFlow,
            EventParams.ContentTitle to screenModel.contentTitle,
        )
    }

    /**
     * The view model must update first, because both refresh steps read their state from it.
     */
    private fun onItemCLicked(item: MultiSelectModel.ListItem) {
        viewModel.onItemClicked(item)
        updateItemsState()
        updateButtonsState()
    }

    /**
     * Notifies only rows whose flags differ. For example, if the view model now reports an item as
     * selected while item.isSelected is still false, both flags are written and only that row is
     * redrawn.
     */
    private fun updateItemsState() {
        screenModel.list.forEach { item ->

            val selected = viewModel.isSelected(item)
            val enabled = viewModel.isEnabled(item)

            if (selected != item.isSelected || enabled != item.isEnabled) {
                item.isSelected = selected
                item.isEnabled = enabled
                adapter.notifyItemChanged(item)
            }
        }
    }

    /**
     * Every button gets the same enabled flag, taken from the whole selection's validity.
     */
    private fun updateButtonsState() {
        val valid = viewModel.isValid()
        screenModel.buttonList?.forEach { button ->
            button.setEnabled(valid, binding.buttonContainer)
        }
    }

    private fun applyTheme() {

        with(DynamicTheme.Template) {
            getValue(ThemeValueRequest("background_color", screenModel.screenKey, screenModel.templateKey)).run {
                setToView(binding.appbarLayout)
                setToView(binding.coordinator)
            }

            getValue(ThemeValueRequest("inner_background_color", screenModel.screenKey, screenModel.templateKey)).run {
                setToView(binding.buttonContainer)
                setToView(binding.gradientBackgroundSolidPart)
                setToView(binding.gradientBackground)

                // With a subtitle, the list gets the inner colour like the other views. Without
                // one, only a ColorValue is applied, to the background drawable, and any other
                // theme value leaves the list unchanged.
                if (screenModel.templateHeader?.subtitle != null) {
                    setToView(binding.recyclerView)
                } else {
                    (this as? ThemeValue.ColorValue)?.setToBackgroundDrawable(binding.recyclerView)
                }
            }
        }
    }

    private fun onButtonClick(elementView: ButtonElementView, screenOption: ScreenOption?) {
        // When the selection is not valid, the option goes to the flow without any collected
        // result or context.
        if (!viewModel.isValid()) {
            templateFlowViewModel.onNextScreenClick(screenOption)
        } else {
            val result = viewModel.collectedResult
            // A null context becomes an empty map so the option's context still has something to
            // merge into.
            val context = viewModel.collectContext() ?: HashMap()
            screenOption?.let {
                MesTemplateFlowHelper(ClientInteropInstance).run {
                    // deepMergeMaps is called with the collected map first and the option's map
                    // second, for both context and result.
                    it.context?.run { deepMergeMaps(context, this) }
                    it.result?.run { deepMergeMaps(result, this) }
                }
            }
            // A null screenOption passes a null key, with the collected maps left unmerged.
            templateFlowViewModel.nextScreenForOptions(screenOption?.key, result as Map<String, Any>, context as Map<String, Any>)
        }
    }

    /**
     * Wraps the emitted key in a ScreenOption so it follows the same path as a button-driven move.
     */
    private fun navigateTo(key: String) {
        templateFlowViewModel.onNextScreenClick(ScreenOption(key))
    }
}
