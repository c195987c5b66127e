/*
 * Runs a verification-code screen inside the template flow. onAttach reads a
 * VerificationScreenModel from the fragment arguments and builds a VerificationViewModel, so both
 * lateinit fields are set before onCreateView binds them to the layout and themes the views by
 * key. When the OtpView reports a full code, the fragment passes it to the view model. It then
 * reacts to the view model's LiveData by navigating, playing a checkmark animation, showing retry
 * dialogs, clearing the input and copying the loading state into the shared templateFlowViewModel.
 */
package com.zallavia.android.base.addmed.templates.verification

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.RippleDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.graphics.ColorUtils
import androidx.core.os.bundleOf
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.zallavia.android.base.addmed.TemplateFlowData
import com.zallavia.android.base.addmed.TemplateFlowNetworkCaller
import com.zallavia.android.base.addmed.screens.views.WarningBottomSheetDialog
import com.zallavia.android.base.addmed.templates.TemplateFragment
import com.zallavia.android.maestrolink.MyApplication
import com.zallavia.android.maestrolink.R
import com.zallavia.android.maestrolink.databinding.VerificationCodeTemplateBinding
import com.zallavia.common.Mlog
import com.zallavia.common.ui.dialogs.BaseBottomSheetDialog
import com.zallavia.common.ui.dialogs.OnNegativeInteractionListener
import com.zallavia.common.ui.dialogs.OnPositiveInteractionListener
import com.zallavia.common.ui.theme.DynamicTheme
import com.zallavia.common.ui.theme.ThemeValue
import com.zallavia.common.ui.theme.ThemeValueRequest
import com.zallavia.model.dataobject.User
import com.zallavia.network.NetworkUtils
import com.zallavia.network.v3.events.EventParams
import com.zallavia.network.v3.events.EventScope
import com.zallavia.network.v3.events.EventsRecorder
import com.zallavia.onboarding.ui.views.varaficationcode.OnOtpCompletionListener
import com.zallavia.onboarding.ui.views.varaficationcode.OtpView
import javax.inject.Inject

/**
 * Registers itself as the OtpView's completion listener in initializePasscodeUi, so entered codes
 * arrive through onOtpCompleted.
 */
class VerificationTemplateFragment : TemplateFragment(), OnOtpCompletionListener {

    /**
     * Filled by the app component in onAttach; it must be set before the view model factory below
     * receives it.
     */
    @Inject
    lateinit var templateFlowCaller: TemplateFlowNetworkCaller
    private lateinit var binding: VerificationCodeTemplateBinding
    private lateinit var viewModel: VerificationViewModel
    private lateinit var screenModel: VerificationScreenModel
    /**
     * Holds the same view as binding.otpView and is set only in initializePasscodeUi.
     */
    private var otpView: OtpView? = null

    companion object {
        /**
         * Stores the converted screen model under the key "screenModel", which onAttach reads back
         * with requireArguments(). A fragment built any other way has no such bundle, and onAttach
         * then throws.
         */
        fun newInstance(templateFlowData: TemplateFlowData): VerificationTemplateFragment {
            val verificationTemplateFragment = VerificationTemplateFragment()
            verificationTemplateFragment.arguments = bundleOf("screenModel" to TemplateFlowToVerificationScreenModelConverter().convert(templateFlowData))
            return verificationTemplateFragment
        }
    }

    override fun onAttach(context: Context) {
        // Injection runs before super.onAttach and before the factory is built, because the
        // factory takes templateFlowCaller directly.
        MyApplication.sInstance.appComponent.inject(this)
        super.onAttach(context)
        screenModel = requireArguments()["screenModel"] as VerificationScreenModel
        // The provider is scoped to this fragment, so the factory only runs when no
        // VerificationViewModel is stored yet. After recreation the existing instance is reused
        // and the new factory arguments are not used.
        viewModel = ViewModelProvider(
            this,
            VerificationViewModelFactory(
                MyApplication.sInstance.currentUser,
                screenModel,
                eventsRecorder,
                templateFlowCaller
            )
        )[VerificationViewModel::class.java]
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.verification_code_template, container, false)
        binding.lifecycleOwner = viewLifecycleOwner
        binding.viewModel = viewModel
        binding.sharedViewModel = templateFlowViewModel
        binding.headerModel = screenModel.headerModel
        initializePasscodeUi()

