/*
 * Builds an input form screen from the template model in InputViewModel: the model's buttons and
 * fields become child views, and picks in lists, date and time pickers are written back into the
 * matching field views. onAttach must create the view model before onCreateView, because the
 * binding and every field view read from it. LiveData events from the view model drive focus,
 * scrolling and navigation. Navigation goes through the shared templateFlowViewModel. A global
 * layout listener on the scroll view detects the soft keyboard, and updateScrollPadding then
 * resizes the padding so the fields are not hidden behind the header, the buttons or the keyboard.
 */
package com.zallavia.android.base.addmed.templates.input

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.graphics.Point
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.zallavia.android.base.addmed.TemplateFlowData
import com.zallavia.android.base.addmed.templates.TemplateFragment
import com.zallavia.android.base.addmed.templates.elements.ButtonElementView
import com.zallavia.android.base.addmed.templates.elements.ErrorBehaviour
import com.zallavia.android.base.addmed.templates.input.field_views.InputFieldDateTimeAdapterView
import com.zallavia.android.base.addmed.templates.input.field_views.InputFieldEditText
import com.zallavia.android.base.client.fragments.ActionBottomSheetFragment
import com.zallavia.android.base.client.fragments.TimePickerBsdFragment
import com.zallavia.android.base.projects.profilemodule.DatePickerBottomSheet
import com.zallavia.android.maestrolink.R
import com.zallavia.android.maestrolink.databinding.InputTemplateFragmentBinding
import com.zallavia.android.maestrolink.di.AppComponentProvider
import com.zallavia.common.Mlog
import com.zallavia.common.dto.roomprojectdata.component.ActionButtonDto
import com.zallavia.common.helpers.KeyboardHelper
import com.zallavia.common.helpers.dpToPx
import com.zallavia.common.ui.dialogs.DateCallback
import com.zallavia.common.ui.dialogs.OnActionBottomSheet
import com.zallavia.common.ui.theme.DynamicTheme
import com.zallavia.common.ui.theme.ThemeValue
import com.zallavia.common.ui.theme.ThemeValueRequest
import com.zallavia.network.v3.dt.screen.ScreenOption
import com.zallavia.network.v3.events.EventParams
import com.zallavia.network.v3.events.EventScope
import java.util.Calendar
import kotlin.math.max

class InputTemplateFragment : TemplateFragment(), InputTemplateFragmentListener, OnActionBottomSheet, DateCallback {

    private lateinit var binding: InputTemplateFragmentBinding
    private lateinit var inputViewModel: InputViewModel
    private val listBottomSheetTag = "listBottomSheetTag"
    /**
     * Holds the list most recently shown in a dialog or bottom sheet, so that the index the picker
     * returns can be resolved in onListActionCallback.
     */
    private var tempListModels: List<ListModel.Data>? = null
    /**
     * Tag of the field that opened the date picker. It is set in openDateSelection and cleared
     * when a date is picked or the picker is cancelled, so a late callback cannot write into a
     * stale field.
     */
    private var dateViewTag: String? = null

    /**
     * Shows the items' text in a plain dialog. A tapped index goes through the same
     * onListActionCallback path as the bottom sheet.
     */
    override fun openLongListDialog(viewTag: String, list: List<ListModel.Data>, title: String?, isInnerList: Boolean) {
        tempListModels = list
        AlertDialog.Builder(context)
                .setTitle(title)
                .setItems(list.map { it.text }.toTypedArray()) { _, index ->
                    onListActionCallback(viewTag, index)
                }
                .show()
    }

    private var isKeyboardShown = false

    private val TAG = "InputTemplateFragment"

    private fun isCollapsibleHeader(): Boolean = inputViewModel.templateModel.templateHeader.isCollapsibleHeader

    private fun isButtonsAboveKeyboard(): Boolean = inputViewModel.templateModel.isButtonsAboveKeyboard

