/*
 * Turns one template screen description into an InputTemplateModel: a list of typed field models,
 * a button list and an optional consent. screenModelToInputModelsConverter works out an
 * InputFieldType for each "input" option and hands it to convertScreenOption. That function
 * dispatches to one converter per field family. Each converter reads loosely typed keys from the
 * option's properties map and, for controller fields, from its nested "controller" map. It reads
 * existing answers from the flow's result map and expands text through
 * JsonParser.compileTemplateString with the mustache context. Validation objects are built
 * alongside each model, so a field and its rules always come from the same properties map.
 */
package com.zallavia.android.base.addmed.templates.input

import com.fasterxml.jackson.core.type.TypeReference
import com.fasterxml.jackson.databind.ObjectMapper
import com.zallavia.android.base.addmed.TemplateFlowData
import com.zallavia.android.base.addmed.templates.elements.ButtonElement
import com.zallavia.android.base.addmed.templates.input.Validation.ValidationType
import com.zallavia.android.base.addmed.templates.toButtonElementList
import com.zallavia.android.base.addmed.utils.DaysOfWeekUtils
import com.zallavia.android.base.addmed.views.header.TemplateHeaderModel
import com.zallavia.android.base.managerobjects.ClientInteropInstance
import com.zallavia.common.Mlog
import com.zallavia.common.dto.roomprojectdata.component.ActionButtonDto
import com.zallavia.core.helpers.ClientInteropImpl
import com.zallavia.core.helpers.KotlinDateImplFactory
import com.zallavia.core.helpers.MesLoggerImpl
import com.zallavia.multiplatform.helper.MesTemplateFlowHelper
import com.zallavia.multiplatform.trackers.room.Utils
import com.zallavia.network.v3.dt.screen.ScreenOption
import com.zallavia.room.helpers.JsonParser
import com.zallavia.room.model.ActionButtonModel
import com.zallavia.room.model.BigSquareButtonModel
import com.zallavia.room.model.ButtonContainerModel
import com.zallavia.room.model.DateTimeControllerModel
import com.zallavia.room.model.ImageControllerModel
import com.zallavia.room.model.NotesControllerModel
import com.zallavia.room.model.NumberControllerInputModel
import com.zallavia.room.model.NumberControllerModel
import com.zallavia.room.model.SelectionControllerModel
import com.zallavia.room.model.SliderControllerModel
import com.zallavia.room.ui.custom_views.input_card.controllers.DateTimeInputController
import com.zallavia.room.ui.custom_views.input_card.controllers.ImageInputController
import com.zallavia.room.ui.custom_views.input_card.controllers.NotesInputController
import com.zallavia.room.ui.custom_views.input_card.controllers.NumberInputController
import com.zallavia.room.ui.custom_views.input_card.controllers.SelectionListInputController
import com.zallavia.room.ui.custom_views.input_card.controllers.SliderInputController
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * Entry point: builds the whole input screen model from the flow's current screen, earlier results
 * and mustache context, with one field model per "input" option in the order they appear.
 */
fun screenModelToInputModelsConverter(
        templateFlowData: TemplateFlowData,
        zipcodeProvider: ZipcodeProvider,
        userId: Int
): InputTemplateModel {
    // The screen supplies the options and configuration; result holds values already collected in
    // the flow and seeds each field's initial value; mustacheContext fills template placeholders
    // in texts.
    val screenModel = templateFlowData.screenModel
    val result = templateFlowData.result
    val mustacheContext = templateFlowData.mustacheContext

    val inputOptions: MutableList<BaseFieldModel> = mutableListOf()
    // Options are converted in list order, so inputOptions keeps the on-screen order of the
    // "input" entries; a screen without "input" options yields an empty list.
    screenModel.options?.get("input")?.forEach {
        // The type name is resolved in two steps: a plain input_type is used as is, defaulting to
        // "text" when absent, while "controller" is rewritten to "CONTROLLER_" plus the nested
        // controller's input_type. For example, {input_type: controller, controller: {input_type:
        // slider}} gives "CONTROLLER_slider", which matches CONTROLLER_SLIDER case-insensitively.
        // Any name that matches no enum constant, including "CONTROLLER_null" when the controller
        // map is missing, falls back to TEXT.
        val inputType = it.properties?.get("input_type")?.toString()
                .let { member ->
                    if (member == "controller") {
                        val controller = (it.properties?.get("controller") as? Map<*, *>)
                        val controllerInputType = controller?.get("input_type") as? String
                        "CONTROLLER_$controllerInputType"
                    } else member ?: "text"
                }
                .let { type -> InputFieldType.values().firstOrNull { t -> t.name.equals(type, ignoreCase = true) } }
                ?: InputFieldType.TEXT

        // The screen's analytics_id and template are passed through as screenKey and templateKey
        // and end up on every field model.
        inputOptions.add(convertScreenOption(inputType, it, zipcodeProvider, result, mustacheContext,
                screenModel.analytics_id, screenModel.template, userId))
    }

    // Buttons come from the "button" options; buttonList is null when the screen has none.
    val buttonList = screenModel.options?.get("button")?.toButtonElementList()
    // Zeroing the first button's top margin and the last button's bottom margin removes the outer
    // spacing of the button group; with a single button both margins of that one button become 0.
    buttonList?.let {
        (buttonList.firstOrNull()?.element as ButtonElement?)?.layoutParams?.margin?.top = 0
        (buttonList.lastOrNull()?.element as ButtonElement?)?.layoutParams?.margin?.bottom = 0
    }

    val termsOfUseText = screenModel.options?.get("consent")?.getOrNull(0)?.text

    // Only the first "consent" option is used, and a Consent is created only when it has text; its
    // state comes from properties.value as a string and defaults to "unchecked".
    val consentModel =
        screenModel.options?.get("consent")?.getOrNull(0)?.let { option ->
            option.text?.let { text ->
                Consent(text, (option.properties?.get("value")?.toString() ?: "unchecked"))
            }
        }

    // buttons_above_keyboard defaults to true when the screen configuration or the flag is absent.
    val inputTemplateModel = InputTemplateModel(
            TemplateHeaderModel(templateFlowData),
            inputOptions,
            buttonList,
            consentModel,
            isButtonsAboveKeyboard = screenModel.configuration?.buttons_above_keyboard ?: true
    )

    return inputTemplateModel
}

