/*
 * Callback that receives the full code once every one-time-code digit is entered.
 */
package com.zallavia.onboarding.ui.views.varaficationcode;

public interface OnOtpCompletionListener {
    void onOtpCompleted(String otp);
}
