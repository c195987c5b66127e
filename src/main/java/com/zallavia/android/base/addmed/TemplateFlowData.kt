/*
 * Holds the state of one step in a template-driven screen flow: its screen model, a result map, a
 * template context map, iteration counters and an optional parent for nested steps. Copies rebuild
 * the two live maps and the parent chain but share the screen models and initial maps. Lookups and
 * merges walk up the parent chain, and the nearest level wins when keys clash.
 */
package com.zallavia.android.base.addmed

import com.zallavia.android.base.addmed.utils.GeneralUtils
import com.zallavia.network.v3.dt.screen.ScreenModel
import java.io.Serializable

data class TemplateFlowData(var screenModel: ScreenModel,
                            var result: HashMap<String, Any>,
                            var mustacheContext: HashMap<String, Any>,
                            var iterationNum: Int = 0,
                            var numberOfIterations: Int = 0,
                            var parent: TemplateFlowData? = null,
                            var arrayStart: ScreenModel? = null,
                            var initialResult: HashMap<String, Any> = GeneralUtils.cloneMap(result),
                            var initialMustacheContext: HashMap<String, Any> = GeneralUtils.cloneMap(mustacheContext),
                            var modelId: Int? = null
                            ) : Serializable {

    /**
     * Passes result and mustacheContext through GeneralUtils.cloneMap and copies the parent
     * recursively. The two screen models and the initial maps are passed by reference, so the copy
     * shares them with the source.
     */
    constructor(templateFlowData: TemplateFlowData) : this(
            templateFlowData.screenModel,
            GeneralUtils.cloneMap(templateFlowData.result),
            GeneralUtils.cloneMap(templateFlowData.mustacheContext),
            templateFlowData.iterationNum,
            templateFlowData.numberOfIterations,
            templateFlowData.parent?.deepCopy(),
            templateFlowData.arrayStart,
            templateFlowData.initialResult,
            templateFlowData.initialMustacheContext,
            templateFlowData.modelId
    )

    fun deepCopy(): TemplateFlowData {
        return TemplateFlowData(this)
    }

    // looks the property up in this result, then up the parent chain
    fun getResultPropValue(property: String): Any? {
        return result[property] ?: parent?.getResultPropValue(property)
    }

    // here we create a merged map of result objects from the parent hierarchy,
    // so a nested child has priority in overriding result values from its parents
    private fun getMergedResult(merged: HashMap<String, Any> = HashMap()): HashMap<String, Any> {
        // A key already in merged is kept, so a child's value blocks its parents'. For example,
        // child {a:1} with parent {a:2,b:3} gives {a:1,b:3}.
        result.forEach { t, u ->
            if (!merged.containsKey(t)) {
                merged[t] = u
            }
        }

        return if (parent != null) parent!!.getMergedResult(merged) else merged
    }

    /**
     * Each read rebuilds the map. It starts from this level's context and fills missing keys from
     * the parent's merged context. It then adds result values for keys still absent, so a context
     * key hides a result key of the same name.
     */
    val mergedContext: HashMap<String, Any> get() {
        val merged = HashMap(mustacheContext)
        parent?.mergedContext?.forEach { t, u ->
            if (!merged.containsKey(t)) {
                merged[t] = u
            }
        }

        return getMergedResult(merged)
    }
}