/**
 * Maps a resolved InputFieldType to its converter. The when is exhaustive over InputFieldType, so
 * adding an enum constant forces a branch here. This function is also called recursively for
 * "inner" list options, which is why it takes the full set of parameters.
 */
private fun convertScreenOption(inputType: InputFieldType, option: ScreenOption, zipcodeProvider: ZipcodeProvider, resultMap: Map<String, Any?>, mustacheContext: Map<String, Any>, screenKey: String?, templateKey: String?, userId: Int): BaseFieldModel {
    return when (inputType) {
        // NONE produces a read-only BaseFieldModel with only text and footer, no property binding
        // and no validation.
        InputFieldType.NONE -> dtoToInputTextFieldModelConverter(inputType, option, mustacheContext, screenKey, templateKey)
        // Text-like types share one converter; the keyboard or format difference is carried only
        // by inputType.
        InputFieldType.TEXT,
        InputFieldType.PASSWORD,
        InputFieldType.US_PHONE
            -> dtoToInputEditTextFieldModelConverter(inputType, option, zipcodeProvider, resultMap, mustacheContext, screenKey, templateKey)
        InputFieldType.NUMBER ->
            dtoToInputNumberEditTextFieldModelConverter(inputType, option, zipcodeProvider, resultMap, mustacheContext, screenKey, templateKey)
        // LIST and LONG_LIST share a converter; userId is forwarded because inner options of list
        // values may be converted recursively into controller fields.
        InputFieldType.LIST,
        InputFieldType.LONG_LIST
            -> dtoToInputListFieldModelConverter(inputType, option, zipcodeProvider, resultMap, mustacheContext, screenKey, templateKey, userId)
        InputFieldType.DATE -> convertDtoToDateModel(inputType, option, resultMap, screenKey, templateKey)
        InputFieldType.CHECKBOX -> dtoToCheckboxModelConverter(inputType, option, zipcodeProvider, resultMap, screenKey, templateKey)
        // CONTROLLER_* types read their settings from the nested "controller" map, not from the
        // option's top-level properties.
        InputFieldType.CONTROLLER_SLIDER -> dtoToInputSliderFieldModelConverter(inputType, option, resultMap, mustacheContext, screenKey, templateKey)
        InputFieldType.CONTROLLER_NOTES -> dtoToInputNotesFieldModelConverter(inputType, option, resultMap, mustacheContext, screenKey, templateKey)
        InputFieldType.CONTROLLER_DATE_TIME -> dtoToInputDateTimeFieldModelConverter(inputType, option, resultMap, mustacheContext, screenKey, templateKey)
        InputFieldType.CONTROLLER_IMAGE -> dtoToInputImageFieldModelConverter(inputType, option, resultMap, mustacheContext, screenKey, templateKey, userId)
        InputFieldType.CONTROLLER_NUMBER -> dtoToInputNumberFieldModelConverter(inputType, option, resultMap, mustacheContext, screenKey, templateKey)
        InputFieldType.CONTROLLER_SELECTION -> dtoToInputSelectionFieldModelConverter(inputType, option, resultMap, mustacheContext, screenKey, templateKey)
    }
}

/**
 * Builds a display-only field: text and footer are template-expanded, and the fourth constructor
 * argument, passed as null here, leaves the field unbound to any result property.
 */
private fun dtoToInputTextFieldModelConverter(inputType: InputFieldType,
                                              dto: ScreenOption,
                                              mustacheContext: Map<String, Any>,
                                              screenKey: String?,
                                              templateKey: String?): BaseFieldModel {
    return BaseFieldModel(
            JsonParser.compileTemplateString(dto.text, mustacheContext),
            JsonParser.compileTemplateString((dto.properties?.get("footer"))?.toString(), mustacheContext),
            inputType,
            null,
            screenKey,
            templateKey)
}

/**
 * Chooses the validation rule for a field. An explicit validation_type string is upper-cased with
 * the English locale and matched exactly against ValidationType names, so "email" gives EMAIL. If
 * validation_type is missing, not a string or unknown, an input_type of "number" gives NUMBER and
 * everything else gives GENERAL.
 */
private fun getValidationType(properties: Map<String, Any?>?): ValidationType {
    return properties?.get("validation_type")
            ?.let { it as? String }
            ?.let { typeName -> typeName.uppercase(Locale.ENGLISH) }
            ?.let { typeName -> ValidationType.values().firstOrNull { it.name == typeName } }
            ?: when ((properties?.get("input_type"))?.toString()) {
                "number" -> ValidationType.NUMBER
                else -> ValidationType.GENERAL
            }
}

