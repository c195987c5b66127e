/*
 * Builds a Material BottomSheetDialog from the add_med_saved layout inside a framework
 * DialogFragment. It wires the add-another and done buttons to the matching OnFragmentInteraction
 * methods. mListener is lateinit and is not assigned here, so the host must set it before either
 * button is tapped.
 */
package com.zallavia.android.base.addmed.screens.views

import android.annotation.SuppressLint
import android.app.Dialog
import android.app.DialogFragment
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.Button

import com.google.android.material.bottomsheet.BottomSheetDialog
import com.zallavia.android.maestrolink.R

class MedSavedBottomSheetFragment : DialogFragment() {

    lateinit var mBsd: BottomSheetDialog
    lateinit var mAddAnotherBtn: Button
    lateinit var mDoneBtn: Button
    lateinit var mListener: OnFragmentInteraction

    @SuppressLint("InflateParams")
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        mBsd = BottomSheetDialog(activity)
        // The view is inflated with a null parent because setContentView supplies its container.
        // The InflateParams lint warning is suppressed for this reason.
        val view = LayoutInflater.from(activity).inflate(R.layout.add_med_saved, null)
        mBsd.setContentView(view)
        mAddAnotherBtn = view.findViewById<View>(R.id.button_add_another_med) as Button
        // The lambda reads mListener at click time, so assigning it after the dialog is created
        // still works.
        mAddAnotherBtn.setOnClickListener { mListener.onAddAnotherMedClicked() }
        mDoneBtn = view.findViewById<View>(R.id.button_done) as Button
        mDoneBtn.setOnClickListener { mListener.onDoneClicked() }
        return mBsd
    }

    companion object {

        fun newInstance(): MedSavedBottomSheetFragment {
            return MedSavedBottomSheetFragment()
        }
    }
    interface OnFragmentInteraction {
        fun onAddAnotherMedClicked()

        fun onDoneClicked()
    }
}
