/*
 * Receives data changes from a paired watch and turns pill actions written there into app actions.
 * For each changed data item whose URI contains "/watch_outbox", it reads a JSON string, parses it
 * into WatchItemData and maps its status to a take, snooze or dismiss action. That action is
 * launched through ActionRunner and announced on the event bus. Analytics are sent for each such
 * item. The first time a watch action is seen for a user not yet flagged as a watch user, the user
 * is flagged, pushed to the server and, on success, saved locally. A GoogleApiClient is connected
 * for each callback and disconnected in the finally block, whatever the outcome.
 */
package com.zallavia.android.base.service;

import android.net.Uri;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.data.FreezableUtils;
import com.google.android.gms.wearable.DataApi;
import com.google.android.gms.wearable.DataEvent;
import com.google.android.gms.wearable.DataEventBuffer;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.DataMapItem;
import com.google.android.gms.wearable.PutDataMapRequest;
import com.google.android.gms.wearable.Wearable;
import com.google.android.gms.wearable.WearableListenerService;
import com.google.gson.Gson;
import com.zallavia.android.base.actions.ActionDismissItems;
import com.zallavia.android.base.actions.ActionRunner;
import com.zallavia.android.base.actions.ActionSnoozeItems;
import com.zallavia.android.base.actions.ActionTakeItems;
import com.zallavia.android.base.client.net.response.handlers.ResponseHandlers.AcceptMedfriendInviteHandler;
import com.zallavia.android.base.eventbus.NotificationActionEvent;
import com.zallavia.android.base.helpers.AnalyticsHelper;
import com.zallavia.android.base.helpers.Config;
import com.zallavia.android.maestrolink.MyApplication;
import com.zallavia.common.Mlog;
import com.zallavia.common.events.BusProvider;
import com.zallavia.converters.UserToUpdateUserRequestDtoConverter;
import com.zallavia.db.base.dao.UserDao;
import com.zallavia.lib.obj.WatchItemData;
import com.zallavia.model.dataobject.User;
import com.zallavia.multiplatform.local_hooks.Source;
import com.zallavia.network.NetworkUtils;
import com.zallavia.network.v3.ZallaviaResources;
import com.zallavia.network.v3.dt.UpdateUserRequestDto;
import com.zallavia.network.v3.dt.UserDto;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import retrofit2.Response;

public class WatchResponseService extends WearableListenerService {
    
    /**
     * Log tag; also used when logging through Mlog below.
     */
    private String TAG = WatchResponseService.class.getSimpleName();

    /**
     * Filled by the app component in onCreate; used only to persist the user after a successful
     * server update.
     */
    @Inject
    UserDao userDao;

    @Override
    public void onCreate() {
        // The base service is set up first, then field injection runs, so userDao is set before
        // any data callback uses it.
        super.onCreate();

        ((MyApplication) getApplication())
                .getAppComponent()
                .inject(this);
    }

