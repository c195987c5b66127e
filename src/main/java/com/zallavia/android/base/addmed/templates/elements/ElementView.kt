package com.zallavia.android.base.addmed.templates.elements

import android.view.View
import android.view.ViewGroup

import com.zallavia.common.ui.theme.DynamicTheme
import com.zallavia.common.ui.theme.ThemeValueRequest
import com.zallavia.network.v3.dt.screen.ScreenOption

import java.io.Serializable

/**
 * Serializable and stores only the element model; subclasses find their views again by id instead
 * of keeping View references.
 */
abstract class ElementView<T : Element>(val element: T) : Serializable {
    abstract fun setData(element: T, parent: View, mustacheContext: Map<String, Any?>?)
    abstract fun addToParent(
        parent: ViewGroup, theme: DynamicTheme, themeValueRequest: ThemeValueRequest,
        mustacheContext: Map<String, Any?>?, clickListener: (screenOption: ScreenOption?) -> Unit
    )
}
