/*
 * Saves a new medication group locally, queues it for the server and starts follow-up work. start
 * gives the group a UUID if it has none and stops early if a group with that UUID is already
 * stored. It then normalizes as-needed values, sets sync accounts, stores the medicine and group,
 * and queues a create request, deleting the stored group if queueing fails. Scheduled, non-pending
 * groups get items generated. After that come analytics, feed cards, refill data, widgets, alarms
 * and shortcuts, and a final GroupStatusUpdatedEvent that may carry a project invitation. Failures
 * are reported to Crashlytics and rethrown.
 */
package com.zallavia.android.base.actions;

import android.content.Context;
import android.text.TextUtils;

import com.appsflyer.AppsFlyerLib;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.zallavia.android.base.client.views.WidgetDailyListReceiver;
import com.zallavia.android.base.core.Core;
import com.zallavia.android.base.ddi.DdiManager;
import com.zallavia.android.base.eventbus.GroupStatusUpdatedEvent;
import com.zallavia.android.base.feed.cards.LeafletLocalFeedCard;
import com.zallavia.android.base.feed.cards.VucaLocalFeedCard;
import com.zallavia.android.base.helpers.Config;
import com.zallavia.android.base.helpers.CountryPropertiesHelper;
import com.zallavia.android.base.helpers.EventsHelper;
import com.zallavia.android.base.helpers.GroupItemGenerationWrapper;
import com.zallavia.android.base.helpers.NetworkHelper;
import com.zallavia.android.base.helpers.RefillHelper;
import com.zallavia.android.base.managerobjects.AppShortcutManager;
import com.zallavia.android.base.managerobjects.ProjectCoBrandingManager;
import com.zallavia.android.maestrolink.MyApplication;
import com.zallavia.common.Mlog;
import com.zallavia.common.events.BusProvider;
import com.zallavia.db.base.dao.ScheduleGroupDao;
import com.zallavia.model.dataobject.Medicine;
import com.zallavia.model.dataobject.Refill;
import com.zallavia.model.dataobject.ScheduleGroup;
import com.zallavia.model.dataobject.User;
import com.zallavia.model.utils.DataObjectsHelper;
import com.zallavia.network.v3.ZallaviaResources;
import com.zallavia.network.v3.dt.ProjectInvitationDto;

import java.io.IOException;
import java.io.Serializable;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import retrofit2.Response;

public class ActionCreateGroup extends BaseAction implements Serializable {

	private final static String TAG = ActionCreateGroup.class.getSimpleName();
	
	private ScheduleGroup mGroup;
	
	/**
	 * When true, and the join-project preference allows it, callTriggerRequest asks the server for
	 * a project matching the medicine.
	 */
	private boolean mShouldCallTrigger;
	
	public ActionCreateGroup(ScheduleGroup group, boolean shouldCallTrigger) {
		mGroup = group;
		mShouldCallTrigger = shouldCallTrigger;
	}
	
