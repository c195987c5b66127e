/*
 * Three-state visibility rule; all four medicine policies pass hidden.
 */
package com.zallavia.multiplatform.policy.model

/**
* Allowed values:
*  - hidden
*  - shown
*  - locked
*
*/
public enum class MesAppearanceRule {
    locked,
    shown,
    hidden;
}