/**
 * Converts TEXT, PASSWORD and US_PHONE options into an EditableModel that is bound to
 * properties.property and validated by createValidation.
 */
private fun dtoToInputEditTextFieldModelConverter(inputType: InputFieldType,
                                                  dto: ScreenOption,
                                                  zipcodeProvider: ZipcodeProvider,
                                                  resultMap: Map<String, Any?>,
                                                  mustacheContext: Map<String, Any>,
                                                  screenKey: String?,
                                                  templateKey: String?): EditableModel {
    // The stored answer for the bound property is looked up in the result map; only a String
    // result is kept, so a non-string stored value leaves the field without an initial value.
    val property =
            (dto.properties?.get("property") as? String)?.let { property ->
                MesTemplateFlowHelper(ClientInteropImpl(KotlinDateImplFactory(), MesLoggerImpl))
                        .getPropertyValue(resultMap, property)
            } as? String

    // The property name is passed unexpanded as the binding key, while the initial value is
    // template-expanded before being shown.
    return EditableModel(
            JsonParser.compileTemplateString(dto.text, mustacheContext),
            JsonParser.compileTemplateString((dto.properties?.get("footer")) as? String, mustacheContext),
            inputType,
            (dto.properties?.get("property")) as? String,
            JsonParser.compileTemplateString((dto.properties?.get("error_footer")) as? String, mustacheContext),
            createValidation(getValidationType(dto.properties), dto.properties, zipcodeProvider),
            initialValue = JsonParser.compileTemplateString(property, mustacheContext),
            requireGroup = dto.properties?.get("require_group") as? String,
            screenKey = screenKey,
            templateKey = templateKey)
}

/**
 * Converts NUMBER options; unlike the text converter it requires non-null properties, because `!!`
 * throws when properties is absent.
 */
private fun dtoToInputNumberEditTextFieldModelConverter(inputType: InputFieldType,
                                                        dto: ScreenOption,
                                                        zipcodeProvider: ZipcodeProvider,
                                                        resultMap: Map<String, Any?>,
                                                        mustacheContext: Map<String, Any>,
                                                        screenKey: String?,
                                                        templateKey: String?): NumberEditableModel {
    val text = dto.text
    val prop = dto.properties!!
    val footer = prop["footer"]
    val errorFooter = prop["error_footer"]
    val property = prop["property"]
    val fractionDigits = prop["fraction_digits"]
    // Any stored value is converted with toString, so a number from the result map, such as 12.5,
    // becomes the initial text "12.5".
    val initialValue =
            (property as? String)?.let {
                MesTemplateFlowHelper(ClientInteropImpl(KotlinDateImplFactory(), MesLoggerImpl))
                        .getPropertyValue(resultMap, it)
            }?.toString()
    val requireGroup = prop["require_group"] as? String

    // Arguments are positional, so their order must match NumberEditableModel's constructor: here
    // error footer comes before the property key, the reverse of EditableModel.
    return NumberEditableModel(
            JsonParser.compileTemplateString(text, mustacheContext),
            JsonParser.compileTemplateString(footer as? String, mustacheContext),
            inputType,
            JsonParser.compileTemplateString(errorFooter as? String, mustacheContext),
            property as? String,
            createValidation(getValidationType(prop), prop, zipcodeProvider),
            fractionDigits as? Int,
            JsonParser.compileTemplateString(initialValue, mustacheContext),
            requireGroup,
            screenKey,
            templateKey)
}

/**
 * Converts LIST and LONG_LIST options into a ListModel with selectable values, possibly nested,
 * and the display text of the current answer.
 */
private fun dtoToInputListFieldModelConverter(inputType: InputFieldType,
                                              dto: ScreenOption,
                                              zipcodeProvider: ZipcodeProvider,
                                              resultMap: Map<String, Any?>,
                                              mustacheContext: Map<String, Any>,
                                              screenKey: String?,
                                              templateKey: String?,
                                              userId: Int): EditableModel {
    val text = dto.text
    // Non-null properties are required; `!!` throws otherwise.
    val prop = dto.properties!!
    val footer = prop["footer"]
    val errorFooter = prop["error_footer"]
    val property = prop["property"]
    val values = prop["values"]
    val bottomSheetTitle = prop["bottom_sheet_title"]
    val requireGroup = prop["require_group"] as? String

    // Only map entries of properties.values are used; other element types are skipped, and if
    // values is not a list the model gets an empty list.
    val valuesList =
            (values as? List<*>)?.asSequence()?.filterIsInstance<Map<*, *>>()?.map {
                val retVal = ListModel.Data()
                // Each entry's text is template-expanded and converted with toString, and a
                // missing value becomes "", so every Data has a non-null value.
                retVal.text = JsonParser.compileTemplateString((it["text"]) as? String, mustacheContext).toString()
                retVal.value = it["value"] ?: ""
                (it["inner"] as? Map<*, *>)?.let { map ->
                    val innerInputType = InputFieldType.values().firstOrNull { type -> type.name.equals(map["input_type"] as? String, true) } ?: return@let retVal
                    val option = ScreenOption().also { opt -> opt.properties = map as Map<String, Any> }
                    val innerModel = convertScreenOption(innerInputType, option, zipcodeProvider, resultMap, mustacheContext, screenKey, templateKey, userId)
                    // Only ListModel results become innerList; any other inner field type is
                    // dropped here, which keeps getListText's recursion limited to lists.
                    retVal.innerList = innerModel as? ListModel
                }
                retVal
            }?.toList()

    // The stored answer is a value, not a label, so it is turned into the matching entry's text
    // for display. For example, a stored 2 with values [{text:"Two", value:2}] shows "Two"; a
    // value with no matching entry gives null.
    val propertyValue =
            (property as? String)?.let {
                MesTemplateFlowHelper(ClientInteropImpl(KotlinDateImplFactory(), MesLoggerImpl))
                        .getPropertyValue(resultMap, it)
            }
                    ?.let { initialValue -> getListText(valuesList, initialValue.toString()) }

    return ListModel(
            JsonParser.compileTemplateString(text, mustacheContext),
            JsonParser.compileTemplateString(footer as? String, mustacheContext),
            inputType,
            property as? String,
            valuesList ?: listOf(),
            JsonParser.compileTemplateString(errorFooter as? String, mustacheContext),
            createValidation(getValidationType(prop), prop, zipcodeProvider),
            JsonParser.compileTemplateString(bottomSheetTitle?.toString(), mustacheContext),
            JsonParser.compileTemplateString(propertyValue, mustacheContext),
            requireGroup,
            screenKey,
            templateKey,
            listType = inputType
    )
}

