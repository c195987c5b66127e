package com.zallavia.android.base.client.views.materialedittext.validation;

/**
 * This gives the length of the text that is checked for validation.
 */
public abstract class METLengthChecker {
	
	/**
	 * Provide the length of input string 
	 *
	 * @param text
	 * @return length of text
	 */
	public abstract int getLength(CharSequence text);

}
