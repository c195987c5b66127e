/*
 * Enum of three med info vertical button options, named in lowercase.
 */
package com.zallavia.multiplatform.policy.model

enum class MesMedInfoVerticalButtonsOption { startTreatment, suspendOrResume, remove,}
