/*
 * Shows a wizard card whose radio group lists conditions for a medicine and stores the picked id
 * in group.conditionId. setIndication clears the card and turns each indication DTO into an
 * IndicationData, taking its text from ConditionManager. It sorts the list by that text, and
 * showIndications reapplies an earlier pick. addAllRadioButtons then rebuilds the buttons from
 * mIndications, adding a not-specified option last. mIndications is the shared model: every change
 * rebuilds the buttons from it, and it is saved to and restored from a Bundle. A condition picked
 * through the search callback enters the list as an entry marked isFromSearch.
 */
package com.zallavia.android.base.client.views.addmed

import android.content.Context
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import com.zallavia.android.base.helpers.ConditionManager
import com.zallavia.android.base.helpers.EventsHelper
import com.zallavia.android.base.helpers.UIHelper
import com.zallavia.android.maestrolink.R
import com.zallavia.model.dto.IndicationListDto

class AddMedConditionWizardCardView : AbstractWizardCardView {

    private lateinit var radioGroup: RadioGroup
    private lateinit var title: TextView
    private lateinit var searchComponent: LinearLayout
    private lateinit var conditionManager: ConditionManager
    /**
     * Model for the radio buttons, kept sorted by conditionText; the button views are always
     * rebuilt from it, never edited in place.
     */
    private var mIndications: MutableList<IndicationData> = mutableListOf()
    /**
     * Told when the search row is tapped; the host is expected to answer through
     * setSelectedIndicationFromList.
     */
    var conditionListener: ConditionListener? = null
    /**
     * True only when onPostInit received a saved state, so showIndications reapplies the stored
     * conditionId after a rebuild.
     */
    private var isRotate = false

    interface ConditionListener {
        fun onSearchCondition()
    }

    constructor(context: Context?) : super(context)

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun init() {
        super.init()

        conditionManager = ConditionManager(resources)
        setTitle(R.string.conditions_title)
        setSummary(null)

        radioGroup = findViewById(R.id.cardview_conditions_radio_group)
        searchComponent = findViewById(R.id.cardview_condition_search_container)
        title = findViewById(R.id.cardview_conditions_title)
        searchComponent.setOnClickListener { conditionListener?.onSearchCondition() }
    }

    override fun onPostInit(savedInstanceState: Bundle?) {
        super.onPostInit(savedInstanceState)
        isRotate = savedInstanceState != null
    }

    private fun setRadioGroupListener() {
        // The tag holds the conditionId set in createRadioButton; findViewById can give null when
        // the group is cleared and checkedId is -1.
        radioGroup.setOnCheckedChangeListener { group, checkedId: Int ->
            val rb: RadioButton? = group.findViewById(checkedId)
            rb?.let { onConditionChecked(rb.tag as String) }
        }
    }

    override fun refreshViews() {
    }

    override fun isValid(): Boolean {
        return true
    }

    override fun getValidationError(): String? {
        return null
    }

    private fun onConditionChecked(conditionId: String) {
        // Besides storing the id, this sends an event labelled "not specified" for the fallback
        // button and "condition" for any other.
        group.conditionId = conditionId
        EventsHelper.sendConditionListConditionSelectedEvent(getModeText(), if (NOT_SPECIFIED_MODE == conditionId) "not specified" else "condition")
    }

    fun setIndication(indications: List<IndicationListDto.Indication>?, showSearchBar: Boolean) {
        searchComponent.visibility = if (showSearchBar) View.VISIBLE else View.GONE
        // Must run before initIndicationList, or old buttons and entries would stay. Outside edit
        // mode it also clears mGroup.conditionId.
        resetAll()
        initIndicationList(indications)
        showIndications()
    }

    private fun showIndications() {
        var unCheckAll = false
        // A not-specified pick clears every list entry so that addAllRadioButtons checks only the
        // trailing fallback button.
        if (NOT_SPECIFIED_MODE == group.conditionId) {
            unCheckList()
            unCheckAll = true
        } else if (isRotate || isEditMedicineMode) {
            handlePreSelectedMode()
        }

        addAllRadioButtons(unCheckAll)
    }

