package com.zallavia.android.base.addmed.dataclasses

/**
 * Result of an add or edit medication flow.
 */
sealed class MedFlowResult
