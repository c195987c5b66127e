/*
 * Runs the first-medication onboarding screen. onCreate reads the co-branding flag and an optional
 * Doctor from the launching intent, puts the fragment into contentFrame, and builds the presenter
 * with this activity and the fragment. The Activity contract methods handle navigation out of the
 * screen: an add-med flow chosen by mode, the terms or privacy page, or the main screen. Every
 * add-med path starts the next screen and then finishes this one, and the back button also ends on
 * the main screen.
 */
package com.zallavia.android.base.modules.addfirstmed

import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import com.zallavia.android.base.activities.DefaultAppCompatActivity
import com.zallavia.android.base.activities.EulaActivity
import com.zallavia.android.base.activities.WizardActivity
import com.zallavia.android.base.addmed.AddMedFlowSource
import com.zallavia.android.base.addmed.AddMedHelper
import com.zallavia.android.base.addmed.TemplateFlowActivity
import com.zallavia.android.base.helpers.BranchIoCampaignHelper
import com.zallavia.android.base.helpers.StyleHelper
import com.zallavia.android.base.main.MainActivity
import com.zallavia.android.maestrolink.R
import com.zallavia.common.helpers.getNightThemeSuffix
import com.zallavia.common.ui.Screen
import com.zallavia.common.ui.theme.DynamicTheme
import com.zallavia.model.dataobject.Doctor
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class AddFirstMedActivity : DefaultAppCompatActivity(), AddFirstMedContract.Activity {

    companion object {
        const val TAG = "AddFirstMedActivity"

        /**
         * Sent as the INITIATOR extra on both WizardActivity intents built here.
         */
        const val ADD_FIRST_MED_INITIATOR = "add first med"
        const val EXTRA_IS_CO_BRANDING = "isCoBranding"

        const val EXTRA_DOCTOR = "EXTRA_DOCTOR"
    }

    /**
     * Assigned at the end of onCreate and not read again in this class.
     */
    private lateinit var mPresenter: AddFirstMedPresenter
    private var mDoctor: Doctor? = null
    private var mIsCoBranding = false

    override fun onCreate(savedState: Bundle?) {
        super.onCreate(savedState)

        StyleHelper.applyAppThemeNoActionBarNoStatusBar(this)

        setContentView(R.layout.add_first_med_activity)

        mIsCoBranding = intent.getBooleanExtra(EXTRA_IS_CO_BRANDING, false)

        // mDoctor stays null unless the extra exists. It goes to the presenter and later into the
        // doctor-invite wizard intent.
        if (intent.hasExtra(EXTRA_DOCTOR)) {
            mDoctor = intent.extras?.getSerializable(EXTRA_DOCTOR) as Doctor
        }

        // Gets an empty argument bundle. The screen's data reaches the fragment only through the
        // presenter.
        val addFirstMedExprmFragment = AddFirstMedDefaultExprmFragment()
        addFirstMedExprmFragment.arguments = Bundle()

        supportFragmentManager.beginTransaction()
                .replace(R.id.contentFrame, addFirstMedExprmFragment).commit()

        // commit() is asynchronous, so the fragment has no views yet when the presenter is built
        // here.
        mPresenter = AddFirstMedPresenter(this, addFirstMedExprmFragment,
                this, mDoctor, mIsCoBranding)
    }

    override fun getScreenName(): Screen {
        return Screen.ADD_FIRST_MED
    }

    /**
     * Any mode other than 1 or 3, including 2, falls through to the default add-med path.
     */
    override fun showAddMedUi(mode: Int) {
        // 1 = doctor invite flow, 3 = Zika flow
        when(mode) {
            1 -> {
                openAddMedWithDoctorInviteFlow()
            }

            3 -> {
               openAddMedWithZikaFlow()
            }

            else -> {
                openAddMed()
            }
        }
    }

    /**
     * Differs from showPrivacyPolicyUi only in the requestType extra. This activity is not
     * finished, so back returns here.
     */
    override fun showTacUi() {
        val intent = Intent(this, EulaActivity::class.java)
        intent.putExtra("requestType", "terms")
        startActivity(intent)
    }

    override fun showPrivacyPolicyUi() {
        val intent = Intent(this, EulaActivity::class.java)
        intent.putExtra("requestType", "privacy")
        startActivity(intent)
    }

    /**
     * With CLEAR_TOP, any MainActivity already in the task has the activities above it removed.
     * The fade runs before this screen finishes.
     */
    override fun showMainUi() {
        val intent = Intent(this, MainActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        startActivity(intent)
        overridePendingTransition(R.anim.fade_in_medium, R.anim.fade_out_long)

        finish()
    }

    /**
     * AddMedHelper.showNewAddMed chooses between the template-based add-med screen and the older
     * WizardActivity.
     */
    private fun openAddMed() {
        if (AddMedHelper.showNewAddMed(this)) {
            lifecycleScope.launch {
                // Loads the theme template "default" plus the night suffix before the add-med
                // screen is opened.
                DynamicTheme.Template.load("default" + resources.getNightThemeSuffix())
                TemplateFlowActivity.openDefaultAddMedScreen(this@AddFirstMedActivity, AddMedFlowSource.Welcome.eventAttr)
                // finish waits 500 ms after the new screen is opened. Because the coroutine runs
                // in lifecycleScope, it is cancelled if this activity is destroyed first.
                delay(500)
                finish()
            }
        } else {
            val intent = Intent(this, WizardActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            intent.putExtra("EXTRA_ADD_FIRST_MED", true)
            intent.putExtra("INITIATOR", ADD_FIRST_MED_INITIATOR)
            intent.putExtra("EXTRA_SOURCE_FROM", getScreenName().readableScreenName)
            startActivity(intent)
            finish()
        }
    }

    private fun openAddMedWithDoctorInviteFlow() {
        val intent = Intent(this, WizardActivity::class.java)
        // Unlike the default path, CLEAR_TASK with NEW_TASK empties the whole task, so the wizard
        // becomes its root. mDoctor is passed even if it is null.
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
        intent.putExtra("EXTRA_ADD_FIRST_MED", true)
        intent.putExtra("INITIATOR", ADD_FIRST_MED_INITIATOR)
        intent.putExtra("EXTRA_INVITE_DOCTOR", mDoctor)
        intent.putExtra("EXTRA_SOURCE_FROM", getScreenName().readableScreenName)
        startActivity(intent)
        finish()
    }

    private fun openAddMedWithZikaFlow() {
        startActivity(BranchIoCampaignHelper.getWizardActivityWithZikaIntent(this))
        finish()
    }

    /**
     * super.onBackPressed already finishes this activity. showMainUi then opens MainActivity and
     * calls finish again.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        showMainUi()
    }

    override fun isEventShouldSend(): Boolean {
        return true
    }
}
