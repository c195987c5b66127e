/*
 * Tracks which options of a multi-select screen are chosen, and derives the screen's result,
 * validity and context from those choices. screenModel must be set and initResult called before
 * any other method, because every method reads them. Selections are kept as lists of values inside
 * originalResult, stored under each item's property. onItemClicked edits those lists, then
 * rebuilds collectedResult as a copy of originalResult with the result map of each selected item
 * merged in.
 */
package com.zallavia.android.base.addmed.templates.multi_select

import androidx.lifecycle.ViewModel
import com.zallavia.android.base.addmed.utils.GeneralUtils
import com.zallavia.android.base.managerobjects.ClientInteropInstance
import com.zallavia.common.SingleLiveEvent
import com.zallavia.multiplatform.helper.MesTemplateFlowHelper
import com.zallavia.onboarding.model.OnNavigationClickListener

class MultiSelectViewModel : ViewModel() {

    lateinit var screenModel: MultiSelectModel

    lateinit var collectedResult: Map<String, Any?>
    private lateinit var originalResult: Map<String, Any?>

    private val mesTemplateFlowHelper = MesTemplateFlowHelper(ClientInteropInstance)
    /**
     * Carries each navigation key from onNavigationClickListener to an observer as a one-time
     * event.
     */
    val actionLiveData = SingleLiveEvent<String>()

    val onNavigationClickListener = object : OnNavigationClickListener {
        override fun navigateTo(key: String) {
            actionLiveData.value = key
        }
    }

    /**
     * A missing validation, a missing property or a non-numeric value gives 0, and a value such as
     * 2.7 becomes 2.
     */
    private fun getValidationMinAmount(): Int {
        val property = screenModel.validation?.minAmountProperty
        return if (property == null) {
            0
        } else {
            (mesTemplateFlowHelper.getPropertyValue(collectedResult, property) as? Number)?.toInt() ?: 0
        }
    }

    /**
     * Any missing or non-numeric value means there is no upper limit.
     */
    private fun getValidationMaxAmount(): Int {
        val property = screenModel.validation?.maxAmountProperty
        return if (property == null) {
            Int.MAX_VALUE
        } else {
            (mesTemplateFlowHelper.getPropertyValue(collectedResult, property) as? Number)?.toInt() ?: Int.MAX_VALUE
        }
    }

    private fun isValidationAllowInvalid(): Boolean {
        return screenModel.validation?.isAllowInvalid ?: false
    }

    fun initResult(result: Map<String, Any?>) {
        originalResult = result
        collectedResult = result
    }

    fun onItemClicked(item: MultiSelectModel.ListItem) {
        // If no list is stored yet, an empty one is put into originalResult, so the add below
        // lands in the map.
        val multiList = mesTemplateFlowHelper.getPropertyValue(originalResult, item.property)
                as? MutableList<Any?> ?: ArrayList<Any?>().also {
            mesTemplateFlowHelper.setPropertyValue(originalResult, item.property, it)
        }

        if (item.isSelected) {
            // Removes every deep-equal entry, so duplicates all go in one click.
            multiList.removeAll { mesTemplateFlowHelper.deepEquals(item.propertyValue, it) }
        } else {
            // Items sharing this value get selected together, so they all count against the maximum
            val count = screenModel.list.count { mesTemplateFlowHelper.deepEquals(item.propertyValue, it.propertyValue) }
            val selectedCount = screenModel.list.count { it.isSelected }
            // With max 3 and 2 selected, a value shared by one item is added, but one shared by
            // two is not, because 2 + 2 > 3.
            if (isValidationAllowInvalid() || count + selectedCount <= getValidationMaxAmount()) {
                multiList.add(item.propertyValue)
            }

        }

        updateCollectedResult()
    }

    private fun updateCollectedResult() {
        // Starting from a fresh copy drops results merged for items that have since been
        // deselected.
        collectedResult = GeneralUtils.cloneMap(originalResult)
        screenModel.list.asSequence().filter { isSelected(it) }
                .forEach {
                    mesTemplateFlowHelper.deepMergeMaps(collectedResult, it.result)
                }
    }

    fun isSelected(item: MultiSelectModel.ListItem): Boolean {
        // A missing or non-list value counts as not selected.
        val list = mesTemplateFlowHelper.getPropertyValue(originalResult, item.property) as? List<*> ?: emptyList<Any>()
        return list.any { mesTemplateFlowHelper.deepEquals(item.propertyValue, it) }
    }

    fun isEnabled(item: MultiSelectModel.ListItem): Boolean {
        val disableProperty = item.disableProperty ?: return true
        val disabledValue = mesTemplateFlowHelper.getPropertyValue(collectedResult, disableProperty)

        // Any value other than null or false disables the item, so "yes" or 0 does too.
        return disabledValue == null || disabledValue == false
    }

    fun isValid(): Boolean {
        val count = screenModel.list.count { it.isSelected }
        val minAmount = getValidationMinAmount()
        val maxAmount = getValidationMaxAmount()
        // Both bounds are inclusive: with min 1 and max 3, one to three selections are valid.
        return count <= maxAmount && minAmount <= count
    }

    /**
     * Merges the context maps of the selected items in list order, and returns null rather than an
     * empty map.
     */
    fun collectContext(): Map<String, Any?>? {
        val map = mutableMapOf<String, Any?>()
        screenModel.list.filter { it.isSelected }.forEach {
            mesTemplateFlowHelper.deepMergeMaps(map, it.context)
        }
        return if (map.isEmpty()) {
            null
        } else {
            map
        }
    }

    companion object {
        private val TAG: String? = MultiSelectViewModel::class.simpleName
    }

}
