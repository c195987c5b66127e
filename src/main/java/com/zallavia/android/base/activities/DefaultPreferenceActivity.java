/*
 * Base preference screen whose progress dialog is a fragment tracked by one field. The screen
 * stays on the event bus for its whole lifetime, and screenshots are blocked only while it is
 * paused and a passcode protects the app.
 */
package com.zallavia.android.base.activities;

import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.view.WindowManager;

import androidx.annotation.Nullable;

import com.zallavia.android.base.client.fragments.ProgressDialogFragment;
import com.zallavia.android.base.helpers.Config;
import com.zallavia.android.base.interfaces.ScreenNameCallback;
import com.zallavia.android.maestrolink.R;
import com.zallavia.common.events.BusProvider;

public abstract class DefaultPreferenceActivity extends PreferenceActivity implements ScreenNameCallback {
	private ProgressDialogFragment mProgressDialog;
	
	/**
	 * Any earlier dialog is dismissed before a new one replaces the field, so only one is tracked.
	 */
	protected void showProgress(String msg) {
		hideProgress();
		mProgressDialog = ProgressDialogFragment.newInstance(msg);
	    mProgressDialog.show(getFragmentManager(), ProgressDialogFragment.class.getSimpleName());
	    getFragmentManager().executePendingTransactions();
	}
    
	protected void showProgress() {
		showProgress(getString(R.string.message_pleasewait));
    }
	
	protected void hideProgress() {
		// isAdded keeps dismiss away from a fragment that was never attached or was already
		// removed.
		if (mProgressDialog != null && mProgressDialog.isAdded()) {
			mProgressDialog.dismiss();
		}
    }
	
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered here and unregistered in onDestroy, so events arrive even while paused.
		BusProvider.getInstance().register(this);
	}
	
	@Override
	protected void onDestroy() {
		BusProvider.getInstance().unregister(this);
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		//enable taking screenshots
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
	}
	
	@Override
	protected void onPause() {
		super.onPause();

		//prevent taking screenshots from multitask screen
		if (Config.isAppProtectedByPasscode(this)) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
		}	
	}
}
