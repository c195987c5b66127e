package com.zallavia.common.span

import android.text.Editable
import android.text.Html
import org.xml.sax.XMLReader

/**
 * Before Android N, Html.fromHtml passes ul and li to the TagHandler; each item starts a new line
 * with a bullet character and a list ends with a line break.
 */
class SimpleTagHandler : Html.TagHandler {

    override fun handleTag(opening: Boolean, tag: String, output: Editable, xmlReader: XMLReader?) {
        when (tag.lowercase()) {
            "ul", "ol" -> if (!opening) output.append("\n")
            "li" -> if (opening) {
                if (output.isNotEmpty() && output[output.length - 1] != '\n') {
                    output.append("\n")
                }
                output.append("\u2022 ")
            }
        }
    }
}
