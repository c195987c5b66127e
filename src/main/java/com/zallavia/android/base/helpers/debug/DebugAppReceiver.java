/*
 * Pairs the app with a separate debug app through broadcasts. markDebug stores a random token and
 * sends it to the debug app's package, and onReceive acts only on an intent whose HANDSHAKE_KEY
 * extra equals that stored token. A match turns on debug logging, saves the internal-user flag
 * that DebugHelper reads when it is constructed, and marks the default user as a debug user on the
 * server.
 */
package com.zallavia.android.base.helpers.debug;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zallavia.android.base.client.net.response.handlers.ResponseHandlers.MarkDebugUserResponseHandler;
import com.zallavia.android.base.helpers.Config;
import com.zallavia.android.maestrolink.MyApplication;
import com.zallavia.common.Mlog;
import com.zallavia.model.dataobject.User;
import com.zallavia.network.v3.ZallaviaResources;
import com.zallavia.network.v3.dt.DebugDto;

import java.util.UUID;

public class DebugAppReceiver extends BroadcastReceiver {

	public static final String TAG = "DebugAppReceiver";
	private static final String HANDSHAKE_KEY = "HANDSHAKE_KEY";
	private static final String USER_SERVER_ID = "USER_SERVER_ID";

	@Override
	public void onReceive(final Context context, Intent intent) {
		Mlog.i(TAG, "Got intent from Debug App");
		String debugCode = intent.getStringExtra(HANDSHAKE_KEY);
		// A missing extra gives null, and equals(null) is false, so intents without the token are
		// rejected too.
		String expectedDebugCode = Config.loadStringPref("PREF_KEY_DEBUG_APP_HANDSHAKE_VALUE", "", context);
		
		// No handshake value was generated yet, so nothing can match
		if (expectedDebugCode.isEmpty() || !expectedDebugCode.equals(debugCode)) {
			Mlog.i(TAG, "Failed to handshake with Debug app");
			return;
		}
		
		Config.DEBUG_FLAG = true;
		Mlog.setDebugMode(true);
		
		Mlog.i(TAG, "Marking user as Internal Zallavia user");
		//Mark zallavia user
		Config.saveBooleanPref("PREF_KEY_IS_ZALLAVIA_USER", true, context);
		
		MyApplication app = (MyApplication) context.getApplicationContext();
		final User defaultUser = app.getDefaultUser();
		
		// Uses the default user's server id, and the server's answer goes to
		// MarkDebugUserResponseHandler.
		ZallaviaResources.getInstance().userResource().setDebug(defaultUser.getServerId(), new DebugDto(true))
				.execute(context, new MarkDebugUserResponseHandler());
	}

	public static void markDebug(Context ctx, boolean force) {
		if (isCheckedDebug(ctx) && !force){
			return;//Already checked for debug app and NOT in forced mode
		}

		// Saved before sending, so later non-forced calls return early even if no matching intent
		// ever comes back.
		Config.saveBooleanPref("PREF_KEY_CHECKED_FOR_DEBUG", true, ctx);
		// Each call replaces the stored token, so only an intent carrying the newest one passes
		// onReceive.
		String newHandshakeValue = UUID.randomUUID().toString();
		Config.saveStringPref("PREF_KEY_DEBUG_APP_HANDSHAKE_VALUE", newHandshakeValue, ctx);
		Intent intent = new Intent();
		intent.setAction("com.zallavia.android.client.MESSAGE");
		intent.putExtra(HANDSHAKE_KEY, newHandshakeValue);
		intent.setPackage("com.zallavia.android.debugapp");
		ctx.sendBroadcast(intent);
	}

	/**
	 * Sends the user's server id on the same action and package; a null user sends nothing.
	 */
	public static void notifyMarkedUser(Context ctx, User markedUser) {

		if (markedUser == null ){
			return;
		}
		Intent intent = new Intent();
		intent.setAction("com.zallavia.android.client.MESSAGE");
		intent.putExtra(USER_SERVER_ID, markedUser.getServerId());
		intent.setPackage("com.zallavia.android.debugapp");

		ctx.sendBroadcast(intent);
	}

	public static boolean isCheckedDebug(Context ctx){
		return Config.loadBooleanPref("PREF_KEY_CHECKED_FOR_DEBUG", false, ctx);
	}

}