/**
 * Depth-first search for the text of the first entry whose value equals initialValue. Comparison
 * goes through toString, so a numeric value 1 matches the string "1". Each entry is checked before
 * its inner list, and the first hit at any depth is returned; null or empty lists give null.
 */
private fun getListText(list: List<ListModel.Data>?, initialValue: String): String? {
    list?.forEach {
        if (it.value.toString() == initialValue) {
            return it.text
        }

        // Try looking in its inners
        val innerText = getListText(it.innerList?.list, initialValue)
        if (innerText != null) {
            return innerText
        }
    }
    return null
}

/**
 * Builds a DateModel. A reference day is derived first, then optional min and max bounds as day
 * offsets from it, then a default date clamped into those bounds, and finally the current answer,
 * if any.
 */
private fun convertDtoToDateModel(inputType: InputFieldType,
                                  dto: ScreenOption,
                                  resultMap: Map<String, Any?>,
                                  screenKey: String?,
                                  templateKey: String?): EditableModel {
    val text = dto.text
    val prop = dto.properties!!
    val dateFormat = prop["date_format"] as? String
    // reference_date names a result property to anchor the date; "now" is the default name used
    // for the lookup, and when the lookup yields nothing usable the current time is used below.
    val referenceDate = prop["reference_date"] as? String ?: "now"
    // The minimum offset is a fixed number of days from min_date, or else the numeric value stored
    // under the property named by reference_min_date; both are truncated to Int.
    val referenceDateValue = (prop["min_date"] as? Number)?.toInt()
            ?: ((prop["reference_min_date"] as? String)?.let {
                MesTemplateFlowHelper(ClientInteropImpl(KotlinDateImplFactory(), MesLoggerImpl))
                        .getPropertyValue(resultMap, it)
            } as? Number)?.toInt()

    // The maximum offset is resolved the same way from max_date or reference_max_date.
    val referenceMaxDateValue = (prop["max_date"] as? Number)?.toInt()
            ?: ((prop["reference_max_date"] as? String)?.let {
                MesTemplateFlowHelper(ClientInteropImpl(KotlinDateImplFactory(), MesLoggerImpl))
                        .getPropertyValue(resultMap, it)
            } as? Number)?.toInt()

    val referenceDateValueFromFlowData =
            MesTemplateFlowHelper(ClientInteropImpl(KotlinDateImplFactory(), MesLoggerImpl))
                    .getPropertyValue(resultMap, referenceDate)
    // The reference instant is tried in order: a string parsed with date_format, a number treated
    // as seconds and multiplied by 1000, then the current time.
    var referenceDateInMills =
            (if (dateFormat == null) null else parseDateString(referenceDateValueFromFlowData as? String, dateFormat))
                    ?: (referenceDateValueFromFlowData as? Number)?.toLong()?.times(1000)
                    ?: System.currentTimeMillis()
    // The reference is truncated to midnight in the device's default time zone, so every bound and
    // default below lands on the start of a day.
    val referenceDateMills = Calendar.getInstance().apply {
        timeInMillis = referenceDateInMills
        set(Calendar.HOUR_OF_DAY, 0)
        set(Calendar.MINUTE, 0)
        set(Calendar.SECOND, 0)
        set(Calendar.MILLISECOND, 0)
    }.timeInMillis

    // Offsets are added as calendar days. For example, min_date -7 gives midnight seven days
    // before the reference day, and 0 gives the reference day itself.
    val minDateMills = referenceDateValue?.let {
        Calendar.getInstance().apply {
            timeInMillis = referenceDateMills
            add(Calendar.DAY_OF_YEAR, it)
        }.timeInMillis
    }

    val maxDateMills = referenceMaxDateValue?.let {
        Calendar.getInstance().apply {
            timeInMillis = referenceDateMills
            add(Calendar.DAY_OF_YEAR, it)
        }.timeInMillis
    }

    // default_date is another day offset from the reference midnight; without it the default date
    // is the reference day.
    referenceDateInMills = (prop["default_date"] as? Number)?.toInt()
            ?.let {
                Calendar.getInstance().apply {
                    timeInMillis = referenceDateMills
                    add(Calendar.DAY_OF_YEAR, it)
                }.timeInMillis
            }
            ?: referenceDateMills
    // The default is clamped into the bounds. With default_date 3 and max_date 1 it becomes
    // reference plus one day. Because when takes only the first matching branch, the min check
    // wins if both bounds apply.
    when {
        minDateMills != null && referenceDateInMills < minDateMills -> referenceDateInMills = minDateMills
        maxDateMills != null && referenceDateInMills > maxDateMills -> referenceDateInMills = maxDateMills
    }

    // valid_days names a result property holding a number that DaysOfWeekUtils converts into a
    // list of allowed days; a missing or non-numeric value leaves every day selectable.
    val validDays = (prop["valid_days"] as? String)?.let { validDateName ->
        (MesTemplateFlowHelper(ClientInteropImpl(KotlinDateImplFactory(), MesLoggerImpl))
                .getPropertyValue(resultMap, validDateName) as? Number)?.toInt()
    }
    val selectableDants = validDays?.let { DaysOfWeekUtils.convertDaysToIntList(it) }

    // required is true only for a literal Boolean true, not for strings such as "true".
    val required = prop["required"] == true
    val validation = DateValidation(required, minDateMills, maxDateMills, selectableDants)

    val dateProperty = (prop["property"] as? String)
    // The existing answer is decoded like the reference: a date_format string first, otherwise a
    // number of seconds converted to milliseconds; it is applied after construction as
    // inputValueMills.
    val initialValue =
            dateProperty?.let {
                MesTemplateFlowHelper(ClientInteropImpl(KotlinDateImplFactory(), MesLoggerImpl))
                        .getPropertyValue(resultMap, it)
                        .let { value -> (if (dateFormat == null) null else parseDateString(value as? String, dateFormat)) ?: (value as? Number)?.toLong()?.times(1000) }
            }

    // Text and footer are passed without template expansion here, unlike the other converters, and
    // bottom_sheet_title defaults to "".
    return DateModel(
            text,
            prop["footer"] as? String,
            inputType,
            dateProperty,
            referenceDateMills,
            minDateMills,
            maxDateMills,
            referenceDateInMills,
            selectableDants,
            (prop["hide_days"] as? Boolean) == true,
            (prop["allow_invalid"] as? Boolean) == true,
            prop["error_footer"] as? String,
            (prop["bottom_sheet_title"] as? String) ?: "",
            dateFormat,
            validation,
            prop["require_group"] as? String,
            screenKey,
            templateKey).apply {
        inputValueMills = initialValue
    }
}