	@Override
	public void start(final Context ctx) {
		try {
			// A UUID must exist before the duplicate check, because that check looks the group up
			// by UUID.
			if(TextUtils.isEmpty(mGroup.getUuid())) {
				mGroup.setUuid(UUID.randomUUID().toString());
				
			}

			// A duplicate returns silently, without saving or posting any event.
			if (isGroupExistOnDb()) return;
			
			sanitizeOndemandValues(mGroup);
			
			// Sync accounts are set before saving, so both the stored group and the uploaded group
			// carry them.
			setSyncAccount(mGroup);
			saveGroupToDb(ctx);
			
			// if queueing the create request fails, roll back the saved group
			try {
				NetworkHelper.sendCreateGroupRequest(mGroup);
			}catch(Exception e) {
				// Rolling back means the local database never holds a group whose create request
				// could not be queued; the rethrow then reaches the outer catch.
				MyApplication.sInstance.getAppComponent().getScheduleGroupDao().deleteScheduleGroup(mGroup);
				throw new RuntimeException("error queueing create group", e);
			}
            if (mGroup.isScheduled() && !mGroup.isPending()){
                GroupItemGenerationWrapper.INSTANCE.handleGroupItemUpdates(ctx, null, mGroup, 1, null);
            }

			sendFacebookEvent(ctx);

			saveVucaIfNeeded(ctx, mGroup);
			saveLeafletIfNeeded(ctx, mGroup);
			saveRefillData(ctx, mGroup);
			
			if (mGroup.isScheduled()) {
				WidgetDailyListReceiver.update(ctx);	
			}
			
			WidgetDailyListReceiver.updateButtons(ctx);
			
			if (mGroup.isRefillByPillsLow()){
				RefillHelper.setRefillLowReminder(ctx, mGroup);
			}
			
			// The feed is reloaded after the interaction card is added so the card appears.
			if(DdiManager.isEnabled(ctx)){
				DdiManager.addMedInteractionsFeedCardIfNeeded(ctx, mGroup);
			    Core.getFeedController().reloadCards(1);
			}

			new ActionSetWeekendMode(false).start(ctx);

			AppShortcutManager.loadShortcuts(ctx);
			callTriggerRequest(ctx);
			
		} catch (Exception e) {
			// The group's text is attached as a custom key before the exception is recorded, so
			// the report shows which group failed. Unlike ActionAddItemToGroup, the failure is
			// rethrown to the caller.
			FirebaseCrashlytics.getInstance().setCustomKey("group", mGroup.toString());
			Mlog.e(TAG, "error saving new group", e, true);

			FirebaseCrashlytics.getInstance().recordException(e);
			throw new RuntimeException("error saving new group", e);
		}
	}


	/**
	 * The "med saved once" preference is written only after the save succeeds, because an
	 * exception skips it.
	 */
	private void saveGroupToDb(final Context ctx) throws Exception {
		saveGroupToDb(ctx, mGroup);
		Config.saveMedSavedOncePref(true, ctx);
	}

	/**
	 * If a group with the same UUID exists, this records a non-fatal CreateGroupTwiceException
	 * holding the group's text and returns true. A failing lookup is recorded and treated as "not
	 * found", so creation continues.
	 */
	private boolean isGroupExistOnDb() {
		try {
			ScheduleGroup otherGroup = MyApplication.sInstance.getAppComponent().getScheduleGroupDao().getScheduleGroupByUuid(mGroup.getUuid());
			if (otherGroup != null) {
				class CreateGroupTwiceException extends Exception {
					CreateGroupTwiceException(String msg) {
						super(msg);
					}
				}
				FirebaseCrashlytics.getInstance()
						.recordException(new CreateGroupTwiceException(mGroup.toString()));
				return true;
			}
		} catch (Exception e) {
				FirebaseCrashlytics.getInstance().recordException(e);
		}
		return false;
	}

	/**
	 * Joins the server ids of default sync users that are active med-friend relations. For
	 * example, qualifying users 12 and 40 build "12,40,", and dropping the trailing comma gives
	 * "12,40". With no qualifying users an empty string is stored.
	 */
	private static void setSyncAccount(ScheduleGroup group) {
		List<User> usersToSyncWith = MyApplication.sInstance.getAppComponent().getUserDao().getDefaultSyncToUsers();
		String syncUserIds = "";
		if (usersToSyncWith != null && usersToSyncWith.size()>0) {
			for(User user : usersToSyncWith) {
				if(user.isMedFriendRelation() && user.isActive())
					syncUserIds += user.getServerId()  + ",";
			}
			if (syncUserIds.length() > 0) {
				syncUserIds = syncUserIds.substring(0, syncUserIds.length() - 1);
			}
		}							
		group.setSyncAccounts(syncUserIds);
	}
	
	
	
