/*
 * Two-value autocomplete rule; every medicine policy here passes next.
 */
package com.zallavia.multiplatform.policy.model

/**
* Allowed values:
*  - next
*  - stay
*
*/
public enum class MesAutocompleteRule {
    next,
    stay;
}
