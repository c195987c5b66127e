/*
 * Base listener for the request handlers: onResponse reads the server result message and returns
 * true only when it is "Wrong credentials", and onErrorResponse always returns false. Each
 * subclass calls onResponse first, so an auth failure ends handling before any parsing.
 */
package com.zallavia.android.base.client.net.response.handlers;

import android.content.Context;

import com.zallavia.android.maestrolink.MyApplication;
import com.zallavia.android.maestrolink.requestdispatcher.RequestListener;
import com.zallavia.android.maestrolink.requestdispatcher.RequestResponse;
import com.zallavia.common.Mlog;
import com.zallavia.db.base.dao.UserDao;
import com.zallavia.network.NetworkUtils;

public class BaseRequestListener implements RequestListener {
	
	private static final String TAG = BaseRequestListener.class.getSimpleName();
	private static UserDao userDao = MyApplication.sInstance.getAppComponent().getUserDao();

	@Override
	public boolean onResponse(Context context, RequestResponse response) {
		// check for relogin required return code
		
		String returnMessage = NetworkUtils.getResultMessage(response);
        // The comparison is exact and case-sensitive, so any other spelling or casing falls
        // through to false.
        if ("Wrong credentials".equals(returnMessage)) {
            Mlog.w(TAG, "AUTH ERROR in response");
            return true;
        }
		return false;
	}

	@Override
	public boolean onErrorResponse(Context context, RequestResponse response) {
		return false;
	}
}
