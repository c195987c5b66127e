/*
 * Applies server medicine parameters to local schedule groups. From an OK body it reads extId, an
 * optional hasLeaflet flag and an optional video thumbnail. It then finds every schedule group
 * with that extId, updates each group's medicine, and launches one ActionUpdateGroup per group in
 * the service to persist the change.
 */
package com.zallavia.android.base.client.net.response.handlers;

import android.content.Context;
import android.text.TextUtils;

import com.zallavia.android.base.actions.ActionRunner;
import com.zallavia.android.base.actions.ActionUpdateGroup;
import com.zallavia.android.maestrolink.MyApplication;
import com.zallavia.android.maestrolink.requestdispatcher.RequestResponse;
import com.zallavia.common.Mlog;
import com.zallavia.db.base.dao.ScheduleGroupDao;
import com.zallavia.model.dataobject.ScheduleGroup;
import com.zallavia.network.NetworkUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GetMedParamsHandler extends BaseRequestListener {

    private static final String TAG = "GetMedParamsHandler";
    private static ScheduleGroupDao scheduleGroupDao = MyApplication.sInstance.getAppComponent().getScheduleGroupDao();

    @Override
    public boolean onResponse(Context context, RequestResponse response) {
        if (super.onResponse(context, response)) {
            return true;
        }

        Mlog.v(TAG, getClass().getName() + "onResponse");
        if (NetworkUtils.isOk(response)) {

            try {
                JSONObject jObj = new JSONObject(response.getResponseBody());
                // extId is required: getString throws when the key is missing, which skips all
                // updates and only logs the error.
                String extId = jObj.getString("extId");
                // A missing hasLeaflet key writes false to every matched medicine rather than
                // keeping the stored value.
                boolean hasLeaflet = false;
                if (jObj.has("hasLeaflet")) {
                    hasLeaflet = jObj.getBoolean("hasLeaflet");
                }

                String videoThumbnailImg = null;
                if (jObj.has("videoThumbnailImg")) {
                    videoThumbnailImg = jObj.getString("videoThumbnailImg");
                }

                List<ScheduleGroup> scheduleGroups = scheduleGroupDao.getGroupsByExtId(extId);
                if (scheduleGroups != null) {
                    for (ScheduleGroup scheduleGroup : scheduleGroups) {
                        scheduleGroup.getMedicine().setHasLeaflet(hasLeaflet);
                        // An absent or empty thumbnail leaves the stored video value untouched,
                        // unlike hasLeaflet, which is always written.
                        if (!TextUtils.isEmpty(videoThumbnailImg)) {
                            scheduleGroup.getMedicine().setVucaVideo(videoThumbnailImg);
                        }
                        // One action is launched per group, so with three groups sharing the
                        // extId, three separate updates are started.
                        ActionUpdateGroup actionUpdateGroup = new ActionUpdateGroup(scheduleGroup);
                        ActionRunner.INSTANCE.launchInService(context, actionUpdateGroup);
                    }
                }

            } catch (JSONException e) {
                Mlog.e(TAG, "onResponse JSON error", e);
            } catch (Exception e) {
                Mlog.e(TAG, "onResponse error", e);
            }
        }

        // Logged on every path past the auth check, including non-OK responses and caught errors.
        Mlog.v(TAG, "handleResponse - done: " + response);

        return true;
    }
}
