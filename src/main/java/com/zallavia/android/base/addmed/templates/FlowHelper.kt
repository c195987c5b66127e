/*
 * Builds a copy of a screen option (or an empty one when none is given) whose result and context
 * become the given maps, after deep-merging them with the option's existing maps through
 * MesTemplateFlowHelper.
 */
package com.zallavia.android.base.addmed.templates

import com.zallavia.android.base.managerobjects.ClientInteropInstance
import com.zallavia.multiplatform.helper.MesTemplateFlowHelper
import com.zallavia.network.v3.dt.screen.ScreenOption

object FlowHelper {
    fun mergeResultAndContextToScreenOption(screenOption: ScreenOption?, result: Map<String, Any?>, context: Map<String, Any?>?): ScreenOption {
        val singleScreenOption: ScreenOption = screenOption?.copy(screenOption.key, screenOption.text, screenOption.properties, screenOption.result, screenOption.context) ?: ScreenOption()
        val helper = MesTemplateFlowHelper(ClientInteropInstance)
        helper.deepMergeMaps(result, singleScreenOption.result)
        // The caller's map object itself becomes the option's result; it is cast, not copied.
        // Context is replaced only when one is passed.
        singleScreenOption.result = result as Map<String, Any>
        context?.let {
            helper.deepMergeMaps(context, singleScreenOption.context)
            singleScreenOption.context = context as Map<String, Any>
        }
        return singleScreenOption
    }
}
