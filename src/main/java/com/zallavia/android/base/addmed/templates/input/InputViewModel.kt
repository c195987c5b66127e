/*
 * Runs an input form step of a template flow. It builds field models from the flow data, tracks an
 * optional consent checkbox, validates fields and require groups, and writes the entered values
 * into the flow's result and context maps. validate runs its checks in a fixed order: consent
 * checkbox, then per-field validation (which sets focusOnPosition), then require groups (which
 * sets scrollToPosition). Only when all of them pass does it write the values and post
 * goToNextScreen. ignoreValidationAndMoveToNext writes the values and posts without running any
 * check.
 */
package com.zallavia.android.base.addmed.templates.input

import android.view.View
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.zallavia.android.base.addmed.TemplateFlowData
import com.zallavia.android.base.addmed.templates.FlowHelper
import com.zallavia.android.base.addmed.views.header.TemplateHeaderModel
import com.zallavia.android.base.managerobjects.ClientInteropInstance
import com.zallavia.common.Mlog
import com.zallavia.common.SingleLiveEvent
import com.zallavia.multiplatform.helper.MesTemplateFlowHelper
import com.zallavia.network.v3.dt.screen.ScreenOption
import com.zallavia.onboarding.model.OnNavigationClickListener
import java.text.SimpleDateFormat
import java.util.LinkedHashMap
import java.util.Locale

