/*
 * Draws the first-med onboarding screen and sends taps to the presenter. onViewCreated binds the
 * views, wires the add-med and skip buttons, swaps the picture for Arabic or Russian, and builds
 * the terms line with two tappable spans. setPresenter must run before onResume, because onResume
 * calls start on the presenter. After that, hideTerms and showDoctorMessage let the presenter
 * change the title, message, button label and terms visibility.
 */
package com.zallavia.android.base.modules.addfirstmed

import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.zallavia.android.base.helpers.ApptimizeWrapper
import com.zallavia.android.base.helpers.UIHelper
import com.zallavia.android.maestrolink.MyApplication
import com.zallavia.android.maestrolink.R
import com.zallavia.model.dataobject.Doctor
import com.zallavia.network.v3.events.EventParams
import com.zallavia.network.v3.events.EventScope
import java.util.Locale

class AddFirstMedDefaultExprmFragment : Fragment(), AddFirstMedContract.View, View.OnClickListener {

    /**
     * Reading this before setPresenter throws UninitializedPropertyAccessException, which would
     * happen in onResume or on any click.
     */
    private lateinit var mPresenter: AddFirstMedContract.Presenter
    private lateinit var mAddMedBtn: Button
    private lateinit var mSkipBtn: Button
    private lateinit var mTitleTxv: TextView
    private lateinit var mMsgTxv: TextView
    private lateinit var mImportHapiTextOr: TextView
    private lateinit var mTermsTextView: TextView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.add_first_med_default_exprm_layout, container, false)

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        mAddMedBtn = view.findViewById(R.id.buttonAddMed)
        mSkipBtn = view.findViewById(R.id.buttonSkipTopRight)

        mAddMedBtn.setOnClickListener(this)
        mSkipBtn.setOnClickListener(this)

        mTitleTxv = view.findViewById(R.id.title)
        mMsgTxv = view.findViewById(R.id.message)
        mImportHapiTextOr = view.findViewById(R.id.or_a)

        // For languages other than Arabic and Russian, the image keeps the drawable set in the
        // layout.
        val img = view.findViewById<ImageView>(R.id.image)

        if (UIHelper.isRTL()) {
            mSkipBtn.setTextColor(Color.WHITE)
        }

        // Only the language code is compared, so every Arabic region gets the Arabic image, and
        // the same holds for Russian.
        val lang = Locale.getDefault().language.lowercase(Locale.getDefault())

        if (lang == "ar") {
            img.setImageResource(R.drawable.img_onboarding_arabic)
        } else if (lang == "ru") {
            img.setImageResource(R.drawable.img_onboarding_russia)
        }

        mTermsTextView = view.findViewById(R.id.on_boarding_tac_privacy)
        mTermsTextView.text = getTermTextAndEvents()
        // Without LinkMovementMethod, the TextView does not pass taps to the ClickableSpans, and
        // the terms and privacy links would do nothing.
        mTermsTextView.movementMethod = LinkMovementMethod.getInstance()
    }

    override fun onResume() {
        super.onResume()
        mPresenter.start()
    }

    /**
     * Reports whether the fragment is attached to its activity, not whether it is resumed or
     * visible.
     */
    override fun isActive(): Boolean {
        return isAdded
    }

    /**
     * Only hides the terms. hideTerms(false) leaves the current visibility as it is, so the terms
     * never reappear once gone.
     */
    override fun hideTerms(hide: Boolean) {
        if (hide) {
            mTermsTextView.visibility = View.GONE
        }
    }

    override fun showDoctorMessage(doctor: Doctor) {
        // The doctor's name fills the format argument of the provider title string.
        mTitleTxv.text = String.format(getString(R.string.add_first_med_provider_title), doctor.name)
        mMsgTxv.setText(R.string.add_first_med_provider_msg)
        mMsgTxv.visibility = View.VISIBLE

        mAddMedBtn.setText(R.string.add_first_med_provider_button_add)
    }

    /**
     * A null presenter throws NullPointerException here instead of failing later.
     */
    override fun setPresenter(presenter: AddFirstMedContract.Presenter?) {
        mPresenter = presenter!!
    }

    override fun onClick(v: View?) {
        when(v?.id) {
            R.id.buttonAddMed -> {
                onAddMedClicked()
                // Blocks repeat taps once the add-med flow has started. Nothing in this class
                // makes the button clickable again.
                mAddMedBtn.isClickable = false
            }

            R.id.buttonSkipTopRight,R.id.buttonSkip -> onSkipClicked()
        }
    }

    private fun onAddMedClicked() {
        ApptimizeWrapper.track("Add 1st med screen - add med clicked")
        // Marks the session's flow source as "welcome" before the presenter opens the add-med
        // flow, so later events in the session carry it.
        MyApplication.sInstance.eventsRecorder.setAttributes(
            EventScope.Session,
            Pair(EventParams.FlowSource, "welcome")
        )

        mPresenter.openAddMedUi()
    }

    private fun onSkipClicked() {
        mPresenter.skip()
    }

    private fun getTermTextAndEvents(): SpannableString {
        val termStr = getString(R.string.label_terms)
        val privacyPolicyStr = getString(R.string.privacy_policy)

        val text = getString(R.string.add_med_terms_and_condition_text, termStr, privacyPolicyStr)

        val termsOccur = text.indexOf(termStr)
        val privacyOccur = text.indexOf(privacyPolicyStr)

        val termsClickListener = object : ClickableSpan() {
            override fun onClick(textView: View) {
                mPresenter.openTacUi()
            }

            // Because super is not called, the default link color and underline are skipped, and
            // the text is only drawn bold.
            override fun updateDrawState(ds: TextPaint) {
                ds.typeface = Typeface.DEFAULT_BOLD
            }
        }

        val privacyClickListener = object : ClickableSpan() {
            override fun onClick(textView: View) {
                mPresenter.openPrivacyPolicyUi()
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.typeface = Typeface.DEFAULT_BOLD
            }
        }

        val spannable = SpannableString(text)
        spannable.setSpan(
            termsClickListener,
            termsOccur,
            termsOccur + termStr.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spannable.setSpan(
            privacyClickListener,
            privacyOccur,
            privacyOccur + privacyPolicyStr.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        return spannable
    }
}
