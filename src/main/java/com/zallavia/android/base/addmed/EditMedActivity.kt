/*
 * Opens the medication edit flow for one schedule group passed in the intent. onCreate injects
 * dependencies, then in a coroutine loads the theme template and calls loadEditData. loadEditData
 * checks connectivity, refreshes the user off the main thread, loads the requested screen, records
 * a flow event and forwards the route. The bottom-sheet dialog callbacks tie back in: the action
 * button retries loadEditData, cancel completes the route, and dismissal finishes the activity.
 */
package com.zallavia.android.base.addmed

import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import com.zallavia.android.base.activities.DefaultAppCompatActivity
import com.zallavia.android.base.addmed.screenprovider.ScreenHelper
import com.zallavia.android.base.addmed.screens.views.WarningBottomSheetDialog
import com.zallavia.android.base.helpers.EventsHelper
import com.zallavia.android.maestrolink.MyApplication
import com.zallavia.common.Mlog
import com.zallavia.common.helpers.getNightThemeSuffix
import com.zallavia.common.router.RouteNavigator
import com.zallavia.common.ui.Screen
import com.zallavia.common.ui.dialogs.OnDismissDialogListener
import com.zallavia.common.ui.dialogs.OnNegativeInteractionListener
import com.zallavia.common.ui.dialogs.OnPositiveInteractionListener
import com.zallavia.common.ui.theme.DynamicTheme
import com.zallavia.db.base.dao.UserDao
import com.zallavia.model.dataobject.ScheduleGroup
import com.zallavia.model.dataobject.User
import com.zallavia.network.NetworkUtils
import com.zallavia.network.v3.ZallaviaResources
import com.zallavia.network.v3.events.EventParams
import com.zallavia.network.v3.events.EventScope
import com.zallavia.network.v3.events.EventsRecorder
import com.zallavia.network.v3.events.dt.UserEvent
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class EditMedActivity : DefaultAppCompatActivity(), OnPositiveInteractionListener, OnNegativeInteractionListener, OnDismissDialogListener {

    @Inject
    lateinit var userDao: UserDao

    private val compositeDisposable = CompositeDisposable()
    /**
     * Taken once from the ZallaviaResources singleton when the activity is constructed.
     */
    private val eventsRecorder: EventsRecorder = ZallaviaResources.getInstance().eventsRecorder

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Injection must run before loadEditData, because refreshUserData reads the lateinit
        // userDao.
        MyApplication.sInstance.appComponent.inject(this)

        val themeName = intent.getStringExtra(EXTRA_THEME_KEY)
        lifecycleScope.launch {
            // The theme name falls back to "default" when the extra is absent, and the night
            // suffix is appended either way. For example, a null extra loads "default" plus that
            // suffix.
            DynamicTheme.Template.load((themeName ?: "default") + resources.getNightThemeSuffix())
            loadEditData()
        }
    }

    fun loadEditData() {
        // Precondition: EXTRA_GROUP must hold a ScheduleGroup, because the cast is unchecked.
        val group = intent.getSerializableExtra(EXTRA_GROUP) as ScheduleGroup
        val requestedModuleValue = intent.getStringExtra(EXTRA_REQUESTED_MODULE)
        // A missing or empty module only logs and returns, so no progress indicator or dialog is
        // shown.
        if (requestedModuleValue.isNullOrEmpty()) {
            Mlog.e("EditMedActivity", "no requested module")
            return
        }
        val requestedModule = requestedModuleValue
        val flowSource = intent.getStringExtra(EXTRA_FLOW_SOURCE)
        // When offline, only the try-again sheet appears; its action button calls loadEditData
        // again through onActionButtonClick.
        if (!NetworkUtils.isOnline(this)) {
            WarningBottomSheetDialog.showTryAgainNoInternet(this)
        } else {
            showProgressFragment(true)

            // Catches any exception from the load coroutine, including the user refresh, screen
            // load, event posting and routing. It then hides progress and shows the try-again
            // sheet in a fresh lifecycleScope coroutine.
            val errorHandler: CoroutineExceptionHandler =
                object : AbstractCoroutineContextElement(CoroutineExceptionHandler.Key), CoroutineExceptionHandler {
                    override fun handleException(context: CoroutineContext, exception: Throwable) {
                        lifecycleScope.launch {
                            hideProgressFragment()
                            WarningBottomSheetDialog.showTryAgain(this@EditMedActivity)
                        }
                    }
                }

            // The user is refreshed before the screen is loaded, so the screen receives the
            // refreshed user. The modelId is read only after loading and is null when there is no
            // med data holder. On success the progress fragment is not hidden here; onDestroy
            // hides it.
            lifecycleScope.launch (errorHandler) {
                val refreshedUser = refreshUserData(group.user)
                ScreenHelper.loadScreenByGroupUuid(refreshedUser, group.uuid, requestedModule, flowSource)

                eventsRecorder.setAttributes(EventScope.TemplateFlow, EventParams.FlowModelId to ScreenNodeDataHolder.medDataHolder?.modelId)
                eventsRecorder.postEvent(UserEvent.FLOW_NEXT)

                RouteNavigator.getRoute()?.forward(this@EditMedActivity, listOf(group))
            }
        }
    }

    /**
     * Runs the DAO refresh on Dispatchers.IO and suspends until it returns the refreshed User.
     */
    private suspend fun refreshUserData(user: User): User {
        return withContext(Dispatchers.IO) {
            userDao.refreshUserData(user)
        }
    }

    /**
     * Disposes subscriptions and hides progress before the base class tears down.
     */
    override fun onDestroy() {
        compositeDisposable.dispose()
        hideProgressFragment()
        super.onDestroy()
    }

    override fun getScreenName(): Screen {
        return Screen.MEDICATION
    }

    override fun isEventShouldSend(): Boolean {
        return false
    }

    /**
     * Sends a "cancel" event with the group tag, then completes the route with the group and the
     * source screen. EXTRA_SCREEN_NAME must hold a String here.
     */
    override fun onCancelButtonClick(tag: String) {
        val group = intent.getSerializableExtra(EXTRA_GROUP) as ScheduleGroup
        val sourceScreen = intent.getSerializableExtra(EXTRA_SCREEN_NAME) as String
        EventsHelper.sendEvent(
            "Partner Custom Edit Med Bottom Dialog Tapped",
            sourceScreen, "cancel", group.tag, null
        )
        RouteNavigator.getRoute()?.complete(this, listOf(group, sourceScreen))
    }

    /**
     * Retries the whole load, including the connectivity check.
     */
    override fun onActionButtonClick(tag: String) {
        loadEditData()
    }

    /**
     * Any dialog dismissal closes the activity.
     */
    override fun onDialogDismissed(tag: String) {
        finish()
    }

    /**
     * Intent extra keys. EXTRA_GROUP and EXTRA_REQUESTED_MODULE are required, the theme and flow
     * source may be absent, and EXTRA_SCREEN_NAME is read on cancel.
     */
    companion object {
        const val EXTRA_GROUP = "EXTRA_GROUP"
        const val EXTRA_REQUESTED_MODULE = "EXTRA_REQUESTED_MODULE"
        const val EXTRA_FLOW_SOURCE = "EXTRA_FLOW_SOURCE"
        const val EXTRA_SCREEN_NAME = "EXTRA_SCREEN_NAME"
        const val EXTRA_THEME_KEY = "EXTRA_THEME_KEY"
    }
}
