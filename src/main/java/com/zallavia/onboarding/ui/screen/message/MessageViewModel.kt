/*
 * Exposes a message screen's image, navigation icon, title, body text and two buttons as
 * observable fields for data binding, all filled in one pass by setScreenModel. Button clicks and
 * navigation taps all end in actionLiveData, a single-shot event carrying a destination key that
 * observers use to navigate. Until setScreenModel runs, the button fields are empty and clicks
 * post nothing.
 */
package com.zallavia.onboarding.ui.screen.message

import android.view.View
import androidx.databinding.ObservableField
import androidx.lifecycle.ViewModel
import com.zallavia.common.SingleLiveEvent
import com.zallavia.onboarding.model.ButtonModel
import com.zallavia.onboarding.model.MessageScreenModel
import com.zallavia.onboarding.model.OnNavigationClickListener

class MessageViewModel: ViewModel() {

    val mainImage = ObservableField<String>()
    val navigationIcon = ObservableField<String>()
    val titleText = ObservableField<String>()
    val bodyText = ObservableField<String>()
    val positiveButton = ObservableField<ButtonModel>()
    val negativeButton = ObservableField<ButtonModel>()
    val actionLiveData = SingleLiveEvent<String>()

    fun setScreenModel(screenModel: MessageScreenModel) {
        // A missing body, header or footer sets the matching fields to null, clearing values left
        // from an earlier screen model.
        mainImage.set(screenModel.body?.image)
        navigationIcon.set(screenModel.header?.backIcon)
        titleText.set(screenModel.body?.title)
        bodyText.set(screenModel.body?.text)
        positiveButton.set(screenModel.footer?.positiveButton)
        negativeButton.set(screenModel.footer?.negativeButton)
    }

    fun onPositiveButtonClick(v: View) {
        // Posts nothing when no positive button is stored or it has no navigateTo key.
        positiveButton.get()?.navigateTo?.let { actionLiveData.value = it }
    }

    fun onNegativeButtonClick(v: View) {
        negativeButton.get()?.navigateTo?.let { actionLiveData.value = it }
    }

    val onNavigationClickListener: OnNavigationClickListener =
        object : OnNavigationClickListener {
            // Forwards the key unchanged, so header navigation and button clicks share one event
            // stream.
            override fun navigateTo(key: String) {
                actionLiveData.value = key
            }
        }
}
