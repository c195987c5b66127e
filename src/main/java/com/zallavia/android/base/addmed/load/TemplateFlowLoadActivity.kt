/*
 * Shows a loading screen while a template flow is fetched, then hands off to TemplateFlowActivity.
 * onCreate reads a TemplateFlowLoadingData from the intent, fixes orientation, and shows either a
 * Lottie animation with an optional title and text or a progress fragment. A non-empty
 * loadingThemes string loads themes first, and assetsLoadedEvent then triggers loadTemplateFlow;
 * otherwise the flow loads at once. templateFlowLoadedEvent opens the flow and closes this screen,
 * while errorEvent goes either to a deep link error observer or to a retry dialog.
 */
package com.zallavia.android.base.addmed.load

import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.airbnb.lottie.LottieCompositionFactory
import com.airbnb.lottie.LottieDrawable
import com.zallavia.android.base.activities.DefaultAppCompatActivity
import com.zallavia.android.base.addmed.TemplateFlowActivity
import com.zallavia.android.base.helpers.RoomDialogManagerImpl
import com.zallavia.android.base.managerobjects.ProjectCoBrandingManager
import com.zallavia.android.maestrolink.MyApplication
import com.zallavia.android.maestrolink.R
import com.zallavia.android.maestrolink.databinding.ActivityTemplateFlowLoadBinding
import com.zallavia.android.maestrolink.di.AppComponent
import com.zallavia.common.Mlog
import com.zallavia.common.domain.CommonLiveEvents
import com.zallavia.common.exceptions.NoNetworkException
import com.zallavia.common.helpers.getNightThemeSuffix
import com.zallavia.common.ui.Screen
import com.zallavia.common.ui.dialogs.OnNegativeInteractionListener
import com.zallavia.common.ui.dialogs.OnPositiveInteractionListener
import com.zallavia.common.ui.theme.DynamicTheme
import com.zallavia.network.v3.dt.screen.ScreenDto
import com.zallavia.onboarding.domain.OnboardingFlowSource
import com.zallavia.onboarding.helpers.OnboardingDialogManager
import java.io.Serializable
import kotlinx.coroutines.launch

class TemplateFlowLoadActivity : DefaultAppCompatActivity() {
    /**
     * Carried in the intent under KEY_FLOW_DATA and read back with getSerializableExtra, which is
     * why it implements Serializable.
     */
    data class TemplateFlowLoadingData(
        val flowKey: String,
        val loadingText: String?,
        val loadingTitle: String?,
        val loadingAnimation: String?,
        val loadingThemes: String?,
        val flowSource: OnboardingFlowSource?,
        val payload: ScreenDto?,
        val showLoading: Boolean
    ) : Serializable

    private lateinit var binding: ActivityTemplateFlowLoadBinding
    /**
     * Set only when the flow has loaded; onDestroy reads it so the API 26 portrait flag is cleared
     * only when the handoff never happened.
     */
    private var isTemplateFlowLoaded = false

    lateinit var viewModel: TemplateFlowLoadViewModel

    private val component: AppComponent = MyApplication.sInstance.appComponent
    private val dialogManager: OnboardingDialogManager = RoomDialogManagerImpl()
    private lateinit var loadingData: TemplateFlowLoadingData

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // On API 26 portrait is not requested here; a flag is raised on TemplateFlowActivity's
        // shared live data instead, and onDestroy lowers it again if the flow never opened.
        if (Build.VERSION.SDK_INT == 26)  {
            TemplateFlowActivity.portraitOrientationLiveData.value = true
        }else {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }

        binding = DataBindingUtil.setContentView(this, R.layout.activity_template_flow_load)
        binding.lifecycleOwner = this

        viewModel = ViewModelProvider(this).get(TemplateFlowLoadViewModel::class.java)
        component.inject(viewModel)

        // A missing extra, or one of another type, makes this cast throw, so every caller must
        // supply the data.
        loadingData = intent.getSerializableExtra(KEY_FLOW_DATA) as TemplateFlowLoadingData

        // Set only while the view model holds no source; after a configuration change the view
        // model from ViewModelProvider is kept and already holds it. A null source falls back to
        // External.
        if (viewModel.flowSource == null) {
            viewModel.flowSource = loadingData.flowSource ?: OnboardingFlowSource.External
        }

        if (loadingData.showLoading) {
            initViews()
        } else {
            binding.background.visibility = View.GONE
            showProgressFragment(false)
        }

