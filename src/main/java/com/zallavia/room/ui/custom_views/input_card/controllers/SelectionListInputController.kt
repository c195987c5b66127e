/*
 * Provides a themed list of toggle rows whose chosen values live in the model's value as a map
 * from target property to a list of values. setUp converts that value to a map, marks each toggle
 * selected from it, adds or removes row views until there is one per toggle, and then binds each
 * row. A tap goes to saveValue or removeValue, which update the toggle, its row's selected state
 * and the stored map together within model.min and model.max, and then call
 * validationUpdateListener. Theme colors are resolved lazily on first read, so theme, templateKey
 * and componentKey should be set before setUp.
 */
package com.zallavia.room.ui.custom_views.input_card.controllers

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.RippleDrawable
import android.graphics.drawable.StateListDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.zallavia.common.helpers.dpToPx
import com.zallavia.common.ui.theme.DynamicTheme
import com.zallavia.common.ui.theme.ThemeValue
import com.zallavia.common.ui.theme.ThemeValueRequest
import com.zallavia.room.R
import com.zallavia.room.databinding.RoomSelectionButtonsControllerItemBinding
import com.zallavia.room.databinding.RoomSelectionButtonsInputControllerBinding
import com.zallavia.room.helpers.BindingAdapters
import com.zallavia.room.helpers.BindingHelper
import com.zallavia.room.helpers.JsonParser
import com.zallavia.room.model.SelectionControllerModel

open class SelectionListInputController @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), InputController {
    private val binding = RoomSelectionButtonsInputControllerBinding.inflate(LayoutInflater.from(context), this, true)
    /**
     * Kept in step with the container's children, so index i holds the row for model.toggles[i];
     * addListItem and removeListItem change both lists together.
     */
    private val itemBindingList = mutableListOf<RoomSelectionButtonsControllerItemBinding>()

    /**
     * setUp must run before any click, value read or isValid call, or reading this throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var model: SelectionControllerModel
    var theme: DynamicTheme = DynamicTheme.Room
    override var templateKey: String? = null
    override var componentKey: String? = null
    override var mustacheContext: Map<String, Any>? = null
    override var validationUpdateListener: (() -> Unit)? = null

    /**
     * Each lazy color is requested once, so later changes to theme or the keys are not seen; it is
     * null when the theme returns no ColorValue.
     */
    private val innerSecondaryBackgroundValue by lazy {
        theme.getValue(ThemeValueRequest(
            valueKey = "inner_secondary_background_color",
            templateKey = templateKey,
            componentKey = componentKey
        )) as? ThemeValue.ColorValue
    }
    private val primaryTextColorValue by lazy {
        theme.getValue(ThemeValueRequest(
            valueKey = "primary_text_color",
            templateKey = templateKey,
            componentKey = componentKey
        )) as? ThemeValue.ColorValue
    }
    private val tertiaryTextColorValue by lazy {
        theme.getValue(ThemeValueRequest(
            valueKey = "tertiary_text_color",
            templateKey = templateKey,
            componentKey = componentKey
        )) as? ThemeValue.ColorValue
    }
    private val highlightPrimaryColorValue by lazy {
        theme.getValue(ThemeValueRequest(
            valueKey = "highlight_primary_color",
            templateKey = templateKey,
            componentKey = componentKey
        )) as? ThemeValue.ColorValue
    }
    private val highlightSecondaryColorValue by lazy {
        theme.getValue(ThemeValueRequest(
            valueKey = "highlight_secondary_color",
            templateKey = templateKey,
            componentKey = componentKey
        )) as? ThemeValue.ColorValue
    }

    init {
        // The bottom padding keeps its current value; only the left, top and right padding are
        // set.
        setPadding(
            resources.dpToPx(24),
            resources.dpToPx(16),
            resources.dpToPx(24),
            paddingBottom
        )
    }

