/*
 * Data-binding adapters for the add-med layouts: each attribute named in a BindingAdapter
 * annotation routes to one of these extension functions whenever its bound value changes. Image
 * adapters hand off to shared helpers, and setTemplateImageStatic lets non-binding code apply a
 * template image tinted with the template theme's highlight color.
 */
package com.zallavia.android.base.addmed

import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.core.view.isVisible
import androidx.databinding.BindingAdapter

import com.zallavia.common.ui.theme.DynamicTheme
import com.zallavia.common.ui.theme.ThemeValueRequest
import com.zallavia.onboarding.helpers.ImageBindingAdapter
import com.zallavia.room.helpers.BindingHelper

import java.util.Locale

object AddMedBindingAdapters {

    @JvmStatic
    @BindingAdapter("childrenEnabled")
    fun LinearLayout.setChildrenEnabled(isEnabled : Boolean) {
        this.isEnabled = isEnabled
        var chCount = childCount
        if (chCount > 0) {
            --chCount
            var i = 0
            while (true) {
                val child = this.getChildAt(i)
                child.isEnabled = isEnabled
                ++i
                if (i > chCount) break;
            }
        }
    }

    @JvmStatic
    @BindingAdapter("initialValue")
    fun CheckBox.setInitialValue(initialValue : String?) {
            when {
                initialValue == "checked" -> this.isChecked = true
                initialValue == "none" -> this.visibility = View.GONE
                else -> {}
            }
    }

    @JvmStatic
    @BindingAdapter("navigationMode")
    fun ImageView.setNavigation(navigationMode : TemplateFlowViewModel.NavMode?) {
        // Back or Close loads a drawable named from the lowercased mode, so Close gives
        // "ob_close"; null or any other mode clears and hides the image.
        when (navigationMode) {
            TemplateFlowViewModel.NavMode.Back,
            TemplateFlowViewModel.NavMode.Close -> {
                ImageBindingAdapter.setImageByName(this, "ob_${navigationMode.name.lowercase(Locale.US)}")
            }
            else -> {
                this.setImageDrawable(null)
                this.isVisible = false
            }
        }
    }

    @JvmStatic
    @BindingAdapter("templateImage","templateKey")
    fun ImageView.setTemplateImage(imageName : String?, templateKey: String?) {
        setTemplateImageStatic(this, imageName, templateKey)
    }

    fun setTemplateImageStatic(imageView : ImageView, fullImageName : String?, templateKey: String?) {
        val dynamicTheme = DynamicTheme.Template
        val highlightColor = dynamicTheme.getValue(ThemeValueRequest("highlight_secondary_color", templateKey = templateKey))
        BindingHelper.setImageByName(dynamicTheme, imageView, fullImageName, highlightColor)
    }
}
