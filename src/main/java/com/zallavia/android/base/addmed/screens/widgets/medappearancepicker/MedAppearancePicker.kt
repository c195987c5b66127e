/*
 * Lets the user pick a medication's shape and two colors, and reports the combined choice. init
 * inflates two color pickers and one shape picker into this vertical layout and registers this
 * view as the listener of each. Every selection stores the new value, rewrites the preview text as
 * shape, first color and second color, and sends all three values to the outer listener.
 * setListener must be called before the first selection, because mListener is lateinit.
 */
package com.zallavia.android.base.addmed.screens.widgets.medappearancepicker

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView

import com.zallavia.android.base.addmed.screens.widgets.medcolorpicker.MedColorPicker
import com.zallavia.android.base.addmed.screens.widgets.medshapepicker.MedShapePicker
import com.zallavia.android.maestrolink.R

class MedAppearancePicker : LinearLayout, MedColorPicker.OnViewInteraction, MedShapePicker.OnViewInteraction {

    private lateinit var mAppearancePreviewTxv: TextView
    private lateinit var mColor1Picker: MedColorPicker
    private lateinit var mColor2Picker: MedColorPicker
    private lateinit var mShapePicker: MedShapePicker

    /**
     * These start values fill the preview until a picker reports a choice, so the first text reads
     * circle white white.
     */
    private var mShape = "circle"
    private var mColor1 = "white"
    private var mColor2 = "white"

    private lateinit var mListener: OnViewInteraction


    constructor(context: Context) : super(context) {  init()  }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {  init()  }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {  init()  }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes) {  init()  }


    private fun init() {
        orientation = LinearLayout.VERTICAL

        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val view = inflater.inflate(R.layout.add_med_gallery_appearance_picker, this)

        mAppearancePreviewTxv = view.findViewById(R.id.appearance_preview)
        mColor1Picker = view.findViewById(R.id.color1_med_color_picker)
        mColor1Picker.setListener(this)
        mColor2Picker = view.findViewById(R.id.color2_med_color_picker)
        mColor2Picker.setListener(this)
        mShapePicker = view.findViewById(R.id.shape_med_shape_picker)
        mShapePicker.setListener(this)

        mAppearancePreviewTxv.text = "${mShape} ${mColor1} ${mColor2}"
    }

    fun setListener(listener: OnViewInteraction) {
        mListener = listener
    }

    override fun onColorSelected(medColorPicker: MedColorPicker, color: String) {
        // The view id of the reporting picker decides which color is stored. A picker with any
        // other id changes neither color but still refreshes the preview and notifies the
        // listener. For example, choosing red on the second picker gives the text circle white
        // red.
        when(medColorPicker.id) {
            R.id.color1_med_color_picker -> mColor1 = color
            R.id.color2_med_color_picker -> mColor2 = color
        }

        mAppearancePreviewTxv.text = "${mShape} ${mColor1} ${mColor2}"
        // All three current values are sent each time, not just the one that changed.
        mListener.onAppearanceChanged(mShape, mColor1, mColor2)
    }

    override fun onShapeSelected(medColorPicker: MedShapePicker, shape: String) {
        mShape = shape
        mAppearancePreviewTxv.text = "${mShape} ${mColor1} ${mColor2}"
        mListener.onAppearanceChanged(mShape, mColor1, mColor2)
    }

    interface OnViewInteraction {
        /**
         * color2 is declared nullable, though this view only ever passes a non-null string.
         */
        fun onAppearanceChanged(shape: String, color1: String, color2: String?)
    }
}