    fun setUp(model: SelectionControllerModel) {
        this.model = model
        primaryTextColorValue?.setToViewImmediately(binding.tvTitle)
        innerSecondaryBackgroundValue?.setToViewImmediately(binding.container)

        // The description is rendered as HTML with the mustache context; with no description the
        // title is hidden.
        model.description?.let { BindingHelper.setHtml(binding.tvTitle, it, mustacheContext) } ?: run { binding.tvTitle.visibility = View.GONE }

        // Any value that is not a map, null included, is replaced by an empty map, so the casts
        // below and in the tap handlers can succeed.
        if(model.value !is Map<*, *>)
        {
            model.value = mutableMapOf<String, MutableList<Any>>()
        }

        val values = model.value as? MutableMap<String, MutableList<Any>>
        // For example, with {"size": ["M"]}, a toggle with target "size" and value "M" becomes
        // selected and every other toggle becomes unselected.
        model.toggles.forEach { item ->
            item.isSelected = values?.get(item.targetPropertyValue)?.contains(item.value) ?: false
        }

        // Existing rows are reused: with 5 rows and 3 toggles the last 2 are removed, and with 2
        // rows and 3 toggles one is added.
        if (model.toggles.count() < binding.container.childCount) repeat(binding.container.childCount - model.toggles.count()) { removeListItem() }
        if (binding.container.childCount < model.toggles.count()) repeat((model.toggles.count()) - binding.container.childCount) { addListItem() }

        model.toggles.forEachIndexed { index, listItem -> setupItem(listItem, index) }
    }

    private fun setupItem(
        listItem: SelectionControllerModel.Toggle,
        index: Int = model.toggles.indexOf(listItem)
    ) {
        val binding = itemBindingList[index]
        // The toggle is read back by index, so the click listener captures the toggle at this
        // row's position.
        val listItem = model.toggles[index]

        // A separator is shown above every row except the first.
        binding.separator.visibility = if (index >0) View.VISIBLE else View.GONE
        binding.listItem.isEnabled = model.isEnabled
        binding.listItem.isSelected = listItem.isSelected
        // Assigning the listener replaces any earlier one, so repeated setUp calls do not stack
        // handlers.
        binding.listItem.setOnClickListener {
            if(listItem.isSelected)
                removeValue(listItem)
            else
                saveValue(listItem)
            validationUpdateListener?.invoke()
        }

        binding.text.text = JsonParser.compileTemplateString(listItem.text, mustacheContext)

        BindingAdapters.showHide(binding.icon, listItem.icon != null)
        listItem.icon?.let {
            BindingHelper.setImageByName(theme, binding.icon, it, highlightSecondaryColorValue)
        } ?: binding.icon.setImageDrawable(null)
    }

    private fun saveValue(listItem: SelectionControllerModel.Toggle) {
        val listItemProperty = listItem.targetPropertyValue ?: return
        val listItemValue = listItem.value ?: return

        val value = model.value as? MutableMap<String, MutableList<Any>> ?: return
        val savedList = value.getOrPut(listItemProperty) { mutableListOf() }

        // This counts selected toggles, not stored values. The update list holds every toggle with
        // the same property and value, the tapped one included.
        val savedCount = model.toggles.count { it.isSelected }
        val update = model.toggles
            .filter { it.targetPropertyValue == listItemProperty && it.value == listItemValue }

        val predictedSize = savedCount + update.count()

        // Going over the maximum clears every other selection first
        if (predictedSize > model.max) {
            model.toggles.filter { it !in update }.forEach {
                itemBindingList[model.toggles.indexOf(it)].listItem.isSelected = false
                it.isSelected = false

                value[it.targetPropertyValue]?.remove(it.value)
            }
        }

        // The value is added once, however many toggles share it, and all of those toggles are
        // then marked selected.
        if (update.count() <= model.max) {
            savedList.add(listItemValue)
            update.forEach {
                itemBindingList[model.toggles.indexOf(it)].listItem.isSelected = true
                it.isSelected = true
            }
        }
    }