/**
 * Parses a date string with the given pattern using Locale.US, so month and day names are read in
 * English whatever the device locale. It returns epoch milliseconds, or null after logging when
 * the string is null or unparsable.
 */
private fun parseDateString(date: String?, dateFormat: String): Long? {
    if (date == null) {
        Mlog.w("convertDtoToDateModel", "Date string is null")
        return null
    }

    return try {
        SimpleDateFormat(dateFormat, Locale.US).parse(date)?.time
    } catch (e: ParseException) {
        Mlog.e("convertDtoToDateModel", "Can't parse date $date")
        null
    }
}

/**
 * Builds the Validation for a field from its type and properties; required defaults to false when
 * absent or not a Boolean.
 */
private fun createValidation(validationType: ValidationType,
                             properties: Map<String, Any?>?,
                             zipcodeProvider: ZipcodeProvider): Validation {
    var required = (properties?.get("required")) as? Boolean ?: false
    return when (validationType) {
        ValidationType.EMAIL -> EmailValidation(required)
        ValidationType.PASSWORD -> PasswordValidation(required)
        ValidationType.US_ZIP -> UsZipValidation(zipcodeProvider, required)
        // REGEX needs properties.regex as a string; the hard cast throws if it is missing or of
        // another type.
        ValidationType.REGEX -> RegexValidation(Regex((properties?.get("regex")) as String), required)
        ValidationType.GENERAL -> GeneralValidation(required)
        // min and max are optional and converted to Float; the include flags default to false,
        // which the names suggest means exclusive bounds.
        ValidationType.NUMBER ->
            NumberValidation(
                    required,
                    min = (properties?.get("min") as? Number)?.toFloat(),
                    max = (properties?.get("max") as? Number)?.toFloat(),
                    includeMin = (properties?.get("include_min") as? Boolean) ?: false,
                    includeMax = (properties?.get("include_max") as? Boolean) ?: false)
        ValidationType.CHECKBOX -> CheckboxValidation(required)
    }
}

/**
 * Builds a CheckboxModel bound to properties.property; a missing properties map is treated as
 * empty rather than failing.
 */
private fun dtoToCheckboxModelConverter(inputType: InputFieldType, dto: ScreenOption, zipcodeProvider: ZipcodeProvider, resultMap: Map<String, Any?>, screenKey: String?, templateKey: String?): BaseFieldModel {
    val properties = dto.properties ?: mapOf()
    val property = properties["property"] as? String
    return CheckboxModel(
            dto.text,
            inputType,
            property,
            createValidation(ValidationType.CHECKBOX, properties, zipcodeProvider),
            properties["require_group"] as? String,
            screenKey,
            templateKey
    ).apply {
        // The box starts checked only when the stored value is exactly Boolean true; null, false,
        // strings or a missing property all leave it unchecked.
        isChecked = property?.let {
            MesTemplateFlowHelper(ClientInteropImpl(KotlinDateImplFactory(), MesLoggerImpl))
                    .getPropertyValue(resultMap, it)
        } == true
    }
}

