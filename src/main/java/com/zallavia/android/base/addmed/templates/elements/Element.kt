/*
 * Serializable element data: a view id and its layout parameters.
 */
package com.zallavia.android.base.addmed.templates.elements

import androidx.annotation.IdRes

import java.io.Serializable

open class Element(
    @IdRes val elementId: Int,
    val layoutParams: LayoutParams
) : Serializable
