/*
 * Extends Serializable so template data can be saved in a Bundle.
 */
package com.zallavia.android.base.addmed.templates.bottomsheet

import java.io.Serializable

interface TemplateData : Serializable
