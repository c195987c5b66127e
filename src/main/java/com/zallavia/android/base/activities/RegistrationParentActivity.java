/*
 * Base class for registration screens that adds a shared exit to MainActivity.
 */
package com.zallavia.android.base.activities;

import android.content.Intent;

import com.zallavia.android.base.main.MainActivity;

public abstract class RegistrationParentActivity extends DefaultAppCompatActivity {

    protected static final String EXTRA_GOOGLE_BUTTON_USED = "googleButtonUsed";
    /**
     * CLEAR_TASK with NEW_TASK empties the current task, so Back cannot return to registration.
     * RESULT_OK is set before finish so the caller receives it.
     */
    protected void startMainAndFinish() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        setResult(RESULT_OK);
        finish();
    }


}
