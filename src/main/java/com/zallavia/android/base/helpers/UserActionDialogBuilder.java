/*
 * Collects the settings for a UserActionDialogFragment through chained setters, each of which
 * returns the same builder. build checks for a title or a message and for positive button text,
 * throwing RuntimeException if either is missing. It then hands the builder itself to
 * UserActionDialogFragment.newInstance, which reads the values back through the getters.
 */
package com.zallavia.android.base.helpers;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.annotation.StyleRes;

import com.zallavia.android.base.client.fragments.UserActionDialogFragment;

public class UserActionDialogBuilder {
    private String tag;
    @Nullable
    private String title;
    private String message;
    private String positiveBtnText;
    private String negativeBtnText;
    private String negativeCheckedBtnText;
    private String imageUrl;
    private boolean cancelButton;
    private boolean checkBoxChecked;
    @Nullable
    private String checkBoxMessage;
    @DrawableRes
    private int imgResId = 0;
    private int textGravity = -1;
    private boolean cancelable = true;
    private int themeId;

    public UserActionDialogBuilder setTag(@NonNull String tag) {
        this.tag = tag;
        return this;
    }

    public UserActionDialogBuilder setTitle(@Nullable String title) {
        this.title = title;
        return this;
    }

    public UserActionDialogBuilder setMessage(@Nullable String message) {
        this.message = message;
        return this;
    }

    public UserActionDialogBuilder setTextGravity(int textGravity) {
        this.textGravity = textGravity;
        return this;
    }

    /**
     * The resource overloads resolve the string at once with the given context and store only the
     * resulting text, so a later change of resources does not alter it.
     */
    public UserActionDialogBuilder setPositiveButtonText(Context context, @StringRes int resId) {
        this.positiveBtnText = context.getString(resId);
        return this;
    }

    public UserActionDialogBuilder setNegativeButtonText(Context context, @StringRes int resId) {
        this.negativeBtnText = context.getString(resId);
        return this;
    }

    public UserActionDialogBuilder setCheckedNegativeButtonText(Context context, @StringRes int resId) {
        this.negativeCheckedBtnText = context.getString(resId);
        return this;
    }

    /**
     * The String overloads store the text as given, including null. Whichever overload is called
     * last replaces the earlier value.
     */
    public UserActionDialogBuilder setPositiveButtonText(String text) {
        this.positiveBtnText = text;
        return this;
    }

    public UserActionDialogBuilder setNegativeButtonText(String text) {
        this.negativeBtnText = text;
        return this;
    }

    public UserActionDialogBuilder setCheckedNegativeButtonText(String text) {
        this.negativeCheckedBtnText = text;
        return this;
    }

    public UserActionDialogBuilder setImage(@DrawableRes int imageRes) {
        this.imgResId = imageRes;
        return this;
    }
    /**
     * The URL is stored as given, in a field separate from the one setImage writes.
     */
    public UserActionDialogBuilder setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
        return this;
    }

    public UserActionDialogBuilder setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public UserActionDialogBuilder setCancelButton(boolean cancelButton) {
        this.cancelButton = cancelButton;
        return this;
    }

    public UserActionDialogBuilder setCheckboxMessage(String message) {
        this.checkBoxMessage = message;
        return this;
    }

    public UserActionDialogBuilder setCheckBoxChecked(boolean isChecked) {
        this.checkBoxChecked = isChecked;
        return this;
    }

    public UserActionDialogBuilder setThemeId(@StyleRes int themeId) {
        this.themeId = themeId;
        return this;
    }

    public int getThemeId() {
        return themeId;
    }

    /**
     * Title and message may each be empty as long as one is not, and TextUtils.isEmpty treats null
     * and "" alike. Example: message "Saved" with positive text "OK" passes, while a title with no
     * positive text throws.
     */
    public UserActionDialogFragment build() {
        if (TextUtils.isEmpty(title) && TextUtils.isEmpty(message)) {
            throw new RuntimeException("UserActionDialogFragment must have a title or a message");
        }
        if (TextUtils.isEmpty(positiveBtnText)) {
            throw new RuntimeException("UserActionDialogFragment must have a positive button text");
        }
        return UserActionDialogFragment.newInstance(this);
    }

    public String getTag() {
        return tag;
    }

    @Nullable
    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public int getTextGravity() {
        return textGravity;
    }

    public String getPositiveBtnText() {
        return positiveBtnText;
    }

    public String getNegativeBtnText() {
        return negativeBtnText;
    }

    public String getCheckedNegativeBtnText() {
        return negativeCheckedBtnText;
    }

    public int getImgResId() {
        return imgResId;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public boolean isCancelable() {
        return cancelable;
    }

    @Nullable
    public String getCheckBoxMessage() {
        return checkBoxMessage;
    }

    public boolean isCheckBoxChecked() {
        return checkBoxChecked;
    }

    public boolean isCancelButton() {
        return cancelButton;
    }
}
