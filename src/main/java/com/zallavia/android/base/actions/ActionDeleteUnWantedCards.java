/*
 * Removes leaflet feed cards whose schedule group no longer exists. start reads every stored feed
 * card and keeps those whose unique id contains "leaflet". It parses each kept card's JSON data
 * and deletes the card when the group DAO does not find its groupId. The DAOs are shared statics
 * set up when the class loads.
 */
package com.zallavia.android.base.actions;

import android.content.Context;

import com.zallavia.android.maestrolink.MyApplication;
import com.zallavia.common.Mlog;
import com.zallavia.db.base.dao.FeedDao;
import com.zallavia.db.base.dao.ScheduleGroupDao;
import com.zallavia.model.dataobject.FeedDbItem;

import java.io.Serializable;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ActionDeleteUnWantedCards extends BaseAction implements Serializable {
    private static ScheduleGroupDao scheduleGroupDao;
    private static FeedDao feedDao;
    private static final String LEAFLET_STR = "leaflet";
    private static final String TAG = ActionDeleteUnWantedCards.class.getSimpleName();

    static {
        feedDao = MyApplication.sInstance.getAppComponent().getFeedDao();
        scheduleGroupDao = MyApplication.sInstance.getAppComponent().getScheduleGroupDao();
    }

    @Override
    public void start(Context ctx) {

        Mlog.d(TAG, "Start deleting cards...");
        List<FeedDbItem> feedDbItems = feedDao.getAllFeedCards();
        if (feedDbItems != null && !feedDbItems.isEmpty()) {
            for (FeedDbItem item : feedDbItems) {
                // A substring match, so any unique id that contains "leaflet" anywhere is checked.
                if (item.getUniqueId().contains(LEAFLET_STR)) {
                    try {
                        JSONObject json = new JSONObject(item.getJsonData());
                        // Cards without a groupId key are kept. The value is turned into a string
                        // whatever its JSON type, so the number 42 becomes "42".
                        if (json.has("groupId")) {
                            String groupId = json.get("groupId").toString();
                            if (!scheduleGroupDao.isGroupExist(groupId)) {
                                feedDao.deleteFeedCard(item.getUniqueId());
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}
