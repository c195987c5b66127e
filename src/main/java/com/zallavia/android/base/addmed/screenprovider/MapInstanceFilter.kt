package com.zallavia.android.base.addmed.screenprovider

/**
 * Function that checks if its input has type Map<*,*>
 */

private object MapInstanceFilter : (Any?) -> Boolean {
    /**
     * Matches any Map regardless of key or value types; null yields false.
     */
    override fun invoke(item: Any?): Boolean = item is Map<*, *>
}
