/*
 * Hosts a room flow made of child screens driven by RoomHostViewModel. onAttach reads the room
 * type from the arguments, picks the matching DI component and fragment navigator, and injects the
 * fields. onCreate then builds the view model and subscribes to its streams, and on a fresh start
 * it opens a deep link or the initial page. View-model emissions become child-fragment navigation
 * through roomFragmentNavigator, dialogs through RoomDialogManager, or external intents. While the
 * view exists the activity's theme, status bar and orientation are overridden, and onDestroyView
 * puts back the saved values.
 */
package com.zallavia.room.ui.screens.host

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.core.app.ShareCompat
import androidx.core.content.FileProvider
import androidx.lifecycle.LiveDataReactiveStreams
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.zallavia.common.Mlog
import com.zallavia.common.domain.CommonLiveEvents
import com.zallavia.common.domain.DeepLinkDispatcher
import com.zallavia.common.dto.roomprojectdata.component.ActionButtonDto
import com.zallavia.common.exceptions.NoNetworkException
import com.zallavia.common.helpers.ImageHelper
import com.zallavia.common.helpers.getNightThemeSuffix
import com.zallavia.common.helpers.isForceLightMode
import com.zallavia.common.model.DeepLinkResult
import com.zallavia.common.ui.BaseMainFragment
import com.zallavia.common.ui.Screen
import com.zallavia.common.ui.UserActionDialogParams
import com.zallavia.common.ui.dialogs.OnPositiveInteractionListener
import com.zallavia.common.ui.theme.DynamicTheme
import com.zallavia.room.R
import com.zallavia.room.databinding.RoomHostFragmentBinding
import com.zallavia.room.di.RoomAppComponentProvider
import com.zallavia.room.di.RoomComponentProvider
import com.zallavia.room.di.room.RoomComponent
import com.zallavia.room.di.room.RoomType
import com.zallavia.room.domain.AnalyticService
import com.zallavia.room.domain.DeepLink
import com.zallavia.room.domain.MailtoAction
import com.zallavia.room.event.RoomEvent
import com.zallavia.room.helpers.RoomDialogManager
import com.zallavia.room.helpers.StatusBarUpdater
import com.zallavia.room.helpers.customToast
import com.zallavia.room.model.NavigationItem
import com.zallavia.room.model.ProjectParams
import com.zallavia.room.model.Result
import com.zallavia.room.model.ScreenData
import com.zallavia.room.model.ScrollData
import com.zallavia.room.ui.dialogs.ProjectTerminationListener
import com.zallavia.room.ui.dialogs.RoomProgressDialog
import com.zallavia.room.ui.screens.base.ContentShareFragment
import com.zallavia.room.ui.screens.base.NavigationFragment
import com.zallavia.room.ui.screens.base.RoomFragment
import com.zallavia.room.ui.screens.base.RoomScopeController
import com.zallavia.room.ui.screens.base.ThemedActivity
import com.zallavia.room.ui.screens.main.RoomMainFragment
import com.zallavia.room.ui.screens.popup.RoomPopupPageFragment
import com.zallavia.room.ui.screens.web.RoomWebFragment
import java.io.File
import java.io.Serializable
import javax.inject.Inject
import kotlinx.coroutines.launch

/**
 * Implements the navigation, sharing and termination callbacks so child screens and dialogs can
 * report back. roomComponent and roomFragmentNavigator are assigned in onAttach and must exist
 * before any later lifecycle step uses them.
 */
