/*
 * Dosage visibility state; one policy passes locked, the other three hidden.
 */
package com.zallavia.multiplatform.policy.model

/**
* Allowed values:
*  - hidden
*  - shown
*  - locked
*
*/
public enum class MesDosageRule {
    locked,
    shown,
    hidden;
}
