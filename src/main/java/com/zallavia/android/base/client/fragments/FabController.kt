/*
 * Interface with one method, invalidateAddMedButton, which takes a fabVisible flag for
 * implementers to act on.
 */
package com.zallavia.android.base.client.fragments

interface FabController {
    fun invalidateAddMedButton(fabVisible: Boolean)
}
