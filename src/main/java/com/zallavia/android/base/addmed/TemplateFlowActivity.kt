/*
 * Runs a server-driven flow of template screens. TemplateFlowViewModel emits TemplateFlowData on
 * screenLiveData, and the activity turns each one into a content fragment, a dialog or bottom
 * sheet, or a system picker launch (document scan, file or image picker), loading the screen's
 * dynamic theme first. The flow's starting node comes from ScreenNodeDataHolder, or from saved
 * state after recreation, and must exist before initializeViewModel because the view model factory
 * asserts it. Results from pickers, deep links and dialog buttons are passed back to the view
 * model, which chooses the next screen. The window switches between a transparent and a solid
 * theme depending on the kind of screen shown, and finish always posts a termination event and
 * closes the flow's event scopes.
 */
package com.zallavia.android.base.addmed

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.view.KeyEvent
import android.view.WindowManager
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.LiveDataReactiveStreams
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.zallavia.android.base.activities.DefaultAppCompatActivity
import com.zallavia.android.base.activities.report.ReportActivity
import com.zallavia.android.base.addmed.dataclasses.AddMedFlowSuccess
import com.zallavia.android.base.addmed.dataclasses.EditMedFlowSuccess
import com.zallavia.android.base.addmed.screenprovider.ScreenAction
import com.zallavia.android.base.addmed.screenprovider.ScreenHelper
import com.zallavia.android.base.addmed.screens.views.AddMedBottomSheetDialog
import com.zallavia.android.base.addmed.screens.views.SuccessAddMedBottomSheetDialog
import com.zallavia.android.base.addmed.screens.views.WarningBottomSheetDialog
import com.zallavia.android.base.addmed.templates.TemplateFragment
import com.zallavia.android.base.addmed.templates.TemplateFragmentFactory
import com.zallavia.android.base.addmed.templates.TemplateKeys
import com.zallavia.android.base.addmed.templates.TemplateViewWrapperFragment
import com.zallavia.android.base.addmed.templates.bottomsheet.TemplateBottomSheetFragment
import com.zallavia.android.base.addmed.templates.camera.CameraTemplateFragment
import com.zallavia.android.base.addmed.templates.dialog.DialogTemplateFragment
import com.zallavia.android.base.addmed.templates.dialog.LoginConfirmationDialogFragment
import com.zallavia.android.base.main.MainActivity
import com.zallavia.android.base.routes.RoomModalRoute
import com.zallavia.android.maestrolink.MyApplication
import com.zallavia.android.maestrolink.R
import com.zallavia.common.Mlog
import com.zallavia.common.domain.CommonLiveEvents
import com.zallavia.common.domain.DeepLinkDispatcher
import com.zallavia.common.helpers.isNightMode
import com.zallavia.common.model.DeepLinkResult
import com.zallavia.common.model.TransparentActivity
import com.zallavia.common.router.RouteNavigator
import com.zallavia.common.ui.Screen
import com.zallavia.common.ui.dialogs.OnDismissDialogListener
import com.zallavia.common.ui.dialogs.OnNegativeInteractionListener
import com.zallavia.common.ui.dialogs.OnPositiveInteractionListener
import com.zallavia.common.ui.theme.DynamicTheme
import com.zallavia.common.ui.theme.ThemeValue
import com.zallavia.common.ui.theme.ThemeValueRequest
import com.zallavia.model.dataobject.ScheduleGroup
import com.zallavia.network.v3.ZallaviaResources
import com.zallavia.network.v3.dt.screen.ScreenModel
import com.zallavia.network.v3.dt.screen.ScreenOption
import com.zallavia.network.v3.events.EventParams
import com.zallavia.network.v3.events.EventScope
import com.zallavia.network.v3.events.EventsRecorder
import com.zallavia.network.v3.events.dt.UserEvent
import com.zallavia.onboarding.model.WebScreenModel
import com.zallavia.room.helpers.StatusBarUpdater
import com.zallavia.room.helpers.getColorFromAttr
import com.zallavia.room.ui.screens.base.RoomScopeController
import com.alvizo.easyscan.camera.CameraActivityResultContract
import javax.inject.Inject
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import com.zallavia.orm.R as OrmR

/**
 * Acts as the positive, negative and dismiss listener for the flow's dialogs; each dialog reports
 * back with a string tag that onActionButtonClick, onCancelButtonClick and onDialogDismissed
 * compare against.
 */
