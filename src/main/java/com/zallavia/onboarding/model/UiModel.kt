/*
 * Empty serializable root that TextModel, and through it ButtonModel and TextInputModel, extend.
 */
package com.zallavia.onboarding.model

import java.io.Serializable

open class UiModel : Serializable
