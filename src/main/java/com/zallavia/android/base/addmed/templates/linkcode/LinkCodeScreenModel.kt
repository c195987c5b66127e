/*
 * Holds the link-code screen's texts, header model, connect attempt limit, keys and tags as an
 * immutable Serializable bundle; only headerModel and connectMaxAttempt are non-null.
 */
package com.zallavia.android.base.addmed.templates.linkcode

import com.zallavia.android.base.addmed.views.header.TemplateHeaderModel
import com.zallavia.network.v3.dt.screen.ScreenOption
import java.io.Serializable

data class LinkCodeScreenModel(
    val title: String?,
    val footerText: String?,
    val headerModel: TemplateHeaderModel,
    val errorMessage: String?,
    val connectMaxAttempt: Int,
    val params_property: String?,
    val screenOption: ScreenOption?,
    val screenKey: String?,
    val templateKey: String?,
    val tags: List<String>?
): Serializable
