package com.zallavia.android.base.addmed.templates

import com.zallavia.android.base.addmed.templates.elements.Element
import com.zallavia.android.base.addmed.templates.elements.ElementView

/**
 * Any element of a template screen, with the view that adds it to its parent.
 */
typealias BaseElement = ElementView<out Element>