class RoomHostFragment : BaseMainFragment(), RoomComponentProvider, NavigationFragment,
    ContentShareFragment, ProjectTerminationListener {

    @Inject
    lateinit var deepLinkDispatcher: DeepLinkDispatcher

    @Inject
    lateinit var viewModelFactory: RoomHostViewModelFactory

    @Inject
    lateinit var projectParams: ProjectParams

    @Inject
    lateinit var roomDialogManager: RoomDialogManager

    @Inject
    lateinit var roomScopeController: RoomScopeController

    @Inject
    lateinit var analyticService: AnalyticService

    /**
     * Created in onCreate from the injected factory, so it is only usable from onCreate on.
     */
    lateinit var viewModel: RoomHostViewModel

    private lateinit var roomComponent: RoomComponent

    /**
     * Chosen in onAttach from the room type and the from-main-screen flag. The observers and the
     * back handling all act on its currentFragment.
     */
    lateinit var roomFragmentNavigator: RoomFragmentNavigator

    private lateinit var binding: RoomHostFragmentBinding

    /**
     * True only while a back request from the view model is being forwarded to the activity, so
     * handleBackPress then skips the web page's own history.
     */
    private var isHandlingBackAction = false

    /**
     * Theme id of a ThemedActivity captured in onCreateView. onDestroyView restores it, and
     * loadTheme applies the force-light style only when it is set.
     */
    private var initialThemeId: Int? = null
    /**
     * Orientation the activity requested before the portrait lock in onCreate, restored in
     * onDestroyView.
     */
    private var initialOrientation: Int? = null

    /**
     * True only when the last child fragment is a RoomMainFragment. With no child fragments,
     * lastOrNull yields null and the result is false.
     */
    override fun shouldSendEvent() =
        childFragmentManager.fragments.lastOrNull() is RoomMainFragment

    override fun getScreenName() = Screen.PROJECT_ROOM

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The factory is already injected here because onAttach runs before onCreate.
        viewModel = ViewModelProvider(this, viewModelFactory)
            .get(RoomHostViewModel::class.java)
        // Observers use the fragment, not its view, as owner, so they are registered once per
        // fragment instance.
        subscribe()
        // Only a fresh start loads the theme and opens a page. On recreation from saved state this
        // step is skipped.
        if (savedInstanceState == null) {
            startRoom()
        }
        activity?.apply {
            // Saved before the lock so onDestroyView can restore it.
            initialOrientation = requestedOrientation
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT
        }
    }

    /**
     * Runs in lifecycleScope because loadTheme suspends. A deep-link key takes priority over
     * screen data, and if that key holds a null string, nothing is opened.
     */
    private fun startRoom() = lifecycleScope.launch {
        loadTheme()
        if (requireArguments().containsKey(EXTRA_DEEP_LINK_SCREEN_KEY)) {
            val deepLink = requireArguments().getString(EXTRA_DEEP_LINK_SCREEN_KEY)
            val payload = requireArguments().getSerializable(EXTRA_DEEP_LINK_PAYLOAD) as? Map<String, Any?>
            if (deepLink != null) {
                openDeepLink(deepLink, payload)
            }
        } else {
            // A missing value, or one that is not ScreenData, becomes null and is passed to
            // openInitialPage as it is.
            val screenData = requireArguments().getSerializable(EXTRA_SCREEN_DATA) as? ScreenData
            viewModel.openInitialPage(screenData)
        }
    }

    /**
     * With no dynamic theme name, the room theme is cleared. Otherwise the name is loaded with the
     * suffix from getNightThemeSuffix for the current resources appended.
     */
    private suspend fun loadTheme() {
        val dynamicTheme = projectParams.dynamicTheme
        if (dynamicTheme == null) {
            DynamicTheme.Room.clear()
        } else {

            DynamicTheme.Room.load(dynamicTheme + resources.getNightThemeSuffix())
            // The force-light style is applied here only after onCreateView has found a
            // ThemedActivity.
            initialThemeId?.let {
                if (resources.isForceLightMode(DynamicTheme.Room)) {
                    activity?.setTheme(R.style.room_DefaultBlueTheme_ForceLight)
                }
            }
            // Light state is set to the inverse of isLightStatusBarIcons. This runs only when a
            // dynamic theme was loaded.
            StatusBarUpdater.updateLightState(requireActivity().window, !DynamicTheme.Room.isLightStatusBarIcons)
        }
    }

    /**
     * Reruns loadTheme asynchronously. lifecycleScope cancels the coroutine if the fragment is
     * destroyed first.
     */
    fun restoreTheme() {
        lifecycleScope.launch {
            loadTheme()
        }
    }

    @Suppress("UNCHECKED_CAST")
    fun openDeepLink(deepLink: String, payload: Map<String, Any?>? = null) = viewModel.openDeepLink(deepLink, payload)

    /**
     * Reopens the initial page at the given scroll position. A null scrollData passes no position.
     */
    fun onReturnAfterDeepLinkOpening(scrollData: ScrollData?) {
        viewModel.openInitialPage(scrollData = scrollData)
    }

    /**
     * Reading this before onAttach throws, because the lateinit field is still unset.
     */
    override val component get() = roomComponent

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Copied into a local so the smart cast to ThemedActivity holds.
        val activity = activity
        // For any other activity this is null, so onDestroyView restores no theme and loadTheme
        // skips the force-light step.
        initialThemeId = if (activity is ThemedActivity) activity.themeId else null
        activity?.apply {
            if (resources.isForceLightMode(DynamicTheme.Room)) {
                setTheme(R.style.room_DefaultBlueTheme_ForceLight)
            } else {
                setTheme(R.style.room_DefaultBlueTheme)
            }
            window?.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            StatusBarUpdater.update(this)
            // The portrait lock is applied again each time the view is created, after
            // onDestroyView restored the saved orientation.
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT
        }

        // Inflated without attaching, because the container attaches the returned root.
        binding = RoomHostFragmentBinding.inflate(inflater, container, false)
        binding.viewModel = viewModel
        return binding.root
    }

    /**
     * Undoes the activity changes from onCreateView: the captured theme id if any, a status bar
     * refresh, and the saved orientation.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        activity?.apply {
            initialThemeId?.let { setTheme(it) }
            StatusBarUpdater.update(this)
        }
        initialOrientation?.let { activity?.requestedOrientation = it }
    }

    override fun onStart() {
        super.onStart()
        // Each started host adds one to the shared counter, and onStop removes it again.
        roomScopeController.roomHostFragmentCount++
    }

    override fun onStop() {
        super.onStop()
        roomScopeController.roomHostFragmentCount--
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The application object must implement RoomAppComponentProvider, or attaching fails with
        // a RuntimeException.
        val appComponentProvider = context.applicationContext as? RoomAppComponentProvider
            ?: throw RuntimeException("Application must implement AppComponentProvider")
        // A missing or non-RoomType value is null and is treated as a project room, both here and
        // in initFragmentNavigator.
        val roomType = requireArguments().getSerializable(EXTRA_ROOM_TYPE) as? RoomType
        initFragmentNavigator(roomType)
        roomComponent = if (roomType == RoomType.TRACKER) {
            appComponentProvider.getRoomTrackerComponent()
        } else {
            appComponentProvider.getRoomProjectComponent()
        }
        // Fills every @Inject field before onCreate needs viewModelFactory.
        roomComponent.inject(this)
    }

    /**
     * Every observer uses this fragment as lifecycle owner, so values arrive only while it is at
     * least started.
     */
    private fun subscribe() {
        viewModel.navCommandLiveData.observe(this, { command: Result<ScreenData>? ->
            if (command == null) return@observe
            // Success data is cast to ScreenData and passed to showScreen, and errors open the
            // retry dialog. Any other Result kind is ignored.
            if (command is Result.Success<*>) {
                val screenData = command.data as ScreenData
                showScreen(screenData)
            } else if (command is Result.Error) {
                showError(command.throwable)
            }
        })
        // Scroll and card updates go only to the current child fragment and do nothing when there
        // is none.
        viewModel.scrollLiveData.observe(this, { item ->
            roomFragmentNavigator.currentFragment?.scrollTo(item)
        })
        viewModel.mutatedCardLiveData.observe(this, { cardModel ->
            roomFragmentNavigator.currentFragment?.mutateCard(cardModel)
        })

        CommonLiveEvents.apply {
            // Deep-link errors from the shared event source reuse the same retry dialog as
            // navigation errors.
            deepLinkErrorEvent.observe(this@RoomHostFragment, { throwable ->
                showError(throwable)
            })
        }

        // distinctUntilChanged drops repeated equal values, so true followed by true does not show
        // a second progress dialog.
        Transformations.distinctUntilChanged(viewModel.isBlockingLoading)
            .observe(this, { isLoading: Boolean ->
                if (isLoading) {
                    showProgressDialog()
                } else {
                    hideProgressDialog()
                }
            })
        viewModel.phoneCallLiveData.observe(this, { phoneNumber: String? ->
            if (phoneNumber != null) {
                showPhoneChargesDialog(phoneNumber)
            }
        })
        // Opens the dialer directly, skipping the charges and call dialogs.
        viewModel.openDialerLiveData.observe(this, {
            makeCall("")
        })
        viewModel.contactVCardLiveEvent.observe(this, { vCardFile: File? ->
            if (vCardFile != null) {
                addContactFromVCard(vCardFile)
            }
        })
        // Asks for confirmation first, while terminateProgressLiveEvent goes straight to the
        // progress dialog.
        viewModel.terminateLiveEvent.observe(this, { showTerminateDialog() })

        viewModel.terminateProgressLiveEvent.observe(this, { showTerminateProgressDialog() })

        // Wraps the SENDTO intent in a chooser so the user picks the mail app.
        viewModel.mailtoLiveEvent.observe(this, { mailtoAction: MailtoAction ->
            val mailIntent = Intent.createChooser(
                Intent(Intent.ACTION_SENDTO, Uri.parse(mailtoAction.uri)),
                ""
            )
            startActivity(mailIntent)
        })
        viewModel.toastLiveEvent.observe(this) { message: String? ->
            if (message != null) {
                customToast(message)
            }
        }
        viewModel.takePillDialogLiveEvent.observe(this) { scheduleItemId: Int? ->
            if (scheduleItemId != null) {
                showTakePillDialog(scheduleItemId)
            }
        }
        // Declared locally, so this one timestamp is shared by every dispatch this observer
        // receives. It starts at 0, so the first dispatch always passes. Example: a dispatch at
        // 10000 ms and another at 11500 ms differ by 1500, so the second is dropped; one at 12100
        // ms passes.
        var lastDeepLinkOpenTime = 0L
        viewModel.deepLinkDispatchLiveData.observe(this) { deepLink: DeepLink ->
            // Ignore repeated dispatches arriving within two seconds
            if (System.currentTimeMillis() - lastDeepLinkOpenTime < 2000) return@observe
            lastDeepLinkOpenTime = System.currentTimeMillis()
            // Only a modal link sets the lock, and this class never clears it.
            if (deepLink.isModal) {
                roomScopeController.isLockedByModalDeepLink = true
            }
            // listOfNotNull turns a missing btnData into an empty list.
            deepLinkDispatcher.goTo(deepLink.link, requireActivity(), listOfNotNull(deepLink.btnData))
        }

        // The publisher is turned into LiveData so it follows the fragment lifecycle like the
        // other observers.
        LiveDataReactiveStreams
            .fromPublisher(CommonLiveEvents.deepLinkResultEvent)
            .observe(this) { result: DeepLinkResult<*>? ->
                val dispatchedDeepLink = viewModel.deepLinkDispatchLiveData.value
                // Only a successful result, while the latest dispatched link in the view model is
                // modal and has button data, triggers syncAndUpdateScreen.
                if (result is DeepLinkResult.Success<*> && dispatchedDeepLink != null && dispatchedDeepLink.isModal) {
                    dispatchedDeepLink.btnData?.apply {
                        syncAndUpdateScreen(this)
                    }
                }
            }

        // The flag is set around the forwarded back press and reset afterwards, so handleBackPress
        // sees it only during this call.
        viewModel.navigateBackLivaData.observe(this) {
            isHandlingBackAction = true
            activity?.onBackPressed()
            isHandlingBackAction = false
        }

        // After every back stack change, currentScreenKey follows the top child fragment, and it
        // becomes null when there is none.
        childFragmentManager.addOnBackStackChangedListener {
            val fragment = roomFragmentNavigator.currentFragment
            viewModel.currentScreenKey = fragment?.pageKey()
        }
    }

    /**
     * A null action is ignored.
     */
    override fun onComponentSelected(action: ActionButtonDto?) {
        action?.let { viewModel.onComponentSelected(it) }
    }

    override fun onError(error: Throwable) {
        showError(error)
    }

    /**
     * Logs the error, then shows a no-internet dialog for NoNetworkException and a generic dialog
     * otherwise. The positive button of either one calls onTryAgainClick.
     */
    private fun showError(throwable: Throwable) {
        Mlog.e("RoomHostFragment", "showing error on Room", throwable, true)
        val dialog = when (throwable) {
            is NoNetworkException -> roomDialogManager.showNoInternetDialog(
                requireActivity(),
                projectParams.code
            )
            else -> roomDialogManager.showSomethingWrongDialog(
                requireActivity(),
                projectParams.code
            )
        }
        dialog.positiveInteractionListener = object : OnPositiveInteractionListener {
            override fun onActionButtonClick(tag: String) {
                viewModel.onTryAgainClick()
            }
        }
    }

    /**
     * Shows the success toast body when one is present, then sends the action to the server in
     * every case.
     */
    fun syncAndUpdateScreen(action: ActionButtonDto) {
        action.successToast?.apply {
            body?.apply {
                this@RoomHostFragment.customToast(this)
            }
        }
        viewModel.sendActionDataToServer(action)
    }

    /**
     * Shares plain text through the system chooser.
     */
    override fun onShared(text: String) =
        ShareCompat.IntentBuilder.from(requireActivity())
            .setText(text)
            .setType("text/plain")
            .startChooser()

    /**
     * Tracker rooms get the tracker navigator whatever EXTRA_IS_FROM_MAIN_SCREEN holds. Other
     * rooms choose by that flag.
     */
    private fun initFragmentNavigator(roomType: RoomType?) {
        roomFragmentNavigator = if (roomType == RoomType.TRACKER) {
            RoomFragmentNavigator.TrackerActivityImpl(this)
        } else {
            getProjectFragmentNavigator()
        }
    }

    private fun getProjectFragmentNavigator(): RoomFragmentNavigator {
        val arguments = requireArguments()
        // getBoolean returns false when the key is absent, which selects RoomActivityImpl.
        val isFromMainScreen = arguments.getBoolean(EXTRA_IS_FROM_MAIN_SCREEN)
        return if (isFromMainScreen) {
            RoomFragmentNavigator.MainActivityImpl(this)
        } else {
            RoomFragmentNavigator.RoomActivityImpl(this)
        }
    }

    /**
     * Cases are tested in order. A replace-back-stack screen updates the current fragment in
     * place. If popBackStackIfNeeded with the jsonKey returns true, the fragment current after
     * that call gets the data. Otherwise the navigator shows a new screen.
     */
    private fun showScreen(screenData: ScreenData) {
        when {
            screenData.isReplaceBackStack -> {
                roomFragmentNavigator.currentFragment?.updateScreenDataOnPoppedFromStack(screenData)
            }
            roomFragmentNavigator.popBackStackIfNeeded(screenData.jsonKey) -> {
                roomFragmentNavigator.currentFragment?.updateScreenDataOnPoppedFromStack(screenData)
            }
            else -> {
                roomFragmentNavigator.showScreen(screenData)
            }
        }
    }

    /**
     * Added to the manager that holds this fragment, under RoomProgressDialog.TAG, so
     * hideProgressDialog can find it.
     */
    private fun showProgressDialog() {
        fragmentManager?.apply {
            RoomProgressDialog().show(this, RoomProgressDialog.TAG)
        }
    }

    private fun hideProgressDialog() {

        // Does nothing when no dialog with that tag is present.
        val roomProgressDialog = fragmentManager
            ?.findFragmentByTag(RoomProgressDialog.TAG) as? RoomProgressDialog
        roomProgressDialog?.dismiss()
    }

    /**
     * Returns true when the press is consumed. Example: with two child back stack entries it pops,
     * reloads the new current fragment, posts a back event and returns true. A lone popup page
     * returns to the initial page. The main fragment decides for itself. Any other case finishes
     * the activity.
     */
    fun handleBackPress(): Boolean {

        val backStackEntryCount = childFragmentManager.backStackEntryCount
        val fragment = roomFragmentNavigator.currentFragment

        // isHandlingBackAction is checked before the web fragment's handleBackPress, so a back
        // request from the view model skips the page history.
        if (fragment is RoomWebFragment && !isHandlingBackAction && fragment.handleBackPress()) {
            return true
        }

        if (backStackEntryCount > 1) {
            roomFragmentNavigator.popBackStack()
            roomFragmentNavigator.currentFragment?.reloadScreenData()
            postRoomBackEvent()
            return true
        } else if (fragment is RoomPopupPageFragment) {
            viewModel.openInitialPage()
            postRoomBackEvent()
            return true
        } else if (fragment is RoomMainFragment) {
            // A back event is posted only when the main fragment declines, and false then leaves
            // the press to the caller.
            val isBackHandled = fragment.handleBackPress()
            if (!isBackHandled) {
                postRoomBackEvent()
            }
            return isBackHandled
        } else {
            activity?.finish()
            postRoomBackEvent()
            return true
        }
    }

    private fun postRoomBackEvent() {
        analyticService.postEvent(RoomEvent.Back)
    }

    companion object {
        const val EXTRA_ROOM_TYPE = "EXTRA_ROOM_TYPE"
        const val EXTRA_DEEP_LINK_SCREEN_KEY = "EXTRA_DEEP_LINK_SCREEN_KEY"
        const val EXTRA_DEEP_LINK_PAYLOAD = "EXTRA_DEEP_LINK_PAYLOAD"
        const val EXTRA_SCREEN_DATA = "EXTRA_SCREEN_DATA"
        const val EXTRA_IS_FROM_MAIN_SCREEN = "EXTRA_IS_FROM_MAIN_SCREEN"

        /**
         * Packs the arguments read back in onAttach, startRoom and getProjectFragmentNavigator. A
         * null or empty deepLink is left out, so startRoom falls back to screen data. A payload
         * that is not Serializable is stored as null under its key.
         */
        @JvmStatic
        fun newInstance(
            isFromMain: Boolean, roomType: RoomType?,
            screenData: ScreenData? = null, deepLink: String? = null,
            screenPayload: Map<String, Any?>? = null
        ): RoomHostFragment {
            val fragment = RoomHostFragment()
            val arguments = Bundle()
            arguments.putSerializable(EXTRA_ROOM_TYPE, roomType)
            screenData?.apply { arguments.putSerializable(EXTRA_SCREEN_DATA, this) }
            if (deepLink != null && deepLink.isNotEmpty()) {
                arguments.putString(EXTRA_DEEP_LINK_SCREEN_KEY, deepLink)
            }
            arguments.putSerializable(EXTRA_DEEP_LINK_PAYLOAD, screenPayload as? Serializable)
            arguments.putBoolean(EXTRA_IS_FROM_MAIN_SCREEN, isFromMain)
            fragment.arguments = arguments
            return fragment
        }
    }

    /**
     * The first callback goes on to showCallDialog. Both callbacks report the button press through
     * sendDialogEvent.
     */
    private fun showPhoneChargesDialog(phoneNumber: String) {
        activity?.apply {
            roomDialogManager.showPhoneChargesDialog(this, {
                sendDialogEvent(it)
                showCallDialog(phoneNumber)
            }, {
                sendDialogEvent(it)
            })
        }
    }

    /**
     * Posts only when the view model's last navigation has a clicked button. The params supply the
     * dialog and button titles.
     */
    private fun sendDialogEvent(params: UserActionDialogParams) {
        viewModel.lastNavigation?.getClickedButton()?.let { clickedButton ->
            analyticService.postRoomDialogEvent(
                clickedButton, params.dialogTitle,
                params.clickedActionButtonTitle
            )
        }
    }

    private fun showCallDialog(phoneNumber: String) {
        activity?.apply {
            roomDialogManager.showCallDialog(this,
                phoneNumber, {
                    sendDialogEvent(it)
                    makeCall(phoneNumber)
                }, {
                    sendDialogEvent(it)
                })
        }
    }

    private fun makeCall(phoneNumber: String) {
        // ACTION_DIAL opens the dialer with the number filled in, without placing the call.
        val dialIntent = Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", phoneNumber, null))
        startActivity(dialIntent)
    }

    /**
     * Exposes the file through the FileProvider authority made of the package name plus
     * ".provider", and grants read access so the receiving app can open the content URI.
     */
    private fun addContactFromVCard(vCardFile: File) {
        val vCardIntent = Intent(Intent.ACTION_VIEW).apply {
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            setDataAndType(
                FileProvider.getUriForFile(
                    requireContext(),
                    requireContext().packageName + ".provider",
                    vCardFile
                ),
                "text/x-vcard"
            )
        }
        startActivity(vCardIntent)
    }

    private fun showTerminateDialog() {
        // The first callback continues to the termination progress dialog. Both callbacks report
        // the press.
        roomDialogManager.showRoomTerminationDialog(childFragmentManager, {
            sendDialogEvent(it)
            showTerminateProgressDialog()
        }, {
            sendDialogEvent(it)
        })
    }

    private fun showTerminateProgressDialog() {
        // Records the terminate step as the last navigation before showing the progress dialog in
        // the child manager.
        viewModel.lastNavigation = NavigationItem.TerminateProgressAction
        roomDialogManager.showRoomTerminationProgressDialog(childFragmentManager)
    }

    /**
     * Termination failures reuse the retry dialog from showError.
     */
    override fun onProjectTerminationError(throwable: Throwable) {
        showError(throwable)
    }

    private fun showTakePillDialog(scheduleItemId: Int) {
        activity?.apply {
            // Passes this fragment's view, blurred into a byte array by ImageHelper, together with
            // the schedule item id.
            roomDialogManager.showTakePillDialog(
                this,
                ImageHelper.blurImageToByteArray(view),
                scheduleItemId
            )
        }
    }

}
