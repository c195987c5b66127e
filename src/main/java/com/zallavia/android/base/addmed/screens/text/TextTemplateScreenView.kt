/*
 * Shows a template-flow screen with one text input whose target field name, hint and starting text
 * come from the screen's options and the flow's stored result. The input's change listener keeps
 * the latest text and toggles the app bar. It also marks the flow result state as user-changed
 * whenever the text differs from the text present after prefill. createResult and createContext
 * both turn that text into a one-field map, or null when the screen names no field.
 */
package com.zallavia.android.base.addmed.screens.text

import android.content.Context
import android.text.Editable
import android.view.View
import com.zallavia.android.base.addmed.screens.BaseScreenView
import com.zallavia.android.base.addmed.screens.widgets.text_input.TextInputView
import com.zallavia.android.base.addmed.templatesdata.TemplateData
import com.zallavia.android.base.addmed.utils.UiUtils
import com.zallavia.android.base.managerobjects.ClientInteropInstance
import com.zallavia.android.maestrolink.R
import com.zallavia.multiplatform.helper.MesTemplateFlowHelper
import com.zallavia.network.v3.events.EventParams
import com.zallavia.network.v3.events.EventScope

class TextTemplateScreenView(context: Context, templateData: TemplateData) :
    BaseScreenView(context, templateData.toolbarIcon, true, true, templateData.templateFlowData, true) {

    /**
     * Null whenever the input is empty, in which case createResult stores an empty string.
     */
    private var mText: String? = null
    private var mTextInputView: TextInputView
    private var mFieldName: String? = null
    /**
     * Captured only after prefill, so it is the baseline for detecting user edits.
     */
    private var mInitialText: String? = null

    init {
        mTextInputView = inflater.inflate(R.layout.add_med_template_text, this).findViewById<View>(R.id.text_input) as TextInputView
        // mFieldName stays null when the screen has no edit_text property, and then
        // createResult writes no field.
        mFieldName = mScreen.options?.get("edit_text")?.getOrNull(0)?.properties?.get("property")?.toString()
        mScreen.options?.get("description")?.getOrNull(0)?.text?.let { mTextInputView.setHintText(it) }

        UiUtils.hideKeyboard(this)
        mTextInputView.setListener(object : TextInputView.OnViewInteraction {
            override fun onFocusChanged() {
                // Gaining focus always collapses the app bar, whatever the text.
                viewModel.appBarLayoutOpened.value = false
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Emptying the field reopens the app bar; any non-empty text keeps it closed.
                if (s.isNullOrEmpty()) {
                    mText = null
                    viewModel.appBarLayoutOpened.value = true
                } else {
                    mText = s.toString()
                    viewModel.appBarLayoutOpened.value = false
                }

                // Nothing here sets the state back to Default, so retyping the initial text leaves
                // it as User.
                if (s?.toString() != mInitialText) {
                    eventsRecorder.setAttributes(
                        EventScope.TemplateFlowScreen,
                        EventParams.FlowResultState to EventParams.FlowResultStateEnum.User
                    )
                }
            }

            override fun afterTextChanged(s: Editable?) = Unit
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
        })

        val result = templateFlowData.result
        mFieldName?.let { fieldName ->
            val text = MesTemplateFlowHelper(ClientInteropInstance)
                .getPropertyValue(result, fieldName) ?: result[fieldName]
            // Only string or null values prefill; a value of another type, or a blank string,
            // leaves the input unchanged.
            if (text is String?) {
                if (!text.isNullOrBlank()) {
                    mTextInputView.setText(text)
                }
            }
        }
        // If the prefill above fires onTextChanged, mInitialText is still null at that moment and
        // User gets recorded, so the Default set below must come after it.
        mInitialText = mTextInputView.text
        eventsRecorder.setAttributes(
            EventScope.TemplateFlowScreen,
            EventParams.FlowResultState to EventParams.FlowResultStateEnum.Default
        )
    }

    /**
     * The context handed on is the same map as the result.
     */
    override fun createContext(): Map<String, Any?>? = createResult()

    /**
     * Null when no field name was found; otherwise, for example, typed text "abc" gives a map with
     * that field set to "abc" through the helper.
     */
    override fun createResult(): Map<String, Any?>? =
        mFieldName?.let {
            HashMap<String, Any>().also { res ->
                MesTemplateFlowHelper(ClientInteropInstance)
                    .setPropertyValue(res, it, mText ?: "")
            }
        }
}