    private fun setKeyboardShown(value: Boolean) {
        // Padding is recomputed only when the state changes. The layout listener fires on every
        // layout pass, including those caused by the padding change itself.
        if (isKeyboardShown != value) {
            isKeyboardShown = value
            updateScrollPadding()
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        val templateData = requireArguments().get(ARG_DATA) as TemplateFlowData
        (context.applicationContext as AppComponentProvider).appComponent.inject(this)
        // Passes the flow data from the arguments set in newInstance to the factory, which the
        // view model is built from.
        inputViewModel = ViewModelProvider(this, InputViewModelFactory(context.applicationContext, templateData, 0)).get(InputViewModel::class.java)
    }

    override fun sendContentTitleEvent() {
        eventsRecorder.setAttributes(
            EventScope.TemplateFlow,
            EventParams.ContentTitle to inputViewModel.templateModel.templateHeader.title
        )
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.input_template_fragment, container, false)
        binding.lifecycleOwner = viewLifecycleOwner
        binding.viewModel = inputViewModel
        binding.sharedViewModel = templateFlowViewModel
        val templateModel = inputViewModel.templateModel

        // Each button is themed with this screen's analytics id and template key. Each click is
        // routed through onButtonClick with the option the button reports.
        templateModel.buttonList?.forEach { element ->
            element.addToParent(
                parent = binding.buttonContainer,
                theme = DynamicTheme.Template,
                themeValueRequest = ThemeValueRequest(
                    screenKey = templateFlowViewModel.templateFlowData.screenModel.analytics_id,
                    templateKey = templateFlowViewModel.templateFlowData.screenModel.template
                ),
                mustacheContext = templateFlowViewModel.templateFlowData.mustacheContext
            ) {
                onButtonClick(element, it)
            }
        }

        // Runs after the first layout pass, so bottomContainer and the gradient container have
        // real heights when the padding is computed.
        binding.bottomContainer.post {
            updateScrollPadding()
        }
        // Field views are created in model order, so a child's index in textFieldsContainer equals
        // its field index. The focusOnPosition and scrollToPosition observers rely on that match.
        templateModel.fields.forEachIndexed { index, field ->
            val fieldView = FieldViewFactory.create(
                context = requireContext(),
                modelInput = field,
                lifecycleOwner = viewLifecycleOwner,
                viewTag = "$index",
                listener = this,
                onNavigationClickListener = inputViewModel.onNavigationClickListener
            )
            binding.textFieldsContainer.addView(fieldView)

            if (fieldView is InputFieldEditText) {
                // Only text fields scroll themselves into view when they gain focus.
                fieldView.setOnFocusChangeListener { v, hasFocus ->
                    if (hasFocus) scrollToView(v)
                }
            }
        }

        applyTheme()
        updateButtonEnableState()

        updateWindowSoftInputMode()

        return binding.root
    }

    override fun onAttachFragment(childFragment: Fragment) {
        super.onAttachFragment(childFragment)
        // Attaching the listener here also covers a bottom sheet restored by the child fragment
        // manager after recreation, not only one shown from openListBottomSheet.
        if (childFragment is ActionBottomSheetFragment) {
            childFragment.setListener(this)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // When the buttons are not kept above the keyboard, the button bar is anchored to the
        // bottom of the scroll view, so the keyboard can cover it.
        if (!isButtonsAboveKeyboard()) {
            val params = (binding.bottomContainer.layoutParams as CoordinatorLayout.LayoutParams).apply {
                anchorGravity = Gravity.BOTTOM
                anchorId = binding.scroll.id
            }

            binding.bottomContainer.layoutParams = params
        }

        inputViewModel.goToNextScreen.observe(viewLifecycleOwner, { option ->
            templateFlowViewModel.onNextScreenClick(option)
        })
        inputViewModel.actionLiveData.observe(viewLifecycleOwner, {
            hideKeyboard()
            templateFlowViewModel.onNextScreenClick(ScreenOption(it))
        })
        // A non-collapsible header stops nested scrolling from collapsing the app bar. The scroll
        // padding then has to include the toolbar height, which is only valid once the toolbar has
        // been laid out.
        inputViewModel.headerLiveData.observe(viewLifecycleOwner, { headerModel ->
            if (!headerModel.isCollapsibleHeader) {
                binding.scroll.isNestedScrollingEnabled = false
                val toolbar = binding.appbarLayout.binding.collapsingToolbar

                if (toolbar.isLaidOut && !toolbar.isLayoutRequested) {
                    updateScrollPadding()
                } else {
                    toolbar.addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
                        updateScrollPadding()
                    }
                }
            }
        })

        binding.appbarLayout.binding.toolbarNavigationIcon.setOnClickListener {
            activity?.onBackPressed()
        }

        inputViewModel.checkboxChecked.observe(viewLifecycleOwner, {
            updateButtonEnableState()
        })
        inputViewModel.focusOnPosition.observe(viewLifecycleOwner, {
            if (isCollapsibleHeader()) binding.appbarLayout.setExpanded(false)
            // Collapses the header first so that the field given by the index is not hidden under
            // the expanded app bar.
            binding.textFieldsContainer.getChildAt(it).requestFocus()
        })
        inputViewModel.scrollToPosition.observe(viewLifecycleOwner, {
            scrollToView(binding.textFieldsContainer.getChildAt(it))
        })
        binding.scroll.viewTreeObserver?.addOnGlobalLayoutListener(onGlobalLayoutListener)
    }

