package com.zallavia.common.span

/**
 * From Android N on, Html.fromHtml handles ul, ol and li itself and never passes them to a
 * TagHandler; renaming them lets ListTagHandler lay the lists out instead.
 */
object StringUtils {

    const val UL_TAG = "zul"
    const val OL_TAG = "zol"
    const val LI_TAG = "zli"

    private val listTags = Regex("<(/?)(ul|ol|li)(\\s[^>]*)?>", RegexOption.IGNORE_CASE)

    /**
     * "<ul><li>a</li></ul>" becomes "<zul><zli>a</zli></zul>"; attributes are dropped.
     */
    @JvmStatic
    fun replaceHtmlUlLiTags(html: String): String {
        return listTags.replace(html) { match ->
            val closing = match.groupValues[1]
            val tag = when (match.groupValues[2].lowercase()) {
                "ul" -> UL_TAG
                "ol" -> OL_TAG
                else -> LI_TAG
            }
            "<$closing$tag>"
        }
    }
}
