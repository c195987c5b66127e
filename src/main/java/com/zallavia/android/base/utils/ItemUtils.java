/*
 * Moves ScheduleItem objects between statuses (snooze, taken, deleted, dismissed, pending or
 * missed) and groups items by user id. Every transition except setMissed resets versions, updates
 * client time metadata and logs through Mlog.monitor. Some also remove injection-site data from
 * the item's JSON metadata, and most clear location, source and event fields through
 * resetExtraData.
 */
package com.zallavia.android.base.utils;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.zallavia.android.maestrolink.MyApplication;
import com.zallavia.common.Mlog;
import com.zallavia.model.dataobject.ScheduleItem;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class ItemUtils {

    private final static String TAG = "ItemUtils";

    public static String getItemContentDescription(ScheduleItem item) {
        // The name is followed directly by the original time in milliseconds with no separator, so
        // name "A" at 1000 gives "A1000".
        return String.format(Locale.US, "%s%s", item.getGroup().getMedicine().getName(),
                String.valueOf(item.getOriginalDateTime().getTime()));
    }

    /**
     * Returns the combined text and leaves the item unchanged. A null or empty old note returns
     * note as given; otherwise the new note follows on a new line.
     */
    public static String concatNote(@NonNull ScheduleItem mItem, String note) {
        String oldNote = mItem.getNotes();
        if (!TextUtils.isEmpty(oldNote))
            oldNote = oldNote + "\n" + note;
        else oldNote = note;

        return oldNote;
    }

    /**
     * The sound argument is stored in the location field and the source becomes "manual".
     * resetExtraData is skipped here because this method sets those fields itself.
     */
    public static void setReschedule(ScheduleItem item, Date rescheduleTime, String sound){
        // reset counter when rescheduling
        item.setSnoozeCounter(0);
        item.setActualDateTime(rescheduleTime);
        item.setStatus("snooze");
        item.resetVersions();
        item.setLastReminderAt(null);
        item.setLocation(sound);
        item.setSource("manual");
        item.updateClientTimeMetadata();
        removeSitesFromItem(item);
        Mlog.monitor(TAG + " Item:" + item.getId() + " Reschedule pill to " + rescheduleTime.toLocaleString());
    }

    public static void setTake(ScheduleItem item, Date time){
        item.setStatus("taken");
        item.setActualDateTime(time);
        item.resetVersions();
        item.updateClientTimeMetadata();
        resetExtraData(item);
        Mlog.monitor(TAG + " Item:" + item.getId() + " Taking pill on " + time.toString());
    }

    public static void setDelete(ScheduleItem item, Date time){
        item.setStatus("deleted");
        item.setActualDateTime(time);
        item.resetVersions();
        item.updateClientTimeMetadata();
        resetExtraData(item);
        Mlog.monitor(TAG + " Item:" + item.getId() + " Deleting pill on " + new Date().toString());
    }

    public static void setDismiss(ScheduleItem item, Date time){
        item.setStatus("dismissed");
        item.resetVersions();
        item.updateClientTimeMetadata();
        item.setActualDateTime(time);
        removeSitesFromItem(item);
        resetExtraData(item);
        Mlog.monitor(TAG + " Item:" + item.getId() + " Dismiss pill on " + new Date().toString());
    }

    /**
     * Restores the actual time to the original time. A time still in the future gives "pending"
     * and clears the snooze counter and last reminder; a time at or before now gives "missed".
     */
    public static void setPending(ScheduleItem item){
        Date now = new Date();
        item.setActualDateTime(item.getOriginalDateTime());
        item.resetVersions();
        item.updateClientTimeMetadata();
        if (item.getOriginalDateTime().after(now)) {
            item.setStatus("pending");
            item.setSnoozeCounter(0);
            item.setLastReminderAt(null);
        } else {
            item.setStatus("missed");
        }

        removeSitesFromItem(item);
        resetExtraData(item);
        Mlog.monitor(TAG + " Item:" + item.getId() + " Pending pill on " + new Date().toString());
    }

    /**
     * Parses the metadata JSON with Jackson into a map, drops the "sites" key inside the
     * "injection_site_tracker" object and writes the map back. Any exception, such as a missing
     * tracker entry or bad JSON, leaves the metadata as it was.
     */
    private static void removeSitesFromItem(ScheduleItem item){
        if(item.getMetadata()!= null) {
            try{
                ObjectMapper mapper = new ObjectMapper();
                Map<String, Object> data = mapper.readValue(item.getMetadata(), new TypeReference<HashMap<String, Object>>(){});
                Map<String, Object> sitesMap = (Map<String, Object>) data.get("injection_site_tracker");
                sitesMap.remove("sites");
                String metaData = mapper.writeValueAsString(data);
                item.setMetadata(metaData);
            } catch (Exception ignore){}
        }
    }

    /**
     * Unlike the other transitions, this does not reset versions, change times or update client
     * time metadata.
     */
    public static void setMissed(ScheduleItem item){
        item.setStatus("missed");
        resetExtraData(item);
        Mlog.monitor(TAG + " Item:" + item.getId() + " missed ");
    }

    public static void addItemToMap(Map<Integer, List<ScheduleItem>> userItemMap, ScheduleItem item) {
        int userId = extractUserIdFromItem(item);
        List<ScheduleItem> itemList = extractListFromMap(userItemMap, userId);
        itemList.add(item);
        // The put is needed for a new user, because extractListFromMap then returns a fresh list
        // that is not yet in the map.
        userItemMap.put(userId, itemList);
    }

    private static int extractUserIdFromItem(ScheduleItem item) {
        int userId;
        try {
            // If this chain throws, for example on a null group or user, the user id is read from
            // the item loaded again through the DAO by its id.
            userId = item.getGroup().getUser().getId();
        } catch (Exception e) {
            // fall back to loading the item from the database
            userId = MyApplication.sInstance.getAppComponent().getScheduleItemDao().getScheduleItem(item.getId()).getGroup().getUser().getId();
        }
        return userId;
    }

    private static List<ScheduleItem> extractListFromMap(Map<Integer, List<ScheduleItem>> userItemMap, int userId) {
        if (userItemMap.get(userId) != null) {
            return userItemMap.get(userId);
        } else {
            return new ArrayList<>();
        }
    }

    private static void resetExtraData(ScheduleItem item) {
        item.setLocation(null);
        item.setSource(null);
        item.setNeuraEvent(null);
    }
}