    /**
     * Bottom padding of the scroll is header height plus button bar height minus gradient height.
     * For example, a non-collapsible header of 120px, a bar of 200px and a gradient of 80px with
     * the keyboard hidden give 120 + 200 - 80 = 240px. When the buttons stay below the keyboard
     * and it is shown, the bar height is taken as 0.
     */
    internal fun updateScrollPadding() {
        val topHeaderPadding = if (isCollapsibleHeader()) 0 else binding.appbarLayout.collapsibleHeight
        val bottomPadding = if (!isButtonsAboveKeyboard() && isKeyboardShown) 0 else binding.bottomContainer.height
        val mainButtonHeight = binding.gradientBackgroundContainer.height

        binding.scroll.apply {
            this.setPadding(paddingLeft, paddingTop, paddingRight, topHeaderPadding + bottomPadding - mainButtonHeight)
        }

        // Bottom padding of the textFieldsContainer:
        // the max between 16dp and the height of the gradient background behind the buttons.
        fun getBottomButtonsContainerPadding(): Int {
            val minPadding = dpToPx(resources, 16)
            return max(mainButtonHeight, minPadding)
        }

        binding.textFieldsContainer.apply {
            this.setPadding(paddingLeft, paddingTop, paddingRight, getBottomButtonsContainerPadding())
        }

        if (isKeyboardShown) {
            // Once the keyboard shrinks the viewport, the focused field is brought back into view.
            binding.textFieldsContainer.findFocus()?.let(this::scrollToView)
        }
    }

    /**
     * Walks up from the given view to the direct child of textFieldsContainer and scrolls to that
     * child's y. Nested field views therefore scroll to their whole row, offset by the given
     * view's top padding.
     */
    private fun scrollToView(v: View) {
        if (isCollapsibleHeader()) binding.appbarLayout.setExpanded(false)
        var view = v
        while (view.parent != binding.textFieldsContainer) {
            view = view.parent as View
        }
        binding.scroll.smoothScrollTo(0, view.y.toInt() - v.paddingTop)
    }

    /**
     * Treats the keyboard as shown when the scroll view is more than MIN_KEYBOARD_HEIGHT dp
     * shorter than the screen. For example, with a 2000px screen, a 1200px scroll view and density
     * 2, 800 > 400, so the keyboard counts as shown.
     */
    private val onGlobalLayoutListener = ViewTreeObserver.OnGlobalLayoutListener {
        val heightDiff = getScreenHeight(binding.root.context as Activity) - binding.scroll.height
        setKeyboardShown(heightDiff > dpToPx(binding.root.resources, MIN_KEYBOARD_HEIGHT))
    }

    private fun getScreenHeight(activity: Activity) =
            Point().also { activity.windowManager.defaultDisplay.getSize(it) }.y

    override fun onDestroyView() {
        // The listener is removed before the binding goes away, because it reads binding.root and
        // binding.scroll on every layout.
        binding.scroll.viewTreeObserver.removeOnGlobalLayoutListener(onGlobalLayoutListener)
        binding.scroll.viewTreeObserver.dispatchOnGlobalLayout()
        super.onDestroyView()
    }

    /**
     * The outer background color goes on the coordinator. The inner color goes on the scroll view
     * and on the views behind the buttons.
     */
    private fun applyTheme() = with(binding) {
        val screenKey = inputViewModel.templateModel.templateHeader.screenKey
        val templateKey = inputViewModel.templateModel.templateHeader.templateKey

        val background = DynamicTheme.Template.getValue(ThemeValueRequest("background_color", screenKey, templateKey))
        background.setToView(coordinator)

        val innerBackgroundColor =
                DynamicTheme.Template.getValue(ThemeValueRequest("inner_background_color", screenKey, templateKey))

        // With a subtitle, the inner value is applied to the scroll view as a whole. Without one,
        // only a color value is set on its background drawable, and other value kinds are ignored.
        if (inputViewModel.templateModel.templateHeader.subtitle != null) {
            innerBackgroundColor.setToView(scroll)
        } else {
            (innerBackgroundColor as? ThemeValue.ColorValue)?.setToBackgroundDrawable(scroll)
        }

        innerBackgroundColor.setToView(gradientBackgroundSolidPart)
        innerBackgroundColor.setToView(solidBackground)
        innerBackgroundColor.setToView(gradientBackground)
    }

