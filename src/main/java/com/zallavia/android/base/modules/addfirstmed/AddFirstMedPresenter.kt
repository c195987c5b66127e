package com.zallavia.android.base.modules.addfirstmed

import android.content.Context
import com.zallavia.android.base.helpers.Config
import com.zallavia.model.dataobject.Doctor

/**
 * Decides what the add-first-med screen shows and where its buttons lead: the doctor-invite add
 * med when a doctor invited the user, the Zika campaign when its link was opened, else the regular
 * add med.
 */
class AddFirstMedPresenter(
    private val context: Context,
    private val view: AddFirstMedContract.View,
    private val activity: AddFirstMedContract.Activity,
    private val doctor: Doctor?,
    private val isCoBranding: Boolean
) : AddFirstMedContract.Presenter {

    init {
        view.setPresenter(this)
    }

    override fun start() {
        if (!view.isActive()) return
        // A co-branded start has already shown its own terms.
        view.hideTerms(isCoBranding)
        doctor?.let { view.showDoctorMessage(it) }
    }

    override fun openAddMedUi() {
        val mode = when {
            doctor != null -> MODE_DOCTOR_INVITE
            Config.loadBooleanPref(ZIKA_PREF, false, context) -> MODE_ZIKA
            else -> MODE_DEFAULT
        }
        activity.showAddMedUi(mode)
    }

    override fun openTacUi() {
        activity.showTacUi()
    }

    override fun openPrivacyPolicyUi() {
        activity.showPrivacyPolicyUi()
    }

    override fun skip() {
        activity.showMainUi()
    }

    companion object {
        private const val MODE_DEFAULT = 0
        private const val MODE_DOCTOR_INVITE = 1
        private const val MODE_ZIKA = 3
        private const val ZIKA_PREF = "zika"
    }
}