/**
 * Builds a slider bound to the joined property path. The controller map and its color map with
 * from, to and dot strings, as well as numeric max, min and steps, are all required, because their
 * hard casts throw if a key is missing or has the wrong type.
 */
@Suppress("UNCHECKED_CAST")
private fun dtoToInputSliderFieldModelConverter(
    inputType: InputFieldType,
    dto: ScreenOption,
    resultMap: Map<String, Any?>,
    mustacheContext: Map<String, Any>,
    screenKey: String?,
    templateKey: String?
): SliderModel {
    val property = dto.properties!!
    val controller = property["controller"] as Map<*, *>
    // The binding key is the option's property and the controller's target_value_prop joined by a
    // dot, as built by getControllerProperty.
    val propValue = getControllerProperty(property, controller)

    // A stored numeric answer becomes the slider's starting value; anything else leaves it null.
    val value = MesTemplateFlowHelper(ClientInteropImpl(KotlinDateImplFactory(), MesLoggerImpl))
        .getPropertyValue(resultMap, propValue) as? Number

    val colorMap = controller["color"] as Map<*, *>
    val fromColor = colorMap["from"] as String
    val toColor = colorMap["to"] as String
    val dotColor = colorMap["dot"] as String
    val color = SliderControllerModel.Color(fromColor, toColor, dotColor)

    // Utils.toBoolean interprets the raw flags; required defaults to false and enabled to true
    // when the flag is missing or not interpretable.
    val required = Utils.toBoolean(controller["required"]) ?: false
    val enabled = Utils.toBoolean(controller["enabled"]) ?: true
    val fractionDigits = (controller["fraction_digits"] as? Number)?.toInt()
    val max = (controller["max"] as Number).toFloat()
    val min = (controller["min"] as Number).toFloat()
    val steps = (controller["steps"] as Number).toFloat()
    // continues is true only when the flag resolves to true, so a missing value means a stepped
    // slider.
    val continues = (Utils.toBoolean(controller["continues"]) == true)
    val title = controller["title"] as? String
    val labelMin = controller["label_min"] as? String
    val labelMax = controller["label_max"] as? String

    val model = SliderControllerModel(
        required,
        enabled,
        propValue,
        value?.toFloat(),
        fractionDigits,
        max,
        min,
        steps,
        continues,
        color,
        title,
        labelMin,
        labelMax
    )

    // Validation wraps the slider controller's own rule with the model's required flag;
    // require_group is read from the controller map, not from the option's properties.
    return SliderModel(
        null,
        inputType,
        propValue,
        model,
        ControllerValidationAdapter(model.isRequired, SliderInputController.Validation()),
        controller["require_group"] as? String,
        screenKey,
        templateKey,
        mustacheContext = mustacheContext
    )
}

/**
 * Builds a free-text notes controller bound to the joined property path; the controller map is
 * required.
 */
@Suppress("UNCHECKED_CAST")
private fun dtoToInputNotesFieldModelConverter(
    inputType: InputFieldType,
    dto: ScreenOption,
    resultMap: Map<String, Any?>,
    mustacheContext: Map<String, Any>,
    screenKey: String?,
    templateKey: String?
): NotesModel {
    val property = dto.properties!!
    val controller = property["controller"] as Map<*, *>
    val targetValueProp = getControllerProperty(property, controller)
    val targetValue = MesTemplateFlowHelper(ClientInteropImpl(KotlinDateImplFactory(), MesLoggerImpl))
        .getPropertyValue(resultMap, targetValueProp)
    // Only a String answer is used as the note text. Collapse options default to false, and
    // max_characters defaults to Int.MAX_VALUE, which means no practical length limit.
    val notesControllerModel = NotesControllerModel(
        Utils.toBoolean(controller["required"]) ?: false,
        Utils.toBoolean(controller["enabled"]) ?: true,
        targetValueProp,
        targetValue as? String,
        controller["watermark"] as? String,
        Utils.toBoolean(controller["start_collapsed"]) ?: false,
        Utils.toBoolean(controller["collapse_when_empty"]) ?: false,
        controller["collapsed_title"] as? String,
        (controller["max_characters"] as? Number)?.toInt() ?: Int.MAX_VALUE
    )
    return NotesModel(
        null,
        inputType,
        targetValueProp,
        notesControllerModel,
        ControllerValidationAdapter(
            notesControllerModel.isRequired,
            NotesInputController.Validation()
        ),
        controller["require_group"] as? String,
        screenKey,
        templateKey,
        mustacheContext = mustacheContext
    )
}

/**
 * Builds a date-time controller. The stored timestamp is taken as a Number and converted to Long,
 * and allow_sec_after_now and allow_sec_before_now are optional second offsets relative to the
 * current time.
 */
@Suppress("UNCHECKED_CAST")
private fun dtoToInputDateTimeFieldModelConverter(
    inputType: InputFieldType,
    dto: ScreenOption,
    resultMap: Map<String, Any?>,
    mustacheContext: Map<String, Any>,
    screenKey: String?,
    templateKey: String?
): DateTimeModel {
    val property = dto.properties!!
    val controller = property["controller"] as Map<*, *>
    val propValue = getControllerProperty(property, controller)

    val timeStamp = MesTemplateFlowHelper(ClientInteropImpl(KotlinDateImplFactory(), MesLoggerImpl))
        .getPropertyValue(resultMap, propValue) as? Number

    val model = DateTimeControllerModel(
        Utils.toBoolean(controller["required"]) ?: false,
        Utils.toBoolean(controller["enabled"]) ?: true,
        propValue,
        controller["label"] as? String,
        timeStamp?.toLong(),
        (controller["allow_sec_after_now"] as? Number)?.toLong(),
        (controller["allow_sec_before_now"] as? Number)?.toLong()
    )

    return DateTimeModel(
        null,
        inputType,
        propValue,
        model,
        ControllerValidationAdapter(model.isRequired, DateTimeInputController.Validation()),
        controller["require_group"] as? String,
        screenKey,
        templateKey,
        mustacheContext = mustacheContext
    )
}

