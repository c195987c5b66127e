/*
 * Hosts one verification-code screen of a template-driven flow, built from TemplateFlowData and
 * driven by MaestroVerificationViewModel. Flow data is turned into a screen model, passed through
 * the fragment arguments and used in onAttach to build the view model, which the layout binds to.
 * Digits typed into the OtpView go to the view model. Its LiveData results come back as navigation
 * through the shared templateFlowViewModel, a checkmark animation, an error dialog, a cleared
 * input or a loading flag. Colours come from DynamicTheme lookups keyed by the screen and template
 * keys.
 */
package com.zallavia.android.base.addmed.templates.maestro_verification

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
import androidx.core.view.updatePadding
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.zallavia.android.base.addmed.TemplateFlowData
import com.zallavia.android.base.addmed.TemplateFlowNetworkCaller
import com.zallavia.android.base.addmed.screens.views.WarningBottomSheetDialog
import com.zallavia.android.base.addmed.templates.TemplateFragment
import com.zallavia.android.maestrolink.MyApplication
import com.zallavia.android.maestrolink.R
import com.zallavia.android.maestrolink.databinding.MaestroVerificationCodeTemplateBinding
import com.zallavia.common.Mlog
import com.zallavia.common.ui.dialogs.OnNegativeInteractionListener
import com.zallavia.common.ui.dialogs.OnPositiveInteractionListener
import com.zallavia.common.ui.theme.DynamicTheme
import com.zallavia.common.ui.theme.ThemeValue
import com.zallavia.common.ui.theme.ThemeValueRequest
import com.zallavia.network.NetworkUtils
import com.zallavia.network.v3.events.EventParams
import com.zallavia.network.v3.events.EventScope
import com.zallavia.network.v3.events.EventsRecorder
import com.zallavia.onboarding.ui.views.varaficationcode.OnOtpCompletionListener
import com.zallavia.onboarding.ui.views.varaficationcode.OtpView
import javax.inject.Inject

/**
 * Registers itself with the OtpView in initializePasscodeUi, so onOtpCompleted is the only way
 * entered codes reach the view model.
 */
class MaestroVerificationTemplateFragment : TemplateFragment(), OnOtpCompletionListener {

    private var otpView: OtpView? = null
    @Inject
    lateinit var templateFlowCaller: TemplateFlowNetworkCaller

    private lateinit var binding: MaestroVerificationCodeTemplateBinding

    private lateinit var viewModelMaestro: MaestroVerificationViewModel
    private lateinit var screenModelMaestro: MaestroVerificationScreenModel

    companion object {
        /**
         * The converted screen model is stored under the "screenModel" key, which onAttach reads
         * back and casts, so both sides must keep the same key and type.
         */
        fun newInstance(templateFlowData: TemplateFlowData): MaestroVerificationTemplateFragment {
            return MaestroVerificationTemplateFragment().apply {
                arguments = bundleOf(
                    "screenModel" to MaestroTemplateFlowToVerificationScreenModelConverter().convert(templateFlowData)
                )
            }
        }
    }

    override fun onAttach(context: Context) {
        // Injection runs before anything else in onAttach so that eventsRecorder is ready when the
        // factory below is built.
        MyApplication.sInstance.appComponent.inject(this)
        super.onAttach(context)
        screenModelMaestro = requireArguments().get("screenModel") as MaestroVerificationScreenModel
        // The provider is scoped to this fragment, so the factory only creates a view model when
        // none exists yet; a recreated fragment gets the existing instance with its state.
        viewModelMaestro = ViewModelProvider(this, VerificationViewModelFactory(screenModelMaestro, eventsRecorder))
            .get(MaestroVerificationViewModel::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.maestro_verification_code_template, container, false)
        binding.lifecycleOwner = viewLifecycleOwner
        binding.viewModel = viewModelMaestro
        binding.sharedViewModel = templateFlowViewModel
        binding.headerModel = screenModelMaestro.headerModel

        initializePasscodeUi()

        // When the buttons are not meant to sit above the keyboard, the bottom layout is anchored
        // to the bottom edge of the scroll view through its CoordinatorLayout params.
        if (!screenModelMaestro.isButtonsAboveKeyboard) {
            // Anchor the buttons to the bottom of the scroll view
            val params = binding.bottomLayout.layoutParams as CoordinatorLayout.LayoutParams
            params.anchorGravity = Gravity.BOTTOM
            params.anchorId = binding.scroll.id
            binding.bottomLayout.layoutParams = params
        }

        applyTheme()

        // Keep the scroll content clear of the bottom button layout
        binding.bottomLayout.post {
            // Posting defers the read until the bottom layout has been laid out; read straight
            // away, its height would still be 0 and no padding would be added.
            binding.scroll.updatePadding(bottom = binding.bottomLayout.height)
        }

        return binding.root
    }

