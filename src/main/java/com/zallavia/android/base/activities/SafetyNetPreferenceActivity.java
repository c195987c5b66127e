/*
 * Lets the user connect or disconnect the safety net from a settings row whose check box starts
 * from a stored flag. While offline, a tap on the row only shows a network error. Otherwise an
 * unchecked box is ticked at once and the location permission flow starts, while a checked box
 * opens a yes/no confirmation. Refusing the explanation or denying the permission puts the box
 * back to mFirstSwitchState. Confirming the dialog unticks the box, clears that state and calls
 * NeuraManager.forgetNeura, while a grant only logs an event and leaves the box ticked.
 */
package com.zallavia.android.base.activities;

import android.Manifest;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;

import com.zallavia.android.base.helpers.Config;
import com.zallavia.android.base.helpers.LocalyticsWrapper;
import com.zallavia.android.base.helpers.StyleHelper;
import com.zallavia.android.base.helpers.UserActionDialogBuilder;
import com.zallavia.android.base.interfaces.OnUserActionFragmentInteractionListener;
import com.zallavia.android.base.neura.NeuraManager;
import com.zallavia.android.maestrolink.R;
import com.zallavia.common.ui.Screen;
import com.zallavia.network.NetworkUtils;

public class SafetyNetPreferenceActivity extends DefaultAppCompatActivity implements OnUserActionFragmentInteractionListener {

    private View mSafetyNetView;
    private CheckBox mCheckBox;
    /**
     * Shared with onUserActionPositiveClicked to recognise the turn-off confirmation.
     */
    private final String FRAGMENT_LEAVE_TAG = "FRAGMENT_LEAVE_TAG";

    /**
     * Connection state loaded on create and cleared on disconnect; the check box is reset to it
     * when the permission flow is refused or denied.
     */
    private boolean mFirstSwitchState;


    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        // Called before setContentView, so any theme it sets applies to the inflated layout.
        StyleHelper.applyAppTheme(this);
        setContentView(R.layout.safetynet_preferance_activity);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_action_back_white);

        getSupportActionBar().setTitle(getString(R.string.zallavia_safety_net_title));

        mSafetyNetView = findViewById(R.id.safety_net_preference_ll);
        mCheckBox = (CheckBox) findViewById(R.id.safety_net_preference_cb);

        // The check box shows the stored connection state. mFirstSwitchState is cleared when the
        // user disconnects on this screen.
        mFirstSwitchState = Config.loadBooleanPref("PREF_KEY_IS_SAFETY_NET_CONNECTED", this);
        mCheckBox.setChecked(mFirstSwitchState);
        mSafetyNetView.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Offline taps return before touching the check box, so the box keeps whatever
                // state it had.
                if(!NetworkUtils.isOnline(SafetyNetPreferenceActivity.this)) {
                    showNetworkErrorMsg();
                    return;
                }

                // The box is ticked before any permission result arrives. Example: stored false,
                // tap, box true, deny, box back to false.
                if (!mCheckBox.isChecked()) {
                    mCheckBox.setChecked(true);
                    checkPermission();
                } else {
                    // Turning off needs confirmation, and the box stays ticked until the positive
                    // button is chosen.
                    showAreYuoSureDialog();
                }

            }
        });

    }

    private void showAreYuoSureDialog() {
        final UserActionDialogBuilder builder = new UserActionDialogBuilder();

        builder
                .setTag( FRAGMENT_LEAVE_TAG )
                .setTitle( getString( R.string.confirmation_dialog_title ) )
                .setMessage( getString( R.string.close_dialog_desc ) )
                .setNegativeButtonText( getString(R.string.button_no ) )
                .setPositiveButtonText( getString(R.string.button_yes ) );

        // Shown under FRAGMENT_LEAVE_TAG so its yes button reaches the branch in
        // onUserActionPositiveClicked.
        builder.build().show( getFragmentManager(), FRAGMENT_LEAVE_TAG );
    }

    public void checkPermission() {
        // Below API 23 nothing is requested and no permission callback follows, so the box stays
        // ticked.
        if (android.os.Build.VERSION.SDK_INT >= 23) {
            requestPermission(Manifest.permission.ACCESS_FINE_LOCATION,
                    2,
                    "permission_access_fine_location",
                    getString(R.string.safety_net_location_permission_explanation,  getString(R.string.app_inapp_name)),
                    getString(R.string.permission_never_show_again, "'" + getString(R.string.permissions_access_fine_location_name) + "'"));
        }
    }


    /**
     * Unlike onboarding, a grant does not move to another screen; it only logs allow and keeps the
     * tick.
     */
    @Override
    protected void permissionGranted(int requestCode) {
        super.permissionGranted(requestCode);
        sendPermissionEvents(true);
    }

    @Override
    protected void permissionDenied(int requestCode) {
        super.permissionDenied(requestCode);
        // Undoes the tick set in the row click before the permission flow began.
        mCheckBox.setChecked( mFirstSwitchState );

        sendPermissionEvents(false);
    }

    @Override
    protected void permissionAllowed(int requestCode) {
        super.permissionAllowed(requestCode);
    }

    private void sendPermissionEvents(boolean granted) {
        new LocalyticsWrapper.Builder("SafetyNet2 on boarding: allow location").
                addParam("action", granted ? "allow" : "deny").send();
    }

    @Override
    public void onPermissionExplanationContinueClicked() {
        super.onPermissionExplanationContinueClicked();
        ActivityCompat.requestPermissions(this,
                new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                2
        );
    }

    @Override
    public void onPermissionExplanationRefuseClicked() {
        super.onPermissionExplanationRefuseClicked();
        // Refusing the explanation means no system request follows, so the tick is undone here as
        // well.
        mCheckBox.setChecked( mFirstSwitchState );
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home goes straight to the default back handling. Every item returns true, so no menu
        // event reaches super.
        if (item.getItemId() == android.R.id.home) {
            super.onBackPressed();
        }

        return true;
    }

    @Override
    public boolean isEventShouldSend() {
        return true;
    }

    @Override
    public void onUserActionPositiveClicked(String tag, boolean remember) {
        // Clearing mFirstSwitchState too means a later denied re-enable resets the box to unticked
        // rather than to the value loaded in onCreate.
        if ( FRAGMENT_LEAVE_TAG.equals( tag ) ) {
            mCheckBox.setChecked( false );
            mFirstSwitchState = false;
            NeuraManager.forgetNeura(getApplicationContext());

        }
    }

    /**
     * Choosing no changes nothing; the box stays ticked.
     */
    @Override
    public void onUserActionNegativeClicked(String tag, boolean remember) {

    }

    @Override
    public void onUserActionCancelDialog(String tag) {

    }

    @NonNull
    @Override
    public Screen getScreenName() {
        return Screen.SAFETY_NET_PREFERENCES;
    }
}
