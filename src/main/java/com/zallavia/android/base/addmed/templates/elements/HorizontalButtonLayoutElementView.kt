/*
 * Builds a LinearLayout container for a button-row element, lets each child button view attach
 * itself into that container, then adds the container to the parent. setData is empty, so the
 * buttons get their content only from their own addToParent calls.
 */
package com.zallavia.android.base.addmed.templates.elements

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import com.zallavia.common.ui.theme.DynamicTheme
import com.zallavia.common.ui.theme.ThemeValueRequest
import com.zallavia.network.v3.dt.screen.ScreenOption

class HorizontalButtonLayoutElementView(element: HorizontalButtonLayoutElement) :
    ElementView<HorizontalButtonLayoutElement>(element) {
    override fun addToParent(
        parent: ViewGroup,
        theme: DynamicTheme,
        themeValueRequest: ThemeValueRequest,
        mustacheContext: Map<String, Any?>?,
        clickListener: ((option: ScreenOption?) -> Unit)
    ) {
        // A new LinearLayout is horizontal by default, so the buttons line up side by side in list
        // order.
        val linearLayout = LinearLayout(parent.context)
        linearLayout.id = this.element.id
        setLayoutParams(linearLayout, parent)
        // Each button gets the same theme, mustache context and click listener, and adds itself to
        // the container rather than to the outer parent.
        element.elementList.forEach { buttonElementView ->
            buttonElementView.addToParent(
                linearLayout,
                theme,
                themeValueRequest,
                mustacheContext,
                clickListener
            )
        }
        parent.addView(linearLayout)
    }

    override fun setData(element: HorizontalButtonLayoutElement, parent: View, mustacheContext: Map<String, Any?>?) {
    }
}