        viewModel.assetsLoadedEvent.observe(this) { loadTemplateFlow() }
        viewModel.templateFlowLoadedEvent.observe(this) {
            isTemplateFlowLoaded = true
            openTemplateFlow()
        }
        viewModel.errorEvent.observe(this) { onError(it) }

        // Null or empty themes skip theme loading: for "" takeIf yields null, so the elvis branch
        // calls loadTemplateFlow directly.
        loadingData.loadingThemes?.takeIf { it.isNotEmpty() }?.let {
            viewModel.loadThemes(it)
        } ?: loadTemplateFlow()
    }

    private fun loadTemplateFlow() {
        viewModel.loadTemplateFlow(loadingData.flowKey, loadingData.payload, loadingData.showLoading)
    }

    private fun openTemplateFlow() {
        startActivity(Intent(this@TemplateFlowLoadActivity, TemplateFlowActivity::class.java))
        // Finishing removes the loader from the back stack, so Back from the flow does not return
        // here.
        finish()
    }

    private fun initViews() {
        // For example "pill" becomes "anim/pill.json"; a null name uses the default asset.
        val animationName = loadingData.loadingAnimation?.let { "anim/$it.json" } ?: DEFAULT_LOADING_ANIMATION

        LottieCompositionFactory.fromAsset(this, animationName)
            .addListener {
                binding.lottieView.run {
                    setComposition(it)
                    repeatCount = LottieDrawable.INFINITE
                    playAnimation()
                }
            }
            .addFailureListener {
                // A missing or broken asset falls back to the default loader animation, so the
                // screen still shows a loop.
                Mlog.e(TAG, "Failed to load animation $animationName")
                binding.lottieView.run {
                    setAnimation("anim/loader.json")
                    repeatCount = LottieDrawable.INFINITE
                    playAnimation()
                }
            }

        // When the text is null the view keeps whatever the layout set.
        loadingData.loadingText?.let { binding.text.text = loadingData.loadingText }

        loadingData.loadingTitle?.let {
            // A null title hides the title view instead of leaving it blank.
            binding.title.text = it
        } ?: run { binding.title.visibility = View.GONE }
    }

    private fun onError(throwable: Throwable) {
        // If anything observes the deep link error event, the error is handed there and this
        // screen just closes without a dialog.
        CommonLiveEvents.deepLinkErrorEvent.takeIf { it.hasObservers() }?.let {
            it.value = throwable
            finish()
        } ?: run { showErrorDialog(throwable) }
    }

    private fun showErrorDialog(throwable: Throwable) {
        lifecycleScope.launch {
            // The Room theme is loaded on demand, as "default" plus the night suffix, before the
            // dialog is built, and only when it is not loaded yet.
            DynamicTheme.Room.takeIf { !it.loaded }?.run {
                val suffix = this@TemplateFlowLoadActivity.resources.getNightThemeSuffix()
                load("default$suffix")
            }

            hideProgressFragment()

            // NoNetworkException gets the no-internet dialog; every other error gets the generic
            // one, and both use the co-branding project code.
            val dialog = if (throwable is NoNetworkException) {
                dialogManager.showNoInternetDialog(
                    this@TemplateFlowLoadActivity,
                    ProjectCoBrandingManager.getInstance().projectCode
                )
            } else {
                dialogManager.showSomethingWrongDialog(
                    this@TemplateFlowLoadActivity,
                    ProjectCoBrandingManager.getInstance().projectCode
                )
            }

            dialog.positiveInteractionListener = (object :
                OnPositiveInteractionListener {
                override fun onActionButtonClick(tag: String) {
                    // Try again asks the view model to retry, and this screen stays open.
                    viewModel.onTryAgain()
                }
            })

            dialog.negativeInteractionListener = (object :
                OnNegativeInteractionListener {
                override fun onCancelButtonClick(tag: String) {
                    finish()
                }
            })
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Runs only on API 26, and only if the flow was never opened, so the flag set in onCreate
        // does not stay raised.
        if (Build.VERSION.SDK_INT == 26 && !isTemplateFlowLoaded)
            TemplateFlowActivity.portraitOrientationLiveData.value = false
    }

    override fun getScreenName() = Screen.TEMPLATE_FLOW_LOAD_SCREEN
    override fun isEventShouldSend() = true

    companion object {
        private val TAG = TemplateFlowLoadActivity::class.simpleName
        private const val DEFAULT_LOADING_ANIMATION = "anim/loader.json"
        const val KEY_FLOW_DATA = "KEY_FLOW_DATA"
    }
}
