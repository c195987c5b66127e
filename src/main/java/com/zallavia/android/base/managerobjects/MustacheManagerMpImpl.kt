/*
 * Renders Mustache template strings against a shared context that holds the server localization
 * map and a set of formatting lambdas, and hands the actual rendering to
 * JsonParser.compileTemplateString. The shared map is built lazily on first use. Its localization
 * entry changes only when refreshLocalization is called.
 */
package com.zallavia.android.base.managerobjects

import com.zallavia.android.maestrolink.MyApplication
import com.zallavia.common.Mlog
import com.zallavia.core.helpers.KotlinDateImplFactory
import com.zallavia.multiplatform.localization.MustacheManager
import com.zallavia.multiplatform.localization.mustache_function.MustacheFunction
import com.zallavia.multiplatform.localization.mustache_function.MustacheFunctionFactory
import com.zallavia.room.helpers.JsonParser
import com.samskivert.mustache.Mustache
import com.samskivert.mustache.Template
import java.io.Writer

object MustacheManagerMpImpl : MustacheManager {
    /**
     * The first access reads localization through MyApplication.sInstance, so the application
     * component must already be set up before any template is compiled.
     */
    private val map by lazy {
        mutableMapOf<String, Any>(
            "localization" to localization,
            "functions" to createFunctionsMap()
        )
    }

    /**
     * If the lazy map has not been built yet, this call builds it first and then reassigns the
     * same value.
     */
    fun refreshLocalization() {
        map["localization"] = localization
    }

    override fun compileText(text: String?, additionlContext: Map<String, Any?>?): String? {
        // The caller's map is copied and then overlaid with the shared entries, so a caller key
        // named localization or functions is replaced. With a null context, the shared map itself
        // is passed.
        val context = additionlContext?.toMutableMap()?.also { it.putAll(map)} ?: map
        return JsonParser.compileTemplateString(text, context)
    }

    fun createFunctionsMap(): Map<String, Any> = mapOf(
        "date_time" to createDateTimeFunctions(),
        "trim_end_br" to createTrimEndBrFunction())

    private fun createDateTimeFunctions(): Map<String, Any> {
        val functions = MustacheFunctionFactory.createDateTimeFunctions(KotlinDateImplFactory())
        // Each multiplatform function is wrapped so that the Mustache library can call it as a
        // section lambda.
        return functions.mapValues {
            MustacheFunctionAdapter(it.value)
        }
    }

    private fun createTrimEndBrFunction(): Mustache.Lambda {
        return MustacheFunctionAdapter(MustacheFunctionFactory.createTrimEndBrFunction())
    }

    val localization: Map<String, String> get() =
        MyApplication.sInstance.appComponent.serverLocalizationManager.getMap() ?: emptyMap()

    /**
     * Renders the section body first, passes the rendered text through the function, and writes
     * the result. Any exception is logged instead of propagated, so one failing function does not
     * abort the whole template.
     */
    class MustacheFunctionAdapter(private val mpFunction: MustacheFunction) : Mustache.Lambda {
        override fun execute(frag: Template.Fragment, out: Writer) {
            try {
                val text = frag.execute()
                out.write(mpFunction.invoke(text))
            } catch (e: Exception) {
                Mlog.e(mpFunction::class.simpleName, "Function invoke error", e, true)
            }
        }
    }
}
