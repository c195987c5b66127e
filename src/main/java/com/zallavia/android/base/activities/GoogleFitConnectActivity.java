/*
 * Connects a Google Fit API client and then either switches the app's Google Fit preference off
 * and closes, or switches it on and waits for a sync to finish, depending on the "disconnectmode"
 * intent extra. The client is built in onCreate, connected in onStart and disconnected in onStop.
 * A connection failure that can be resolved launches an authorization activity, and its result
 * either reconnects or closes the screen. A failure that cannot be resolved shows an error dialog
 * and finishes with RESULT_FIRST_USER. The authInProgress flag is kept in the saved instance state
 * across recreation.
 */
package com.zallavia.android.base.activities;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.fitness.Fitness;
import com.zallavia.android.base.eventbus.GoogleFitSyncEnd;
import com.zallavia.android.base.helpers.Config;
import com.zallavia.android.base.helpers.StyleHelper;
import com.zallavia.android.base.service.GoogleFitService;
import com.zallavia.android.maestrolink.R;
import com.zallavia.common.Mlog;
import com.zallavia.common.ui.Screen;
import com.squareup.otto.Subscribe;

public class GoogleFitConnectActivity extends DefaultAppCompatActivity {

	public static final String tag = "fit.connect.screen";
	private GoogleApiClient mClient = null;
	/**
	 * True while the resolution activity started in onConnectionFailed is open, so repeated
	 * failure callbacks do not launch a second one; cleared in onActivityResult.
	 */
	private boolean authInProgress = false;

	// request code to use when launching the resolution activity
	private static final int REQUEST_OAUTH = 1;
	// unique tag to identify the activity state in savedInstanceState
	private static final String AUTH_PENDING = "auth_state_pending";
	
	boolean isDisconnectMode = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		StyleHelper.applyAppTheme(this);
		setContentView(R.layout.google_fit_connect);
		
		// A missing extra means connect mode; true means the screen turns Google Fit off instead.
		isDisconnectMode = this.getIntent().getBooleanExtra("disconnectmode", false);
		
		final Toolbar toolbar = (Toolbar) findViewById(com.zallavia.onboarding.R.id.toolbar);
		setSupportActionBar(toolbar);
		toolbar.setNavigationIcon(R.drawable.ic_action_back_white);
		getSupportActionBar().setTitle(getString(R.string.title_connect_google_fit));
		
		// Restoring the flag after recreation stops a second authorization screen from opening
		// while the first is still showing.
		if(savedInstanceState!= null) {
			authInProgress = savedInstanceState.getBoolean(AUTH_PENDING);
		}
		
