/*
 * Input controller that shows a labelled date-time text built from a DateTimeControllerModel.
 * setUp must run before anything else, because it stores the lateinit model, applies theme colours
 * and the label, and sets the initial value. A tap on the text is reported to clickListener, and a
 * chosen time is written back through setValue, which keeps the model and the text in sync. The
 * time is held in milliseconds in the model but reported through value in seconds.
 */
package com.zallavia.room.ui.custom_views.input_card.controllers

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.zallavia.common.helpers.DateHelper
import com.zallavia.common.helpers.dpToPx
import com.zallavia.common.ui.theme.DynamicTheme
import com.zallavia.common.ui.theme.ThemeValueRequest
import com.zallavia.room.databinding.RoomDateTimeInputControllerBinding
import com.zallavia.room.helpers.JsonParser
import com.zallavia.room.model.DateTimeControllerModel
import java.util.Date

open class DateTimeInputController @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : ConstraintLayout(context, attrs, defStyleAttr), InputController {
    val binding: RoomDateTimeInputControllerBinding
    private lateinit var model: DateTimeControllerModel

    /**
     * Receives this controller and its model when the date-time text is tapped; setValue is the
     * public way to write a new time back.
     */
    interface OnClickListener {
        fun onClick(controllerView: DateTimeInputController, model: DateTimeControllerModel)
    }

    private val validation = Validation()


    override var componentKey: String? = null
    override var templateKey: String? = null
    override var validationUpdateListener: (() -> Unit)? = null

    var clickListener: OnClickListener? = null

    init {
        binding = RoomDateTimeInputControllerBinding.inflate(LayoutInflater.from(context), this, true)
        val verticalPadding = dpToPx(resources, 16)
        val horizontalPadding = dpToPx(resources, 24)
        // Sets 16dp of padding at the top and 24dp at the left and right; the bottom padding keeps
        // its existing value.
        setPadding(horizontalPadding, verticalPadding, horizontalPadding, paddingBottom)
    }


    /**
     * Reads the lateinit model, so it throws if setUp has not run. The result is the stored
     * milliseconds divided by 1000 using integer division, for example 90500 gives 90. It is 0
     * when the model value is not a Long.
     */
    override val value: Long
        get() = ((model.value as? Long) ?: 0L) / 1000
    override val type: String
        get() = "date_time"
    override var mustacheContext: Map<String, Any>? = null
    var theme: DynamicTheme = DynamicTheme.Room

    /**
     * Both colours are resolved on first use and then cached, so templateKey, componentKey and
     * theme must be set before the first setUp; later changes to them are not picked up.
     */
    private val primaryColorValue by lazy {
        theme.getValue(ThemeValueRequest(
            "primary_color",
            templateKey = templateKey,
            componentKey = componentKey))
    }

    private val primaryTextColorValue by lazy {
        theme.getValue(ThemeValueRequest(
            "primary_text_color",
            templateKey = templateKey,
            componentKey = componentKey))
    }

    /**
     * Sets up the views
     */
    fun setUp(model: DateTimeControllerModel) {
        this.model = model
        binding.dateTimeText.isEnabled = model.isEnabled
        // An enabled field uses the primary colour and a disabled one the text colour.
        val colorValue = if (model.isEnabled) primaryColorValue else primaryTextColorValue
        colorValue.setToView(binding.dateTimeText)
        primaryTextColorValue.setToView(binding.labelText)
        // Falls back to "Time:" when compiling the template returns null.
        binding.labelText.text = JsonParser.compileTemplateString(model.label, mustacheContext) ?: "Time:"
        binding.dateTimeText.setOnClickListener { clickListener?.onClick(this, model) }
        // The value is chosen in this order: a Long already in the model (in milliseconds),
        // otherwise initialValue converted from seconds (90 becomes 90000), otherwise the current
        // time.
        setValue(model.value as? Long ?: model.initialValue?.times(1000) ?: System.currentTimeMillis())
    }


    /**
     * Expects milliseconds and requires setUp to have run first. It stores the value in the model
     * and formats the text with the BA format, passing the current time as the second Date.
     */
    fun setValue(value: Long) {
        model.value = value
        binding.dateTimeText.text = DateHelper.convertToString(context,
            DateHelper.ZallaviaDateFormat.BA, Date(value), Date())
    }

    override fun isValid(): Boolean {
        return validation.isValid(model)
    }

    /**
     * Accepts every model, so isValid always returns true for this controller.
     */
    internal class Validation : InputControllerValidation<DateTimeControllerModel> {
        override fun isValid(model: DateTimeControllerModel): Boolean {
            return true
        }
    }
}