/**
 * Builds an image controller with a main button and an optional row of top action buttons. The
 * button maps are converted into ActionButtonDto by a Jackson round trip: the map is written to
 * JSON and read back into the DTO class.
 */
@Suppress("UNCHECKED_CAST")
private fun dtoToInputImageFieldModelConverter(
    inputType: InputFieldType,
    dto: ScreenOption,
    resultMap: Map<String, Any?>,
    mustacheContext: Map<String, Any>,
    screenKey: String?,
    templateKey: String?,
    userId: Int
): ImageModel {
    val property = dto.properties!!
    val controller = property["controller"] as Map<*, *>
    val propValue = getControllerProperty(property, controller)

    // This lookup uses the shared ClientInteropInstance, and only a String result, such as a
    // stored image reference, is kept as the current value.
    val value = MesTemplateFlowHelper(ClientInteropInstance)
        .getPropertyValue(resultMap, propValue) as? String

    val image = controller["image"] as? Map<*, *>
    val mapper = ObjectMapper()
    // The image's "button" map becomes the main button model; its style decides its model class in
    // buttonMapToRoomModel.
    val imageControllerModel = buttonMapToRoomModel(
            mapper.readValue(mapper.writeValueAsString(image?.get("button")), ActionButtonDto::class.java),
            mustacheContext)

    val actionsMap = controller["actions"] as? Map<*, *>
    // A TypeReference keeps the list's element type, so Jackson builds ActionButtonDto objects
    // instead of plain maps.
    val topButtons = mapper.readValue<List<ActionButtonDto>?>(
            mapper.writeValueAsString(actionsMap?.get("buttons")),
            object : TypeReference<List<ActionButtonDto>?>() {}
    )

    val topButtonContainer = topButtons?.let { list ->
        val key = actionsMap?.get("key") as? String
        val style = actionsMap?.get("style") as? String

        // Buttons whose style is null map to null in buttonMapToRoomModel and are dropped by
        // mapNotNull, so they never reach the container.
        val buttons = list.mapNotNull { buttonMapToRoomModel(it, mustacheContext) }
        val title = actionsMap?.get("title") as? String
        ButtonContainerModel(key, style, null, buttons, title, null, null)
    }

    // corner_radius defaults to 0 and cropped_height stays null when absent;
    // hide_actions_if_image_exist defaults to false. The current image value is set after
    // construction.
    val model =
            ImageControllerModel(
                    Utils.toBoolean(controller["required"]) ?: false,
                    Utils.toBoolean(controller["enabled"]) ?: true,
                    propValue,
                    Utils.toBoolean(controller["hide_actions_if_image_exist"]) ?: false,
                    (image?.get("cropped_height") as? Number)?.toInt(),
                    (image?.get("corner_radius") as? Number)?.toInt() ?: 0,
                    imageControllerModel,
                    topButtonContainer,
                    userId
            ).apply { this.value = value }

    return ImageModel(
        null,
        inputType,
        propValue,
        model,
        ControllerValidationAdapter(model.isRequired, ImageInputController.Validation()),
        controller["require_group"] as? String,
        screenKey,
        templateKey,
        mustacheContext = mustacheContext
    )
}

/**
 * Builds a multi-input number controller. Each entry of controller.inputs becomes one
 * NumberControllerInputModel with its own binding, bounds and flags, and a shared global
 * validation applies across the entries.
 */
@Suppress("UNCHECKED_CAST")
private fun dtoToInputNumberFieldModelConverter(
    inputType: InputFieldType,
    dto: ScreenOption,
    resultMap: Map<String, Any?>,
    mustacheContext: Map<String, Any>,
    screenKey: String?,
    templateKey: String?
): NumberAdapterModel {
    val property = dto.properties!!
    val controller = property["controller"] as Map<*, *>
    val inputs = controller["inputs"] as? List<Map<*, *>> ?: listOf()

    val controllerInputs = inputs.map { input ->

        val targetValueProp = getControllerProperty(property, input)

        // The stored value is used only when it is a Number; a missing or non-numeric stored value
        // falls back to the input's initial_value. For example, a stored "abc" with initial_value
        // 5 starts at 5.0.
        val targetValue = MesTemplateFlowHelper(ClientInteropInstance)
            .getPropertyValue(resultMap, targetValueProp)
            ?.let { (it as? Number)?.toFloat() }
            ?: (input["initial_value"] as? Number)?.toFloat()

        NumberControllerInputModel(
            input["title"] as? String,
            targetValueProp,
            targetValue,
            input["watermark"] as? String,
            (input["fraction_digits"] as? Number)?.toInt(),
            Utils.toBoolean(input["include_max"]) == true,
            Utils.toBoolean(input["include_min"]) == true,
            (input["max"] as? Number)?.toFloat(),
            (input["min"] as? Number)?.toFloat(),
            input["error_footer"] as? String,
            Utils.toBoolean(input["required"]) ?: false,
            Utils.toBoolean(input["enabled"]) ?: true
        )
    }

    // Only the first entry of global_validations is read; its max and min are lists of numbers
    // converted to Float.
    val globalValidations =
            (controller["global_validations"] as? List<*>)?.firstOrNull() as? Map<*, *>
    val maxValues = (globalValidations?.get("max") as? List<Number>)?.map { it.toFloat() }
    val minValues = (globalValidations?.get("min") as? List<Number>)?.map { it.toFloat() }

    val required = Utils.toBoolean(controller["required"]) ?: false
    // The whole controller counts as required if either its own flag or the first input's flag is
    // true, and its enabled state is taken from the first input, defaulting to true when there are
    // no inputs.
    val model = NumberControllerModel(
        required || controllerInputs.getOrNull(0)?.required ?: false,
        controllerInputs.getOrNull(0)?.enabled ?: true,
        null,
        controllerInputs,
        controller["units"] as? String,
        Utils.toBoolean(globalValidations?.get("include_max")) == true,
        Utils.toBoolean(globalValidations?.get("include_min")) == true,
        maxValues,
        minValues,
        globalValidations?.get("error_footer") as? String
    )

    return NumberAdapterModel(
        null,
        inputType,
        null,
        model,
        ControllerValidationAdapter(model.isRequired, NumberInputController.Validation()),
        controller["require_group"] as? String,
        screenKey,
        templateKey,
        mustacheContext = mustacheContext
    )
}

