/*
 * Drives an introduction screen. setScreenModel copies the screen model into observable fields for
 * binding, and must run before any button click because screenModel is lateinit. Click handlers
 * validate an optional checkbox and publish the next screen key on actionLiveData. The
 * join-project action calls the server, toggles the loading flag around the call, reports failures
 * on errorLiveData and is remembered for a retry.
 */
package com.zallavia.android.base.addmed.templates.introduction

import android.view.View

import androidx.databinding.ObservableField
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.zallavia.common.Mlog
import com.zallavia.common.SingleLiveEvent
import com.zallavia.common.exceptions.NetworkCallException
import com.zallavia.common.helpers.addTo
import com.zallavia.common.helpers.applyIoScheduler
import com.zallavia.onboarding.domain.OnboardingServerApi
import com.zallavia.onboarding.model.ButtonModel
import com.zallavia.onboarding.model.IntroductionScreenModel
import com.zallavia.onboarding.model.OnNavigationClickListener
import com.zallavia.onboarding.model.RequestVerificationCodeResult
import com.zallavia.onboarding.model.TextModel

import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable

class ContentTemplateViewModel(private val serverApi: OnboardingServerApi) : ViewModel() {

    companion object {
        private val TAG = ContentTemplateViewModel::class.simpleName
    }

    val logoImage = ObservableField<String>()
    val navigationIcon = ObservableField<String>()
    val mainImage = ObservableField<String>()
    val titleText = ObservableField<String>()
    val titleImage = ObservableField<String>()
    val bodyText = ObservableField<String>()
    val checkboxText = ObservableField<String>()
    val checkboxInitialValue = ObservableField<String>()
    val buttonText = ObservableField<ButtonModel>()
    val cancelButtonText = ObservableField<TextModel>()
    val checkboxError: MutableLiveData<Boolean> = MutableLiveData()
    val checkboxChecked: MutableLiveData<Boolean> = MutableLiveData()

    val actionLiveData: SingleLiveEvent<String?> = SingleLiveEvent()
    val isLoadingLiveData: SingleLiveEvent<Boolean> = SingleLiveEvent()
    val errorLiveData: SingleLiveEvent<Throwable> = SingleLiveEvent()

    private val disposables = CompositeDisposable()
    private lateinit var screenModel: IntroductionScreenModel
    /**
     * Set by joinProject so that onTryAgainClick can repeat it; until then it stays null and a
     * retry does nothing.
     */
    private var lastAction: Runnable? = null
    val onNavigationClickListener: OnNavigationClickListener = object : OnNavigationClickListener {
        override fun navigateTo(key: String) {
            actionLiveData.value = key
        }
    }

    fun setScreenModel(screenModel: IntroductionScreenModel) {
        this.screenModel = screenModel

        logoImage.set(screenModel.header?.image)
        navigationIcon.set(screenModel.header?.backIcon)
        mainImage.set(screenModel.body?.image)
        titleText.set(screenModel.body?.title)
        titleImage.set(screenModel.body?.titleIcon)
        bodyText.set(screenModel.body?.text)
        checkboxText.set(screenModel.footer?.checkboxHtml)

        screenModel.footer?.let {
            it.checkboxInitialValue?.let {
                checkboxInitialValue.set(it)
                // Only the exact string "checked" starts the box ticked; any other non-null value
                // starts it unticked.
                checkboxChecked.value = it == "checked"
            }

        }
        buttonText.set(screenModel.footer?.positiveButton)
        cancelButtonText.set(screenModel.footer?.negativeButton)
    }

    fun onCheckboxClick(v: View) {
        // Toggles the box and treats an unset value as unchecked, so null becomes true. Validation
        // runs only when the box becomes checked, so this call can clear an error but never raise
        // one.
        checkboxChecked.value = checkboxChecked.value != true
        if (checkboxChecked.value == true) {
            validate()
        }
    }

    fun onPositiveButtonClick(v: View) {
        validate()
        if (checkboxError.value == true) {
            return
        }

        // The Elvis chain stops at the first branch that runs: an explicit navigateTo key wins,
        // then a button action, then navigateNext.
        buttonText.get()?.navigateTo?.let {
            actionLiveData.value = it
        }?: buttonText.get()?.action?.let {
            handleActions(it)
        }?: navigateNext()
    }

    private fun handleActions(action: String) {
        when (action) {
            "join_project" -> joinProject()
            else -> navigateNext()
        }
    }

    private fun joinProject() {
        lastAction = Runnable { joinProject() }

        // The verification request is chained after the join call with andThen; loading is set
        // true on subscribe and false after either outcome.
        serverApi.joinProject(screenModel.projectCode, screenModel.patientId)
            .andThen(requestVerificationCode())
            .applyIoScheduler()
            .doOnSubscribe { isLoadingLiveData.value = true }
            .doAfterTerminate { isLoadingLiveData.value = false }
            .subscribe({
                // A missing patient id leads to its own screen key; any other result, including
                // Skipped, continues with navigateNext.
                if (it === RequestVerificationCodeResult.PatientIdNotExist) {
                    navigateOnPatientIdNotExist()
                } else {
                    navigateNext()
                }
            }, {
                Mlog.e(TAG, "Can't join project", it)
                errorLiveData.value = it
            }).addTo(disposables)
    }

    private fun requestVerificationCode(): Single<out RequestVerificationCodeResult> {
        // Without a patient id no request is made and Skipped is emitted. An Error result is
        // thrown inside doOnSuccess, which RxJava delivers as a failure to the error callback in
        // joinProject.
        return screenModel.patientId?.let {
            serverApi.requestVerificationCode(screenModel.projectCode, it)
                .doOnSuccess {
                    if (it === RequestVerificationCodeResult.Error) {
                        throw NetworkCallException("Error on request verification code")
                    }
                }
        } ?: run {
            Single.just(RequestVerificationCodeResult.Skipped)
        }
    }

    private fun navigateOnPatientIdNotExist() {
        Mlog.w(TAG, "Patient id does not exist")

        val nextScreenKey = screenModel.navigateOnPatientIdNotExist ?: screenModel.navigateTo
        actionLiveData.value = nextScreenKey
    }

    private fun navigateNext() {
        // With a patient id, navigateToWithPatientId is used, but if that key is null the Elvis
        // still falls back to navigateTo.
        val nextScreenKey = screenModel.patientId?.let {
            screenModel.navigateToWithPatientId
        } ?: screenModel.navigateTo
        actionLiveData.value = nextScreenKey
    }

    fun validate() {
        checkboxError.value = isError()
    }

    fun isError(): Boolean {
        // An error needs all three conditions: checkbox text is present, the initial value is not
        // "none" (null counts), and the box is unchecked. For example, text set, initial value
        // "unchecked" and the box unticked give true.
        return checkboxText.get() != null && checkboxInitialValue.get() != "none" && checkboxChecked.value != true
    }

    fun onTryAgainClick() {
        lastAction?.run()
    }

    override fun onCleared() {
        super.onCleared()
        // Disposes any pending join request so that its callbacks do not run after the view model
        // is cleared.
        disposables.clear()
    }
}
