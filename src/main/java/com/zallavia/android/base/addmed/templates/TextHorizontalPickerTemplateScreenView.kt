/*
 * Shows a screen where the user types text next to a horizontal list of options, and turns both
 * inputs into the step's context and result maps. The constructor fills the picker with the
 * options stored under "horizontal_picker", preloads the text from the flow's earlier result and
 * registers itself as the picker's listener. The picker then calls onTextChanged and
 * onHorizontalItemChanged, which keep mText and mScreenOption current. createContext and
 * createResult read those two fields the same way: each copies the chosen option's map, then adds
 * the text at the path named by the first "edit_text" option.
 */
package com.zallavia.android.base.addmed.templates

import android.content.Context
import android.view.View
import com.zallavia.android.base.addmed.screens.BaseScreenView
import com.zallavia.android.base.addmed.screens.widgets.TextHorizontalPicker.TextHorizontalPicker
import com.zallavia.android.base.addmed.templatesdata.TemplateData
import com.zallavia.android.base.addmed.utils.UiUtils
import com.zallavia.android.base.helpers.UIHelper
import com.zallavia.android.base.managerobjects.ClientInteropInstance
import com.zallavia.android.maestrolink.R
import com.zallavia.multiplatform.helper.MesTemplateFlowHelper
import com.zallavia.network.v3.dt.screen.ScreenModel
import com.zallavia.network.v3.dt.screen.ScreenOption
import com.zallavia.network.v3.events.EventParams
import com.zallavia.network.v3.events.EventScope

class TextHorizontalPickerTemplateScreenView(context: Context, templateData: TemplateData) :
    BaseScreenView(context,
        templateData.toolbarIcon,
        false,
        true,
        templateData.templateFlowData,
        true),
    TextHorizontalPicker.OnViewInteraction {

    private val screenModel: ScreenModel = templateData.templateFlowData.screenModel
    private val horizontalPicker: TextHorizontalPicker
    /**
     * Latest text from the picker, seeded with initialText and read by both create methods.
     */
    private var mText: String? = null
    /**
     * Currently selected option. It starts as the first listed option, so it matches
     * initialPosition 0, and stays null when the list is missing or empty.
     */
    private var mScreenOption: ScreenOption? = null
    /**
     * Set to 0 and compared against picker positions to detect that the user moved away from the
     * first option.
     */
    private val initialPosition: Int
    private val initialText: String?

    init {
        inflater.inflate(R.layout.add_med_text_horizontal_template, this)
        UiUtils.hideKeyboard(this)
        horizontalPicker = findViewById(R.id.text_horizontal_picker)
        // The options under "horizontal_picker" feed the picker. A missing key gives null, which
        // is passed on as a null list.
        val list = screenModel.options?.get(TemplateKeys.HORIZONTAL_PICKER_TEMPLATE.value)
        // Both keys come from the properties of the first "edit_text" option. "property" names
        // where the text is read and written, and "default_property" is a fallback used only for
        // reading.
        val defaultTextPropertyKey =
            screenModel.options?.get("edit_text")?.get(0)?.properties?.get("default_property")
        val propertyKey =
            screenModel.options?.get("edit_text")?.get(0)?.properties?.get("property")
        initSubtitle(screenModel)

        initialPosition = 0
        // The value under propertyKey wins if present; otherwise the default property's value is
        // used. The text stays null when neither is stored. For example, a result holding only 5
        // under the default key preloads "5".
        initialText = if (templateData.templateFlowData.result?.get(propertyKey) != null) {
            templateData.templateFlowData.result?.get(propertyKey).toString()
        } else {
            templateData.templateFlowData.result?.get(defaultTextPropertyKey)?.toString()
        }
        mText = initialText
        if (list!=null && list.isNotEmpty()) mScreenOption = list[0]
        horizontalPicker.setListener(this)
        horizontalPicker.setTextHorizontalPicker(initialText,
            list?.toMutableList(),
            initialPosition,
            templateData.templateFlowData.mergedContext)
        // Focusing the field collapses the app bar through the viewModel; losing focus hides the
        // keyboard.
        horizontalPicker.editText!!.onFocusChangeListener =
            View.OnFocusChangeListener { view, hasFocus ->
                if (hasFocus) {
                    viewModel.appBarLayoutOpened.value = false
                } else {
                    UIHelper.hideKeyboard(view)
                }
            }
        viewModel.headerScrollLocked.value = false
    }

    override fun onTextChanged(value: String?) {
        // Next is enabled only for non-empty text, so both null and "" disable it.
        viewModel.nextButtonEnabled.value = !(value == null || value.isEmpty())
        mText = value
        // Marks the result as user-entered once the text differs from the preloaded value. Typing
        // back to initialText does not clear that attribute here.
        if (value != initialText) {
            eventsRecorder.setAttributes(EventScope.TemplateFlowScreen,
                EventParams.FlowResultState to EventParams.FlowResultStateEnum.User)
        }
    }

    override fun onHorizontalItemChanged(type: ScreenOption?, position: Int) {
        mScreenOption = type
        // Applies the same marking for the picker whenever the selected position is not the
        // initial 0.
        if (initialPosition != position) {
            eventsRecorder.setAttributes(EventScope.TemplateFlowScreen,
                EventParams.FlowResultState to EventParams.FlowResultStateEnum.User)
        }
    }

    override fun createContext(): Map<String, Any?>? {
        val context = HashMap<String, Any?>()
        // Starts from the selected option's own context entries, if it has any.
        if (mScreenOption?.context != null) {
            context.putAll(mScreenOption!!.context!!)
        }
        val propertyPath =
            screenModel.options?.get("edit_text")?.get(0)?.properties?.get("property")?.toString()
        // Writes the text only when both the path and the text are non-blank. Whitespace-only text
        // leaves the map holding just the option's entries. The helper call comes after the copy,
        // so it sees those entries already in the map.
        if (!propertyPath.isNullOrBlank() && !mText.isNullOrBlank()) {
            val flowHelper = MesTemplateFlowHelper(ClientInteropInstance)
            flowHelper.setPropertyValue(context, propertyPath, mText!!)
        }
        return context
    }

    /**
     * Builds the map the same way as createContext, but from the option's result map, so both maps
     * receive the text at the same path.
     */
    override fun createResult(): Map<String, Any?>? {
        val result = HashMap<String, Any?>()
        if (mScreenOption?.result != null) {
            result.putAll(mScreenOption!!.result!!)
        }
        val propertyPath =
            screenModel.options?.get("edit_text")?.get(0)?.properties?.get("property")?.toString()
        if (!propertyPath.isNullOrBlank() && !mText.isNullOrBlank()) {
            val flowHelper = MesTemplateFlowHelper(ClientInteropInstance)
            flowHelper.setPropertyValue(result, propertyPath, mText!!)
        }
        return result
    }
}
