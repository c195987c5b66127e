/*
 * Renders HTML text into a TextView after passing it through StringHelper's registered-sign
 * replacement.
 */
package com.zallavia.common.utils

import android.os.Build
import android.text.Html
import android.widget.TextView
import com.zallavia.common.helpers.StringHelper

fun TextView.setHtml(t: String) = run {
  val escapedText = StringHelper.getRegisteredSignSmallReplacement(t)
  // API N and later take an explicit legacy flag; older versions use the deprecated call.
  if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
    setText(Html.fromHtml(escapedText, Html.FROM_HTML_MODE_LEGACY))
  } else {
    @Suppress("DEPRECATION")
    setText(Html.fromHtml(escapedText))
  }
}
