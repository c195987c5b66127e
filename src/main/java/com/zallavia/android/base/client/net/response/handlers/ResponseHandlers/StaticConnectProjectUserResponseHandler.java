/*
 * Applies the result of connecting the user to a project. onResponse first calls processResponse,
 * which runs onProjectConnected only for a successful response with a non-null body.
 * onProjectConnected stores the room settings, termination message and code, updates premium
 * features, reloads feed cards and queues a project info request. Only after SUCCESS does
 * onResponse fetch room project data (for room projects) and then load theme assets. Any other
 * response returns CONTINUE_PROCESSING and skips all of that.
 */
package com.zallavia.android.base.client.net.response.handlers.ResponseHandlers;

import android.content.Context;

import com.zallavia.android.base.IapUtil.IapObject;
import com.zallavia.android.base.core.Core;
import com.zallavia.android.base.feed.cards.PendingTreatmentCard;
import com.zallavia.android.base.helpers.Config;
import com.zallavia.android.base.helpers.CountryPropertiesHelper;
import com.zallavia.android.base.managerobjects.PremiumFeaturesManager;
import com.zallavia.android.base.managerobjects.ProjectCoBrandingManager;
import com.zallavia.android.base.utils.MeasurementsUtils;
import com.zallavia.android.maestrolink.MyApplication;
import com.zallavia.common.Mlog;
import com.zallavia.converters.FeaturesDataDtoToIapObjectConverter;
import com.zallavia.model.dataobject.ScheduleGroup;
import com.zallavia.model.dataobject.User;
import com.zallavia.network.v3.ZallaviaResources;
import com.zallavia.network.v3.dt.RoomSettingsDto;
import com.zallavia.network.v3.dt.UserProjectDto;
import com.zallavia.network.v3.handler.ResponseHandlerResult;

import java.util.Locale;

import retrofit2.Response;

public class StaticConnectProjectUserResponseHandler {
    public static final String TAG = "StaticConnectProjectUserResponseHandler";

    public static ResponseHandlerResult onResponse(Response<UserProjectDto> response, Context ctx) {
        ResponseHandlerResult result = processResponse(response,ctx);
        if(result == ResponseHandlerResult.SUCCESS){
            if(ProjectCoBrandingManager.isRoomProject()){
                requestProjectData(ctx);
            }
            // This call blocks the caller until the theme assets load. body() is non-null here
            // because SUCCESS is returned only for a non-null body.
            new ThemesResponseHandler().loadAssetsAndUpdateJsonBlocking(response.body().getThemes());
        }
        return result;
    }

    public static ResponseHandlerResult processResponse(Response<UserProjectDto> response, Context ctx) {

        if(response.isSuccessful() && response.body() != null) {
            onProjectConnected(response.body(), ctx);
            return ResponseHandlerResult.SUCCESS;
        } else {
            return ResponseHandlerResult.CONTINUE_PROCESSING;
        }
    }


    public static void onProjectConnected(UserProjectDto projectCodeDto, Context ctx) {

        try {
            String projectCode = projectCodeDto.getCode();
            RoomSettingsDto roomSettings = projectCodeDto.getRoomSettings();
            // These three writes come first; if any later step throws, they stay in place while
            // the remaining steps are skipped, because the catch only logs.
            ProjectCoBrandingManager.getInstance().setRoomSettings(ctx, roomSettings);
            ProjectCoBrandingManager.getInstance().setRoomTerminationMessage(ctx, projectCodeDto.getCustomTerminationMessage());
            ProjectCoBrandingManager.getInstance().setProjectCode(ctx, projectCode);

            // this project drops its pending treatment card
            if("NOVARTIS_US_MAY".equals(projectCode)){
                // The project code doubles as the schedule group tag used for the lookup.
                remvoePendingTreatmentCardByGroupTag(projectCode);
            }

            // Without features in the body, premium state is left unchanged and only a log line is
            // written.
            if (projectCodeDto.getFeatures() != null) {
                IapObject iapObject = FeaturesDataDtoToIapObjectConverter.toIapObject(projectCodeDto.getFeatures());
                PremiumFeaturesManager.setPremium(ctx, iapObject.isPremium(), iapObject.features);
            } else {
                Mlog.i(TAG, "Iap object doesn't exist at response");
            }

            Core.getFeedController().reloadCards();

            if ("GILEAD_IL".equals(projectCode)) {
                // For one hard-coded project code, a measurement is switched on for the default
                // user's local id (getId), not the server id used in requestProjectData.
                MeasurementsUtils.switchOnGileadMeasurement(ctx, MyApplication.sInstance.getDefaultUser().getId());
            }

            // Reached only if every earlier step succeeded.
            enqueueGetProjectInfo(ctx, projectCode);
        } catch (Exception e) {
            Mlog.e(TAG, TAG + " onResponse error", e, true);
        }
    }

    public static void enqueueGetProjectInfo(Context ctx, String projectCode) {
        try {
            String platform = "android";
            String lang = Locale.getDefault().getLanguage();

            // The stored trigger id is sent once and then deleted, so a later request gets
            // whatever loadIntPref returns for a missing key. If anything before the delete
            // throws, the preference stays.
            int triggerId = Config.loadIntPref("PREF_KEY_TRIGGER_ID", ctx);
            String country = CountryPropertiesHelper.getUserCountry(ctx);
            ZallaviaResources.getInstance().projectInfoResource()
                    .getProjectInfo(projectCode, platform, lang, triggerId, country).enqueue(GetProjectInfoHandler.class);

            // Remove pref
            Config.deletePref("PREF_KEY_TRIGGER_ID", ctx);
        } catch (Exception e) {
            Mlog.e(TAG, "Error on get project info enqueue", e);
        }
    }

    private static void requestProjectData(Context context) {
        // Requires the application context to be MyApplication. Uses execute here, whereas
        // enqueueGetProjectInfo uses enqueue.
        long userId = ((MyApplication)context.getApplicationContext()).getDefaultUser().getServerId();
        ZallaviaResources.getInstance().projectResource().getProjectData(userId).execute(context, new ProjectPageDataResponseHandler());
    }

    private static void remvoePendingTreatmentCardByGroupTag(String tagPrefix){
        ScheduleGroup scheduleGroup = MyApplication.sInstance.getAppComponent().getScheduleGroupDao().getMineGroupByTag(tagPrefix);
        if (scheduleGroup!=null){
            PendingTreatmentCard.removeCard(scheduleGroup);
        }
    }

}
