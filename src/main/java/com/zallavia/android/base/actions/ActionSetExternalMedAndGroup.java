/*
 * Builds the request from the default user's server id and the stored group id, and leaves the
 * response to GetMedfriendGroupResponseHandler. start sends nothing when either id is missing.
 */
package com.zallavia.android.base.actions;

import android.content.Context;

import com.zallavia.android.base.client.net.response.handlers.ResponseHandlers.GetMedfriendGroupResponseHandler;
import com.zallavia.android.maestrolink.MyApplication;
import com.zallavia.common.Mlog;
import com.zallavia.model.dataobject.User;
import com.zallavia.network.v3.ZallaviaResources;

import java.io.Serializable;

/**
 * Requests the details of an external group from the server.
 */
public class ActionSetExternalMedAndGroup extends BaseAction implements Serializable{

	public static final String tag = ActionSetExternalMedAndGroup.class.getSimpleName();

	/**
	 * Zero means no group id, and start then returns before any request is made.
	 */
	private long groupServerId = 0;
	
	public ActionSetExternalMedAndGroup(long gId){
		this.groupServerId = gId;
	}

	@Override
	public void start(Context context) {
		 
		Mlog.monitor(tag + ", start gId; " + this.groupServerId);
		
		if(this.groupServerId == 0)
			return;
		
		// Casting only works if the application context is MyApplication; with no default user
		// nothing is sent.
		User user = ((MyApplication)context.getApplicationContext()).getDefaultUser();
		if(user == null)
			return;
		try {
			// Failures while building or enqueuing the request are only logged.
			ZallaviaResources.getInstance().medfriendResource().getMedfriendGroup(user.getServerId(), groupServerId).enqueue(GetMedfriendGroupResponseHandler.class);
		} catch (Exception e) {
			Mlog.e(tag, "unable to send get medfriend group request", e);
		}
	}
}
