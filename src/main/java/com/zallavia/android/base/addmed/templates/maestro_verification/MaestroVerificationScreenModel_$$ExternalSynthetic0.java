/*
 * Declares an empty public class with no fields or methods.
 */
package com.zallavia.android.base.addmed.templates.maestro_verification;

public class MaestroVerificationScreenModel_$$ExternalSynthetic0 {
}
