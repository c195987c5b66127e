/*
 * Pairs a list item with its highlight range, where the start is inclusive and the end is
 * exclusive.
 */
package com.zallavia.android.base.addmed.screens.condition

data class HighlightedListItem<Item : ListItem>(val item: Item, val highlightStartIndex: Int, val highlightEndIndex: Int)
