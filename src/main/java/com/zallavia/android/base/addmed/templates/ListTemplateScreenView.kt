/*
 * Shows a list of screen options in a RecyclerView and moves the flow on when one is tapped. The
 * options come from "dynamic_list" entries resolved against the flow result, and fall back to the
 * static "list" group. An adapter observer and a layout listener lock header scrolling while the
 * whole list fits on screen. Skipping the screen first applies the result and context of the
 * static option marked as default.
 */
package com.zallavia.android.base.addmed.templates

import android.content.Context
import android.graphics.Rect
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fasterxml.jackson.core.type.TypeReference
import com.zallavia.android.base.addmed.screens.BaseScreenView
import com.zallavia.android.base.addmed.screens.genericsadapters.AddMedSimpleListRecyclerAdapter
import com.zallavia.android.base.addmed.templatesdata.TemplateData
import com.zallavia.android.base.addmed.utils.UiUtils
import com.zallavia.android.base.client.adapters.decoration.ItemDividerDecorationGray
import com.zallavia.android.base.managerobjects.ClientInteropInstance
import com.zallavia.android.maestrolink.R
import com.zallavia.common.ui.theme.DynamicTheme
import com.zallavia.common.ui.theme.ThemeValueRequest
import com.zallavia.multiplatform.helper.MesTemplateFlowHelper
import com.zallavia.network.Jackson
import com.zallavia.network.v3.dt.screen.ScreenModel
import com.zallavia.network.v3.dt.screen.ScreenOption

class ListTemplateScreenView(context: Context, templateData: TemplateData) : BaseScreenView(context, templateData.toolbarIcon,
        false,
        false,
        templateData.templateFlowData,
        true), AddMedSimpleListRecyclerAdapter.RecyclerAdapterListener {

    private val recycler = inflater.inflate(R.layout.list_template, this).findViewById<RecyclerView>(R.id.recycler_view)
    private val layoutManager = LinearLayoutManager(context)
    private lateinit var adapter: AddMedSimpleListRecyclerAdapter
    private var selectedOption: ScreenOption? = null

    /**
     * The layout manager is attached before the list is filled, because the scroll-lock checks
     * added in setList read item positions through it.
     */
    init {
        recycler.layoutManager = layoutManager
        UiUtils.hideKeyboard(this)
        initList()
        initSubtitle(templateData.templateFlowData.screenModel)
        recycler.addItemDecoration(ItemDividerDecorationGray(context, 32))
        setDescription(templateData.templateFlowData.screenModel)
    }

    private fun initList() {
        // Dynamic options win only when at least one resolved, since getDynamicList returns null
        // otherwise. For example, a dynamic entry whose property holds no maps falls back to the
        // static "list", and with neither group the list is empty.
        val list = getDynamicList() ?: mScreen.options?.get("list") ?: emptyList()
        setList(list)
    }

    protected override fun createContext(): Nothing? = null

    protected override fun createResult(): Nothing? = null

    /**
     * For each dynamic entry, reads its "property" value from the flow result and keeps only the
     * map elements of that list. Each map becomes a ScreenOption, and an option keyed "default"
     * takes the entry's own key.
     */
    private fun getDynamicList(): List<ScreenOption>? {
        return  mScreen.options?.get("dynamic_list")?.let { dynamicList ->
            val allDynamicOptions= mutableListOf<ScreenOption>()
            dynamicList.forEach { dynamicOption ->
                val propertyName = dynamicOption.properties?.get("property") as? String
                // A missing property name or a value that is not a list gives an empty list, so
                // that entry adds nothing.
                val options = propertyName?.let { MesTemplateFlowHelper(ClientInteropInstance).getPropertyValue(templateFlowData.result, it) }.let { it as? List<Any> } ?: emptyList()

                val defaultOptionKey = dynamicOption.key
                val dynamicOptions = options.asSequence()
                        .filter { it is Map<*, *> }
                        .map { Jackson.mapper.convertValue(it as Any, object : TypeReference<ScreenOption>() {}) }
                        .map { option ->
                            //Set default key if needed instead of default
                            if (option.key == "default") {
                                // For example, an entry keyed "morning" turns a resolved option
                                // keyed "default" into "morning".
                                option.key = defaultOptionKey
                            }
                            option
                        }

                allDynamicOptions.addAll(dynamicOptions)
            }
            if (allDynamicOptions.isNotEmpty()) allDynamicOptions else null
        }
    }

    /**
     * True when the list's visible bottom lies strictly below the last visible item's bottom. For
     * example, a list bottom of 1800 and an item bottom of 1200 gives true, while an item cut off
     * at the list edge has the same bottom and gives false. If no view is found, the item rect
     * stays zero.
     */
    private fun isLastListItemPositionedOnScreen(): Boolean {
        val listRect = Rect()
        recycler.getGlobalVisibleRect(listRect)

        val lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition()

        val itemRect = Rect()
        layoutManager.findViewByPosition(lastVisibleItemPosition)?.getGlobalVisibleRect(itemRect)

        return listRect.bottom > itemRect.bottom
    }

    private fun setDescription(screenModel: ScreenModel) {
        // Only the first "description" option's text is used, and when it is missing or empty the
        // text view keeps its layout visibility.
        val description = screenModel.options?.get("description")?.get(0)?.text
        if (description.isNullOrEmpty()) return

        findViewById<TextView>(R.id.description_tv).also {
            it.text = description
            it.visibility = View.VISIBLE
        }
    }

    private fun setList(list: List<ScreenOption>) {

        adapter = AddMedSimpleListRecyclerAdapter(this,
                DynamicTheme.Template.getValue(ThemeValueRequest("primary_text_color", screenKey = templateFlowData.screenModel.id)),
                DynamicTheme.Template.getValue(ThemeValueRequest("highlight_primary_color", screenKey = templateFlowData.screenModel.id)),
                DynamicTheme.Template.getValue(ThemeValueRequest("inner_background_color", screenKey = templateFlowData.screenModel.id)),
                DynamicTheme.Template.getValue(ThemeValueRequest("highlight_secondary_color", screenKey = templateFlowData.screenModel.id)),
                templateFlowData.mustacheContext)

        recycler.adapter = adapter

        adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() {
                // Posted so that the check runs after the new rows have been laid out.
                recycler.post { viewModel.headerScrollLocked.value = isLastListItemPositionedOnScreen() }
            }
        })

        //Listen to the layout changes of the list as well, since it may change separately
        recycler.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
            override fun onLayoutChange(v: View?, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
                // This listener runs once: the first layout in which the last item does not fit
                // unlocks header scrolling and removes the listener, so later layouts no longer
                // change the lock here.
                if (!isLastListItemPositionedOnScreen()) {
                    recycler.removeOnLayoutChangeListener(this)
                    viewModel.headerScrollLocked.value = false
                }
            }
        })
        adapter.setData(list)
    }

    override fun onItemClicked(option: ScreenOption, position: Int) {
        selectedOption = option
        onNextScreenClick(option)
    }

    override fun skipScreen() {
        // Picks the first static "list" option whose "default" property reads as "true" in any
        // letter case, so Boolean true or "TRUE" matches and "yes" does not. Dynamic options are
        // not searched, and with no match only the base skip runs.
        mScreen.options?.get("list")?.firstOrNull { it.properties?.get("default")?.toString()?.toBoolean() ?: false }
                ?.also {
                    viewModel.updateResult(it.result)
                    viewModel.updateContext(it.context)
                }
        super.skipScreen()
    }
}
