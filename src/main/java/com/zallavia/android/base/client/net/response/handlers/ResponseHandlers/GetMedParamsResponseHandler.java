/*
 * Applies medicine parameters from the server to each local schedule group that shares the
 * response's external id. For each group it sets the leaflet flag, replaces the video thumbnail
 * when one is given, and launches an ActionUpdateGroup through ActionRunner in a service. The DAO
 * is fetched once from the application component when the class loads.
 */
package com.zallavia.android.base.client.net.response.handlers.ResponseHandlers;

import android.content.Context;
import android.text.TextUtils;

import com.zallavia.android.base.actions.ActionRunner;
import com.zallavia.android.base.actions.ActionUpdateGroup;
import com.zallavia.android.maestrolink.MyApplication;
import com.zallavia.common.Mlog;
import com.zallavia.db.base.dao.ScheduleGroupDao;
import com.zallavia.model.dataobject.ScheduleGroup;
import com.zallavia.network.NetworkUtils;
import com.zallavia.network.v3.dt.MedicineParamsDto;
import com.zallavia.network.v3.handler.ResponseHandler;
import com.zallavia.network.v3.handler.ResponseHandlerResult;

import java.util.List;

import retrofit2.Response;

public class GetMedParamsResponseHandler implements ResponseHandler<MedicineParamsDto> {

    private static final String TAG = GetMedParamsResponseHandler.class.getSimpleName();
    /**
     * Resolved in the static block, so MyApplication.sInstance and its component must exist before
     * this class is first used, or class initialisation fails.
     */
    private static ScheduleGroupDao scheduleGroupDao;

    static {
        scheduleGroupDao = MyApplication.sInstance.getAppComponent().getScheduleGroupDao();
    }

    @Override
    public ResponseHandlerResult onResponse(Response<MedicineParamsDto> response, Context context) {

        if (NetworkUtils.isOk(response) && response.body() != null) {

            try {
                boolean hasLeaflet = response.body().isHasLeaflet();
                String vidoeThumbnail = response.body().getVideoThumbnailImg();
                String extId = response.body().getExtId();

                List<ScheduleGroup> list = scheduleGroupDao.getGroupsByExtId(extId);
                if (list != null) {
                    for (ScheduleGroup group : list) {
                        group.getMedicine().setHasLeaflet(hasLeaflet);
                        // A null or empty thumbnail leaves the stored video value unchanged, while
                        // hasLeaflet is always overwritten, including with false.
                        if (!TextUtils.isEmpty(vidoeThumbnail)) {
                            group.getMedicine().setVucaVideo(vidoeThumbnail);
                        }
                        ActionUpdateGroup action = new ActionUpdateGroup(group);
                        // Each group gets its own action, so three matching groups produce three
                        // service launches.
                        ActionRunner.INSTANCE.launchInService(context, action);
                    }

                }

            } catch (Exception e) {
                // An exception, for example from a group without a medicine, is logged and
                // swallowed; actions already launched for earlier groups in the list still stand.
                Mlog.e(TAG, "onResponse error", e);
            }
        }

        // SUCCESS even for a non-OK response or a failed update, so no error ever reaches the
        // caller through the result.
        return ResponseHandlerResult.SUCCESS;
    }

    @Override
    public ResponseHandlerResult onFailure(Throwable t, Context context) {
        return ResponseHandlerResult.CONTINUE_PROCESSING;
    }
}
