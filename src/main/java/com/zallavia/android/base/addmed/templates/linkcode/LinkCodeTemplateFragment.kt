/*
 * Shows a template-flow screen where the user types a link code into an OTP view and the flow
 * moves on based on the result. onAttach reads a LinkCodeScreenModel from the arguments and builds
 * a LinkCodeViewModel through the nested factory. onCreateView binds that view model, the shared
 * templateFlowViewModel and the header model to the layout. A completed code goes to
 * viewModel.onCodeEntered, and the view model's live data then drive navigation, error dialogs,
 * clearing the input and the shared loading flag. The fragment must be created through newInstance
 * so that its argument bundle exists.
 */
package com.zallavia.android.base.addmed.templates.linkcode

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.zallavia.android.base.activities.initial.interfaces.UserCreatorImpl
import com.zallavia.android.base.addmed.TemplateFlowData
import com.zallavia.android.base.addmed.screens.views.WarningBottomSheetDialog
import com.zallavia.android.base.addmed.templates.TemplateFragment
import com.zallavia.android.base.helpers.UIHelper
import com.zallavia.android.maestrolink.MyApplication
import com.zallavia.android.maestrolink.R
import com.zallavia.android.maestrolink.databinding.LinkCodeTemplateBinding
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

class LinkCodeTemplateFragment: TemplateFragment(), OnOtpCompletionListener {

    private lateinit var screenModel: LinkCodeScreenModel
    private lateinit var binding: LinkCodeTemplateBinding
    private lateinit var viewModel: LinkCodeViewModel

    private var otpView:OtpView?=null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        MyApplication.sInstance.appComponent.inject(this)

        // requireArguments throws if no arguments were set, and the cast fails if ARG_MODEL holds
        // another type, so only bundles built by newInstance work here.
        val model = requireArguments()[ARG_MODEL] as LinkCodeScreenModel
        screenModel = model

