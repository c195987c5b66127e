/*
 * Contract for popups, each shown on top of an AppCompatActivity.
 */
package com.zallavia.android.base.popup_managing;

import androidx.appcompat.app.AppCompatActivity;

public abstract class BasePopup {

    public abstract void show(AppCompatActivity activity);
}