    @Override
    public void onDataChanged(DataEventBuffer dataEventBuffer) {
    	GoogleApiClient googleApiClient = null;
    	try {
			// Takes frozen copies of the events so they stay usable apart from the buffer, which
			// the library owns and releases after this callback.
			List<DataEvent> events = FreezableUtils.freezeIterable(dataEventBuffer);
	        
	        googleApiClient = new GoogleApiClient.Builder(this)
	                .addApi(Wearable.API)
	                .build();
	
	        // Blocks for up to 30 seconds. This is workable because WearableListenerService
	        // delivers this callback off the main thread. On failure the method returns early, and
	        // the finally block still disconnects the client.
	        ConnectionResult connectionResult = googleApiClient.blockingConnect(30, TimeUnit.SECONDS);
	        if (!connectionResult.isSuccess()) {
	        	Log.e(TAG, "WatchResponseService failed to connect to GoogleApiClient.");
	            return;
	        }
	        
	        Gson gson = new Gson();
	        
	        // Handle pill actions the watch wrote to its outbox.
	        for (DataEvent event : events) {
	        	Uri uri = event.getDataItem().getUri();
	        	Log.v(TAG, ">> item uri: " + uri.toString());
	        	
	        	// Deleted items and items outside the watch outbox path are skipped. The match is
	        	// a substring test on the full URI string.
	        	if (DataEvent.TYPE_CHANGED == event.getType() && uri.toString().contains("/watch_outbox")) {
	        		// Blocks until the item is fetched. A failed status skips this event silently.
	        		DataApi.DataItemResult result = Wearable.DataApi.getDataItem(googleApiClient, uri).await();
	        		if (result.getStatus().isSuccess()) {
						DataMapItem dataItem = DataMapItem.fromDataItem(result.getDataItem());
	        			DataMap data = PutDataMapRequest.createFromDataMapItem(dataItem).getDataMap();

	        			String jsonPillData = data.getString("jsonData");
	        			Log.i(TAG, "read pill data: " + jsonPillData);
	        			
	        			// If the stored JSON is missing or malformed, using wid below throws. The
	        			// outer catch then ends processing of all remaining events in this batch.
	        			WatchItemData wid = gson.fromJson(jsonPillData, WatchItemData.class);
	        			
	        			// Stays "?" for any status other than the three handled ones. No action is
	        			// launched in that case, but the analytics below are still sent with "?".
	        			String pillStatus = "?";

	        			if ("taken".equals(wid.status)) {
	        				// send take action
	        				ActionTakeItems action = new ActionTakeItems("source_watch", System.currentTimeMillis(),
                                    Collections.singletonList(Integer.valueOf(wid.itemId)), Source.WATCH);
	        				// Timestamped with the phone's current time, not a time from the watch
	        				// payload.
	        				ActionRunner.INSTANCE.launchInService(this, action);
	        				BusProvider.getInstance().post(new NotificationActionEvent("ACTION_TAKE"));
	        				
	        				pillStatus = "take";
	        			}
	        			else if ("snooze".equals(wid.status)) {
                            ActionSnoozeItems action = new ActionSnoozeItems(Collections.singletonList(Integer.valueOf(wid.itemId)), 10, null, "source_watch");
	        				ActionRunner.INSTANCE.launchInService(this, action);
                            BusProvider.getInstance().post(new NotificationActionEvent("ACTION_SNOOZE"));
	        				
	        				pillStatus = "snooze";
	        			}
	        			else if ("dismissed".equals(wid.status)) {
                            ActionDismissItems action = new ActionDismissItems("source_watch", Collections.singletonList(Integer.valueOf(wid.itemId)), Source.WATCH);
	        				ActionRunner.INSTANCE.launchInService(this, action);
                            BusProvider.getInstance().post(new NotificationActionEvent("ACTION_SKIP"));
	        				
	        				pillStatus = "skip";
	        			}
	        			
	        			// This analytics event is sent whenever the config reports no medicine
	        			// taken yet, regardless of which status the watch sent.
	        			if (!Config.isMedTakenOnce(this)) {
	        				AnalyticsHelper.sendGA("App usage", "First medicine", "take");
						}
	        			
	        			AnalyticsHelper.sendGA("App usage", "Wear", "Marked pill as: " + pillStatus);

						User user = ((MyApplication)getApplicationContext()).getDefaultUser();
						// Only the first watch action for a user not yet flagged triggers the
						// server update. Later events skip this block once the stored user is
						// flagged.
						if (!user.isWatchUser()) {
							user.setIsWatchUser(true);

							// update server on the changes
							UpdateUserRequestDto requestDto = UserToUpdateUserRequestDtoConverter.toDto(user,
									Config.loadStringPref("PREF_KEY_GOOGLE_ADVERTISING_ID", this),
									Config.loadAppVersionPref(this),
									Config.loadLongPref("PREF_KEY_SAFETYNET_JOINED_TIME_STAMP", this));
							// Stays null if execute throws, so the exception is only logged and
							// the success check below decides what follows.
							Response<UserDto> response = null;
							try {
								// Synchronous network call on this callback's thread; the whole
								// data batch waits for it.
								response = ZallaviaResources.getInstance().userResource().updateUser(user.getServerId(), requestDto).execute();
							} catch (Exception e) {
								Mlog.e(TAG, "Error onDataChange updateUser execute", e);
							}
							// The pending invite request, the server tags and the local user row
							// are updated only after a successful server response, so the local
							// flag is not persisted when the server update fails.
							if (NetworkUtils.isOk(response)) {
                                try {
                                    AcceptMedfriendInviteHandler.addPendingUserRequest(this);
                                    Config.saveStringPref("PREF_KEY_USER_TAGS_FROM_SERVER", response.body().getTags(), this);

                                    userDao.updateUser(user);
                                } catch (Exception e) {
                                    Mlog.e(TAG, "Error onDataChange handle response", e);
                                }
                            }
						}
    				}
	        	}
	        } 
    	}
    	catch (Exception e) {
    		// Any failure in the batch is logged here instead of propagating out of the listener
    		// service.
    		Log.e(TAG, "onDataChanged()", e);
    	}
    	finally {
    		// The client may be null if building it threw; otherwise it is disconnected even after
    		// an early return or an exception.
    		if (googleApiClient != null) {
    			googleApiClient.disconnect();
    		}
    	}
    }
}