	/**
	 * execute() is Retrofit's blocking call, so the thread running start waits for the server. An
	 * IOException, an unsuccessful response or an empty body all lead to the event without an
	 * invitation.
	 */
	private void callTriggerRequest(Context ctx) {
		if (mShouldCallTrigger && Config.loadBooleanPref("PREF_KEY_CAN_JOIN_PROJECT", true, ctx))
		{
			Response<ProjectInvitationDto> result = null;
			try {
				result = ZallaviaResources.getInstance().userResource()
						.findProjectByMedicine(mGroup.getUser().getServerId(), mGroup.getMedicine().getName(), 
								CountryPropertiesHelper.getUserCountry(ctx), mGroup.getMedicine().getExtId(), Locale.getDefault().getLanguage().toLowerCase())
						.execute();
			} catch (IOException e) {
				Mlog.e(TAG, "error trigger request", e);
			}
			if (result != null && result.body()!= null && result.isSuccessful()) {
				ProjectInvitationDto resultInvitationDto = result.body();
				EventsHelper.sendProjectAddedEvent(resultInvitationDto.getProjectCode());
				Config.saveIntPref("PREF_KEY_TRIGGER_ID", resultInvitationDto.getId(), ctx);
				BusProvider.getInstance().post(new GroupStatusUpdatedEvent(true, mGroup, resultInvitationDto));
			}else {
				BusProvider.getInstance().post(new GroupStatusUpdatedEvent(true, mGroup));
			}
			
		}
		else {
			BusProvider.getInstance().post(new GroupStatusUpdatedEvent(true, mGroup));	
		}
		// The preference is deleted on every path, so the next read falls back to its default of
		// true.
		Config.deletePref("PREF_KEY_CAN_JOIN_PROJECT", ctx);
	}

	/**
	 * Logs one AppsFlyer event for every new group, and a second event when the lower-cased
	 * medicine name contains either of two fixed substrings.
	 */
	private void sendFacebookEvent(Context ctx) {
		AppsFlyerLib.getInstance().logEvent(ctx, "af_level_achieved", null);

		String groupName = mGroup.getMedicine().getName().toLowerCase();
		if(groupName.contains("chantix") || groupName.contains("champix"))
			AppsFlyerLib.getInstance().logEvent(ctx, "af_achievement_unlocked", null);
		
	}

	/**
	 * Only as-needed groups are reset, through DataObjectsHelper.resetValuesToAsNeeded with mode
	 * 1.
	 */
	private void sanitizeOndemandValues(ScheduleGroup group) {
		if (!group.isScheduled()) {
			DataObjectsHelper.resetValuesToAsNeeded(group, 1);
		}
	}

	/**
	 * A refill request is sent only when the group reports an amount.
	 */
	private void saveRefillData(Context ctx, ScheduleGroup group) {
		if (group.hasAmount()) {
			Refill refill = new Refill(group);
			NetworkHelper.sendRefillRequest(refill, group);
		}
	}

	@SuppressWarnings("unchecked")
	private void saveGroupToDb(final Context ctx, ScheduleGroup newGroup) throws Exception {
		if (newGroup.isScheduled()) {
			DataObjectsHelper.saveScheduleMedicine(newGroup);			
		} else {
			Config.saveAsNeededExistsPref(true, ctx);
			DataObjectsHelper.saveOnDemandMedicine(newGroup);
		}

		Medicine med = newGroup.getMedicine();

		med.setId(0);
		ScheduleGroupDao scheduleGroupDao = MyApplication.sInstance.getAppComponent().getScheduleGroupDao();
		MyApplication.sInstance.getAppComponent().getMedicineDao().addMedicine(med);
		scheduleGroupDao.addScheduleGroup(newGroup);

	}


	
	/**
	 * A video card is added only when co-branding shows videos for all meds and the medicine has a
	 * non-empty video URL.
	 */
	private void saveVucaIfNeeded(Context ctx, ScheduleGroup group) {
		if (!ProjectCoBrandingManager.getInstance().isShowVucaForAllMedsInFeed()) {
			return;
		}
		
		String vucaUrl = group.getMedicine().getVucaVideoUrl();
		if (!TextUtils.isEmpty(vucaUrl)) {
			Medicine med = group.getMedicine();
			VucaLocalFeedCard.addVucaLocalFeedCard(med.getExtId(), med.getName(), vucaUrl);
			Core.getFeedController().reloadCards(1);
		}

	}

	

	/**
	 * A leaflet card is added only when co-branding shows leaflets for all meds and the medicine
	 * has a leaflet.
	 */
	private void saveLeafletIfNeeded(Context ctx, ScheduleGroup group) {
		if (!ProjectCoBrandingManager.getInstance().isShowLeafletsForAllMedsInFeed()) {
			return;
		}
				
		if(group.getMedicine().hasLeaflet()) {
			Medicine med = group.getMedicine();		
			LeafletLocalFeedCard.addLeafletLocalFeedCard(med.getExtId(), med.getName(), group);
			Core.getFeedController().reloadCards(1);
		}
		
	}

	

	

}
