package com.zallavia.android.base.addmed.templates.validation

import android.text.InputType

class Validation {
    companion object Factory {
        fun isValidText(input: CharSequence?, validationConfigration: ValidationConfigration?): Boolean {
            // If no validation parameters are passed, or no validation needed, do not validate
            if (null == validationConfigration || !validationConfigration.shouldValidate()) {
                return true
            }

            // Any number input type, with or without decimal or signed flags, gets numeric bounds;
            // other input types use the regex.
            if ((validationConfigration.inputType and InputType.TYPE_MASK_CLASS) == InputType.TYPE_CLASS_NUMBER) {
                return validateNumeric(
                    input,
                    validationConfigration.numericValidationMax,
                    validationConfigration.includeMax,
                    validationConfigration.numericValidationMin,
                    validationConfigration.includeMin,
                )
            }
            return validateString(input, validationConfigration.stringValidation)
        }

        private fun validateString(input: CharSequence?, regexString: String?): Boolean {
            // An invalid pattern makes toRegex throw instead of returning false.
            var regex = regexString?.toRegex()
            if (null == regex){
                return true
            }
            // The whole input must match, not just a part of it. A null input fails whenever a
            // pattern is set.
            return input?.matches(regex) ?: false
        }


        private fun validateNumeric(
            input: CharSequence?,
            validationMax: Float?,
            includeMax: Boolean?,
            validationMin: Float?,
            includeMin: Boolean?
        ): Boolean {
            // A null input becomes the text "null", which fails to parse and is rejected. Blank
            // input is rejected too.
            val value: Float? = input.toString().toFloatOrNull()

            // If the input is not a number, validation fails
            if (value == null) {
                return false
            }

            // If there is validationMax, check that the data is lower than it (or equal, when includeMax is true)
            if (validationMax != null) {
                // A null includeMax counts as false, so the bound is exclusive. With max 10, the
                // value 10 fails unless includeMax is true.
                if (includeMax != true) {
                    if (value >= validationMax) {
                        return false
                    }
                } else {
                    // If includeMax is true then check if the data is lower than or equal to ValidationMax
                    if (value > validationMax) {
                        return false
                    }
                }
            }

            // If there is validationMin, check that the data is greater than it (or equal, when includeMin is true)
            if (validationMin != null) {
                // A null includeMin is exclusive as well. With min 0, the value 0 fails unless
                // includeMin is true.
                if (includeMin != true) {
                    if (value <= validationMin) {
                        return false
                    }
                } else {
                    // If includeMin is true then check if the data is greater than or equal to ValidationMin
                    if (value < validationMin) {
                        return false
                    }
                }
            }
            return true
        }
    }
}
