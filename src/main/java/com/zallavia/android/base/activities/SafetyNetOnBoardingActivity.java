/*
 * Hosts the safety net onboarding: a welcome fragment in a container, a terms link, and a location
 * permission request whose outcome decides whether the user moves on. checkPermission starts the
 * base class's permission flow with request code 2 and an explanation. When the user continues
 * past the explanation, the system request is made with that same code. A grant logs allow and
 * permissionAllowed logs nothing; both replace this activity with the all-done screen. A denial
 * logs deny and stays, while back and the toolbar home item both open the leave confirmation.
 */
package com.zallavia.android.base.activities;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;

import com.zallavia.android.base.client.fragments.NeuraWelcomeFragment;
import com.zallavia.android.base.helpers.LocalyticsWrapper;
import com.zallavia.android.base.helpers.UserActionDialogBuilder;
import com.zallavia.android.base.interfaces.OnUserActionFragmentInteractionListener;
import com.zallavia.android.maestrolink.R;
import com.zallavia.common.ui.Screen;

public class SafetyNetOnBoardingActivity extends DefaultAppCompatActivity implements OnUserActionFragmentInteractionListener {
    /**
     * Shared with onUserActionPositiveClicked, which finishes only for a dialog carrying this tag.
     */
    private final String FRAGMENT_LEAVE_TAG = "FRAGMENT_LEAVE_TAG";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.safetynet_onboarding_activity);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.zallavia_safety_net_title);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_action_cancel_white);

        TextView neuraTermsTxv = (TextView) findViewById(R.id.activity_main_neura_terms_txv);
        // Tapping the text view opens the same external terms page that the all-done screen links
        // to, through ACTION_VIEW.
        neuraTermsTxv.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.theneura.com/eula/"));
                startActivity(intent);
            }
        });

        // On recreation the FragmentManager restores the welcome fragment itself, and adding
        // another here would stack a duplicate in the container.
        if (savedInstanceState == null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.activity_main_fragment_container_fl, new NeuraWelcomeFragment())
                    .commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int id = item.getItemId();

        // Routed to onBackPressed so the cancel icon asks for confirmation just like the back key.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /*
        pressed cancel
     */
    @Override
    public void onBackPressed() {
        // Replaces the default back handling, so only the dialog's positive button can close this
        // screen.
        final UserActionDialogBuilder builder = new UserActionDialogBuilder();

        builder
                .setTag( FRAGMENT_LEAVE_TAG )
                .setTitle( getString( R.string.close_dialog_title ) )
                .setMessage( getString( R.string.close_dialog_desc ) )
                .setNegativeButtonText( getString(R.string.close_dialog_stay ) )
                .setPositiveButtonText( getString(R.string.close_dialog_leave ) );

        builder.build().show( getFragmentManager(), FRAGMENT_LEAVE_TAG );
    }


    @Override
    public void onUserActionPositiveClicked(String tag, boolean remember) {
        if ( FRAGMENT_LEAVE_TAG.equals( tag ) ) {
            finish();
        }
    }

    @Override
    public void onUserActionNegativeClicked(String tag, boolean remember) {

    }

    @Override
    public void onUserActionCancelDialog(String tag) {

    }

    @Override
    protected void permissionGranted(int requestCode) {
        // Calls super first, then logs allow and leaves for the all-done screen.
        super.permissionGranted(requestCode);
        sendPermissionEvents(true);
        showAllDoneActivity();
    }

    @Override
    protected void permissionDenied(int requestCode) {
        // A denial only logs deny; the user stays on onboarding and can start the request again.
        super.permissionDenied(requestCode);
        sendPermissionEvents(false);
    }

    @Override
    protected void permissionAllowed(int requestCode) {
        super.permissionAllowed(requestCode);
        // Moves to the all-done screen like a grant, but sends no analytics event.
        showAllDoneActivity();
    }

    private void sendPermissionEvents(boolean granted) {
        // The event name is the same for both outcomes; only the action parameter tells allow from
        // deny.
        new LocalyticsWrapper.Builder("SafetyNet2 on boarding: allow location").
        addParam("action", granted ? "allow" : "deny").send();
    }

    @Override
    public boolean isEventShouldSend() {
        return true;
    }

    @Override
    public void onPermissionExplanationContinueClicked() {
        super.onPermissionExplanationContinueClicked();
         // Uses the same request code 2 that checkPermission passes to requestPermission.
         ActivityCompat.requestPermissions(this,
                new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                2
        );
    }

    /**
     * Passes the permission, request code 2, a preference key, the explanation text with the app
     * name filled in, and the never-show-again text with the permission name in quotes.
     */
    public void checkPermission() {
        requestPermission(Manifest.permission.ACCESS_FINE_LOCATION,
                2,
                "permission_access_fine_location",
                getString(R.string.safety_net_location_permission_explanation,  getString(R.string.app_inapp_name)),
                getString(R.string.permission_never_show_again, "'" + getString(R.string.permissions_access_fine_location_name) + "'"));
    }

    /**
     * Finishing after the start keeps back on the all-done screen from returning here.
     * overridePendingTransition, called right after startActivity, swaps the default animation for
     * a cross-fade.
     */
    private void showAllDoneActivity() {
        Intent intent = new Intent(this, SafetyNetAllDoneActivity.class);
        startActivity(intent);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        finish();
    }

    @NonNull
    @Override
    public Screen getScreenName() {
        return Screen.SAFETY_NET_ONBOARDING;
    }
}
