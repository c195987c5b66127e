/*
 * Replaces a URLSpan in a SpannableString with a ClickableSpan over the same range, keeping the
 * first foreground color found there and whether any underline span covers it. Taps go to the
 * assignable listener, and the set style values are applied when the span is drawn.
 */
package com.zallavia.common.helpers.span

import android.text.SpannableString
import android.text.TextPaint
import android.text.style.ForegroundColorSpan
import android.text.style.URLSpan
import android.text.style.UnderlineSpan
import android.view.View

class ClickableSpan(url: String) : URLSpan(url) {

  var listener: View.OnClickListener? = null

  /**
   * Each style field left null keeps what URLSpan's default drawing set.
   */
  var isUnderlineText: Boolean? = null
  var isFakeBoldText: Boolean? = null
  var color: Int? = null


  companion object {
    fun replaceUrlSpan(spannableString: SpannableString, span: URLSpan): ClickableSpan {
      val start = spannableString.getSpanStart(span)
      val end = spannableString.getSpanEnd(span)

      val colorSpans = spannableString.getSpans(start, end, ForegroundColorSpan::class.java)
      val spanColor = colorSpans.firstOrNull()?.foregroundColor

      val isUnderlineText = spannableString.getSpans(start, end, UnderlineSpan::class.java).isNotEmpty()

      // The old span is removed before the new one is added, so one link span covers the range.
      spannableString.removeSpan(span)

      val newSpan = ClickableSpan(span.url)
      newSpan.color = spanColor
      newSpan.isUnderlineText = isUnderlineText
      spannableString.setSpan(newSpan, start, end, 0)

      return newSpan
    }
  }


  override fun onClick(widget: View) {
    listener?.onClick(widget)
  }


  override fun updateDrawState(ds: TextPaint) {
    super.updateDrawState(ds)
    isUnderlineText?.let {
      ds.isUnderlineText = it
    }
    isFakeBoldText?.let {
      ds.isFakeBoldText = it
    }
    color?.let {
      ds.color = it
    }
  }
}
