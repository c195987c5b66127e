/*
 * Three display flags that the policies set through MesMedInfoTextsImpl.
 */
package com.zallavia.multiplatform.policy.model

public interface MesMedInfoTexts {
    public val refillShowCustomText: Boolean
    public val remindersShowCustomText: Boolean
    public val remindersHideQuantity: Boolean
}
