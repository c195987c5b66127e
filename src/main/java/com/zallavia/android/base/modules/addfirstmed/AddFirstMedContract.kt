/*
 * Holds the three interfaces of the first-med screen: View for the fragment, Presenter for user
 * actions, and Activity for navigation to other screens.
 */
package com.zallavia.android.base.modules.addfirstmed

import com.zallavia.android.base.interfaces.BasePresenter
import com.zallavia.android.base.interfaces.BaseView
import com.zallavia.model.dataobject.Doctor

class AddFirstMedContract {

    interface View : BaseView<Presenter> {
        fun isActive(): Boolean

        fun hideTerms(hide: Boolean)

        fun showDoctorMessage(doctor: Doctor)
    }

    interface Presenter : BasePresenter {
        fun openAddMedUi()

        fun openTacUi()

        fun openPrivacyPolicyUi()

        fun skip()
    }

    interface Activity {
        fun showAddMedUi(mode: Int)

        fun showTacUi()

        fun showPrivacyPolicyUi()

        fun showMainUi()
    }
}
