/*
 * Holds a dialog's theme keys, texts and button options, all nullable, and is Serializable so it
 * can travel in fragment arguments.
 */
package com.zallavia.android.base.addmed.templates.dialog

import com.zallavia.network.v3.dt.screen.ScreenOption
import java.io.Serializable

class DialogTemplateModel(
        val screenKey: String?,
        val templateKey: String?,
        val title: String?,
        val body: String?,
        val buttonList: List<ScreenOption>?
): Serializable