    private fun removeValue(listItem: SelectionControllerModel.Toggle) {
        val listItemProperty = listItem.targetPropertyValue ?: return
        val listItemValue = listItem.value ?: return

        val value = model.value as? MutableMap<String, MutableList<Any>> ?: return
        val savedList = value[listItemProperty]

        val savedCount = model.toggles.count { it.isSelected }
        val update = model.toggles
            .filter { it.targetPropertyValue == listItemProperty && it.value == listItemValue }

        // For example, with min 1 and one toggle selected, tapping it predicts 0, so the tap is
        // ignored and the toggle stays selected.
        val predictedSize = savedCount - update.count()

        // Deselecting is only allowed while the minimum is still met
        if (predictedSize >= model.min) {
            savedList?.remove(listItemValue)

            update.forEach {
                itemBindingList[model.toggles.indexOf(it)].listItem.isSelected = false
                it.isSelected = false
            }
        }
    }

    private fun addListItem() {
        val binding = RoomSelectionButtonsControllerItemBinding.inflate(LayoutInflater.from(context), this, false)

        // mutate() gives this row its own drawable state, so coloring layer 0 of the ripple with
        // the highlight color does not change other users of the resource.
        val drawable = ContextCompat.getDrawable(context, R.drawable.selected_highlight_solid_round_edges)?.mutate()
        ((drawable as? RippleDrawable)?.getDrawable(0) as? GradientDrawable)?.let { gradientDrawable ->
            highlightPrimaryColorValue?.tryGetIntValue(this)?.let { colorInt ->
                gradientDrawable.color = ColorStateList.valueOf(colorInt)
            }
        }
        val stateListDrawable = StateListDrawable()
        // StateListDrawable uses the first state that matches, so the empty catch-all state must
        // be added after the selected state.
        stateListDrawable.addState(intArrayOf(android.R.attr.state_selected), drawable )
        stateListDrawable.addState(intArrayOf(), ColorDrawable(Color.TRANSPARENT))
        binding.listItem.background = stateListDrawable

        val textColor = primaryTextColorValue?.tryGetIntValue(this)
            ?: ContextCompat.getColor(context, R.color.primary_text_dayNight)
        val disabledTextColor = tertiaryTextColorValue?.tryGetIntValue(this)
            ?: ContextCompat.getColor(context, R.color.tertiary_text)
        // The first matching entry wins: selected text is white even when disabled, disabled
        // unselected text uses the tertiary color, and everything else uses the primary color.
        val colorStates = ColorStateList(
            arrayOf(
                intArrayOf(android.R.attr.state_selected),
                intArrayOf(-android.R.attr.state_enabled),
                intArrayOf()
            ),
            intArrayOf(Color.WHITE, disabledTextColor, textColor)
        )

        binding.text.setTextColor(colorStates)

        itemBindingList.add(binding)
        // The row is inflated without attaching and then added to the container. This keeps its
        // position equal to its index in itemBindingList.
        this.binding.container.addView(binding.root)
    }

    private fun removeListItem() {
        // Always removes the last child and the last binding together, which keeps the two lists
        // aligned.
        binding.container.removeViewAt(binding.container.childCount-1)
        itemBindingList.removeLast()
    }

    override val value: Map<String, List<Any>>?
        get() = (model.value as? Map<String, List<Any>>)?.let {
            it.ifEmpty { null }
        }

    /**
     * A constant type tag for this controller.
     */
    override val type: String
        get() = "selection"

    override fun isValid(): Boolean {
        // Checks the total number of stored values across all target properties, not the number of
        // keys, against min..max inclusive; a null or non-map value counts as 0.
        return validation.isValid(model)
    }

    private val validation = Validation()
    class Validation: InputControllerValidation<SelectionControllerModel> {
        override fun isValid(model: SelectionControllerModel): Boolean {
            val value = model.value as? Map<*, *>
            // Both ends are inclusive. For example, with min 1 and max 3, {"a": [x, y], "b": [z]}
            // sums to 3 and is valid. If min is greater than max the range is empty and no value
            // passes.
            val limit = model.min..model.max
            return (value?.values?.sumOf { (it as? List<*>)?.size ?: 0 } ?: 0) in limit
        }
    }
}
