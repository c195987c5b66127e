/*
 * Fetches the FAQ list off the main thread and broadcasts the outcome on the event bus.
 * doInBackground builds a request from the device language and the stored co-branding code.
 * onPostExecute runs on the main thread, parses the body as a JSON array and posts a
 * GotFAQJsonEvent: successful with the array, or failed with null.
 */
package com.zallavia.android.base.client.net.response;

import android.content.Context;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.widget.Toast;

import com.zallavia.android.base.eventbus.GotFAQJsonEvent;
import com.zallavia.android.base.helpers.Config;
import com.zallavia.android.maestrolink.R;
import com.zallavia.android.maestrolink.requestdispatcher.RequestResponse;
import com.zallavia.common.Mlog;
import com.zallavia.common.events.BusProvider;
import com.zallavia.network.NetworkRequestManager;

import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;

public class FAQTask extends AsyncTask<Void, Void, RequestResponse> {

	// The log tag
	private static final String TAG = FAQTask.class.getSimpleName();
	
	// The access to the context
	private Context mContext;
	
	@Override
	protected RequestResponse doInBackground(Void... params) {
		
		Mlog.d(TAG, "language = " + Locale.getDefault().getLanguage());
		
		// dispatch returns the RequestResponse directly, so the network wait happens here on the
		// background thread rather than in onPostExecute.
		RequestResponse response = NetworkRequestManager.GeneralNro.createGetFaqRequest(mContext, Locale.getDefault().getLanguage(), Config.loadStringPref("PREF_KEY_CO_BRANDING_CODE", mContext)).dispatch();
		
		return response;
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}
	
	@Override
	protected void onPostExecute(RequestResponse result) {
		
		GotFAQJsonEvent mEvent = null;
		JSONArray jArray = null;
		
		try {
			
			if(result.hasResponse()) {
				
				jArray = new JSONArray(result.getResponseBody());
				mEvent = new GotFAQJsonEvent(true, jArray);
				Mlog.d(TAG, "The FAQ request result is:" + result);
				
			} else {
				// No event is built in this branch; the null check below turns it into a failed
				// event.
				Toast.makeText(mContext, R.string.connection_error, Toast.LENGTH_LONG).show();
			}
			
		} catch (JSONException e) {
			
			e.printStackTrace();
			
		} catch(Resources.NotFoundException e) {
			
			Mlog.e(TAG, "error onPostExecute - FAQ request", e);
		}
		
		// jArray stays null when there was no response or the body did not parse, so every path
		// posts exactly one event. A body that parses has already set both the array and a success
		// event.
		if (jArray == null) {
				
			mEvent = new GotFAQJsonEvent(false, null);
		}
		
		// Post the event
		BusProvider.getInstance().post(mEvent);
	}
	
	public FAQTask(Context context){
		mContext = context;
	}
}
