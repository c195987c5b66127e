package com.zallavia.onboarding.ui.views.materialedittext.validation;

/**
 * <h1>METLengthChecker</h1>
 * Implement this class when you need to define how the length of a string is measured.
 */
public abstract class METLengthChecker{
    /**
     * Returns the measured length of the given text, which need not equal its character count.
     */
    public abstract int getLength(CharSequence string);
}