    private fun resetAll() {
        radioGroup.removeAllViews()
        mIndications.clear()

        if (!isEditMedicineMode) {
            mGroup.conditionId = null
        }
    }

    private fun initIndicationList(indications: List<IndicationListDto.Indication>?) {
        EventsHelper.sendConditionCardShownEvent(getModeText())

        // With no indications the list stays empty, and addAllRadioButtons returns before adding
        // any button, including the not-specified one.
        if (indications.isNullOrEmpty()) {
            title.visibility = View.GONE
            return
        }

        EventsHelper.sendConditionListPredefineConditionsShownEvent(getModeText())

        val arrayList = ArrayList<IndicationData>()
        for (indication in indications) {
            val value = getStringValue(indication.indication)
            // Indications whose id has no text in ConditionManager are dropped; isDefault becomes
            // the entry's starting checked state.
            if (!TextUtils.isEmpty(value)) {
                arrayList.add(IndicationData(indication.indication, value!!, indication.isDefault))
            }
        }

        mIndications = arrayList
        sortList()
    }

    private fun handlePreSelectedMode() {
        if (TextUtils.isEmpty(group.conditionId)) {
            return
        }

        // When the stored id is already listed, only that entry is checked. Otherwise its text is
        // looked up and it is added as a search-sourced entry, as long as the text exists.
        val index = getIndicationIndexById(group.conditionId)
        if (index != -1) {
            unCheckList()
            mIndications[index].isChecked = true
            return
        }

        val preSelectedConditionText = getStringValue(group.conditionId)
        if (preSelectedConditionText == null || TextUtils.isEmpty(preSelectedConditionText)) {
            return
        }

        unCheckList()
        mIndications.add(IndicationData(group.conditionId, preSelectedConditionText, true /* checked */).apply { isFromSearch = true })
        sortList()
    }

    private fun getIndicationIndexById(id: String): Int {
        for (i in 0..mIndications.lastIndex) {
            if (mIndications[i].conditionId == id) {
                return i
            }
        }
        return -1
    }

    private fun addAllRadioButtons(topChosen: Boolean) {
        // The listener is removed first so that removeAllViews and the check call below do not
        // fire onConditionChecked and its event. It is reattached at the end.
        radioGroup.setOnCheckedChangeListener(null)
        radioGroup.removeAllViews()

        if (mIndications.isEmpty()) {
            return
        }
        title.visibility = View.VISIBLE
        var checked = -1
        for (indication in mIndications) {
            val rb = createRadioButton(indication)
            radioGroup.addView(rb)
            if (indication.isChecked) {
                // The id is read after addView because RadioGroup gives an id to a RadioButton
                // added without one. If several entries are checked, the last one wins and also
                // overwrites group.conditionId.
                checked = rb.id
                group.conditionId = indication.conditionId
            }
        }
        // Added after the loop, so it is always last, whatever the sort order.
        val other = createRadioButton(IndicationData(NOT_SPECIFIED_MODE, getStringValue(NOT_SPECIFIED_MODE)!!))
        radioGroup.addView(other)
        // topChosen overrides any checked entry. For example, with "Asthma" checked and topChosen
        // true, only the not-specified button ends up checked.
        if (topChosen) {
            checked = other.id
        }

        if (checked != -1) {
            radioGroup.check(checked)
        }
        setRadioGroupListener()
    }

    override fun onSaveInstanceState(): Parcelable? {
        val bundle = Bundle()
        bundle.putBoolean(STATE_SEARCH_SHOWN, searchComponent.visibility == View.VISIBLE)
        // The list is stored with each entry's checked and isFromSearch flags, so a restore
        // rebuilds the same selection.
        bundle.putParcelableArrayList("indications", mIndications as ArrayList<IndicationData>)
        bundle.putParcelable("instanceState", super.onSaveInstanceState())
        return bundle
    }

    override fun onRestoreInstanceState(state: Parcelable?) {
        val stateToRestore: Parcelable? = if (state is Bundle) {
            // showIndications runs here to rebuild the buttons from the restored list. A missing
            // search flag counts as shown.
            mIndications = state.getParcelableArrayList<IndicationData>("indications")!!
            showIndications()
            val searchShown = state.getBoolean(STATE_SEARCH_SHOWN, true)
            searchComponent.visibility = if (searchShown) View.VISIBLE else View.GONE
            state.getParcelable("instanceState")
        } else {
            state
        }
        super.onRestoreInstanceState(stateToRestore)
    }