    private fun updateButtonEnableState() {
        // Only the first button whose error behaviour is DISABLE is toggled. With no buttons, or
        // none of that kind, nothing happens.
        val buttons = inputViewModel.templateModel.buttonList ?: return
        val disableButton = buttons.firstOrNull { it.element.onErrorBehaviour == ErrorBehaviour.DISABLE } ?: return

        val isFormValid = inputViewModel.isCheckboxValid && inputViewModel.isAllFieldsValid()

        disableButton.setEnabled(isFormValid, binding.buttonContainer)
    }

    private fun onButtonClick(elementView: ButtonElementView, option: ScreenOption?) {
        hideKeyboard()
        // IGNORE moves on through the view model without validating. SKIP navigates directly. Any
        // other behaviour validates first, and the view model decides whether to navigate.
        when (elementView.element.onErrorBehaviour) {
            ErrorBehaviour.IGNORE -> inputViewModel.ignoreValidationAndMoveToNext(option)
            ErrorBehaviour.SKIP -> templateFlowViewModel.onNextScreenClick(option)
            else -> inputViewModel.validate(option)
        }
    }

    override fun navigateTo(dto: ActionButtonDto) {
        // An action button whose onError is "ignore" bypasses validation through the view model.
        // Any other value navigates straight to the action's screen.
        if (dto.onError == "ignore") {
            inputViewModel.ignoreValidationAndMoveToNext(ScreenOption(dto.action))
        } else {
            templateFlowViewModel.onNextScreenClick(ScreenOption(dto.action))
        }
    }

    override fun openListBottomSheet(viewTag: String, list: List<ListModel.Data>, title: String?, isInnerList: Boolean) {
        tempListModels = list
        // The view tag travels with the bottom sheet and comes back in
        // onBottomSheetActionCallback. That is how the result is matched to its field.
        ActionBottomSheetFragment.newInstance(
                title,
                ArrayList(list.map { it.text }),
                viewTag,
                DynamicTheme.Template::class.java.simpleName
        ).show(childFragmentManager, listBottomSheetTag)
    }

    /**
     * Fills the field with the chosen item's text. If the item has an inner list, it opens the
     * next picker of the right kind on the same field; otherwise focus moves to the next field.
     * The index always refers to tempListModels.
     */
    private fun onListActionCallback(tag: String, index1: Int) {
        val editText = binding.textFieldsContainer.findViewWithTag<View>(tag) as InputFieldEditText
        val listItem = tempListModels?.get(index1) ?: return

        editText.setText(listItem.text)

        when (listItem.innerList?.listType) {
            InputFieldType.LONG_LIST -> openLongListDialog(tag, listItem.innerList!!.list, listItem.innerList!!.listTitle)
            InputFieldType.LIST -> openListBottomSheet(tag, listItem.innerList!!.list, listItem.innerList!!.listTitle)
            else -> focusNext(editText)
        }
    }

    override fun onBottomSheetActionCallback(tag: String?, index: Int) {
        // The tag is the one passed to ActionBottomSheetFragment.newInstance in
        // openListBottomSheet.
        onListActionCallback(tag!!, index)
    }

    override fun onBottomSheetCanceled(tag: String?) {
        Mlog.i(TAG, "onBottomSheetCanceled")
    }

