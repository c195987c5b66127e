/*
 * Adds nothing to PreDefinedMedBase; all behaviour and state come from the base class.
 */
package com.zallavia.android.base.dataobjects;

public class TakedaPredefinedMed extends PreDefinedMedBase {


}
