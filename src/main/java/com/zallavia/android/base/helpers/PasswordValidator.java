/*
 * Checks a new password and its repeat entry and turns the outcome into one of five int codes. It
 * then maps a code either to an error on the matching EditText or to a message string.
 */
package com.zallavia.android.base.helpers;

import android.content.Context;
import android.text.TextUtils;
import android.widget.EditText;

import com.zallavia.android.maestrolink.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PasswordValidator {

    public static final int ERROR_EMPTY = 0;
    public static final int ERROR_SHORT = 1;
    public static final int ERROR_WEAK = 2;
    public static final int ERROR_NOT_MATCH = 3;
    public static final int SUCCESS = 4;

    public static final int MIN_PWD_LENGTH_REQUIRED = 6;
    /**
     * Requires at least one digit, one lowercase and one uppercase ASCII letter, and six or more
     * characters in total. Spaces are rejected separately in validate.
     */
    private static final String regexPattern = "((?=.*[0-9])(?=.*[a-z])(?=.*[A-Z])([~!@#$%^&*]+-)*.{6,})";

    /**
     * Checks run in a fixed order and the first failure wins. Examples: "" gives ERROR_EMPTY,
     * "abc" gives ERROR_SHORT, "abcdef1" with strong validation gives ERROR_WEAK, and "Abcde1"
     * with a different repeat gives ERROR_NOT_MATCH.
     */
    public static int validate(String pwd, String repeatPwd, boolean isStrongValidationRequired){
        if (TextUtils.isEmpty(pwd)){
            return ERROR_EMPTY;
        }

        if (pwd.length() < MIN_PWD_LENGTH_REQUIRED){
            return ERROR_SHORT;

        }

        if (isStrongValidationRequired) {
            // The pattern is compiled on each call that needs strong validation. Without strong
            // validation, any password of six or more characters passes to the match check.
            Pattern p = Pattern.compile(regexPattern);
            Matcher m = p.matcher(pwd);
            if (!m.matches() || pwd.contains(" ")) {
                return ERROR_WEAK;
            }
        }

        if (!pwd.equals(repeatPwd)){
            return ERROR_NOT_MATCH;
        }

        return SUCCESS;
    }

    public static void handleValidationError(Context ctx, int status, EditText edtPwd, EditText edtRepeatPwd) {
        // Both errors are cleared first, so SUCCESS or a new code never leaves an older error
        // showing.
        edtPwd.setError(null);
        edtRepeatPwd.setError(null);

        switch (status) {
            case PasswordValidator.ERROR_EMPTY:
                edtPwd.setError(ctx.getString(R.string.err_password_is_required));
                break;

            case PasswordValidator.ERROR_SHORT:
                edtPwd.setError(ctx.getString(R.string.err_password_length, MIN_PWD_LENGTH_REQUIRED));
                break;

            case PasswordValidator.ERROR_WEAK:
                edtPwd.setError(ctx.getString(R.string.err_password_strength));
                break;

            case PasswordValidator.ERROR_NOT_MATCH:
                // A mismatch is shown on the repeat field, while all other errors go on the first
                // field.
                edtRepeatPwd.setError(ctx.getString(R.string.err_password_not_equal));
                break;

        }
    }

    /**
     * Returns null for ERROR_NOT_MATCH, SUCCESS and any unknown code, so callers must handle null.
     */
    public static String getValidationErrorMessage(Context ctx, int status) {
        String message = null;

        switch (status) {
            case PasswordValidator.ERROR_EMPTY:
                message = ctx.getString(R.string.err_password_is_required);
                break;

            case PasswordValidator.ERROR_SHORT:
                message = ctx.getString(R.string.err_password_length, MIN_PWD_LENGTH_REQUIRED);
                break;

            case PasswordValidator.ERROR_WEAK:
                message = ctx.getString(R.string.err_password_strength);
                break;
        }

        return message;
    }

}
