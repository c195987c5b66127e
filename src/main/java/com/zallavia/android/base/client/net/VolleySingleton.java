/*
 * Holds one process-wide Volley request queue, built lazily from the Application on the first
 * getInstance call and handed back by every later call.
 */
package com.zallavia.android.base.client.net;

import android.app.Application;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

public class VolleySingleton {

	private RequestQueue mRequestQueue;
	
	private static VolleySingleton mInstance;
	
	private VolleySingleton(Application app){
		
		this.mRequestQueue = Volley.newRequestQueue(app);
	}
	
	/**
	 * Only the Application given on the first call is used; later arguments are ignored once the
	 * instance exists.
	 */
	public static VolleySingleton getInstance(Application app){
		
		if(null == mInstance) {
			
			mInstance = new VolleySingleton(app);
		}
		
		return mInstance;		
	}
	
	public RequestQueue getRequestQueue(){
		return this.mRequestQueue;
	}
}
