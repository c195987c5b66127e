/*
 * Html.fromHtml calls handleTag for each renamed list tag as it parses, and lists holds the stack
 * of open lists. An opening item places a zero-width ItemMark that records whether the item is
 * ordered and its depth. The closing item takes the last mark getSpans returns, removes it, and
 * spans the item text with an indent and a bullet.
 */
package com.zallavia.common.span

import android.text.Editable
import android.text.Html
import android.text.Spannable
import android.text.style.LeadingMarginSpan
import org.xml.sax.XMLReader

/**
 * Lays out the lists that StringUtils.replaceHtmlUlLiTags renamed: an unordered item gets an
 * ImprovedBulletSpan, an ordered item its number ("1. "), and nested lists are indented.
 */
open class ListTagHandler : Html.TagHandler {

    /**
     * Each list has its own counter, so a nested ordered list starts again at 1 and the outer list
     * keeps its own count.
     */
    private class ListState(val ordered: Boolean) {
        var counter = 0
    }

    private class ItemMark(val ordered: Boolean, val depth: Int)

    private val lists = ArrayDeque<ListState>()

    override fun handleTag(opening: Boolean, tag: String, output: Editable, xmlReader: XMLReader?) {
        when (tag.lowercase()) {
            StringUtils.UL_TAG -> handleList(opening, false, output)
            StringUtils.OL_TAG -> handleList(opening, true, output)
            StringUtils.LI_TAG -> if (opening) startItem(output) else endItem(output)
        }
    }

    private fun handleList(opening: Boolean, ordered: Boolean, output: Editable) {
        if (opening) {
            ensureNewLine(output)
            lists.addLast(ListState(ordered))
        } else {
            lists.removeLastOrNull()
            ensureNewLine(output)
        }
    }

    private fun startItem(output: Editable) {
        ensureNewLine(output)
        // An item outside any list counts as unordered, at depth 0.
        val list = lists.lastOrNull() ?: ListState(false)
        val start = output.length
        if (list.ordered) {
            list.counter++
            output.append("${list.counter}. ")
        }
        // SPAN_MARK_MARK keeps this zero-width mark at the item start while text is appended after
        // it.
        output.setSpan(ItemMark(list.ordered, lists.size), start, start, Spannable.SPAN_MARK_MARK)
    }

    private fun endItem(output: Editable) {
        ensureNewLine(output)
        val mark = output.getSpans(0, output.length, ItemMark::class.java).lastOrNull() ?: return
        val start = output.getSpanStart(mark)
        output.removeSpan(mark)
        val end = output.length
        // An empty item gets no spans.
        if (start >= end) {
            return
        }
        // Depth 1 gets no indent, depth 2 gets 30 px and depth 3 gets 60 px; depth 0 is clamped to
        // 0.
        val indent = (mark.depth - 1).coerceAtLeast(0) * NESTED_INDENT
        if (indent > 0) {
            output.setSpan(LeadingMarginSpan.Standard(indent), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        if (!mark.ordered) {
            output.setSpan(ImprovedBulletSpan(), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }

    private fun ensureNewLine(output: Editable) {
        if (output.isNotEmpty() && output[output.length - 1] != '\n') {
            output.append("\n")
        }
    }

    private companion object {
        const val NESTED_INDENT = 30
    }
}
