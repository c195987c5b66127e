/*
 * Pairs a checkbox label with its initial value, both held as strings.
 */
package com.zallavia.android.base.addmed.templates.input

class Consent (val checkboxText: String, val checkboxInitialValue: String)