    private fun sortList() {
        // Orders entries by display text, for example "Migraine","Asthma" becomes
        // "Asthma","Migraine".
        mIndications.sortWith(compareBy({ it.conditionText }, { it.conditionText }))
    }

    private fun unCheckList() {
        mIndications.forEach { it.isChecked = false }
    }

    private fun removeSearchListIndication() {
        var i = 0
        while (i < mIndications.size) {
            if (mIndications[i].isFromSearch) {
                // The post-decrement cancels the following i++, so the element shifted into slot i
                // is checked next.
                mIndications.removeAt(i--)
            }
            i++
        }
    }

    /**
     * An id already in the list just gets checked. Otherwise earlier search entries are removed,
     * so at most one search-sourced entry stays, and the new one is added checked.
     */
    fun setSelectedIndicationFromList(conditionId: String, conditionValue: String) {
        unCheckList()

        for (indication in mIndications) {
            if (indication.conditionId == conditionId) {
                indication.isChecked = true
                addAllRadioButtons(false)
                return
            }
        }

        removeSearchListIndication()
        mIndications.add(IndicationData(conditionId, conditionValue, true /* checked */).apply { isFromSearch = true })
        sortList()
        addAllRadioButtons(false)
    }

    private fun createRadioButton(indication: IndicationData): RadioButton {
        val rb = RadioButton(context)
        rb.setPaddingRelative(UIHelper.getPxFromDp(context, 24), 0, 0, 0)
        val layoutParams = RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.WRAP_CONTENT)
        layoutParams.bottomMargin = UIHelper.getPxFromDp(context, 6)
        rb.layoutParams = layoutParams
        rb.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
        rb.text = indication.conditionText
        rb.tag = indication.conditionId
        return rb
    }

    override fun collapse(withAnimation: Boolean) {
        // The collapsed summary shows the picked condition's text. It is null when nothing is
        // picked or no text is found.
        setSummary(getStringValue(group.conditionId))
        super.collapse(withAnimation)
    }

    /**
     * Gives null for an empty or null key. The not-specified id maps to a string resource, and any
     * other id is looked up in ConditionManager, whose result may be null.
     */
    private fun getStringValue(key: String?): String? {
        if (TextUtils.isEmpty(key)) {
            return null
        }
        return if (NOT_SPECIFIED_MODE == key) resources.getString(R.string.conditions_not_specified) else conditionManager.getConditionValueById(key!!)
    }

    private fun getModeText(): String {
        return if (isEditMedicineMode) "edit med" else "add med"
    }

    override fun getContentLayoutResource(): Int {
        return R.layout.cardview_conditions
    }

    /**
     * isFromSearch is declared in the body, so it is left out of the data class equals, hashCode
     * and copy.
     */
    data class IndicationData(val conditionId: String, val conditionText: String, var isChecked: Boolean = false) : Parcelable {
        var isFromSearch = false

        /**
         * Fields are read in the order writeToParcel writes them: id, text, checked byte, then
         * isFromSearch byte. Changing one side without the other corrupts restored entries.
         */
        constructor(parcel: Parcel) : this(parcel.readString()!!, parcel.readString()!!, parcel.readByte() != 0.toByte()) {
            isFromSearch = parcel.readByte() != 0.toByte()
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(conditionId)
            dest.writeString(conditionText)
            dest.writeByte((if (isChecked) 1 else 0).toByte())
            dest.writeByte((if (isFromSearch) 1 else 0).toByte())
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<IndicationData> {
            override fun createFromParcel(parcel: Parcel): IndicationData {
                return IndicationData(parcel)
            }

            override fun newArray(size: Int): Array<IndicationData?> {
                return arrayOfNulls(size)
            }
        }
    }

    companion object {
        const val NOT_SPECIFIED_MODE = "NOT_SPECIFIED"

        const val TAG = "AddMedConditionWizardCardView"
        const val STATE_SEARCH_SHOWN = "STATE_SEARCH_SHOWN"
    }
}
