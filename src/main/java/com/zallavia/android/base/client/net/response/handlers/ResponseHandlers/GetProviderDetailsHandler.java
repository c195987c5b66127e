/*
 * Turns a provider's public info into a Doctor, stores it if allowed, and announces the outcome on
 * the event bus. Conversion runs only for an OK response. The doctor is saved through the DAO and
 * recorded in a preference only when ProviderDoctorInviteManager allows adding. On every received
 * response, a DoctorFetchedEvent is posted carrying the success flag and the doctor, which may be
 * null.
 */
package com.zallavia.android.base.client.net.response.handlers.ResponseHandlers;

import android.content.Context;

import com.zallavia.android.base.eventbus.DoctorFetchedEvent;
import com.zallavia.android.base.helpers.Config;
import com.zallavia.android.base.managerobjects.ProviderDoctorInviteManager;
import com.zallavia.android.maestrolink.MyApplication;
import com.zallavia.common.Mlog;
import com.zallavia.common.events.BusProvider;
import com.zallavia.converters.ProviderInfoDtoToDoctorConverter;
import com.zallavia.db.base.dao.DoctorDao;
import com.zallavia.model.dataobject.Doctor;
import com.zallavia.network.NetworkUtils;
import com.zallavia.network.v3.dt.ProviderPublicInfoDto;
import com.zallavia.network.v3.handler.ResponseHandler;
import com.zallavia.network.v3.handler.ResponseHandlerResult;

import retrofit2.Response;

public class GetProviderDetailsHandler implements ResponseHandler<ProviderPublicInfoDto> {

    public static final String TAG = GetProviderDetailsHandler.class.getSimpleName();
    /**
     * Set in the static block from MyApplication.sInstance, so the application component must be
     * ready before the class loads.
     */
    private static DoctorDao doctorDao;

    static {
        doctorDao = MyApplication.sInstance.getAppComponent().getDoctorDao();
    }

    @Override
    public ResponseHandlerResult onResponse(Response<ProviderPublicInfoDto> response, Context context) {

        Mlog.v(TAG, getClass().getSimpleName() + ".onResponse()");


        boolean isfetchSuccess = false;
        Doctor doctor = null;


        if (NetworkUtils.isOk(response)) {

            try {

                ProviderPublicInfoDto providerPublicInfoDto = response.body();
                doctor = ProviderInfoDtoToDoctorConverter.toDoctor(providerPublicInfoDto, context);

                // Set only after the converter returns without throwing, so a non-OK response or a
                // converter exception leaves it false and doctor null; a null returned by the
                // converter still counts as success.
                isfetchSuccess = true;

            } catch (Exception e) {
                Mlog.e(TAG, " onResponse error", e);
            }
        }

        Mlog.v(TAG, getClass().getSimpleName() + ".handleResponse() done: " + isfetchSuccess);


        // A null doctor skips saving even when adding is allowed, so this method writes the
        // preference only together with addDoctor.
        if (ProviderDoctorInviteManager.shouldAddDoctor(context) && doctor != null){
            //Save doctor for the current user.
            doctorDao.addDoctor(doctor);
            //Save the most recent saved doctor.
            Config.saveStringPref("PREF_KEY_BRANCH_LAST_SAVED_DOCTOR", doctor.getId(), context);
        }

        // Posted on every path, failures included, so subscribers must check the flag before using
        // the doctor.
        BusProvider.getInstance().post(new DoctorFetchedEvent(isfetchSuccess, doctor));

        return ResponseHandlerResult.SUCCESS;
    }


    @Override
    public ResponseHandlerResult onFailure(Throwable t, Context context) {
        return ResponseHandlerResult.CONTINUE_PROCESSING;
    }

}
