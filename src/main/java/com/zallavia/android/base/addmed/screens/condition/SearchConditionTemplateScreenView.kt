/*
 * Shows a searchable list of medical conditions loaded from ConditionManager's JSON and lets the
 * user pick one to move the template flow forward. Each text change either filters the adapter or
 * clears it, and also toggles the app bar and animates the hint when nothing matches. Tapping a
 * row stores the selection and calls nextScreenForOptions, passing the condition key as the result
 * and its display value as the context. Both are keyed by the field name read from the screen's
 * autocomplete options. Data must be parsed before any prefilled text is set, because setting that
 * text fires the watcher.
 */
package com.zallavia.android.base.addmed.screens.condition

import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.zallavia.android.base.addmed.screens.BaseScreenView
import com.zallavia.android.base.addmed.templatesdata.TemplateData
import com.zallavia.android.base.addmed.utils.UiUtils
import com.zallavia.android.base.client.adapters.decoration.ItemDividerDecorationGray
import com.zallavia.android.base.helpers.ConditionManager
import com.zallavia.android.maestrolink.R
import com.zallavia.common.ui.theme.DynamicTheme
import com.zallavia.common.ui.theme.ThemeValueRequest

class SearchConditionTemplateScreenView(context: Context, templateData: TemplateData) :
    BaseScreenView(
        context,
        templateData.toolbarIcon,
        false,
        false,
        templateData.templateFlowData,
        true
    ),
    AddMedSearchConditionListRecyclerAdapter.ItemSelectionListener<MedCondition> {

    /**
     * Holds every condition parsed from the JSON, and the same list is handed to the adapter
     * through updateData. It is emptied whenever the search text becomes empty.
     */
    private val mConditionList = ArrayList<MedCondition>()
    private lateinit var mConditionEdt: EditText
    private lateinit var mAdapter: AddMedSearchConditionListRecyclerAdapter<MedCondition>
    private lateinit var mSearchConditionRecycler: RecyclerView
    private lateinit var mHintTxv: TextView
    /**
     * Length of the last non-empty query. It lets the empty branch animate the hint only when text
     * was just erased, not on an initial empty callback.
     */
    private var mPrevSearchTextSize = 0
    private var mSelectedSearchCondition: MedCondition? = null
    /**
     * Comes from the screen's autocomplete options. When it is null, both createResult and
     * createContext return null.
     */
    private var mScreenFieldName: String? = null
    private lateinit var autocompleteHint: String

    init {
        val view = inflater.inflate(R.layout.add_med_screen_search_condition, this)
        mHintTxv = view.findViewById<View>(R.id.text_view_condition_name_hint) as TextView
        mConditionEdt = view.findViewById<View>(R.id.edit_text_med_condition) as EditText
        mConditionEdt.isCursorVisible = true
        mSearchConditionRecycler = view.findViewById<View>(R.id.recycler_view_autocomplete) as RecyclerView
        mSearchConditionRecycler.layoutManager = LinearLayoutManager(context)

        val screenId = templateFlowData.screenModel.id
        val conditionsItemTextColor = DynamicTheme.Template.getValue(ThemeValueRequest("primary_text_color", screenKey = screenId))
        val conditionsHighlightColor = DynamicTheme.Template.getValue(ThemeValueRequest("highlight_primary_color", screenKey = screenId))
        val bgColor = DynamicTheme.Template.getValue(ThemeValueRequest("inner_background_color", screenKey = screenId))
        // Passing this as the listener routes row taps to onItemClicked.
        mAdapter = AddMedSearchConditionListRecyclerAdapter<MedCondition>(this, Mode.CONDITION,conditionsItemTextColor,conditionsHighlightColor,bgColor)

        mSearchConditionRecycler.addItemDecoration(ItemDividerDecorationGray(context, 32))
        mSearchConditionRecycler.adapter = mAdapter

        // Runs before the watcher is attached and before initScreen sets any prefilled text, so
        // the first filter works on loaded data.
        parseConditionListJson()
        mConditionEdt.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Any non-empty text collapses the app bar and filters the list. If no rows match,
                // the hint is expanded. Otherwise it is hidden, so typing "a" with three matches
                // shows three rows and no hint.
                if (s?.isNotEmpty() == true) {
                    viewModel.appBarLayoutOpened.value = false
                    mPrevSearchTextSize = s.length
                    mAdapter.filter(s.toString())
                    if (mAdapter.itemCount == 0) {
                        UiUtils.getExpandViewAnimation(mHintTxv, object : AnimatorListenerAdapter() {}).start()
                    } else {
                        mHintTxv.visibility = View.GONE
                    }
                } else {
                    // Empty text reopens the app bar and clears both the list and the adapter.
                    // Deleting the last character of "a" leaves mPrevSearchTextSize at 1, so the
                    // hint animates once and the size is then reset to 0.
                    viewModel.appBarLayoutOpened.value = true
                    mConditionList.clear()
                    mAdapter.clearData()
                    if (mPrevSearchTextSize > 0) {
                        UiUtils.getExpandViewAnimation(mHintTxv, object : AnimatorListenerAdapter() {}).start()
                    }
                    mPrevSearchTextSize = 0
                }
            }
        })
        // Returning false leaves the EditText's own touch handling, such as cursor placement, in
        // effect.
        mConditionEdt.setOnTouchListener { _: View?, event: MotionEvent ->
            if (event.action == MotionEvent.ACTION_UP) {
                mConditionEdt.isCursorVisible = true
                viewModel.appBarLayoutOpened.value = false
            }
            false
        }

        // Called after the listeners are set, so a prefilled condition goes through the watcher
        // and filters the list.
        initScreen(templateFlowData.result)
    }

    private fun initScreen(result: HashMap<String, Any>) {
        // Each step of the options path is null-safe, so a missing autocomplete entry or property
        // simply leaves the field name null.
        mScreenFieldName =
            mScreen.options?.get("autocomplete")?.get(0)?.properties?.get("property")?.toString()
        val hint = mScreen.options?.get("autocomplete")?.get(0)?.properties?.get("hint")
        // Falls back to the string resource when the options supply no hint.
        autocompleteHint = hint?.toString() ?: context.getString(R.string.start_typing_and_choose_from_autocomplete)
        mHintTxv.text = autocompleteHint

        val conditionKey = result["condition_key"]
        // Focus is requested and the keyboard is shown 300 ms later, through the view's message
        // queue rather than right away.
        mConditionEdt.postDelayed({
            mConditionEdt.requestFocus()
            (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
                .showSoftInput(mConditionEdt, InputMethodManager.SHOW_IMPLICIT)
        }, 300)

        // A blank or absent condition_key leaves the field empty. Otherwise its display value is
        // looked up and set as the text.
        if (conditionKey != null && (conditionKey as String).isNotBlank()) {
            val conditionManager = ConditionManager(context.resources)
            mConditionEdt.setText(conditionManager.getConditionValueById(conditionKey))
        }
    }

    /**
     * Both maps are built from the item just stored, and the flow advances with the "default"
     * option.
     */
    override fun onItemClicked(item: MedCondition) {
        mSelectedSearchCondition = item
        viewModel.nextScreenForOptions("default", createResult(), createContext())
    }

    /**
     * Selecting MedCondition("k1", "v1") with field name "condition" gives a context of
     * {condition=v1}, while createResult gives {condition=k1}.
     */
    override fun createContext(): Map<String, Any>? {
        if (mSelectedSearchCondition == null) return null
        val screenFieldName = mScreenFieldName ?: return null
        val selected = mSelectedSearchCondition!!
        return mapOf(Pair(screenFieldName, selected.value))
    }

    override fun createResult(): Map<String, Any>? {
        if (mSelectedSearchCondition == null) return null
        val screenFieldName = mScreenFieldName ?: return null
        val selected = mSelectedSearchCondition!!
        return mapOf(Pair(screenFieldName, selected.key))
    }

    /**
     * Each JSON key and its string value become one MedCondition. The adapter is updated only
     * after the whole loop finishes without throwing.
     */
    private fun parseConditionListJson() {
        try {
            mConditionList.clear()
            val json = ConditionManager(resources).conditionJsonV2
            for (key in json.keys()) {
                val value = json.getString(key)
                mConditionList.add(MedCondition(key,value))
            }
            mAdapter.updateData(mConditionList)
        } catch (e: Exception) {
            // a malformed condition list leaves the list empty
        }
    }
}
