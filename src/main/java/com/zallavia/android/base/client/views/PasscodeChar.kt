/*
 * Models one slot of a passcode display, and pulls the entered character out of an edit field's
 * text. A slot shows the asterisk text once typed and the underscore text otherwise.
 */
package com.zallavia.android.base.client.views

import android.text.Editable

class PasscodeChar {
    companion object {
        const val underscore = " _ "
        const val asterisk = " * "
        fun typedChar (text: Editable): Char? {
            val displayedValueBuilder = StringBuilder()
            for (char in text) {
                // Spaces, underscores and asterisks make up the placeholders, so removing them
                // leaves only what the user entered; for example, " * "+" _ "+"7" yields '7'.
                val isAllowedChar = !(char == ' ' || char == '_' || char == '*')
                if (isAllowedChar) {
                    displayedValueBuilder.append(char)
                }
            }
            val displayedValue = displayedValueBuilder.toString()
            val value =
                    if (displayedValue.isEmpty())  {
                        null
                    } else {
                        // Only the first remaining character is returned, and null when none
                        // remains.
                        displayedValueBuilder[0]
                    }
            return value
        }
    }
    var isTyped = false
    var displayedValue = underscore
    get() =
        if (isTyped) {
            asterisk
        } else {
            underscore
        }
}
