package com.zallavia.common.span

/**
 * The list handler for html whose list tags went through replaceBulletSpan.
 */
class TagHandler : ListTagHandler() {

    companion object {
        @JvmStatic
        fun replaceBulletSpan(html: String): String = StringUtils.replaceHtmlUlLiTags(html)
    }
}
