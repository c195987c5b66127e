/*
 * Builds an add-medication step where the user types a numeric strength and picks its unit from a
 * horizontal gallery list. The init block creates the Presenter, inflates the data-bound layout,
 * attaches the gallery layout manager and restores earlier values through initScreen. The
 * Presenter keeps the typed text and its float parse, and it enables the next button only when the
 * text parses. The selected ScreenOption changes on gallery selection and on item clicks.
 * createContext and createResult merge that option's maps with the typed strength under the
 * screen's field name, while the recorded flow state starts as Default and turns User when unit or
 * value changes.
 */
package com.zallavia.android.base.addmed.screens.customstrength

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.MotionEvent
import androidx.databinding.DataBindingUtil
import com.zallavia.android.base.addmed.TemplateFlowData
import com.zallavia.android.base.addmed.TemplateFlowViewModel
import com.zallavia.android.base.addmed.screens.BaseScreenView
import com.zallavia.android.base.addmed.screens.genericsadapters.AddMedSimpleHorizontalListRecyclerAdapter
import com.zallavia.android.base.addmed.utils.NumberUtils
import com.zallavia.android.base.addmed.utils.UiUtils
import com.zallavia.android.maestrolink.R
import com.zallavia.android.maestrolink.databinding.AddMedScreenCustomStrengthBinding
import com.zallavia.network.v3.dt.screen.ScreenOption
import com.zallavia.network.v3.events.EventParams
import com.zallavia.network.v3.events.EventScope
import com.zallavia.network.v3.events.EventsRecorder
import github.hellocsl.layoutmanager.gallery.GalleryLayoutManager