class InputViewModel(
    templateFlowData: TemplateFlowData,
    zipcodeProvider: ZipcodeProvider,
    val userId: Int
) : ViewModel() {

    companion object {
        private val TAG = InputViewModel::class.simpleName
    }

    val templateModel: InputTemplateModel =
        screenModelToInputModelsConverter(templateFlowData, zipcodeProvider, userId)
    val goToNextScreen = SingleLiveEvent<ScreenOption>()

    val mesFlowHelper = MesTemplateFlowHelper(ClientInteropInstance)
    /**
     * updateResult writes field values into both result and context before they are merged into
     * the next screen option.
     */
    val result = templateFlowData.result
    val context = templateFlowData.mustacheContext

    val headerLiveData = MutableLiveData<TemplateHeaderModel>()
    val checkboxChecked = MutableLiveData<Boolean>()
    val focusOnPosition = SingleLiveEvent<Int>()
    val scrollToPosition = SingleLiveEvent<Int>()
    val actionLiveData = SingleLiveEvent<String>()
    val errorCheckbox: ObservableBoolean = ObservableBoolean()
    val checkboxText = ObservableField<String>()
    val checkboxInitialValue = ObservableField<String>()

    val onNavigationClickListener = object : OnNavigationClickListener {
        override fun navigateTo(key: String) {
            actionLiveData.value = key
        }
    }

    /**
     * Treated as valid when the box is ticked, when the initial value is "none", or when there is
     * no checkbox text; a null checkboxChecked counts as unticked.
     */
    val isCheckboxValid: Boolean
        get() = checkboxChecked.value == true ||
                checkboxInitialValue.get() == "none" ||
                checkboxText.get() == null

    init {
        headerLiveData.value = templateModel.templateHeader
        checkboxText.set(templateModel.consent?.checkboxText)
        // Runs only when the consent supplies an initial value; "checked" starts the box ticked,
        // and any other value leaves it unticked.
        templateModel.consent?.checkboxInitialValue?.let {
            checkboxInitialValue.set(it)
            checkboxChecked.value = (it == "checked")
        }
    }

    /**
     * Checks without publishing anything: unlike validateAllFields, it does not push states to
     * validateLiveData. It returns false if any editable field is not VALID or if some require
     * group has every input empty.
     */
    fun isAllFieldsValid(): Boolean {
        return templateModel.fields
            .filterIsInstance<EditableModel>()
            .all { model ->
                model.validation.validate(model) == Validation.State.VALID
            }.and(
                getRequireGroups().none { group -> group.all { it.isInputEmpty } }
            )
    }

    fun validate(screenOption: ScreenOption?) {
        // Blocks only when a consent exists, its initial value is not "none" and the box is not
        // ticked; checkboxText is not consulted here.
        if (templateModel.consent != null && templateModel.consent?.checkboxInitialValue != "none" && checkboxChecked.value != true) {
            errorCheckbox.set(true)
            return
        }
        // validateAllFields also publishes each field's state so every error shows, even though
        // only the first invalid index is used.
        validateAllFields()
            ?.let {
                focusOnPosition.value = it
                return
            }

        validateRequireGroups()
            ?.let {
                scrollToPosition.value = it
                return
            }

        // Values are written only after every check has passed.
        insertFieldsDataToResult()
        goToNextScreen.value = FlowHelper.mergeResultAndContextToScreenOption(screenOption, result, context)
    }

    fun ignoreValidationAndMoveToNext(screenOption: ScreenOption?) {
        insertFieldsDataToResult()
        goToNextScreen.value = FlowHelper.mergeResultAndContextToScreenOption(screenOption, result, context)
    }

    private fun insertFieldsDataToResult() {
        updateResult(result)
        updateResult(context)
    }

    // Searches the list and its inner lists for the item with the selected text
    private fun getListValue(listModel: ListModel?, selectedValue: String): Any? {
        listModel?.list?.forEach { data ->
            if (data.text == selectedValue) {
                // The value is stringified and then turned into an Int when it parses, so 5 or "5"
                // gives 5 and "abc" stays a String; an item's own text is checked before its
                // innerList.
                val value = data.value.toString()
                return value.toIntOrNull() ?: value
            }
            getListValue(data.innerList, selectedValue)?.let { return it }
        }
        return null
    }

    /**
     * Each branch yields a value or null, and non-null values are stored under the field's
     * property path. Branches that write their own entries (such as CONTROLLER_NUMBER) return
     * null, so nothing is stored under the field's property.
     */
    private fun updateResult(result: MutableMap<String, Any>) {
        templateModel.fields
            .asSequence()
            .filterIsInstance<EditableModel>()
            .forEach { fieldModel ->
                when (fieldModel.type) {
                    InputFieldType.LIST,
                    InputFieldType.LONG_LIST -> {
                        val listModel = fieldModel as ListModel
                        getListValue(listModel, fieldModel.inputText)
                    }
                    InputFieldType.DATE -> {
                        val dateModel = fieldModel as DateModel
                        // A set dateFormat gives a formatted string; if that formatting fails, the
                        // value falls back to seconds, for example 90000 ms gives 90.
                        dateModel.dateFormat
                            ?.let { formatDateForResult(dateModel, it) }
                            ?: dateModel.inputValueMills?.let { it / 1000 }
                    }
                    InputFieldType.NUMBER -> {
                        // "3.5" gives Double 3.5 and "12" gives Int 12; unparsable text gives
                        // null, so the property is left unwritten.
                        if (fieldModel.inputText.contains(".")) {
                            fieldModel.inputText.toDoubleOrNull()
                        } else {
                            fieldModel.inputText.toIntOrNull()
                        }
                    }
                    InputFieldType.CHECKBOX -> {
                        val checkboxModel = fieldModel as CheckboxModel
                        checkboxModel.isChecked
                    }
                    InputFieldType.CONTROLLER_SLIDER -> (fieldModel as SliderModel).roomModel.value
                    InputFieldType.CONTROLLER_NOTES -> (fieldModel as NotesModel).roomModel.value
                    // Only Long millis are converted to seconds; any other value yields null.
                    InputFieldType.CONTROLLER_DATE_TIME ->
                        (fieldModel as DateTimeModel).roomModel.value.let {
                            (it as? Long)?.let { it / 1000 }
                        }
                    InputFieldType.CONTROLLER_IMAGE -> {
                        // without an image value, flag an already stored property as removed
                        (fieldModel as ImageModel).roomModel.value
                            .let { it as? String }
                            ?: let {
                                // The check and the "_remove" flag use the map being updated, so
                                // result and context are each handled on their own. The flag is
                                // built in a temporary map and deep-merged so that existing nested
                                // entries are kept.
                                if (mesFlowHelper.getPropertyValue(result, fieldModel.property!!) != null) {
                                    val resultsRemoveField = mutableMapOf<String, Any>()
                                    mesFlowHelper.setPropertyValue(resultsRemoveField, fieldModel.property + "_remove", true)
                                    mesFlowHelper.deepMergeMaps(result, resultsRemoveField)
                                }
                                null
                            }
                    }
                    InputFieldType.CONTROLLER_NUMBER -> {
                        val roomModel = (fieldModel as NumberAdapterModel).roomModel
                        // Each input that has a targetPropertyValue receives the list element at
                        // its own index, cast to Float; missing indices are skipped.
                        roomModel.inputs.forEachIndexed { index, model ->
                            model.targetPropertyValue?.let { targetPropertyValue ->
                                (roomModel.value as? List<*>)?.getOrNull(index)?.let { it as Float }
                                    ?.let { value ->
                                        mesFlowHelper.setPropertyValue(result, targetPropertyValue, value)
                                    }
                            }
                        }
                        null
                    }
                    InputFieldType.CONTROLLER_SELECTION -> {
                        ((fieldModel as SelectionAdapterModel).roomModel.value as? Map<*, *>)?.forEach {
                            mesFlowHelper.setPropertyValue(result, it.key as String, it.value as List<*>)
                        }
                    }
                    else -> fieldModel.inputText
                }?.let {
                    fieldModel.property?.let { property -> mesFlowHelper.setPropertyValue(result, property, it) }
                }
            }
    }

    /**
     * Locale.US keeps the output independent of the device locale. Any exception, such as an
     * invalid pattern or a null millis value, is logged and returns null.
     */
    private fun formatDateForResult(dateModel: DateModel, format: String): String? {
        return try {
            val simpleDateFormat = SimpleDateFormat(format, Locale.US)
            val millis = dateModel.inputValueMills
            simpleDateFormat.format(millis)
        } catch (e: Exception) {
            Mlog.e(TAG, "Can't format date millis for result")
            null
        }
    }

    /**
     * Validates every editable field even after finding an invalid one, and returns the first
     * invalid index in templateModel.fields, where non-editable entries are counted too.
     */
    private fun validateAllFields(): Int? {
        var firstInvalidPosition: Int? = null
        templateModel.fields
            .forEachIndexed { index, model ->
                if (model is EditableModel) {
                    val validationResult = model.validation.validate(model)
                    model.validation.validateLiveData.value = validationResult
                    if (validationResult != Validation.State.VALID && firstInvalidPosition == null) {
                        firstInvalidPosition = index
                    }
                }
            }
        return firstInvalidPosition
    }

    /**
     * For each group whose members are all empty, every member is marked EMPTY via postValue,
     * which is delivered asynchronously. The result is the field index of the first member of the
     * first such group, or null.
     */
    private fun validateRequireGroups(): Int? =
        getRequireGroups()
            .filter { group -> group.all { it.isInputEmpty } }
            .flatMap {
                it.forEach {
                    it.validation.validateLiveData.postValue(Validation.State.EMPTY)
                }
                it
            }
            .let {
                if (it.isEmpty()) null else it.first()
            }
            ?.let { templateModel.fields.indexOf(it) }

    private fun getRequireGroups(): Collection<MutableList<EditableModel>> {
        // LinkedHashMap keeps groups in first-seen field order, so "first" in
        // validateRequireGroups means the earliest group in the form.
        val groups: MutableMap<String?, MutableList<EditableModel>> = LinkedHashMap()
        templateModel.fields
            .asSequence()
            .filterIsInstance<EditableModel>()
            .filter { it.requireGroup != null && it.type != InputFieldType.CHECKBOX }
            .forEach {
                groups.getOrPut(
                    key = it.requireGroup,
                    defaultValue = { mutableListOf() }
                ).add(it)
            }
        return groups.values
    }

    fun onCheckboxClick(v: View) {
        // A null value counts as unticked, so the first click ticks the box.
        checkboxChecked.value = (checkboxChecked.value != true)
        if (checkboxChecked.value == true) {
            errorCheckbox.set(false)
            // Re-running validation after ticking refreshes each field's shown state; unticking
            // changes nothing else.
            validateAllFields()
        }
    }
}
