/*
 * Turns a field model into its Android view by switching on the model's InputFieldType. It then
 * sets the model's viewId and the given tag on the view so the field can be found again. Each
 * branch casts the model to the subclass its type implies, so a type that does not match the model
 * class throws ClassCastException. Only the text and checkbox views get the navigation listener,
 * and only the checkbox and edit-text views get the lifecycle owner.
 */
package com.zallavia.android.base.addmed.templates.input

import android.content.Context
import android.view.View
import androidx.lifecycle.LifecycleOwner
import com.zallavia.android.base.addmed.templates.input.field_views.InputFieldCheckbox
import com.zallavia.android.base.addmed.templates.input.field_views.InputFieldDateTimeAdapterView
import com.zallavia.android.base.addmed.templates.input.field_views.InputFieldEditText
import com.zallavia.android.base.addmed.templates.input.field_views.InputFieldImageAdapterView
import com.zallavia.android.base.addmed.templates.input.field_views.InputFieldNotesAdapterView
import com.zallavia.android.base.addmed.templates.input.field_views.InputFieldNumberAdapterView
import com.zallavia.android.base.addmed.templates.input.field_views.InputFieldSelectionListAdapterView
import com.zallavia.android.base.addmed.templates.input.field_views.InputFieldSliderAdapterView
import com.zallavia.android.base.addmed.templates.input.field_views.InputFieldTextView
import com.zallavia.android.maestrolink.di.AppComponent
import com.zallavia.android.maestrolink.di.AppComponentProvider
import com.zallavia.onboarding.model.OnNavigationClickListener

object FieldViewFactory {
    fun create(
        context: Context,
        modelInput: BaseFieldModel,
        lifecycleOwner: LifecycleOwner,
        viewTag: String,
        listener: InputTemplateFragmentListener,
        onNavigationClickListener: OnNavigationClickListener
    ): View {
        val view: View = when(modelInput.type) {
            InputFieldType.NONE -> InputFieldTextView(context, modelInput, onNavigationClickListener)
            InputFieldType.CHECKBOX -> InputFieldCheckbox(context, modelInput as CheckboxModel, lifecycleOwner, onNavigationClickListener, listener)
            InputFieldType.CONTROLLER_SLIDER -> InputFieldSliderAdapterView(context, modelInput as SliderModel, listener)
            InputFieldType.CONTROLLER_NOTES -> InputFieldNotesAdapterView(context, modelInput as NotesModel, listener)
            InputFieldType.CONTROLLER_DATE_TIME -> InputFieldDateTimeAdapterView(context, modelInput as DateTimeModel, listener)
            InputFieldType.CONTROLLER_IMAGE -> {
                InputFieldImageAdapterView(context, modelInput as ImageModel, listener)
                    .apply { photoProvider = getRoomComponent(context).photoProvider }
            }
            InputFieldType.CONTROLLER_NUMBER -> InputFieldNumberAdapterView(context, modelInput as NumberAdapterModel, listener)
            InputFieldType.CONTROLLER_SELECTION -> {
                val selectionModel = modelInput as SelectionAdapterModel
                // Selection controllers are shown as a list only when style is exactly "list". Any
                // other style, null included, falls back to an edit text, which casts the model to
                // EditableModel.
                if (selectionModel.roomModel.style == "list") InputFieldSelectionListAdapterView(context, selectionModel, listener)
                else InputFieldEditText(context, modelInput as EditableModel, lifecycleOwner, listener)
            }
            else -> InputFieldEditText(context, modelInput as EditableModel, lifecycleOwner, listener)
        }
        // viewId is fixed for each model instance, so building the view again for the same model
        // gives it the same id.
        view.id = modelInput.viewId
        view.tag = viewTag
        return view
    }

    /**
     * Throws ClassCastException if the application class does not implement AppComponentProvider.
     */
    private fun getRoomComponent(context: Context): AppComponent = (context.applicationContext as AppComponentProvider).appComponent
}
