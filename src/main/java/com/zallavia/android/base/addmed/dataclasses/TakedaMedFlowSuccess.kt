/*
 * A MedFlowResult case that carries an Android Bundle of flow metadata.
 */
package com.zallavia.android.base.addmed.dataclasses

import android.os.Bundle

data class TakedaMedFlowSuccess(val takedaMeta: Bundle) : MedFlowResult()
