/*
 * Two med info title variants, base and dosageHidden.
 */
package com.zallavia.multiplatform.policy.model

enum class MesMedInfoTitle { base, dosageHidden}