    override fun openDateSelection(viewTag: String, dateModel: DateModel) {
        dateViewTag = viewTag

        // The picker starts at the date already entered, or at the model's default when nothing
        // has been entered yet.
        val calendar = Calendar.getInstance().also {
            it.timeInMillis = dateModel.inputValueMills ?: dateModel.defaultDate
        }

        // When allowInvalid is set, both bounds are dropped. A missing bound is passed to the
        // picker as -1L.
        val maxDate = if (dateModel.maxDate == null || dateModel.allowInvalid) null else dateModel.maxDate
        val minDate = if (dateModel.minDate == null || dateModel.allowInvalid) null else dateModel.minDate

        DatePickerBottomSheet.show(
                requireActivity(),
                maxDate = maxDate ?: -1L,
                minDate = minDate ?: -1L,
                time = calendar,
                hideDays = dateModel.hideDays,
                title = dateModel.bottomSheetTitle,
                listenerFragmentId = R.id.contentFrame,
                themeClassName = DynamicTheme.Template::class.java.simpleName
        )
    }

    /**
     * The picked date is normalized to local midnight and stored in the model. The field is marked
     * VALID and focus moves on. If the tag no longer matches a field, only an error is logged.
     */
    override fun onDateChanged(year: Int, month: Int, day: Int) {
        val viewTag = dateViewTag
        dateViewTag = null

        val editText = binding.textFieldsContainer.findViewWithTag<InputFieldEditText>(viewTag)
        editText?.let {
            val dateModel = it.model as DateModel
            // Calendar months are zero-based, so the month value is passed to set unchanged.
            val calendar = Calendar.getInstance().also { it.set(year, month, day) }.apply {
                set(Calendar.HOUR_OF_DAY, 0)
                set(Calendar.MINUTE, 0)
                set(Calendar.SECOND, 0)
                set(Calendar.MILLISECOND, 0)
            }
            dateModel.inputValueMills = calendar.timeInMillis
            dateModel.validation.validateLiveData.value = Validation.State.VALID
            it.setDateText(calendar)
            focusNext(it)
        } ?: Mlog.e(TAG, "Can't find date field with tag: $viewTag")
    }

    override fun openDateTimeSelection(viewTag: String, dateModel: DateTimeModel) {
        // The stored room value is used as the start time only when it is a Long; otherwise the
        // current time is used.
        val timeInMillis = dateModel.roomModel.value as? Long
        TimePickerBsdFragment.newInstance(
            4,
            2,
            timeInMillis ?: System.currentTimeMillis(),
            null,
            DynamicTheme.Room::class.simpleName
        ).apply {
            listener = object : TimePickerBsdFragment.OnTimePickerInteraction {
                override fun onDatePicked(calendar: Calendar) {
                    onDateTimePicked(viewTag, calendar.timeInMillis)
                }

                override fun onTimePickerDismissed() {
                }
            }
        }.show(childFragmentManager, TimePickerBsdFragment::class.java.simpleName)
    }

    /**
     * If no date-time field has the tag, the value is dropped silently.
     */
    private fun onDateTimePicked(viewTag: String, timeInMillis: Long) {
        val editText = binding.textFieldsContainer.findViewWithTag<InputFieldDateTimeAdapterView>(viewTag)
        editText?.setValue(timeInMillis)
    }

    private fun focusNext(currentView: InputFieldEditText) {
        // The next field is found by downward focus search, and only an InputFieldEditText is
        // accepted.
        val nextView = binding.textFieldsContainer.focusSearch(currentView, View.FOCUS_DOWN) as? InputFieldEditText
        nextView?.let {
            it.requestFocus()

            // List and date fields open pickers rather than taking typed text, so the keyboard is
            // shown only for other field types.
            if (it.model !is ListModel && it.model !is DateModel) {
                KeyboardHelper.showKeyboard(it)
            }
        }
    }

    override fun hideKeyboard() {
        KeyboardHelper.hideKeyboard(binding.root)
    }

    override fun onCancelDatePickerBottomSheet() {
        dateViewTag = null
    }

    /**
     * Each text change re-checks the form, so the DISABLE button follows validity while the user
     * types.
     */
    override fun onFieldTextChanged() {
        updateButtonEnableState()
    }

    companion object {
        private const val ARG_DATA = "data"
        /**
         * In dp. It is converted to pixels before being compared with the height difference in the
         * layout listener.
         */
        private const val MIN_KEYBOARD_HEIGHT = 200

        /**
         * The flow data is stored as a Serializable under ARG_DATA and read back in onAttach.
         * Fragments must be created here so that the arguments are present.
         */
        fun newInstance(templateFlowData: TemplateFlowData): InputTemplateFragment {
            val fragment = InputTemplateFragment()
            val args = Bundle()
            args.putSerializable(ARG_DATA, templateFlowData)

            fragment.arguments = args
            return fragment
        }
    }
}
