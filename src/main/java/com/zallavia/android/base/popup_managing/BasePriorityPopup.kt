/*
 * Popup type that decides, through a suspend check, whether it should currently appear.
 */
package com.zallavia.android.base.popup_managing

import android.content.Context

abstract class BasePriorityPopup : BasePopup()
{
	abstract suspend fun shouldShow(context: Context): Boolean
}
