/*
 * Creates one unscheduled schedule item for a group from the values captured at construction, then
 * spreads the change. start() builds and stores the item through createNewItem. It reschedules
 * alarms when the item lies in the future and is not taken, and updates refill data for taken
 * items. It then queues an upload, posts an ItemCreatedEvent and refreshes the daily-list widget.
 * The action is Serializable, so its captured fields travel with it until start runs.
 */
package com.zallavia.android.base.actions;

import android.content.Context;

import com.zallavia.android.base.client.views.WidgetDailyListReceiver;
import com.zallavia.android.base.eventbus.ItemCreatedEvent;
import com.zallavia.android.base.helpers.GeneralHelper;
import com.zallavia.android.base.helpers.NetworkHelper;
import com.zallavia.android.base.helpers.RefillHelper;
import com.zallavia.android.base.managealarms.utils.ItemAlarmServiceStarter;
import com.zallavia.android.maestrolink.MyApplication;
import com.zallavia.common.Mlog;
import com.zallavia.model.dataobject.ScheduleGroup;
import com.zallavia.model.dataobject.ScheduleItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ActionAddItemToGroup extends BaseAction implements Serializable{
	
	private final static String TAG = ActionAddItemToGroup.class.getSimpleName();
	
	private ScheduleGroup group;
	private Date time;
	private String strengthValue;
	private String strengthUnit;
	private float mDosageValue;
	private String mDosageUnit;
	private String status;
	private String notes;
	
	public ActionAddItemToGroup(ScheduleGroup group, Date time, String strengthValue, String strengthUnit, float dosageValue, String dosageUnit, String status, String notes){
		this.group = group;
		this.time = time;
		this.strengthValue = strengthValue;
		this.strengthUnit = strengthUnit;
		mDosageValue = dosageValue;
		mDosageUnit = dosageUnit;
		this.status = status;
		this.notes = notes;
	}

	
	@Override
	public void start(final Context ctx) {
		try {
			// The item used from here on is the one the DAO returns, so later steps see whatever
			// the store assigned to it.
			ScheduleItem newItem = createNewItem(group, time, status, notes,mDosageValue,mDosageUnit, strengthValue, strengthUnit);
			
			Calendar currentCal = Calendar.getInstance();
			// Alarms are rebuilt only for a future time whose status is not "taken". For example,
			// an 18:00 item added at 09:00 with status "pending" triggers a reschedule, but an
			// 08:00 item does not.
			if (newItem.getActualDateTime().after(currentCal.getTime()) && !"taken".equals(status)){
				final ItemAlarmServiceStarter alarmServiceStarter = ItemAlarmServiceStarter.INSTANCE;
				alarmServiceStarter.rescheduleAlarms(ctx);
			}
			
			// Writing "taken".equals(status) means a null status simply skips this branch.
			if ("taken".equals(status)) {
				RefillHelper.updateRefill(ctx, newItem, "pending", status);				
			}

			List<ScheduleItem> itemsList = Arrays.asList(newItem);		
			// An upload failure is logged and swallowed, so the event post and widget refresh
			// still run; the item is already stored locally.
			try{
				
				NetworkHelper.sendUploadItems(itemsList);			
			} catch(Exception e){
				Mlog.e(TAG, "Error on sendUploadItems", e);
			}
			GeneralHelper.postOnEventBus(new ItemCreatedEvent(newItem));
			
			WidgetDailyListReceiver.update(ctx);
			
		} catch (Exception e) {
			Mlog.e("ActionAddItemToGroup", "addScheduledGroupItem",e);
		}
		
	}
	
	

	@SuppressWarnings("unchecked")
	private ScheduleItem createNewItem(ScheduleGroup group, Date time, String status,String notes, float mDosageValue, String mDosageUnit, String strengthValue, String strengthUnit){
		ScheduleItem output = new ScheduleItem();
		output.setGroup(group);		
		output.setNextAlarm(false);
	
		output.setOriginalDateTime(time);
		output.setActualDateTime(time);
		
		output.setStatus(status);
		output.resetVersions();
		output.setSnoozeCounter(0);
		output.setNotes(notes);
		output.setDosageUnit(mDosageUnit);
		output.setDosageValue(mDosageValue);
		output.setStrengthValue(strengthValue);
		output.setStrengthUnit(strengthUnit);
		output.setScheduled(false);
		
		List<ScheduleItem> list = new ArrayList<ScheduleItem>();
		list.add(output);

		list = MyApplication.sInstance.getAppComponent().getScheduleItemDao().createOrUpdate(list);
		return list.get(0);
	}
	


}
