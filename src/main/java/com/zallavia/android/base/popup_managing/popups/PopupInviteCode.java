/*
 * Popup that opens InsertInviteCodeFragment through the activity's support fragment manager,
 * tagged with the fragment's simple class name.
 */
package com.zallavia.android.base.popup_managing.popups;

import androidx.appcompat.app.AppCompatActivity;

import com.zallavia.android.base.client.fragments.InsertInviteCodeFragment;
import com.zallavia.android.base.popup_managing.BasePopup;

public class PopupInviteCode extends BasePopup {

    @Override
    public void show(AppCompatActivity activity) {
        InsertInviteCodeFragment frag = new InsertInviteCodeFragment();
        frag.show(activity.getSupportFragmentManager(), InsertInviteCodeFragment.class.getSimpleName());
    }
}
