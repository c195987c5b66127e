/*
 * Pairs a nullable instruction with a flag marking it as the fallback default.
 */
package com.zallavia.android.base.reminderproblem.instruction

class InstructionDataHolder (var instructionData : InstructionFactory.InstructionData?, val isDefault: Boolean = false)
