/*
 * Width and height that can be changed later, both nullable and null by default.
 */
package com.zallavia.android.base.addmed.templates.elements

import java.io.Serializable

data class Size (
    var width:Int? = null,
    var height:Int? = null
): Serializable {

}
