/*
 * Builds the add-medication dosage screen: a horizontal gallery of units from the screen's
 * "horizontal_picker" options, plus a text field for the amount. During init the unit list and
 * default unit are set up first. Next the field may be filled from the default option's
 * "default_value", and a saved "dosage_value" from the flow result then replaces that text. The
 * gallery's selection callback, item clicks and the text watcher keep mSelectedOption and
 * mSelectedDosageValue current and toggle the next button. createContext and createResult merge
 * the chosen option's own maps with the amount, stored under the field name read from the
 * "edit_text" option.
 */
package com.zallavia.android.base.addmed.screens.meddosage

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.Editable
import android.text.TextWatcher
import android.view.MotionEvent
import android.widget.EditText
import android.widget.LinearLayout

import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.textfield.TextInputLayout
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.zallavia.android.base.addmed.TemplateFlowData
import com.zallavia.android.base.addmed.screens.BaseScreenView
import com.zallavia.android.base.addmed.screens.genericsadapters.AddMedSimpleHorizontalListRecyclerAdapter
import com.zallavia.android.base.addmed.utils.UiUtils
import com.zallavia.android.maestrolink.R
import com.zallavia.network.v3.dt.screen.ScreenOption

import github.hellocsl.layoutmanager.gallery.GalleryLayoutManager