class TemplateFlowActivity : DefaultAppCompatActivity(), OnNegativeInteractionListener,
    OnPositiveInteractionListener, OnDismissDialogListener, TransparentActivity {

    /**
     * Injected in onCreate only after super.onCreate, so it cannot be used before that call;
     * subscribeEvents runs later and may use it.
     */
    @Inject
    lateinit var deepLinkDispatcher: DeepLinkDispatcher

    /**
     * Its isLockedByModalDeepLink flag is cleared on every onStop.
     */
    @Inject
    lateinit var roomScopeController: RoomScopeController

    private lateinit var viewModel: TemplateFlowViewModel
    /**
     * Read from the intent extra; when true, startActivity replaces the flags of every intent this
     * activity starts so that the new activity starts a new task and clears the old one.
     */
    private var clearTaskWhenMoveToNextScreen = false

    /**
     * Turns the CommonLiveEvents.deepLinkResultEvent publisher into LiveData; it is observed with
     * observeForever, so results are delivered even while the activity is stopped.
     */
    private val deepLinkObserver: LiveData<DeepLinkResult<Any>> =
        LiveDataReactiveStreams.fromPublisher(CommonLiveEvents.deepLinkResultEvent)
    /**
     * Kept so the forever observer can be removed in onDestroy.
     */
    private var deepLinkResultObserver: Observer<DeepLinkResult<Any>>? = null

    /**
     * Screen currently shown, either a fragment in contentFrame or a dialog fragment; showScreen
     * reuses it when the next screen has the same wrapper class, and dismiss handling checks
     * whether it is a bottom sheet.
     */
    private var fragment: Fragment? = null
    /**
     * Starting node of the flow; it is serialized in onSaveInstanceState, read back on recreation,
     * and passed to the view model factory with a non-null assertion.
     */
    private var screenHolderFirstNode: ScreenNodeDataHolder? = null
    /**
     * Starts at 1 and rises by one for each emitted screen, so the first screen is recorded as 1
     * and the second as 2; it is not saved, so it restarts at 1 after recreation.
     */
    private var screenCounter = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        // From API 27 the show-when-locked behavior uses the activity method; older versions use
        // the deprecated window flag instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            setShowWhenLocked(true)
        } else {
            @Suppress("DEPRECATION")
            window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED)
        }

        // The holder must be resolved before initializeViewModel; on recreation it comes from the
        // bundle, otherwise from the static holder filled before launch.
        if (savedInstanceState != null) {
            screenHolderFirstNode = savedInstanceState.getSerializable(ScreenNodeDataHolder.TAG) as? ScreenNodeDataHolder
            Mlog.monitor("TemplateFlowActivity ,savedInstanceState: ${screenHolderFirstNode != null}")
        } else {
            screenHolderFirstNode = ScreenNodeDataHolder.getHolder()
        }
        clearTaskWhenMoveToNextScreen =
            intent.getBooleanExtra(CLEAR_TASK_WHEN_MOVE_TO_DEEPLINK, false)

        // Called ahead of super.onCreate and subscribeEvents; ViewModelProvider hands back the
        // retained instance after a configuration change, so the factory arguments only matter on
        // first creation.
        initializeViewModel()

        super.onCreate(savedInstanceState)
        // On API 26 only, the activity's orientation is not set; the shared
        // portraitOrientationLiveData is set to true instead and reset to false in onDestroy.
        // Every other API level locks this activity to portrait directly.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            portraitOrientationLiveData.value = true;
        }else {
            requestedOrientation =
                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        (application as MyApplication).appComponent.inject(this)

        setContentView(R.layout.activity_add_med)
        subscribeEvents()
        // After recreation the fragment manager has already re-added the previous screen; it is
        // looked up by the tag that showDialogFragment uses, or else in contentFrame, so
        // `fragment` points at it again.
        if (savedInstanceState != null) {
            val bottomSheetDialogFragment = supportFragmentManager.findFragmentByTag(
                BottomSheetDialogFragment::class.simpleName
            ) ?: supportFragmentManager.findFragmentById(R.id.contentFrame)
            if (bottomSheetDialogFragment != null) {
                fragment = bottomSheetDialogFragment
            }
        }
    }

    private fun initActivityTheme() {
        // Deep-link-action, bottom-sheet and dialog first screens get a transparent window; any
        // other template, or no first screen, gets the solid one.
        val screenModel = ScreenNodeDataHolder.medDataHolder?.firstScreenModel
        when (screenModel?.template) {
            "deep_link_action",
            TemplateKeys.BOTTOM_SHEET.value,
            TemplateKeys.DIALOG.value -> setTransparentTheme()
            else -> setSolidTheme()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        Mlog.monitor("TemplateFlowActivity ,onSaveInstanceState")
        // Nothing is written when the holder is null, so a recreated activity then reads null
        // back.
        screenHolderFirstNode?.let { outState.putSerializable(ScreenNodeDataHolder.TAG, it) }
        super.onSaveInstanceState(outState)
    }

    override fun onStop() {
        super.onStop()
        roomScopeController.isLockedByModalDeepLink = false
    }

    private fun subscribeEvents() {
        // An add success goes to continueNextScreen; an edit success forwards the group and
        // success data to the current route, with listOfNotNull dropping whichever is null. Other
        // values are ignored.
        viewModel.medFlowFinished.observe(this) {
            when (it) {
                is AddMedFlowSuccess -> continueNextScreen(it.successDialogParamData)
                is EditMedFlowSuccess -> {
                    RouteNavigator.route?.forward(this, listOfNotNull(it.group, it.successDialogParamData))
                }
                else -> {}
            }
        }
        viewModel.finishActivity.observe(this) {
            // True shows the exit confirmation sheet, tagged with the flow's "tag" result value.
            // False finishes when the flow is finished; otherwise, when a route exists it is
            // completed silently (the when then matches no branch, so finish is not called here),
            // and with no route the activity finishes.
            if (it) {
                val crossTag = viewModel.templateFlowData.getResultPropValue("tag") as? String
                AddMedBottomSheetDialog.display(
                    this,
                    AddMedBottomSheetDialog.Config.Exit(projectCode = crossTag)
                )
            } else {
                when {
                    viewModel.isMedFlowFinished() -> finish()
                    RouteNavigator.route?.also {
                        RouteNavigator.completeSilently(this)
                    } == null -> finish()
                }
            }
        }
        viewModel.exitSuccessEvent.observe(this) {
            (RouteNavigator.route as? RoomModalRoute)?.isSuccess = true
            finishAfterAnimation()
        }
        viewModel.exitFailEvent.observe(this) {
            finishAfterAnimation()
        }
        viewModel.networkError.observe(this) {
            // 1 shows the no-internet try-again sheet, 2 a try-again sheet chosen by medication
            // name, and 3 a continue sheet; any other value is ignored.
            when (it) {
                1 -> WarningBottomSheetDialog.showTryAgainNoInternet(this)
                2 -> showTryAgainDialog()
                3 -> WarningBottomSheetDialog.showContinue(this)
            }
        }

        // distinctUntilChanged keeps repeated equal values from showing or hiding progress twice.
        Transformations.distinctUntilChanged(viewModel.isLoading).observe(this) { isLoading ->
            if (isLoading == true) {
                // A progress fragment appears only when the current screen's theme resolves
                // "primary_color" to a ColorValue with an int; a missing or non-color value means
                // loading shows nothing, while false still hides any progress.
                val colorInt =
                    DynamicTheme.Template.getValue(
                        ThemeValueRequest(
                            "primary_color",
                            screenKey = viewModel.templateFlowData.screenModel.id
                        )
                    )?.let {
                        if (it is ThemeValue.ColorValue) {
                            return@let it.tryGetIntValue(window.decorView.rootView)
                        }
                        return@let null
                    }
                if (colorInt != null) {
                    showProgressFragment(false, colorInt)
                }
            } else {
                hideProgressFragment()
            }
        }

        // The counter is read and then incremented, so the value recorded is the position of the
        // screen just shown.
        viewModel.screenLiveData.observe(this) { screen ->
            showScreen(screen)
            // Records the position of the shown screen within the flow
            eventsRecorder.setAttributes(
                EventScope.TemplateFlow,
                EventParams.FlowScreenCounter to screenCounter++
            )
        }
        // Shows the phone-charges dialog; its first callback opens the dialer with the emitted
        // number and the second does nothing.
        viewModel.phoneCallLiveData.observe(this) { number ->
            MyApplication.sInstance.appComponent.roomDialogManager.showPhoneChargesDialog(
                this,
                { openDialer(number) },
                { }
            )
        }
        // Shows the hook, reports it as shown to the view model, then closes this activity.
        viewModel.hookLiveData.observe(this) {
            it.show(this)
            viewModel.onHookShown(it)
            finish()
        }
        viewModel.hookLiveData.observe(this) {
            it.show(this)
            viewModel.onHookShown(it)
            finish()
        }
        // Shown through showDialogFragment without screen data, so the show_above check is skipped
        // and the window becomes transparent.
        viewModel.partnerLoginConfirmLiveData.observe(this) {
            val fragment = LoginConfirmationDialogFragment.newInstance(it.screen)
            showDialogFragment(fragment)
        }
        viewModel.webLinkEvent.observe(this) {
            showWebFragment(it)
        }
        // Progress is shown, the deep link is dispatched, and the flow closes without waiting for
        // a result.
        viewModel.deepLinkEvent.observe(this) {
            showProgressFragment(false)
            deepLinkDispatcher.goTo(it, this)
            finish()
        }
        // Unlike deepLinkEvent, this does not finish; the outcome comes back through
        // deepLinkResultObserver.
        viewModel.deepLinkWithResultAction.observe(this) {
            deepLinkDispatcher.goTo(it.deepLink, this)
        }
        // Success results use successKey and any other result uses errorKey from the latest
        // DeepLinkWithResult action. If the last action is of another type, or the key is null, no
        // next screen is requested.
        deepLinkResultObserver = Observer<DeepLinkResult<Any>> {
            val screenId =
                (if (it is DeepLinkResult.Success) {
                    (viewModel.deepLinkWithResultAction.value as? ScreenAction.DeepLinkWithResult)?.successKey
                } else {
                    (viewModel.deepLinkWithResultAction.value as? ScreenAction.DeepLinkWithResult)?.errorKey
                })

            screenId?.let {
                viewModel.onNextScreenClick(ScreenOption(key = it))
            }
        }.also { deepLinkObserver.observeForever(it) }

        // Registered during onCreate, as the Activity Result API requires before the activity is
        // started. A null uri means the pick was cancelled, and the current screen is re-shown
        // only if it is a bottom sheet.
        val galleryPickerACR = registerForActivityResult(GalleryPickerActivityResultContract()) { uri: Uri? ->
            if (uri == null) {
                restoreBottomSheetFragment()
            } else {
                viewModel.onGalleryPhotoPicked(uri)
            }
        }
        viewModel.showGalleryPickerForCropEvent.observe(this) {
            galleryPickerACR.launch(null)
        }

        subscribeFilePicker()
        subscribeDocScan()
    }

    /**
     * The same contract instance is kept in the launcher, and openFilePicker sets its flags just
     * before launch, so the callback reads isImagePicker from the request that produced it. A null
     * or empty result is treated as back navigation.
     */
    private fun subscribeFilePicker(): ActivityResultLauncher<Void?> {
        val docPickerContract = DocPickerActivityResultContract()
        val filePickerACR = registerForActivityResult(docPickerContract) { uris ->
            when {
                uris.isNullOrEmpty() -> viewModel.onBackPressed()
                docPickerContract.isImagePicker -> viewModel.onImagesPickedForUpload(uris)
                else -> viewModel.onFilesPickedForUpload(uris)
            }
        }
        filePickerResultLauncher = filePickerACR
        return filePickerACR
    }

    /**
     * True only when the first "preview" option has a "multi" property equal to Boolean true; a
     * missing map, an empty list or a string "true" all give false.
     */
    private fun isMultiSelectPicker(options: Map<String, List<ScreenOption>>?): Boolean {
        return options?.get("preview")?.firstOrNull()?.properties?.get("multi") == true
    }

    /**
     * The flags are replaced, not added to, so flags a caller set, such as toMainActivity's
     * CLEAR_TOP and SINGLE_TOP, are lost while the extra is true.
     */
    override fun startActivity(intent: Intent?) {
        if (clearTaskWhenMoveToNextScreen && intent != null) {
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
        }
        super.startActivity(intent)
    }


    fun openDialer(phoneNumber: String) {
        val intent = Intent(Intent.ACTION_DIAL).apply {
            data = Uri.fromParts("tel", phoneNumber, null)
        }
        startActivity(intent)
    }

    /**
     * Both launchers are assigned in subscribeEvents during onCreate, and showScreen relies on
     * that having happened.
     */
    private lateinit var docScanResultLauncher: ActivityResultLauncher<Void>
    private lateinit var filePickerResultLauncher: ActivityResultLauncher<Void?>
    private fun subscribeDocScan() {
        // A null path list means the scan was cancelled and is handled as back navigation.
        val docScanACR = registerForActivityResult(CameraActivityResultContract()) { pathes ->
            if (pathes == null) {
                viewModel.onBackPressed()
            } else {
                viewModel.onDocScannedForUpload(pathes)
            }
        }
        docScanResultLauncher = docScanACR
    }

    /**
     * For REQUEST_CODE_DEEP_LINK a Success is published whatever the resultCode is, so
     * deepLinkResultObserver then picks the successKey.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_CODE_DEEP_LINK) {
            CommonLiveEvents.deepLinkResultEvent.onNext(DeepLinkResult.Success())
        }
    }

    /**
     * The cast relies on the launcher having been registered with DocPickerActivityResultContract
     * in subscribeFilePicker.
     */
    private fun openFilePicker(screenModel: ScreenModel, isImagePicker: Boolean) {
        (filePickerResultLauncher.contract as DocPickerActivityResultContract).let {
            it.isMultipleFile = isMultiSelectPicker(screenModel.options)
            it.isImagePicker = isImagePicker
        }
        filePickerResultLauncher.launch(null)
    }

    private fun showScreen(screen: TemplateFlowData) {
        // Document scan, file select and image select templates start system UIs rather than
        // fragments; their results arrive in the registered callbacks.
        when (screen.screenModel.template) {
            TemplateKeys.DOC_SCAN.value -> docScanResultLauncher.launch(null)
            TemplateKeys.FILE_SELECT.value -> openFilePicker(screen.screenModel, false)
            TemplateKeys.IMAGE_SELECT.value -> openFilePicker(screen.screenModel, true)
            else -> {
                val templateFragment = screen.screenModel.template
                val fragmentClass = TemplateFragmentFactory().getFragmentClass(templateFragment)
                // While a dialog is current, if contentFrame already holds a TemplateFragment with
                // the incoming screen's analytics id, that fragment becomes current again and
                // nothing new is built or themed.
                if (fragment is DialogFragment) {
                    supportFragmentManager.findFragmentById(R.id.contentFrame)?.also { f ->
                        if ((f as TemplateFragment).analyticsId == screen.screenModel.analytics_id) {
                            fragment = f
                            return
                        }
                    }

                }
                // Captured before the coroutine so the class check uses the fragment current at
                // this moment, not one set later.
                val localFragment = fragment


                // The theme is loaded before the view is built or changed, so the fragment reads
                // the new theme values; a wrapper fragment of the same class is updated in place
                // instead of being replaced.
                lifecycleScope.launch {
                    loadTheme(screen)
                    if (localFragment is TemplateViewWrapperFragment && localFragment.javaClass == fragmentClass) {
                        localFragment.changeView(screen)
                    } else {
                        createScreen(screen)
                    }
                }
            }
        }
    }

    private suspend fun loadTheme(screen: TemplateFlowData) {
        // A screen with theme "onboarding" loads "onboarding_dark" in night mode and "onboarding"
        // otherwise; a screen without a theme loads "default" or "default_dark".
        val fileName = screen.screenModel.configuration?.theme ?: "default"

        val themePostFix = if (resources.isNightMode()) {
            "_dark"
        } else {
            ""
        }
        DynamicTheme.Template.load("$fileName$themePostFix")
        window.let {
            // Passes the inverse of the template's isLightStatusBarIcons flag to the status bar
            // updater.
            StatusBarUpdater.updateLightState(it, !DynamicTheme.Template.isLightStatusBarIcons)
        }
    }

    private fun createScreen(screen: TemplateFlowData) {
        val templateFactory = TemplateFragmentFactory()

        // The factory gets the flow's accumulated result along with the screen, so the new screen
        // can show earlier answers.
        val screenData = templateFactory.create(screen, viewModel.templateFlowData.result)
        // Dialog fragments go through showDialogFragment; every other screen is cast to
        // TemplateFragment and replaces contentFrame with fades for enter, exit and pop.
        if (screenData is DialogFragment) {
            showDialogFragment(screenData, screen)
        } else {
            (screenData as TemplateFragment).analyticsId = screen.screenModel.analytics_id
            supportFragmentManager.beginTransaction()
                .setCustomAnimations(
                    OrmR.animator.fade_in_300,
                    OrmR.animator.fade_out_300,
                    OrmR.animator.fade_in_300,
                    OrmR.animator.fade_out_300
                )
                .replace(R.id.contentFrame, screenData)
                .commit()

            // Switch to the solid theme only after a delay, once the new screen is resumed
            screenData.lifecycleScope.launchWhenResumed {
                delay(500)
                setSolidTheme()
            }
        }
        // Set in both branches, so `fragment` always refers to the last created screen, dialog or
        // not.
        fragment = screenData
    }

    private fun showDialogFragment(dialog: DialogFragment, screen: TemplateFlowData? = null) {
        // With show_above equal to "exit", the current screen is removed, so the dialog appears
        // over an empty frame; any other value leaves it underneath.
        val showAbove = screen?.screenModel?.configuration?.show_above
        if (showAbove == "exit") {
            val localFragment = fragment
            if (localFragment != null) {
                supportFragmentManager.beginTransaction()
                    .setCustomAnimations(
                        OrmR.animator.fade_in_300,
                        OrmR.animator.fade_out_300,
                        OrmR.animator.fade_in_300,
                        OrmR.animator.fade_out_300
                    )
                    .remove(localFragment)
                    .commit()
                fragment = null
            }
        }
        // Every dialog uses the BottomSheetDialogFragment simple name as its tag, which is how
        // onCreate finds it after recreation.
        dialog.show(
            supportFragmentManager,
            BottomSheetDialogFragment::class.simpleName
        )
        setTransparentTheme()
    }

    /**
     * Starts true, so the first setSolidTheme call applies the solid style and setTransparentTheme
     * does nothing until a solid theme has been applied.
     */
    private var isTransparent = true

    /**
     * The flag guard keeps the style and background from being reapplied on every screen; the
     * background color is read from the theme just set.
     */
    private fun setSolidTheme() {
        if (isTransparent) {
            isTransparent = false
            setTheme(R.style.AppTheme_Blue_TemplateFlow)
            val windowBackground = getColorFromAttr(android.R.attr.windowBackground)
            window.setBackgroundDrawable(
                ColorDrawable(windowBackground)
            )
        }
    }

    private fun setTransparentTheme() {
        if (!isTransparent) {
            isTransparent = true
            setTheme(R.style.AppTheme_Blue_TemplateFlowTransparent)
            StatusBarUpdater.update(this)
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
    }

    /**
     * Added on top of the current screen rather than replacing it, and put on the back stack so
     * onBackPressed pops it.
     */
    private fun showWebFragment(webLink: String) {
        supportFragmentManager.beginTransaction()
            .setCustomAnimations(
                OrmR.animator.fade_in_300,
                OrmR.animator.fade_out_300,
                OrmR.animator.fade_in_300,
                OrmR.animator.fade_out_300
            )
            .add(R.id.contentFrame, TemplateFlowWebFragment.newInstance(WebScreenModel(webLink)))
            .addToBackStack("TemplateFlowWebFragment")
            .commit()
    }

    private fun showTryAgainDialog() {
        // A case-insensitive substring match on the brand or medication name picks the special
        // try-again sheet.
        if (medName.contains("MAYZENT", true)) {
            WarningBottomSheetDialog.showTryAgainMayzent(this)
        } else {
            WarningBottomSheetDialog.showTryAgain(this)
        }
    }

    private fun initializeViewModel() {
        // The group is null when the extra is missing or is not a ScheduleGroup.
        val group = this.intent.getSerializableExtra(EXTRA_GROUP) as? ScheduleGroup
        viewModel = ViewModelProvider(
            this,
            TemplateViewModelFactory(
                applicationContext as MyApplication,
                group,
                screenHolderFirstNode!!
            )
        ).get(TemplateFlowViewModel::class.java)
    }

    private fun continueNextScreen(popupData: SuccessAddMedBottomSheetDialog.Param?) {
        // When started for a result by ReportActivity, the flow returns RESULT_OK to it; otherwise
        // it goes to the main screen.
        if (callingActivity?.className == ReportActivity::class.qualifiedName) {
            setResult(Activity.RESULT_OK)
            finish()
        } else {
            toMainActivity(popupData)
        }
    }

    /**
     * Every exit path that calls finish posts FLOW_TERMINATED and leaves both flow scopes before
     * the activity closes.
     */
    override fun finish() {
        eventsRecorder.run {
            postEvent(UserEvent.FLOW_TERMINATED)
            exitScope(EventScope.TemplateFlow)
            exitScope(EventScope.TemplateFlowScreen)
        }
        super.finish()
    }

    private fun toMainActivity(popupData: SuccessAddMedBottomSheetDialog.Param?) {
        // CLEAR_TOP with SINGLE_TOP brings back an existing MainActivity instead of stacking a new
        // one; the popup data travels as a Serializable extra when present.
        val intent = Intent(applicationContext, MainActivity::class.java)
        popupData?.also {
            intent.putExtra("EXTRA_SUCCESS_ADD_MED_POPUP_DATA", it as java.io.Serializable)
        }
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
        startActivity(intent)
        finish()
    }

    /**
     * Prefers the "brand" result value over "med_name" and returns an empty string when neither is
     * set.
     */
    private val medName: String
        get() {
            val value = viewModel.templateFlowData.getResultPropValue("brand")
                ?: viewModel.templateFlowData.getResultPropValue("med_name")
            return value?.toString() ?: ""
        }

    override fun onBackPressed() {
        // With an empty back stack the view model decides what back means in the flow. Otherwise
        // the last fragment gets the first chance if it is a web fragment, and the stack is popped
        // when it does not handle back.
        if (supportFragmentManager.backStackEntryCount == 0) {
            viewModel.onBackPressed()
        } else {
            val top = supportFragmentManager.fragments.last()
            val isBackInterceptedProperly = top is TemplateFlowWebFragment && top.onBackPressed()
            if (!isBackInterceptedProperly) {
                supportFragmentManager.popBackStack()
            }
        }
    }

    /**
     * While a camera screen is current, any non-null result from onVolumePressed consumes the
     * volume key; other screens and keys get the default handling.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean = when {
        keyCode == KeyEvent.KEYCODE_VOLUME_UP
                || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN ->
            (fragment as? CameraTemplateFragment)?.onVolumePressed()?.let { true } ?: super.onKeyDown(keyCode, event)

        else -> super.onKeyDown(keyCode, event)
    }

    override fun getScreenName(): Screen {
        return Screen.ADD_MED_WIZARD
    }

    override fun isEventShouldSend() = true

    override fun onActionButtonClick(tag: String) {
        // When offline mode is on, this tag skips the first branch and reaches the later
        // NO_INTERNET branch, which does the same retry with the event posted before the retry
        // instead of after.
        if (tag == "NO_INTERNET_ERROR_TAG" && !ScreenNodeDataHolder.isOfflineMode) {
            val templateFlowData = viewModel.templateFlowData
            // Retries by asking for the next screen again with the last selected option key.
            viewModel.showNextScreen(templateFlowData, viewModel.lastSelectedOptionKey)
            eventsRecorder.postEvent(
                UserEvent.FLOW_ERROR,
                EventParams.ErrorResult to EventParams.ErrorResultEnum.TryAgain.attrValue
            )
        } else if (tag == "GENERAL_ERROR_TAG") {
            eventsRecorder.postEvent(
                UserEvent.FLOW_ERROR,
                EventParams.ErrorResult to EventParams.ErrorResultEnum.TryAgain.attrValue
            )
            val templateFlowData = viewModel.templateFlowData
            viewModel.showNextScreen(templateFlowData, viewModel.lastSelectedOptionKey)
        } else if (tag == "FALLBACK_TAG") {
            eventsRecorder.postEvent(
                UserEvent.FLOW_ERROR,
                EventParams.ErrorResult to EventParams.ErrorResultEnum.Fallback.attrValue
            )
            viewModel.handleFallback()
        } else if (tag == "NO_INTERNET_ERROR_TAG") {
            eventsRecorder.postEvent(
                UserEvent.FLOW_ERROR,
                EventParams.ErrorResult to EventParams.ErrorResultEnum.TryAgain.attrValue
            )
            val templateFlowData = viewModel.templateFlowData
            viewModel.showNextScreen(templateFlowData, viewModel.lastSelectedOptionKey)
        } else if (tag == LoginConfirmationDialogFragment.TAG) {
            // Approval is set before the retry so the screen provider can continue past the login
            // confirmation.
            viewModel.screenProvider.loginApproved = true
            val templateFlowData = viewModel.templateFlowData
            viewModel.showNextScreen(templateFlowData, viewModel.lastSelectedOptionKey)
        } else if (tag == "add_med_bottom_sheet_dialog_tag") {
            // The add-med sheet's positive button brings back the screen hidden behind it.
            restoreBottomSheetFragment()
        }
    }

    private fun restoreBottomSheetFragment() {
        // Only a bottom sheet screen is re-shown, using the current flow data; other screens stay
        // as they are.
        if (fragment is BottomSheetDialogFragment) {
            showScreen(viewModel.templateFlowData)
        }
    }

    override fun onCancelButtonClick(tag: String) {
        // Cancelling the warning records a dismissal, resets the error counter and steps back one
        // screen.
        if (tag == "warning_bottom_sheet_dialog_tag") {
            eventsRecorder.postEvent(
                UserEvent.FLOW_ERROR,
                EventParams.ErrorResult to EventParams.ErrorResultEnum.Dismissed.attrValue
            )
            viewModel.resetNetworkErrorCounter()
            viewModel.showPreviousScreen()
        } else if (tag == "add_med_bottom_sheet_dialog_tag") {
            // Cancelling the add-med sheet leaves the flow for the main screen without a success
            // popup.
            toMainActivity(null)
        }
    }

    override fun onDialogDismissed(tag: String) {
        if (tag == "warning_bottom_sheet_dialog_tag") {
            eventsRecorder.postEvent(
                UserEvent.FLOW_ERROR,
                EventParams.ErrorResult to EventParams.ErrorResultEnum.Dismissed.attrValue
            )
            viewModel.resetNetworkErrorCounter()
            // Dismissing a warning steps back only when a bottom sheet is current; dismissing a
            // template dialog or bottom sheet always steps back.
            if (fragment is BottomSheetDialogFragment)
                viewModel.showPreviousScreen()
        } else if (tag == DialogTemplateFragment.TAG || tag == TemplateBottomSheetFragment.TAG) {
            viewModel.showPreviousScreen()
        }
    }

    private fun finishAfterAnimation() {
        // While transparent, finish is delayed by 300 ms on the calling thread's looper; with a
        // solid window it runs at once.
        if (isTransparent) {
            Handler().postDelayed({
                finish()
            }, 300)
        } else {
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes the forever observer, which would otherwise keep receiving results and hold this
        // activity after it is destroyed.
        deepLinkResultObserver?.let { deepLinkObserver.removeObserver(it) }
        ZallaviaResources.getInstance().eventsRecorder.exitScope(
            EventScope.TemplateFlow
        )
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            portraitOrientationLiveData.value = false
        }
    }

    companion object {

        /**
         * Resolved once when the companion object is initialized; the non-null assertion throws if
         * the recorder is not available at that moment.
         */
        val eventsRecorder: EventsRecorder =
            ZallaviaResources.getInstance().eventsRecorder!!

        const val TAG = "TemplateFlowActivity"

        const val EXTRA_GROUP = "EXTRA_GROUP"
        /**
         * The only request code onActivityResult reacts to.
         */
        const val REQUEST_CODE_DEEP_LINK = 9999
        const val CLEAR_TASK_WHEN_MOVE_TO_DEEPLINK = "CLEAR_TASK_WHEN_MOVE_TO_DEEPLINK"

        @JvmStatic
        fun openDefaultAddMedScreen(activity: Activity, flowSource: String? = null) {
            // The holder must be filled before the activity starts, because onCreate reads
            // ScreenNodeDataHolder.getHolder when there is no saved state.
            ScreenNodeDataHolder.initDefault(activity, flowSource)
            Mlog.monitor("TemplateFlowActivity ,openScreen, init: ${ScreenNodeDataHolder.medDataHolder != null}")
            openAddMedScreen(activity)
        }

        /**
         * Suspends while the flow for the given medication name loads into the holder, then starts
         * the activity the same way as the default entry point.
         */
        suspend fun openDefaultAddMedScreenWithName(activity: Activity, medName: String, flowSource: String? = null) {
            ScreenHelper.loadAddMedFlowByMedName(
                MyApplication.sInstance.currentUser,
                medName,
                EditMedRequestedModule.FIRST_SCREEN.name,
                flowSource
            )
            Mlog.monitor("TemplateFlowActivity ,openWithName, init: ${ScreenNodeDataHolder.medDataHolder != null}")
            openAddMedScreen(activity)
        }

        @JvmStatic
        fun openAddMedScreen(activity: Activity) {
            val intent = Intent(activity, TemplateFlowActivity::class.java)
            activity.startActivity(intent)
            // The fade transition is applied only when the caller is a ComponentActivity.
            if (activity is ComponentActivity) {
                activity.overridePendingTransition(
                    android.R.anim.fade_in,
                    android.R.anim.fade_out
                )
            }
        }

        /**
         * Shared by all instances and written only on API 26, true while a flow activity exists
         * there and false after it is destroyed.
         */
        val portraitOrientationLiveData = MutableLiveData<Boolean>()
    }
}