/**
 * Builds a toggle selection controller. Each toggle has its own binding, and the current
 * selections are gathered into one map from binding path to selected values.
 */
@Suppress("UNCHECKED_CAST")
private fun dtoToInputSelectionFieldModelConverter(
    inputType: InputFieldType,
    dto: ScreenOption,
    resultMap: Map<String, Any?>,
    mustacheContext: Map<String, Any>,
    screenKey: String?,
    templateKey: String?
): SelectionAdapterModel {
    val property = dto.properties!!
    val controller = property["controller"] as Map<*, *>
    // paramValue collects the starting selection per toggle property and becomes the model's value
    // after construction.
    val paramValue = mutableMapOf<String, List<Any>>()
    val toggles = (controller["toggles"] as? List<Map<String, Any?>>)?.map {
        val targetValueProp = getControllerProperty(property, it)
        // A stored list is preferred over the toggle's initial_value list, and null elements are
        // removed. When neither is a list, the toggle gets no entry in paramValue.
        MesTemplateFlowHelper(ClientInteropImpl(KotlinDateImplFactory(), MesLoggerImpl))
                .getPropertyValue(resultMap, targetValueProp)
                .let { prop -> prop as? List<*> ?: it["initial_value"] as? List<*> }
                ?.let { prop ->
                    paramValue[targetValueProp] = prop.filterNotNull()
                }
        // A toggle keeps its raw value of any type alongside its icon, text and binding path.
        SelectionControllerModel.Toggle(it["icon"] as? String, it["text"] as? String, it["value"], targetValueProp)
    } ?: listOf()

    val globalValidations =
            (controller["global_validations"] as? List<*>)?.firstOrNull() as? Map<*, *>
    // Missing global limits mean no upper bound (Int.MAX_VALUE) and a lower bound of 0 selections.
    val max = (globalValidations?.get("max") as? Number)?.toInt() ?: Int.MAX_VALUE
    val min = (globalValidations?.get("min") as? Number)?.toInt() ?: 0

    val model = SelectionControllerModel(
            Utils.toBoolean(controller["required"]) ?: false,
            Utils.toBoolean(controller["enabled"]) ?: true,
            null,
            controller["style"] as? String,
            controller["description"] as? String,
            max,
            min,
            toggles.toMutableList(),
            globalValidations?.get("error_footer") as? String
    ).apply {
        value = paramValue
    }

    return SelectionAdapterModel(
            null,
            inputType,
            null,
            model,
            ControllerValidationAdapter(
                    model.isRequired,
                    SelectionListInputController.Validation()
            ),
            controller["require_group"] as? String ?: property["require_group"] as? String,
            screenKey,
            templateKey,
            mustacheContext = mustacheContext
    )
}

/**
 * Builds a dotted binding path from the option's property and the controller's or input's
 * target_value_prop, skipping whichever is absent. For example, "vitals" and "weight" give
 * "vitals.weight", and only "weight" gives "weight".
 */
private fun getControllerProperty(
    property: Map<String, Any?>,
    controller: Map<*, *>
): String = listOfNotNull(
    property["property"] as? String,
    controller["target_value_prop"] as? String
).joinToString(separator = ".")

/**
 * Chooses the button model class from the DTO's style: "btn_big_square" gives a
 * BigSquareButtonModel, a null style gives no button, and any other style gives a plain
 * ActionButtonModel. The mustache context is copied into the created model.
 */
private fun buttonMapToRoomModel(buttonDto: ActionButtonDto, mustacheContext: Map<String, Any>): ActionButtonModel? {
    return when (buttonDto.style) {
        "btn_big_square" -> BigSquareButtonModel(
                icon = buttonDto.icon,
                buttonText = buttonDto.title,
                onError = buttonDto.onError,
                btnData = buttonDto)
        null -> null
        else -> ActionButtonModel(
                btnIcon = buttonDto.icon,
                buttonText = buttonDto.title,
                onError = buttonDto.onError,
                btnData = buttonDto)
    }?.also { model ->
        model.mustacheContext.putAll(mustacheContext)
    }
}
