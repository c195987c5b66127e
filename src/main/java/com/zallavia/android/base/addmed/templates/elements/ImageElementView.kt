/*
 * Creates a center-cropped ImageView for an image element, adds it to the parent, then loads the
 * element's url and template key through the binding adapter. addToParent must run before setData,
 * because setData finds the image by element id inside the parent view.
 */
package com.zallavia.android.base.addmed.templates.elements

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.zallavia.android.base.addmed.AddMedBindingAdapters
import com.zallavia.common.ui.theme.DynamicTheme
import com.zallavia.common.ui.theme.ThemeValueRequest
import com.zallavia.network.v3.dt.screen.ScreenOption

class ImageElementView(element: ImageElement) :
    ElementView<ImageElement>(element) {
    override fun addToParent(
        parent: ViewGroup,
        theme: DynamicTheme,
        themeValueRequest: ThemeValueRequest,
        mustacheContext: Map<String, Any?>?,
        clickListener: (option: ScreenOption?) -> Unit
    ) {
        ImageView(parent.context).also {
            setLayoutParams(it, parent)
            it.id = element.id
            // CENTER_CROP keeps the aspect ratio, fills the whole view and crops whatever spills
            // over.
            it.scaleType = ImageView.ScaleType.CENTER_CROP
            parent.addView(it)
        }
        // setData never reads its mustache context, so null is passed here.
        setData(element, parent, null)
    }

    override fun setData(
        element: ImageElement,
        parent: View,
        mustacheContext: Map<String, Any?>?
    ) {
        // findViewById searches parent and its descendants and returns the first view with this
        // id, so ids should be unique under parent.
        val imageElement = parent.findViewById<ImageView>(element.id)
        AddMedBindingAdapters.setTemplateImageStatic(imageElement, element.url, element.templateKey)
    }
}