class CustomStrengthScreenView(context: Context,
                               toolbarIcon: Drawable,
                               nextButtonDefaultEnabled: Boolean,
                               nextButtonVisible: Boolean,
                               templateFlowData: TemplateFlowData,
                               secondaryTitleLayoutOpened: Boolean) : BaseScreenView(context, toolbarIcon, nextButtonDefaultEnabled, nextButtonVisible, templateFlowData, secondaryTitleLayoutOpened), AddMedSimpleHorizontalListRecyclerAdapter.RecyclerAdapterListener {

    private lateinit var mPresenter: Presenter
    @Suppress("PrivatePropertyName")
    private lateinit var binding: AddMedScreenCustomStrengthBinding
    /**
     * Set by getStrengthDefaultPosition whenever a "horizontal_picker" list exists; createContext
     * and createResult read it, so that list must be present before either runs.
     */
    private lateinit var mSelectedUnitOption: ScreenOption
    /**
     * Index of the default unit; onItemClicked compares clicks against it to decide whether the
     * user changed the unit.
     */
    var initialPosition: Int = 0

    private val mLayoutManager: GalleryLayoutManager = GalleryLayoutManager(GalleryLayoutManager.HORIZONTAL)
    private lateinit var mAdapterCustom: AddMedSimpleHorizontalListRecyclerAdapter
    protected var mScreenFieldName: String? = null

    init {

        // The Presenter is created before inflation because the binding is handed it right after.
        mPresenter = Presenter(viewModel, eventsRecorder)
        binding = DataBindingUtil.inflate(LayoutInflater.from(context),
         R.layout.add_med_screen_custom_strength, this, true)
        binding.presenter = mPresenter

        mLayoutManager.setCallbackInFling(true)
        mLayoutManager.attach(binding.recyclerViewStrengthType)
        // Keeps the selected unit in step with whichever item the gallery settles on, including
        // after a swipe; the position must map to a non-null entry of the adapter's data set.
        mLayoutManager.setOnItemSelectedListener { recyclerView, _, position ->
            val adapter = recyclerView.adapter as AddMedSimpleHorizontalListRecyclerAdapter
            mSelectedUnitOption = adapter.mDataSet?.get(position)!!
        }
        setEditTextOnTouchListener()
        binding.textInputLayoutStrength.requestFocus()

        // The option lookup is chained with safe calls, so a missing option or property leaves the
        // field name null and no key is added to the context and result maps.
        mScreenFieldName = mScreen.options?.get("edit_text")?.get(0)?.properties?.get("property")?.toString()
        // Runs only after the binding and Presenter exist, since it writes to both.
        initScreen(templateFlowData.result, templateFlowData.mustacheContext)

        // Marks the screen as untouched until a user action switches the state to User.
        eventsRecorder.setAttributes(EventScope.TemplateFlowScreen,
                EventParams.FlowResultState to EventParams.FlowResultStateEnum.Default)

    }

    /**
     * Returns the index of the first option whose properties hold a non-null "default" and selects
     * it; with [mg, mcg(default)] it returns 1 and selects mcg. With no default it selects the
     * first option and returns 0. With no list it returns 0 and leaves the selection unset.
     */
    private fun getStrengthDefaultPosition(screenOptions: Map<String, List<ScreenOption>>?): Int {
        val mHorizontalPickerList = screenOptions?.get("horizontal_picker")
        mHorizontalPickerList?.let {
            mSelectedUnitOption = mHorizontalPickerList[0]
            for ((index, screenOption) in mHorizontalPickerList.withIndex()) {
                screenOption.properties?.let { option ->
                    if (option["default"] != null) {
                        mSelectedUnitOption = screenOption
                        return index
                    }
                }
            }
        }
        return 0
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun setEditTextOnTouchListener() {
        binding.editTextStrength.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_UP) {
                binding.editTextStrength.isCursorVisible = true
                viewModel.appBarLayoutOpened.value = false
            }
            // Returning false lets the EditText still handle the touch itself, so focus and cursor
            // placement work as usual.
            false
        }
    }

    private fun initScreen(result: HashMap<String, Any>?, mustacheContext: HashMap<String, Any>?) {
        setStrengthTypesList(mScreen.options)

        // Seeds the text form so createContext has a value even if the user never types.
        mustacheContext?.get("strength_value")?.toString()?.let {
            mPresenter.stringStrength = it
        }

        // The stored value must be numeric text. For example, "2.50" becomes 2.5 and is shown
        // prettified with the cursor at the end. Both floatStrength and initialValue become 2.5,
        // so retyping 2.5 is not counted as a user change.
        result?.get("strength_value")?.toString()?.let {
            viewModel.appBarLayoutOpened.value = true
            val floatValue = it.toFloat()
            if (floatValue > 0) {
                binding.editTextStrength.setText(NumberUtils.prettifyNumber(floatValue))
                binding.editTextStrength.setSelection(binding.editTextStrength.text.length)

                mPresenter.floatStrength = floatValue
                mPresenter.initialValue = floatValue

            } else {
                // A zero or negative stored value leaves the field empty and opens the keyboard
                // for fresh entry.
                UiUtils.showKeyboard(binding.editTextStrength)
            }
        }
    }

    private fun setStrengthTypesList(screenOptions: Map<String, List<ScreenOption>>?) {
        initialPosition = getStrengthDefaultPosition(screenOptions)
        mAdapterCustom = AddMedSimpleHorizontalListRecyclerAdapter(screenOptions!!["horizontal_picker"],
                this)
        setAdapterPosition(initialPosition)
        binding.recyclerViewStrengthType.adapter = mAdapterCustom
    }

    private fun setAdapterPosition(position: Int) {
        mLayoutManager.smoothScrollToPosition(binding.recyclerViewStrengthType,
                null,
                position)
    }

    /**
     * The option's context goes in first, so the typed text overrides any entry with the same key;
     * stringStrength must be non-null when a field name exists.
     */
    override fun createContext(): Map<String, Any>? {
        val context = HashMap<String, Any>()
        mSelectedUnitOption.context?.let {
            context.putAll(it)
        }

        mScreenFieldName?.let {
            if(it.isNotEmpty()) {
                context[it] = mPresenter.stringStrength!!
            }
        }

        return context
    }

    /**
     * Same merge as createContext, but it stores the parsed float instead of the raw text.
     */
    override fun createResult(): Map<String, Any>? {
        val result = HashMap<String, Any>()
        mSelectedUnitOption.result?.let {
            result.putAll(it)
        }

        mScreenFieldName?.let {
            if(it.isNotEmpty()) {
                result[it] = mPresenter.floatStrength!!
            }
        }

        return result
    }

    override fun onItemClicked(option: ScreenOption, position: Int) {
        mSelectedUnitOption = option
        mLayoutManager.smoothScrollToPosition(binding.recyclerViewStrengthType, null, position)
        // Only a position other than the default counts as a user change, and clicking back to the
        // default does not reset the state to Default.
        if (initialPosition != position) {
            eventsRecorder.setAttributes(EventScope.TemplateFlowScreen,
                    EventParams.FlowResultState to EventParams.FlowResultStateEnum.User)
        }
    }

    class Presenter(private val viewModel: TemplateFlowViewModel, private val eventsRecorder : EventsRecorder) {

        var floatStrength: Float? = null
        var stringStrength: String? = null
        var initialValue: Float? = null

        /**
         * With "1.5" the float is 1.5 and next is enabled. With "" or "abc" the float is null and
         * next is disabled, while stringStrength still keeps the raw text.
         */
        fun onUserTyped(text: String) {
            stringStrength = text
            floatStrength = text.toFloatOrNull()
            viewModel.nextButtonEnabled.value = floatStrength != null

            if (floatStrength != null) {
                if(floatStrength != initialValue)
                    eventsRecorder.setAttributes(EventScope.TemplateFlowScreen,
                            EventParams.FlowResultState to EventParams.FlowResultStateEnum.User)
            }
        }
    }
}