		if (isDisconnectMode)
		{
			TextView txt = (TextView) findViewById(R.id.google_fit_connect_message);
			txt.setText(R.string.label_googlefit_disconnect);
		}
		
		
		this.initGoogleFitClient();

	}



	private void disconnect() {
		
		if(mClient != null && mClient.isConnected()) {
			Fitness.ConfigApi.disableFit(mClient);
		}
		
	}

	private void initGoogleFitClient() {

		// Built here but connected only in onStart, so onStart and onStop depend on mClient being
		// non-null from this point.
		mClient = GoogleFitService.createGoogleFitBuilder(this)
		
		.addConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {

			@Override
			public void onConnected(Bundle connectionHint) {
				Mlog.d(tag, "Google Fit connected");
				onConnectionSuccess();
			}

			@Override
			public void onConnectionSuspended(int cause) {
				if (cause == GoogleApiClient.ConnectionCallbacks.CAUSE_NETWORK_LOST) {
					Mlog.d(tag, "Google Fit: Connection lost.  Cause: Network Lost.");
				} else if (cause == GoogleApiClient.ConnectionCallbacks.CAUSE_SERVICE_DISCONNECTED) {
					Mlog.d(tag, "Google Fit: Connection lost.  Reason: Service Disconnected");
				}
			}
		})
		
		.addOnConnectionFailedListener(new GoogleApiClient.OnConnectionFailedListener() {
			// Called whenever the API client fails to connect.
			@Override
			public void onConnectionFailed(ConnectionResult result) {
				Mlog.v(tag, "Google Fit: Connection failed. Cause: " + result.toString());
				// Without a resolution the user can only read the error; dismissing the dialog
				// ends the screen with RESULT_FIRST_USER.
				if (!result.hasResolution()) {
					// show the localized error dialog.
					Dialog errorDialog = GooglePlayServicesUtil.getErrorDialog(result.getErrorCode(),
							GoogleFitConnectActivity.this, 0);
					errorDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
						@Override
						public void onDismiss(DialogInterface dialog) {
							GoogleFitConnectActivity.this.onConnectionFailed();
						}
					});
					errorDialog.show();
					return;
				}
				// The failure has a resolution. Resolve it.
				// Called typically when the app is not yet authorized, and an
				// authorization dialog is displayed to the user.
				if(!authInProgress) {
					try {
						Mlog.w(tag, "Google Fit: Attempting to resolve failed connection");
						// Set before starting the resolution so that any failure callback arriving
						// meanwhile skips this branch.
						authInProgress = true;
						result.startResolutionForResult(GoogleFitConnectActivity.this, REQUEST_OAUTH);
					} catch (IntentSender.SendIntentException e) {
						Mlog.e(tag, "Google Fit: Exception while starting resolution activity", e);
					}
				}
			}
		})

		.build();
	}

	private void onConnectionFailed() {
		setResult(RESULT_FIRST_USER);
		finish();
	}

	private void onConnectionSuccess() {
		
		// Disconnect mode only clears the preference and closes, without setting a result code.
		if (isDisconnectMode)
		{
			Config.saveBooleanPref("PREF_KEY_USE_GOOGLE_FIT", false, this);
			
			Toast.makeText(this, getString(R.string.toast_googlefit_disconnected), Toast.LENGTH_SHORT).show();
			
			finish();
		}
		else
		{
			Config.saveBooleanPref("PREF_KEY_USE_GOOGLE_FIT", true, this);
			
			// The screen stays open after this; it finishes with RESULT_OK only when
			// onGoogleFitSyncEnd receives the sync-end event.
			GoogleFitService.startSync(this);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		mClient.connect();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Checked because onStop can run before the connection has been established.
		if (mClient.isConnected()) {
			mClient.disconnect();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == REQUEST_OAUTH) {
			// The resolution is over whatever its outcome, so a later failure may start a new one.
			authInProgress = false;
			if (resultCode == RESULT_OK) {
				// Make sure the app is not already connected or attempting to connect
				if (!mClient.isConnecting() && !mClient.isConnected()) {
					// On success the client retries the connection, which leads to onConnected and
					// onConnectionSuccess. On RESULT_CANCELED the screen closes. Any other result
					// code leaves it open.
					mClient.connect();
				}
			}
			else if (resultCode == RESULT_CANCELED) {
				finish();
			}
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putBoolean(AUTH_PENDING, authInProgress);
	}
	

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if(item.getItemId() == android.R.id.home) {
			// Leaving through the toolbar back icon reports RESULT_CANCELED to the caller.
			setResult(RESULT_CANCELED);
			finish();
		}
		return super.onOptionsItemSelected(item);
	}
	
	
	@Subscribe
	@SuppressWarnings("unused")
	public void onGoogleFitSyncEnd(GoogleFitSyncEnd e) {
		// Invoked as an Otto @Subscribe handler when a GoogleFitSyncEnd event is posted, ending
		// connect mode with success.
		setResult(RESULT_OK);
		finish();
	}

	@NonNull
	@Override
	public Screen getScreenName() {
		return Screen.GOOGLE_FIT_CONNECT;
	}

	@Override
	public boolean isEventShouldSend() {
		return true;
	}
}