        // The provider is scoped to this fragment, so an existing LinkCodeViewModel is reused and
        // the factory, with the model passed to it, only runs when none is stored yet.
        viewModel = ViewModelProvider(
            this,
            LinkCodeViewModelFactory(
                model,
                eventsRecorder
            )
        )[LinkCodeViewModel::class.java]
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.link_code_template, container, false)
        // Tying the binding to viewLifecycleOwner stops live-data updates in the layout once the
        // view is destroyed.
        binding.lifecycleOwner = viewLifecycleOwner
        binding.viewModel = viewModel
        binding.sharedViewModel = templateFlowViewModel
        binding.headerModel = screenModel.headerModel

        // Both calls read views from binding, so they must come after the inflate above.
        initializePasscodeUi()
        applyTheme()
        updateWindowSoftInputMode(false)
        return binding.root
    }

    private fun applyTheme(){

        val theme = DynamicTheme.Template

        // One primary colour is shared by the headline and the OTP view, and it also sets the
        // cursor when it is a ColorValue that resolves to an int.
        val linkColor = theme.getValue(ThemeValueRequest("primary_color", screenModel.screenKey, screenModel.templateKey))

        linkColor.setToView(binding.headline)
        linkColor.setToView(binding.otpView)

        (linkColor as? ThemeValue.ColorValue)?.tryGetIntValue(binding.otpView)?.let {
            binding.otpView.setCursorColor(it)
        }

        val textColor = theme.getValue(ThemeValueRequest("secondary_text_color", screenModel.screenKey, screenModel.templateKey))

        (textColor as? ThemeValue.ColorValue)?.run {
            setToView(binding.body)
            setLinkTextColor(binding.body)
        }

        val backgroundColor = theme.getValue(ThemeValueRequest("background_color", screenModel.screenKey, screenModel.templateKey))

        backgroundColor.setToView(binding.rootLayout)

        val middleBackgroundColor = theme.getValue(ThemeValueRequest("inner_background_color", screenModel.screenKey, screenModel.templateKey))

        // Without a subtitle, only a ColorValue is used and it becomes the scroll view's
        // background drawable; otherwise any value is set on the scroll view directly.
        if (screenModel.headerModel.subtitle == null) {
            (middleBackgroundColor as? ThemeValue.ColorValue)?.run {
                setToBackgroundDrawable(binding.scroll)
            }
        } else {
            middleBackgroundColor.setToView(binding.scroll)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Nested scrolling is enabled only for a collapsible header, so only then can scrolling
        // the content collapse the app bar.
        binding.scroll.isNestedScrollingEnabled = screenModel.headerModel.isCollapsibleHeader

        viewModel.actionLiveData.observe(viewLifecycleOwner) { navigateTo(it) }

        viewModel.errorLiveData.observe(viewLifecycleOwner) {
            // The shared loading flag is cleared before the dialog is shown, so the flow does not
            // stay in a loading state behind the error.
            templateFlowViewModel.isLoading.value = false
            showError(it)
        }

        viewModel.clearCodeInputLiveData.observe(viewLifecycleOwner) {
            clearCodeInput()
        }

        binding.appbarLayout.binding.toolbarNavigationIcon.setOnClickListener {
            activity?.onBackPressed()
        }

        viewModel.isLoadingLiveData.observe(viewLifecycleOwner) {
            if(it){
                // The keyboard is hidden only when loading starts; either value is then mirrored
                // into the shared flow view model.
                UIHelper.hideKeyboard(binding.otpView)
            }
            templateFlowViewModel.isLoading.value = it
        }
    }

    override fun sendContentTitleEvent() {
        eventsRecorder.setAttributes(
            EventScope.TemplateFlow,
            EventParams.ContentTitle to (screenModel.headerModel.title
                    ?: screenModel.title)
        )
    }

    private fun navigateTo(key: String?){
        // The flow picks the next screen from the action key and the view model's result.
        templateFlowViewModel.nextScreenForOptions(key,viewModel.result, null)
    }

    override fun onStop() {
        super.onStop()
        // Clearing on every stop means that returning to the screen shows an empty code and no
        // error message.
        clearCodeInput()
    }

    private fun clearCodeInput(){
        // Setting the text to null empties every OTP cell, and the observable flag hides the input
        // error message.
        binding.otpView.text = null
        viewModel.showInputErrMsg.set(false)
    }

    //region verify passcode
    private fun initializePasscodeUi() {
        otpView = binding.otpView
        otpView?.setOtpCompletionListener(this)
    }

    override fun onOtpCompleted(otp: String) {
        viewModel.onCodeEntered(otp)
    }
    //endregion

    private fun showError(error: Throwable?){
        // A no-internet exception gets its own dialog; any other error, null included, gets the
        // generic try-again dialog.
        val dialog = when (error){
            is NetworkUtils.NoInternetConnectionException -> WarningBottomSheetDialog.showTryAgainNoInternet(requireActivity())
            else ->  WarningBottomSheetDialog.showTryAgain(requireActivity())
        }

        dialog.positiveInteractionListener = (object : OnPositiveInteractionListener{
            override fun onActionButtonClick(tag: String) {
                // Retrying is left to the view model; the cancel listener below does nothing more.
                viewModel.onTryAgainClick()
            }
        })
        dialog.negativeInteractionListener = (object : OnNegativeInteractionListener{
            override fun onCancelButtonClick(tag: String) {}
        })
    }

    companion object {
        private const val ARG_MODEL = "screenModel"

        /**
         * Converts the flow data once and stores the result under ARG_MODEL, which onAttach reads
         * back.
         */
        fun newInstance(templateFlowData: TemplateFlowData): LinkCodeTemplateFragment {

            TemplateFlowToLinkCodeScreenModelConverter().convert(templateFlowData)
                .let { screenModel ->
                    val fragment = LinkCodeTemplateFragment()
                    fragment.arguments = bundleOf(
                        ARG_MODEL to screenModel
                    )
                    return fragment
                }
        }
    }

    class LinkCodeViewModelFactory(val screenModel: LinkCodeScreenModel, val eventsRecorder: EventsRecorder): ViewModelProvider.Factory{
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // Builds a LinkCodeViewModel whatever modelClass asks for, with a new network caller
            // and a user creator over the application instance.
            return LinkCodeViewModel(
                screenModel,
                LinkCodeNetworkCaller.Impl(),
                eventsRecorder,
                UserCreatorImpl(MyApplication.sInstance)
            ) as T
        }
    }

}
