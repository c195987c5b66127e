/*
 * Holders bind data with a presenter and toggle a selected look.
 */
package com.zallavia.android.base.addmed.screens.colorshapepicker.adapter

interface ViewHolder<P, T> {
    fun apply(presenter: P,data : T)
    fun select()
    fun unSelect()
}
