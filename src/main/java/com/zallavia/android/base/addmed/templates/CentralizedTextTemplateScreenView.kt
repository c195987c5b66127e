/*
 * A template-flow screen with one centred text field. It is prefilled from the flow result, and
 * the text is written back as the screen's result. The init block inflates the layout and reads
 * keyboard type, labels and hint from the screen options. It then prefills and themes the views. A
 * text watcher sets the shared next-button state from isInputValid and marks the flow result as
 * user-entered once the text differs from initialText. createResult stores the text under
 * fieldName, and createContext adds nothing.
 */
package com.zallavia.android.base.addmed.templates

import android.annotation.SuppressLint
import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.zallavia.android.base.addmed.screens.BaseScreenView
import com.zallavia.android.base.addmed.screens.ScreensNames
import com.zallavia.android.base.addmed.templatesdata.TemplateData
import com.zallavia.android.base.addmed.utils.UiUtils
import com.zallavia.android.base.managerobjects.ClientInteropInstance
import com.zallavia.android.maestrolink.R
import com.zallavia.common.helpers.StringHelper
import com.zallavia.common.ui.theme.DynamicTheme
import com.zallavia.common.ui.theme.ThemeValueRequest
import com.zallavia.multiplatform.helper.MesTemplateFlowHelper
import com.zallavia.network.v3.dt.screen.ScreenModel
import com.zallavia.network.v3.events.EventParams
import com.zallavia.network.v3.events.EventScope
import com.zallavia.room.helpers.JsonParser

