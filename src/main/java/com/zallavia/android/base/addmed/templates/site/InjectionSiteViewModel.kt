/*
 * Tracks the user's site picks by editing the map returned by cloneMap. In that map, each site's
 * property holds a list that repeats the site's value once per pick. screenModel must be assigned
 * before initialResult, because initialResult immediately writes the counter property from it.
 * Clicks then add values to or remove values from those lists. collectResult and collectContext
 * merge the maps of the selected sites and of the current section.
 */
package com.zallavia.android.base.addmed.templates.site

import androidx.lifecycle.ViewModel

import com.zallavia.android.base.addmed.utils.GeneralUtils
import com.zallavia.android.base.managerobjects.ClientInteropInstance
import com.zallavia.common.SingleLiveEvent
import com.zallavia.multiplatform.helper.MesTemplateFlowHelper

import javax.inject.Inject

class InjectionSiteViewModel @Inject constructor(
) : ViewModel() {

    val mesTemplateFlowHelper = MesTemplateFlowHelper(ClientInteropInstance)
    private lateinit var result: MutableMap<String, Any>
    lateinit var screenModel: InjectionSiteTemplateModel
    val showScreen = SingleLiveEvent<String>()

    var initialValues: String = ""
    fun initialResult(result: MutableMap<String, Any>) {
        this.result = GeneralUtils.cloneMap(result) as MutableMap<String, Any>
        updateSelectionCounter()
    }

    fun onSiteClicked(siteModel: SiteModel) {
        val properties = mesTemplateFlowHelper.getPropertyValue(result, siteModel.property)
        var list = properties as? MutableList<Any?>
        // If the property holds no list yet, an empty one is stored in the result, so later
        // additions to it land there.
        if (list == null) {
            list = mutableListOf()
            mesTemplateFlowHelper.setPropertyValue(result as MutableMap<String, Any?>, siteModel.property, list)
        }
        // At the limit a selected site is cleared, any other click shows the validation screen
        if (list.size >= screenModel.validation.maxSelection && !screenModel.validation.isAllowInvalid) {
            // Example with maxSelection 2 and isAllowInvalid false: with two entries stored,
            // clicking a site whose isSelected flag is set removes all its entries. Clicking any
            // other site, or any click when more than two entries exist, shows the validation
            // screen instead.
            if (!siteModel.isSelected || list.size != screenModel.validation.maxSelection) {
                showScreen.value = screenModel.validation.key!!
            } else {
                list.removeAll { siteModel.propertyValue == it }
            }
        } else {
            // Below the limit, a click appends the value selectionAmount times. With
            // selectionAmount 2, one click adds two entries, and getSelectCount then reports 2.
            // Zero adds nothing.
            val selectCount = screenModel.selectionAmount
            if (selectCount > 0) {
                (0 until selectCount).forEach { _ ->
                    list.add(siteModel.propertyValue)
                }
            }
        }

    }

    fun updateSelectionCounter() {
        // The total comes from each site's own selectCount, not from the lists in the result.
        result[screenModel.sitesCounterProp] = getSelectedSum()
    }

    fun isSelected(item: SiteModel): Boolean =
        (mesTemplateFlowHelper.getPropertyValue(result, item.property) as? List<Any?> ?: listOf()).any { item.propertyValue == it }

    fun getSelectCount(item: SiteModel): Int = (mesTemplateFlowHelper.getPropertyValue(result, item.property) as? List<Any?>
        ?: listOf()).count { item.propertyValue == it }

    fun isValid(): Boolean {
        val selectedSum = getSelectedSum()
        // Both bounds are inclusive: with minimum 1 and maximum 3, a sum of 0 is invalid and a sum
        // of 3 is valid.
        return selectedSum <= screenModel.validation.maxSelection && screenModel.validation.minSelection <= selectedSum
    }

    fun isAnySiteSelected() = getSelectedSum() > 0

    fun saveInitialSelectedSitesValues() {
        screenModel.uniqueSiteModels.filter { it.selectCount > 0 }.forEach {
            // Builds a key of resName followed by count for each picked site.
            // isInitialValuesChanged rebuilds it in the same order to compare.
            initialValues = initialValues + it.siteInfo.resName + it.selectCount
        }
    }

    fun isInitialValuesChanged(): Boolean {
        val st = StringBuilder()
        screenModel.uniqueSiteModels.filter { it.selectCount > 0 }.forEach {
            st.append(it.siteInfo.resName).append(it.selectCount)
        }
        return st.toString() != initialValues
    }

    fun getSelectedSum() = screenModel.uniqueSiteModels.sumOf { it.selectCount }

    fun collectResult(currentBodyPosition: Int): MutableMap<String, Any> {
        // Only sites that carry a result map and whose value is in their property list are merged.
        // The section's map is merged afterwards.
        val applicationResult = screenModel.allSiteModels.filter { it.result != null && isSelected(it) }
        applicationResult.forEach { site ->
            mesTemplateFlowHelper.deepMergeMaps(result as MutableMap<String, Any?>, site.result)
        }
        // currentBodyPosition must be a valid index into sections.
        screenModel.sections[currentBodyPosition].result?.let { res ->
            mesTemplateFlowHelper.deepMergeMaps(result as MutableMap<String, Any?>, res)
        }
        return result
    }

    fun collectContext(currentBodyPosition: Int): MutableMap<String, Any>? {
        val result = mutableMapOf<String, Any>()
        // Unlike collectResult, this selects sites by their isSelected flag rather than by the
        // stored lists.
        screenModel.allSiteModels.filter { it.context != null && it.isSelected }.forEach { site ->
            mesTemplateFlowHelper.deepMergeMaps(result as MutableMap<String, Any?>, site.context)
        }
        screenModel.sections[currentBodyPosition].context?.let { res ->
            mesTemplateFlowHelper.deepMergeMaps(result as MutableMap<String, Any?>, res)
        }
        // An empty merge yields null rather than an empty map.
        return result.let { if (result.isEmpty()) null else result }
    }

    fun deselectAll() {
        // Empties every site's selection list in the result and zeroes the counter property.
        screenModel.allSiteModels.forEach { site ->
            (mesTemplateFlowHelper.getPropertyValue(result, site.property) as? MutableList<Any?>)?.clear()
        }
        result[screenModel.sitesCounterProp] = 0
    }
}
