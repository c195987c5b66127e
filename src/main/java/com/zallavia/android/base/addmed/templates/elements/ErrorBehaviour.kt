/*
 * Defines four constants, SKIP, DISABLE, HIGHLIGHT and IGNORE, as one closed set.
 */
package com.zallavia.android.base.addmed.templates.elements

enum class ErrorBehaviour {
    SKIP,
    DISABLE,
    HIGHLIGHT,
    IGNORE
}