        // When the buttons are not meant to ride above the keyboard, the bottom layout is anchored
        // to the bottom edge of the scroll view instead.
        if (!screenModel.isButtonsAboveKeyboard) {
            val params = binding.bottomLayout.layoutParams as CoordinatorLayout.LayoutParams
            params.anchorGravity = Gravity.BOTTOM
            params.anchorId = binding.scroll.id
            binding.bottomLayout.layoutParams = params
        }

        applyTheme()

        // Posting waits until layout has measured bottomLayout. Its height then becomes the
        // scroll's bottom padding, so a 120px button area gives 120px of padding and the last
        // content can scroll clear of the buttons.
        binding.bottomLayout.post {
            binding.scroll.setPadding(
                binding.scroll.paddingLeft,
                binding.scroll.paddingTop,
                binding.scroll.paddingRight,
                binding.bottomLayout.height
            )
        }
        
        return binding.root
    }

    /**
     * Only prepares the view. The observer in onViewCreated starts playback, and the listener
     * hides the view again when the animation ends.
     */
    private fun setCheckmarkAnimation() {
        binding.lottieView.visibility = View.VISIBLE
        binding.lottieView.setAnimation("anim/checkmark.json")

        binding.lottieView.addAnimatorListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator?) {
                binding.lottieView.visibility = View.INVISIBLE
            }
        })
    }

    private fun applyTheme(){
        DynamicTheme.Template.getValue(
            ThemeValueRequest(
                valueKey = "primary_color",
                screenKey = screenModel.screenKey,
                templateKey = screenModel.templateKey
            )
        ).apply {
            setToView(binding.headline)
            setToView(binding.otpView)
            (this as? ThemeValue.ColorValue)?.tryGetIntValue(binding.otpView)?.let {
                binding.otpView.cursorColor = it
            }
        }

        DynamicTheme.Template.getValue(
            ThemeValueRequest(
                valueKey = "primary_text_color",
                screenKey = screenModel.screenKey,
                templateKey = screenModel.templateKey
            )
        ).setToView(binding.body)

        DynamicTheme.Template.getValue(
            ThemeValueRequest(
                valueKey = "background_color",
                screenKey = screenModel.screenKey,
                templateKey = screenModel.templateKey
            )
        ).setToView(binding.rootLayout)

        val inner = DynamicTheme.Template.getValue(
            ThemeValueRequest(
                valueKey = "inner_background_color",
                screenKey = screenModel.screenKey,
                templateKey = screenModel.templateKey
            )
        )

        // Without a subtitle, the inner color is applied to the scroll's background drawable, and
        // only if it is a ColorValue. With a subtitle, it goes through the generic setToView.
        if(screenModel.headerModel.subtitle == null) {
            (inner as? ThemeValue.ColorValue)?.setToBackgroundDrawable(binding.scroll)
        } else{
            inner.setToView(binding.scroll)
        }

        // Both button backgrounds share the inner background value used by the scroll.
        inner.setToView(binding.buttonGradientBackground)
        inner.setToView(binding.buttonSolidBackground)

        applyThemeToButton()

    }

    private fun applyThemeToButton() {
        val color = DynamicTheme.Template
            .getValue(
                ThemeValueRequest(
                    valueKey = "button_primary_color",
                    screenKey = screenModel.screenKey,
                    templateKey = screenModel.templateKey,
                    componentKey = "btn_link"
                )
            ) as? ThemeValue.ColorValue

        val disabledColor = DynamicTheme.Template
            .getValue(
                ThemeValueRequest(
                    valueKey = "secondary_text_color",
                    screenKey = screenModel.screenKey,
                    templateKey = screenModel.templateKey,
                    componentKey = "btn_link"
                )
            ) as? ThemeValue.ColorValue

        // ColorStateList takes the first matching state set. Enabled text uses the button color,
        // or black when it cannot be resolved. Every other state, in effect disabled, uses the
        // secondary text color or gray.
        binding.resendBtn.setTextColor(
            ColorStateList(
                arrayOf(
                    intArrayOf(android.R.attr.state_enabled),
                    intArrayOf()
                ),
                intArrayOf(
                    color?.tryGetIntValue(binding.resendBtn) ?: Color.BLACK,
                    disabledColor?.tryGetIntValue(binding.resendBtn) ?: Color.GRAY
                )
            )
        )

        val fallbackResendBtnColor = Color.GRAY
        // The ripple shows the button color at 15% alpha while pressed, which is 255 * 0.15 =
        // 38.25, truncated to 38, and is transparent otherwise. The cast requires the layout's
        // background to be a RippleDrawable, or it throws ClassCastException.
        val resendBtnColor =
            color?.tryGetIntValue(binding.resendButtonLayout) ?: fallbackResendBtnColor
        (binding.resendButtonLayout.background as RippleDrawable).setColor(
            ColorStateList(
                arrayOf(
                    intArrayOf(android.R.attr.state_pressed),
                    intArrayOf()
                ),
                intArrayOf(
                    ColorUtils.setAlphaComponent(resendBtnColor, (255 * 0.15).toInt()),
                    Color.TRANSPARENT
                )
            )
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Nested scrolling is turned on only for collapsible headers, which lets the scroll drive
        // the header's collapse.
        binding.scroll.isNestedScrollingEnabled = screenModel.headerModel.isCollapsibleHeader

        // All observers use viewLifecycleOwner, so they are removed when the view is destroyed and
        // attached again on the next onViewCreated.
        viewModel.actionLiveData.observe(viewLifecycleOwner) {
            navigateTo(it)
        }
        viewModel.showCheckmarkLiveData.observe(viewLifecycleOwner) {
            Mlog.i("verificationTemplate", "animate lottie")
            setCheckmarkAnimation()
            binding.lottieView.playAnimation()
        }
        viewModel.errorLiveData.observe(viewLifecycleOwner) {
            showError(it)
        }
        viewModel.clearCodeInputLiveData.observe(viewLifecycleOwner) {
            clearCodeInput()
        }

        binding.appbarLayout.binding.toolbarNavigationIcon.setOnClickListener {
            activity?.onBackPressed()
        }

        // Copies the local loading state into the shared flow view model, which owns the loading
        // indicator for the whole flow.
        viewModel.isLoadingLiveData.observe(viewLifecycleOwner) {
            templateFlowViewModel.isLoading.value = it
        }
    }

    /**
     * The content title attribute uses the header title and falls back to the screen model's title
     * when the header has none.
     */
    override fun sendContentTitleEvent() {
        eventsRecorder.setAttributes(
            EventScope.TemplateFlow,
            EventParams.ContentTitle to (screenModel.headerModel.title ?: screenModel.title)
        )
    }

    private fun navigateTo(key: String) {
        // The key picks the next screen, and the view model's current result is passed along with
        // it.
        templateFlowViewModel.nextScreenForOptions(key, viewModel.result, null)
    }

    /**
     * The entered code is wiped whenever the fragment stops, so returning to the screen shows an
     * empty field with no error message.
     */
    override fun onStop() {
        super.onStop()
        clearCodeInput()
    }

        /**
         * Clears both the typed digits and the inline error flag, which keeps them consistent
         * after a retry or on resume.
         */
        private fun clearCodeInput() {
        binding.otpView.text = null
        viewModel.showInputErrMsg.set(false)
    }

    private fun initializePasscodeUi() {
        otpView = binding.otpView
        otpView?.setOtpCompletionListener(this)
    }

    /**
     * Called by the OtpView once every digit has been entered; the view model handles the
     * verification itself.
     */
    override fun onOtpCompleted(otp: String) {
        viewModel.onCodeEntered(otp)
    }

    private fun showError(error: Throwable) {
        // A NoInternetConnectionException gets the no-internet variant of the dialog, and every
        // other error gets the generic try-again dialog.
        var dialog: BaseBottomSheetDialog = if (error is NetworkUtils.NoInternetConnectionException)
            WarningBottomSheetDialog.showTryAgainNoInternet(requireActivity())
        else
            WarningBottomSheetDialog.showTryAgain(requireActivity())
        // Try again hands control back to the view model. The cancel listener below does nothing.
        dialog.positiveInteractionListener = (object : OnPositiveInteractionListener{
            override fun onActionButtonClick(tag: String) {
                viewModel.onTryAgainClick()
            }
        })
        dialog.negativeInteractionListener = (object : OnNegativeInteractionListener{
            override fun onCancelButtonClick(tag: String) {}
        })
    }

    /**
     * The factory carries the fragment's dependencies into the view model. create ignores
     * modelClass and always builds a VerificationViewModel, cast unchecked to T, with a network
     * caller keyed by the user's serverId converted with toLong.
     */
    class VerificationViewModelFactory(
        val user: User,
        val screenModel: VerificationScreenModel,
        val eventsRecorder: EventsRecorder,
        val templateFlowCaller: TemplateFlowNetworkCaller
        ) : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return VerificationViewModel(
                screenModel,
                VerificationNetworkCaller.Impl(
                    userServerId = user.serverId.toLong()
                ),
                eventsRecorder,
                templateFlowCaller
            ) as T
        }

    }

}