class CentralizedTextTemplateScreenView(context: Context,
                                        templateData: TemplateData) : BaseScreenView(context,
        templateData.toolbarIcon,
        true,
        true,
        templateData.templateFlowData,
        true) {

    private val fieldName: String?
    private lateinit var editText: EditText
    private lateinit var topLabelTextView: TextView
    private lateinit var hintTextView: TextView
    private val initialText: String
    private var inputType = 0

    init {
        val options = mScreen.options
        // Taken from the first "edit_centralized_text" option's "property". If any step is missing
        // it is null, and then setData does nothing and createResult returns null.
        fieldName = options?.get("edit_centralized_text")?.get(0)?.properties?.get("property")?.toString()

        val layoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        layoutInflater.inflate(R.layout.centralized_text_template, this)

        editText = findViewById(R.id.edit_text_input)
        topLabelTextView = findViewById(R.id.tv_top_label)
        hintTextView = findViewById(R.id.tv_hint_text)

        UiUtils.hideKeyboard(this)
        // Next starts disabled. Because the watcher is attached before setData, prefilling a valid
        // value re-enables it through onTextChanged.
        viewModel.nextButtonEnabled.value = false

        // Must run before any text is set, since isInputValid branches on the inputType field this
        // sets.
        setKeyboardType(templateData.templateFlowData.screenModel)

        initSubtitle(templateData.templateFlowData.screenModel)

        if (mScreen.name == ScreensNames.REFILL_MIN_STOCK.value) {
            // Strip decimal points from the typed input
            editText.filters = arrayOf(InputFilter { source, _, _, _, _, _ -> source.replace("\\.".toRegex(), "") })
            subtitleTv?.let {
                it.textAlignment = View.TEXT_ALIGNMENT_CENTER
            }
        }

        setEditTextCallbacks()
        setTopLabelText(templateData.templateFlowData.screenModel)
        setHintText(templateData.templateFlowData.screenModel)

        val result = templateData.templateFlowData.result
        setData(result)

        // Read only after setData, so a prefilled value is the baseline and is never recorded as a
        // user edit.
        initialText = editText.text.toString()
        applyTheme()

        val subtitle = subtitleTv
        // If neither a subtitle nor a top label is shown, the field gets a 24 top margin so it
        // does not sit flush under the toolbar.
        if ((subtitle == null || subtitle.visibility == View.GONE) && topLabelTextView.visibility == View.GONE) {
            (editText.layoutParams as LinearLayout.LayoutParams).topMargin = UiUtils.pxToDp(context, 24)
            // Assigning layoutParams back, even the same object, makes the view apply the changed
            // margin.
            editText.layoutParams = editText.layoutParams
        }
    }

    private fun applyTheme() {
        DynamicTheme.Template.getValue(ThemeValueRequest("primary_color", templateFlowData.screenModel.id,
                templateFlowData.screenModel.template, "top_label")).setToView(topLabelTextView)

        DynamicTheme.Template.getValue(ThemeValueRequest("primary_color", templateFlowData.screenModel.id,
                templateFlowData.screenModel.template, "hint")).setToView(hintTextView)
    }

    private fun setData(result: HashMap<String, Any>) {
        if (fieldName == null) return
        // The helper lookup is tried first, and a plain key lookup in result is the fallback. If
        // both are null, the field stays empty.
        var propertyValue = MesTemplateFlowHelper(ClientInteropInstance).getPropertyValue(result, fieldName)
        if (propertyValue == null) {
            propertyValue = result[fieldName]
            if (propertyValue == null) return
        }
        // Doubles go through StringHelper.prettifyNumber as floats, and any other type is shown
        // via toString.
        if (propertyValue is Double) {
            propertyValue = StringHelper.prettifyNumber(propertyValue.toFloat())
        }
        editText.setText(propertyValue.toString())
    }


    @SuppressLint("ClickableViewAccessibility")
    private fun setEditTextCallbacks() {
        editText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) = Unit

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                when {
                    s.isNullOrBlank() -> {
                        // Blank or whitespace-only text always disables next, whatever the
                        // keyboard type.
                        viewModel.nextButtonEnabled.value = false
                    }
                    else -> {
                        viewModel.nextButtonEnabled.value = isInputValid(s)
                        // initialText is still unset while setData fills in the prefilled value.
                        @Suppress("SENSELESS_COMPARISON")
                        if (initialText != null && s.toString() != initialText)
                            eventsRecorder.setAttributes(EventScope.TemplateFlowScreen,
                                    EventParams.FlowResultState to EventParams.FlowResultStateEnum.User)
                    }
                }
            }
        })

        // Returning false lets the EditText still handle the touch itself, so focus and cursor
        // placement work as usual.
        editText.setOnTouchListener { _, event ->
            when (event.action) {
                MotionEvent.ACTION_UP -> {
                    editText.isCursorVisible = true
                    // On finger lift the shared state is told to collapse the app bar, which
                    // leaves room for the keyboard.
                    viewModel.appBarLayoutOpened.value = false
                }
            }
            false
        }
    }

    private fun setKeyboardType(screenModel: ScreenModel) {
        val keyboardVal = screenModel.options?.get("edit_centralized_text")?.get(0)?.properties?.get("keyboard")
        // "numerical" selects positive-number validation in isInputValid. Any other value, or
        // none, selects text and accepts any non-blank input.
        when (keyboardVal) {
            "numerical" -> {
                inputType = InputType.TYPE_NUMBER_FLAG_DECIMAL
            }
            else -> {
                inputType = InputType.TYPE_CLASS_TEXT
                editText.inputType = inputType
            }
        }
    }

    private fun setTopLabelText(screenModel: ScreenModel) {
        screenModel.options?.get("top_label")?.get(0)?.text?.apply {
            // Because apply is inline, this return leaves setTopLabelText, so an empty label
            // leaves the view as the layout defines it.
            if (isEmpty()) {
                return
            }
            // If template compilation yields null, the label is not updated.
            getMustacheText(this)?.let {
                topLabelTextView.text = it
                topLabelTextView.visibility = View.VISIBLE
            }
        }
    }

    private fun setHintText(screenModel: ScreenModel) {
        // The hint comes from the same "edit_centralized_text" option as fieldName, and it follows
        // the same empty and null rules as the top label.
        screenModel.options?.get("edit_centralized_text")?.get(0)?.properties?.get("hint")?.toString()?.apply {
            if (isEmpty()) {
                return
            }
            getMustacheText(this)?.let {
                hintTextView.text = it
                hintTextView.visibility = View.VISIBLE
            }
        }
    }

    private fun getMustacheText(text: String?): String? {
        // Only text containing "{{" is compiled against mergedContext. Other text, including null,
        // is returned unchanged.
        return if (text?.contains("{{") == true) {
            JsonParser.compileTemplateString(text, templateFlowData.mergedContext)
        } else {
            text
        }
    }

    /**
     * On the numerical keyboard, "1.5" gives true, while "0", "-3" and "abc" give false. Every
     * other keyboard accepts any text that reaches this point.
     */
    private fun isInputValid(input: CharSequence): Boolean = when (inputType) {
        InputType.TYPE_NUMBER_FLAG_DECIMAL -> {
            val number = input.toString().toFloatOrNull()
            number != null && number > 0f
        }
        else -> true
    }


    override fun createResult(): Map<String, Any>? {
        if (fieldName == null) return null
        val str: String = editText.text.toString()
        val map = HashMap<String, Any>()
        // The value is always stored as the raw string, even on numerical screens, and the helper
        // decides where fieldName places it in the map.
        MesTemplateFlowHelper(ClientInteropInstance).setPropertyValue(map, fieldName, str)
        return map
    }

    override fun createContext(): Map<String, Any>? {
        return null
    }

}