    /**
     * INVISIBLE rather than GONE hides the animation when it ends while keeping its place in the
     * layout.
     */
    private fun setCheckmarkAnimation() {
        binding.lottieView.visibility = View.VISIBLE
        binding.lottieView.setAnimation("anim/checkmark.json")
        (binding.lottieView.addAnimatorListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator?) {
                binding.lottieView.visibility = View.INVISIBLE
            }
        }))
    }

    /**
     * Each colour is looked up by a theme key together with the screen and template keys, and
     * setToView applies whatever kind of value comes back.
     */
    private fun applyTheme() {
        val theme = DynamicTheme.Template

        val primaryColorThemeValue = theme.getValue(ThemeValueRequest("primary_color", screenModelMaestro.screenKey, screenModelMaestro.templateKey))
        primaryColorThemeValue.setToView(binding.headline)
        primaryColorThemeValue.setToView(binding.otpView)
        (primaryColorThemeValue as? ThemeValue.ColorValue)?.tryGetIntValue(binding.otpView)?.let { cursorColor -> binding.otpView.setCursorColor(cursorColor) }

        val primaryTextColorThemeValue = theme.getValue(ThemeValueRequest("primary_text_color", screenModelMaestro.screenKey, screenModelMaestro.templateKey))
        primaryTextColorThemeValue.setToView(binding.body)

        val backgroundColorThemeValue = theme.getValue(ThemeValueRequest("background_color", screenModelMaestro.screenKey, screenModelMaestro.templateKey))
        backgroundColorThemeValue.setToView(binding.rootLayout)
        val innerBackgroundColor = theme.getValue(ThemeValueRequest("inner_background_color", screenModelMaestro.screenKey, screenModelMaestro.templateKey))
        // With a subtitle, the inner colour is applied to the scroll view as a whole. Without one,
        // only a ColorValue is applied, and only through its background drawable.
        if (screenModelMaestro.headerModel.subtitle != null) {
            innerBackgroundColor.setToView(binding.scroll)
        } else {
            (innerBackgroundColor as? ThemeValue.ColorValue)?.setToBackgroundDrawable(binding.scroll)
        }
        innerBackgroundColor.setToView(binding.buttonGradientBackground)
        innerBackgroundColor.setToView(binding.buttonSolidBackground)


        applyThemeToButton()
    }

    /**
     * Both lookups pass "btn_link" as an extra request argument and keep the result only when it
     * is a ColorValue, so other value kinds fall back to fixed colours below.
     */
    private fun applyThemeToButton() {
        val theme = DynamicTheme.Template

        val primaryColorThemeValue = theme.getValue(ThemeValueRequest("button_primary_color", screenModelMaestro.screenKey, screenModelMaestro.templateKey, "btn_link"))
                as? ThemeValue.ColorValue
        val secondaryColorThemeValue = theme.getValue(ThemeValueRequest("secondary_text_color", screenModelMaestro.screenKey, screenModelMaestro.templateKey, "btn_link"))
                as? ThemeValue.ColorValue

        // States are matched in order. An enabled button gets the primary colour, or black if none
        // resolves. The empty state array matches everything else, so a disabled button gets the
        // secondary text colour, or gray.
        val textColor = ColorStateList(
            arrayOf(intArrayOf(android.R.attr.state_enabled), intArrayOf()), intArrayOf(
                primaryColorThemeValue?.tryGetIntValue(binding.resendBtn)
                    ?: Color.BLACK, secondaryColorThemeValue?.tryGetIntValue(binding.resendBtn) ?: Color.GRAY
            )
        )



        binding.resendBtn.setTextColor(textColor)


        val primaryColor = primaryColorThemeValue?.tryGetIntValue(binding.resendButtonLayout) ?: Color.GRAY
        // The cast requires the layout's background to be a RippleDrawable; any other drawable
        // makes it throw.
        val background = binding.resendButtonLayout.background as RippleDrawable

        // Only the pressed state gets a tint: the primary colour with alpha set to 38 of 255.
        // Every other state stays transparent.
        background.setColor(
            ColorStateList(
                arrayOf(intArrayOf(android.R.attr.state_pressed), intArrayOf()),
                intArrayOf(ColorUtils.setAlphaComponent(primaryColor, 38), Color.TRANSPARENT)
            )
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Nested scrolling, which drives the app bar collapse, is only enabled when the header
        // model asks for a collapsible header.
        binding.scroll.isNestedScrollingEnabled = screenModelMaestro.headerModel.isCollapsibleHeader
        // All observers use viewLifecycleOwner, so they stop when the view is destroyed and are
        // registered again when it is recreated.
        viewModelMaestro.actionLiveData.observe(viewLifecycleOwner) { navigateTo(it) }
        viewModelMaestro.showCheckmarkLiveData.observe(viewLifecycleOwner) {
            Mlog.i("verificationTemplate", "animate lottie")
            setCheckmarkAnimation()
            binding.lottieView.playAnimation()
        }
        viewModelMaestro.errorLiveData.observe(viewLifecycleOwner) { showError(it) }
        viewModelMaestro.clearCodeInputLiveData.observe(viewLifecycleOwner) { clearCodeInput() }
        binding.appbarLayout.binding.toolbarNavigationIcon.setOnClickListener { activity?.onBackPressed() }
        // Mirrors the local loading state into the shared flow view model, which other parts of
        // the flow observe.
        viewModelMaestro.isLoadingLiveData.observe(viewLifecycleOwner) { isLoading -> templateFlowViewModel.isLoading.value = isLoading }
    }

    override fun sendContentTitleEvent() {
        // Uses the header title when there is one and falls back to the screen model's own title.
        eventsRecorder.setAttributes(
            EventScope.TemplateFlow,
            EventParams.ContentTitle to (screenModelMaestro.headerModel.title ?: screenModelMaestro.title)
        )
    }

    private fun navigateTo(key: String) {
        // The action key chosen by the view model picks the next screen, and the view model's
        // current result goes along with it.
        templateFlowViewModel.nextScreenForOptions(key, viewModelMaestro.result, null)
    }

    override fun onStop() {
        super.onStop()
        // Clearing on stop means a user who comes back to this screen starts from an empty code.
        clearCodeInput()
    }

    private fun clearCodeInput() {
        // Clearing the text also resets the view model's input error flag, so no stale error
        // message stays on screen.
        binding.otpView.setText(null)
        viewModelMaestro.showInputErrMsg.set(false)
    }

    private fun initializePasscodeUi() {
        otpView = binding.otpView
        otpView?.setOtpCompletionListener(this)
    }

    override fun onOtpCompleted(otp: String) {
        viewModelMaestro.onCodeEntered(otp)
    }

    /**
     * A no-internet exception gets its own dialog variant. Any other error, including null, gets
     * the generic try-again dialog. Both retry through the view model's onTryAgainClick.
     */
    private fun showError(error: Throwable?) {
        val errorDialog = if (error is NetworkUtils.NoInternetConnectionException) {
            WarningBottomSheetDialog.showTryAgainNoInternet(requireActivity())
        } else {
            WarningBottomSheetDialog.showTryAgain(requireActivity())
        }
        errorDialog.positiveInteractionListener = (object : OnPositiveInteractionListener {
            override fun onActionButtonClick(tag: String) {
                viewModelMaestro.onTryAgainClick()
            }
        })
        errorDialog.negativeInteractionListener = (object : OnNegativeInteractionListener {
            override fun onCancelButtonClick(tag: String) {
            }
        })
    }

    /**
     * Passes the screen model and recorder into the view model's constructor and always creates a
     * new network caller implementation.
     */
    class VerificationViewModelFactory(
        val screenModelMaestro: MaestroVerificationScreenModel,
        val eventsRecorder: EventsRecorder,
    ) : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return MaestroVerificationViewModel(screenModelMaestro, MaestroVerificationNetworkCaller.Impl(), eventsRecorder) as T
        }
    }
}