class MedDosageScreenView(
    context: Context,
    toolbarIcon: Drawable,
    nextButtonDefaultEnabled: Boolean,
    nextButtonVisible: Boolean,
    templateFlowData: TemplateFlowData,
    secondaryTitleLayoutOpened: Boolean
) : BaseScreenView(
    context,
    toolbarIcon,
    nextButtonDefaultEnabled,
    nextButtonVisible,
    templateFlowData,
    secondaryTitleLayoutOpened
), AddMedSimpleHorizontalListRecyclerAdapter.RecyclerAdapterListener {

    private lateinit var mAdapter: AddMedSimpleHorizontalListRecyclerAdapter
    /**
     * Key of the default unit, written by getDefaultPosition. Later gallery selections do not
     * change it, and createContext and createResult return null when it is empty.
     */
    private lateinit var mSelectedDosageType: String
    private var mScreenFieldName: String? = null
    /**
     * Raw text of the amount field, kept empty while the field is blank.
     */
    private var mSelectedDosageValue: String = ""
    /**
     * Option whose context and result maps are merged into the output; it is updated by default
     * setup, gallery selection and clicks.
     */
    private lateinit var mSelectedOption: ScreenOption

    private lateinit var mRecyclerView: RecyclerView
    private lateinit var mLayoutManager: GalleryLayoutManager
    private lateinit var mDosageEdt: EditText

    init {
        val v = inflater.inflate(R.layout.add_med_screen_dosage, this)

        mRecyclerView = v.findViewById(R.id.recycler_view_dosage_type)
        mLayoutManager = GalleryLayoutManager(LinearLayout.HORIZONTAL)
        mLayoutManager.setCallbackInFling(true) // let a fling trigger item selection too
        mLayoutManager.attach(mRecyclerView)
        // Fires when the gallery settles on an item, including after a fling, so scrolling alone
        // changes the chosen unit.
        mLayoutManager.setOnItemSelectedListener { recyclerView, _, position ->
            val adapter = recyclerView.adapter as AddMedSimpleHorizontalListRecyclerAdapter
            mSelectedOption = adapter.mDataSet!![position]
        }
        mDosageEdt = v.findViewById(R.id.edit_text)
        mDosageEdt.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            // Next is enabled only when the text parses as a float above zero: "0.5" enables it,
            // while "0", "-1" or "abc" disable it. Blank text also clears the stored value.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (s.isNullOrBlank()) {
                    viewModel.nextButtonEnabled.value = false
                    mSelectedDosageValue = ""
                } else {
                    mSelectedDosageValue = s.toString()
                    val res = mSelectedDosageValue.toFloatOrNull()
                    viewModel.nextButtonEnabled.value = res?.let {
                        it > 0
                    } ?: false
                }
            }
        })

        // Returning false lets the EditText still handle the touch; on finger-up the cursor is
        // shown and the app bar collapses.
        mDosageEdt.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_UP) {
                mDosageEdt.isCursorVisible = true
                viewModel.appBarLayoutOpened.value = false

            }
            false
        }

        val textInputLayout = v.findViewById<TextInputLayout>(R.id.text_input_layout_text_horizontal)

        textInputLayout.requestFocus()


        // With no edit_text option this stays null, so no dosage field is added to the context or
        // the result.
        mScreenFieldName = mScreen.options?.get("edit_text")?.get(0)?.properties?.get(("property"))?.toString()
        // Runs after mScreenFieldName is read, so the defaults are set with the field name already
        // known; the keyboard is shown last.
        setDosage(templateFlowData.result)
        UiUtils.showKeyboard(mDosageEdt)
    }



    /**
     * The unit list and default amount are set first, then a saved "dosage_value" replaces the
     * default text; with no saved value the app bar is opened instead.
     */
    private fun setDosage(result: java.util.HashMap<String, Any>) {
        setDosageTypesList(mScreen.options)
        setDosageDefaultValue(mScreen.options)
        val d = result["dosage_value"]
        if(d == null) {
            viewModel.appBarLayoutOpened.value = true
        } else {
            mDosageEdt.setText(d.toString())
            // Places the cursor after the restored text.
            mDosageEdt.setSelection(mDosageEdt.text.length)
        }
    }

    /**
     * Returns the index of the first option whose "default" property parses as true, or 0 when
     * none does or the options are missing. As a side effect it stores that option's key; with
     * defaults false, true, true it returns 1.
     */
    private fun getDefaultPosition(screenOptions: Map<String, List<ScreenOption>>?) : Int {
        var position = 0
        screenOptions?.get("horizontal_picker")?.let { oList ->
            val index = oList.indexOfFirst {
                java.lang.Boolean.parseBoolean(it.properties?.get("default")?.toString() ?: "false")
            }
            if (index == -1) {
                FirebaseCrashlytics.getInstance().log("dosage screen - couldnt find a default unir in json")
            } else {
                position = index
            }
            mSelectedDosageType = oList[position].key!!
        }
        return position
    }

    private fun setDosageTypesList(screenOptions: Map<String, List<ScreenOption>>?) {

        val position = getDefaultPosition(screenOptions)
        mAdapter =
            AddMedSimpleHorizontalListRecyclerAdapter(
                screenOptions!!["horizontal_picker"],
                this
            )
        // Set the newly created adapter to the RecyclerView
        setAdapterPosition(position)
        mRecyclerView.adapter = mAdapter

    }

    private fun setDosageDefaultValue(screenOptions: Map<String, List<ScreenOption>>?) {
        // Recomputes the default index, which also rewrites mSelectedDosageType with the same key.
        val defaultPos = getDefaultPosition(screenOptions)
        screenOptions?.get("horizontal_picker")?.get(defaultPos)?.let {
            mSelectedOption = it
            it.properties?.get("default_value")?.let {
                mSelectedDosageValue= it.toString()
                // setText runs the text watcher synchronously; the next line then enables the
                // button whatever the watcher decided.
                mDosageEdt.setText(mSelectedDosageValue)
                viewModel.nextButtonEnabled.value = true

            }

        }
    }

    private fun setAdapterPosition(position: Int) {
        mLayoutManager.smoothScrollToPosition(mRecyclerView, null, position);
    }


    /**
     * A tap records the option at once and scrolls it to the centre of the gallery.
     */
    override fun onItemClicked(option: ScreenOption, position: Int) {
        mSelectedOption = option
        mLayoutManager.smoothScrollToPosition(mRecyclerView, null, position)
    }

    /**
     * Holds the option's context map plus the amount as raw text; an entry from the option whose
     * key matches the field name is overwritten.
     */
    override fun createContext() : Map<String, Any>? {
        if (mSelectedDosageType.isEmpty()) return null

        val res = HashMap<String, Any>()
        mSelectedOption.context?.let { res.putAll(it) }//context might be null
        mScreenFieldName?.let { res.put(it, mSelectedDosageValue) }
        return res
    }

    /**
     * Stores the amount as a Float and leaves the field out when the text does not parse: "2.5"
     * gives 2.5f, while "abc" gives no entry.
     */
    override fun createResult() : Map<String, Any>? {
        if (mSelectedDosageType.isEmpty()) return null

        val res = HashMap<String, Any>()
        mSelectedOption.result?.let { res.putAll(it) }//result might be null
        mScreenFieldName?.let { fieldName ->
            mSelectedDosageValue.toFloatOrNull()?.let {
                res.put(fieldName,it)
            }
        }
        return res
    }

}
