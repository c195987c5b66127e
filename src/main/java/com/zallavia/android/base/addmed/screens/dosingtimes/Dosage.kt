/*
 * Holds a nullable float dosage value and a nullable type string.
 */
package com.zallavia.android.base.addmed.screens.dosingtimes

data class Dosage(var value: Float?, var type: String?) {

}
