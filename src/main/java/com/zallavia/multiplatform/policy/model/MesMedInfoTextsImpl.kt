/*
 * Value holder for three reminder and refill text flags of MesMedInfoTexts.
 */
package com.zallavia.multiplatform.policy.model

data class MesMedInfoTextsImpl(
    override val remindersHideQuantity: Boolean,
    override val remindersShowCustomText: Boolean,
    override val refillShowCustomText: Boolean
) :
    MesMedInfoTexts
