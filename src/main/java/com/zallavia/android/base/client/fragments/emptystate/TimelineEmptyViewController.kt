/*
 * Process-wide cache of one IntermediateState per TlDayModel, exposed as a static field.
 */
package com.zallavia.android.base.client.fragments.emptystate

import com.zallavia.android.base.main.timeline.models.TlDayModel

@JvmField
val newEmptyViewIntermediateMap: HashMap<TlDayModel, IntermediateState> = HashMap()
