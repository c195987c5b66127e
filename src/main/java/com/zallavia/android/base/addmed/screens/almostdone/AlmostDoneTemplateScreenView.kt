/*
 * Builds the "almost done" step of the add-medication flow. It inflates its layout, places a
 * categories picker in it, sets the app bar title and fills the picker from the screen's
 * "almost_done" options. Each option becomes a category. That category is marked defined, and
 * shows its passed text, when the option's "passed" property names a key in the Mustache context.
 * Tapping a category looks up the option with the same key and hands it to onNextScreenClick. The
 * screen supplies no context or result of its own.
 */
package com.zallavia.android.base.addmed.screens.almostdone

import android.content.Context
import android.view.ViewGroup
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.zallavia.android.base.addmed.screens.BaseScreenView
import com.zallavia.android.base.addmed.screens.views.ActionButton
import com.zallavia.android.base.addmed.screens.widgets.categoriespicker.AlmostDoneCategoriesPicker
import com.zallavia.android.base.addmed.screens.widgets.categoriespicker.AlmostDoneCategory
import com.zallavia.android.base.addmed.templatesdata.TemplateData
import com.zallavia.android.maestrolink.R
import com.zallavia.common.Mlog
import com.zallavia.common.helpers.StringHelper
import com.zallavia.network.v3.dt.screen.ScreenOption
import com.zallavia.room.helpers.JsonParser

class AlmostDoneTemplateScreenView(
    context: Context,
    templateData: TemplateData,
) :
    BaseScreenView(
        context,
        templateData.toolbarIcon,
        true,
        true,
        templateData.templateFlowData,
        true
    ),
    AlmostDoneCategoriesPicker.OnViewInteraction {

    /**
     * Keys read from each option's properties map in initCategory.
     */
    private val PROPERTY_PASSED_TEXT = "passed_text"
    private val PROPERTY_PASSED_KEY = "passed"
    private val PROPERTY_ICON = "icon"

    private val mCategoriesPicker = AlmostDoneCategoriesPicker(context)
    /**
     * Cleared and refilled by setCategoryList, then handed to the picker.
     */
    private val mCategories: MutableList<AlmostDoneCategory> = mutableListOf()
    private val mScreenViewLayout: ViewGroup

    init {
        val view = inflater.inflate(R.layout.add_med_screen_almost_done, this)
        // Registering this view as listener routes picker taps to onCategorySelected.
        mCategoriesPicker.setListener(this)
        mScreenViewLayout = view.findViewById(R.id.view_layout) as ViewGroup
        mScreenViewLayout.addView(mCategoriesPicker)

        // The title is compiled against the merged context only when it contains "{{". If that
        // throws, the error is logged and reported, the title stays unset and the rest of init
        // still runs.
        try {
            viewModel.appBarTitle.set(
                StringHelper.replaceRegisteredSign(
                    mScreen.configuration?.title?.let {
                        if (it.contains("{{")) JsonParser.compileTemplateString(
                            it,
                            templateFlowData.mergedContext
                        )
                        else it
                    }
                )
            )
        } catch (e: Exception) {
            Mlog.e("AlmostDoneScreenViewNew", "error", e)
            // The model id is added so the reported crash can be tied to the template that failed.
            val exception = Exception("json modelId: " + viewModel.templateFlowData.modelId, e)
            FirebaseCrashlytics.getInstance().recordException(exception)
        }
        viewModel.toolbarTitle.set(StringHelper.replaceRegisteredSign(""))
        viewModel.actionButtonMode.set(ActionButton.Mode.Save)
        // Must run after the picker is created and added, since it fills mCategoriesPicker.
        setCategoryList(mScreen.options)
    }

    /**
     * Position is ignored and the option is found by key alone. If no option matches, null is
     * passed on to onNextScreenClick.
     */
    override fun onCategorySelected(almostDoneCategory: AlmostDoneCategory, position: Int) {
        val option = getScreenOptionByKey(almostDoneCategory.key)

        onNextScreenClick(option)
    }

    private fun getScreenOptionByKey(key: String): ScreenOption? {
        // Requires an "almost_done" entry in the options map. firstOrNull means that, for
        // duplicate keys, the earliest option wins.
        val screenOptions = mScreen.options?.get("almost_done")!!
        return screenOptions.firstOrNull { it.key == key }
    }

    /**
     * A null map or a missing "almost_done" list leaves the picker with an empty category list.
     */
    private fun setCategoryList(screenOptions: Map<String, List<ScreenOption>>?) {
        mCategories.clear()
        screenOptions?.get("almost_done")?.let {
            mCategories.addAll(it.map { screenOption -> initCategory(screenOption) })
        }
        mCategoriesPicker.setCategories(mCategories)
    }

    private fun initCategory(screenOption: ScreenOption): AlmostDoneCategory {
        // For example, if properties hold "passed" = "x" and the Mustache context contains "x",
        // the category is defined and uses its passed text.
        val hasFinishedLoop = hasFinishedLoop(screenOption.properties?.get(PROPERTY_PASSED_KEY).toString())
        return AlmostDoneCategory(
            key = screenOption.key ?: "default",
            iconName = screenOption.properties?.get(PROPERTY_ICON).toString(),
            text = if (hasFinishedLoop) {
                // Falls back to the option's own compiled text when there is no passed text.
                screenOption.properties?.get(PROPERTY_PASSED_TEXT)?.let { compileTemplateString(it.toString()) }
                    ?: compileTemplateString(screenOption.text)!!
            } else {
                compileTemplateString(screenOption.text)!!
            },
            defined = hasFinishedLoop
        )
    }

    /**
     * Returns whether [key] is present in the Mustache context.
     */
    private fun hasFinishedLoop(key: String) : Boolean{
        return templateFlowData.mustacheContext.containsKey(key)
    }

    /**
     * Returning null means this screen adds nothing to the flow's context or result.
     */
    override fun createContext(): Nothing? {
        return null
    }

    override fun createResult(): Nothing? {
        return null
    }
}
