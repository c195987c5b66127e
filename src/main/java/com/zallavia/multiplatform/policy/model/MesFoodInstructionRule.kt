/*
 * Food-instruction visibility; all four medicine policies pass shown.
 */
package com.zallavia.multiplatform.policy.model

/**
* Allowed values:
*  - shown
*  - hidden
*
*/
public enum class MesFoodInstructionRule {
    shown,
    hidden;
}
