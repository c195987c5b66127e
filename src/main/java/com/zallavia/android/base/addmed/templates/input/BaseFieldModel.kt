/*
 * Holds what every input row shares; each instance gets a fresh generated viewId unless one is
 * passed in.
 */
package com.zallavia.android.base.addmed.templates.input

import android.view.View
import androidx.annotation.IdRes

open class BaseFieldModel(
    val text: String?,
    val footer: String?,
    val type: InputFieldType,
    val property: String?,
    val screenKey: String?,
    val templateKey: String?,
    @IdRes val viewId: Int = View.generateViewId()
)
