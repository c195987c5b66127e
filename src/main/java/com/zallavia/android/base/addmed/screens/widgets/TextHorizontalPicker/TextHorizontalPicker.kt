/*
 * Combines a numeric text field with a horizontal gallery of ScreenOption items and reports both
 * to one OnViewInteraction listener. Typing reports the text when StringHelper.isNumeric accepts
 * it, otherwise an empty string. Selection reaches the listener both from the gallery's
 * item-selected callback and from row clicks routed through HorizontalRecyclerAdapter. setListener
 * has to run before any text change or selection, because mListener is lateinit and reading it
 * earlier throws. setTextHorizontalPicker then fills the text and builds the adapter with its
 * starting position.
 */
package com.zallavia.android.base.addmed.screens.widgets.TextHorizontalPicker

import android.content.Context
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.EditText
import android.widget.FrameLayout

import androidx.recyclerview.widget.RecyclerView

import com.zallavia.android.maestrolink.R
import com.zallavia.common.helpers.StringHelper
import com.zallavia.network.v3.dt.screen.ScreenOption

import github.hellocsl.layoutmanager.gallery.GalleryLayoutManager

import java.util.HashMap

class TextHorizontalPicker : FrameLayout, HorizontalRecyclerAdapter.RecyclerAdapterListener {

    private val mRecyclerView: RecyclerView
    private val mLayoutManager: GalleryLayoutManager
    private lateinit var mAdapter: HorizontalRecyclerAdapter
    /**
     * The same list handed to the adapter, used to look up the option for a gallery position; null
     * when no list was given.
     */
    private var mHorizontalItemList: MutableList<ScreenOption>? = null
    val editText: EditText
    /**
     * Last selected gallery position, -1 until setAdapterPosition or the gallery callback sets it.
     */
    private var mSelectedTypePos = -1
    private lateinit var mListener: OnViewInteraction

    /**
     * Last numeric text, or "" after text that fails the check.
     */
    private var mHorizontalValue : String? = null

    @JvmOverloads
    constructor (context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : super(context, attrs, defStyle) {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val view = inflater.inflate(R.layout.add_med_text_horizontal, this)

        // recycler view
        mRecyclerView = view.findViewById(R.id.recycler_view)

        mLayoutManager = GalleryLayoutManager(GalleryLayoutManager.HORIZONTAL)
        mLayoutManager.setCallbackInFling(true)
        // The position given by the gallery indexes mHorizontalItemList, so a null list passes a
        // null option to the listener.
        mLayoutManager.setOnItemSelectedListener { recyclerView, item,
                                                   position -> mSelectedTypePos = position
            mListener.onHorizontalItemChanged(mHorizontalItemList?.get(position), position)
        }
        mLayoutManager.attach(mRecyclerView)

        //edit text
        editText = view.findViewById(R.id.edit_text)
        editText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            // Empty, null or non-numeric input is reported as "" rather than the raw text.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (s != null && s.isNotEmpty() && StringHelper.isNumeric(s.toString())) {
                    mHorizontalValue = s.toString()
                    mListener.onTextChanged(mHorizontalValue)
                } else {
                    mHorizontalValue = ""
                    mListener.onTextChanged("")
                }
            }

        })
    }

    fun setListener(listener: OnViewInteraction) {
        mListener = listener
    }

    /**
     * A null or empty value is ignored and the field keeps its text. A non-empty one goes through
     * setText, which fires the watcher, so the listener is notified.
     */
    fun setTextValue(value: String?) {
        if (!TextUtils.isEmpty(value)) {
            mHorizontalValue=value
            editText.setText(value.toString())
        }
    }

    /**
     * Text is set before the list, so the listener hears the text change first.
     */
    fun setTextHorizontalPicker(defaultValue: String?,
                                defaultType: MutableList<ScreenOption>?,
                                defaultPosition: Int,
                                mustacheContext: HashMap<String, Any>){
        setTextValue(defaultValue)
        setHorizontalPicker(defaultType, defaultPosition, mustacheContext)
    }

    private fun setHorizontalPicker(screenOptionList: MutableList<ScreenOption>?,
                                    selectedPosition: Int,
                                    mustacheContext: HashMap<String, Any>){
        mHorizontalItemList = screenOptionList
        // A new adapter replaces any previous one on each call, carrying the given template
        // context.
        mAdapter = HorizontalRecyclerAdapter(screenOptionList, this,mustacheContext)
        // The scroll is requested once the adapter is attached, so it has items to reach, and
        // mSelectedTypePos is set directly rather than through the selection callback.
        mRecyclerView.adapter = mAdapter
        setAdapterPosition(selectedPosition)
    }

    private fun setAdapterPosition(position: Int) {
        mSelectedTypePos=position
        // Scrolls the gallery toward the position; mSelectedTypePos is already set before any
        // callback arrives.
        mLayoutManager.smoothScrollToPosition(mRecyclerView, null, position)
    }

    // HorizontalRecyclerAdapter.RecyclerAdapterListener
    override fun onItemClicked(option: ScreenOption?, position: Int) {
        // The listener is told at once with the clicked option, while the list scrolls to that
        // row.
        mRecyclerView.smoothScrollToPosition(position)
        mListener.onHorizontalItemChanged(option, position)
    }

    /**
     * Receives the validated text and the chosen option with its index.
     */
    interface OnViewInteraction {
        fun onTextChanged(value: String?)
        fun onHorizontalItemChanged(type: ScreenOption?, position: Int)
    }
}
