/*
 * Handles a provider public-info response. An OK response with a body is converted to a Doctor,
 * and a local doctor with the same id, if one exists, is marked as not user generated and saved.
 * The DAO is taken from the application component once, when the class is first loaded.
 */
package com.zallavia.android.base.client.net.response.handlers.ResponseHandlers;

import android.content.Context;

import com.zallavia.android.maestrolink.MyApplication;
import com.zallavia.common.Mlog;
import com.zallavia.converters.ProviderInfoDtoToDoctorConverter;
import com.zallavia.db.base.dao.DoctorDao;
import com.zallavia.model.dataobject.Doctor;
import com.zallavia.network.NetworkUtils;
import com.zallavia.network.v3.dt.ProviderPublicInfoDto;
import com.zallavia.network.v3.handler.ResponseHandler;
import com.zallavia.network.v3.handler.ResponseHandlerResult;

import retrofit2.Response;

public class ConnectProviderDoctorResponseHandler implements ResponseHandler<ProviderPublicInfoDto> {
    public static final String TAG = ConnectProviderDoctorResponseHandler.class.getSimpleName();
    private static final String PROVIDER = "provider";
    /**
     * Static, so MyApplication.sInstance must already be set when this class is first used.
     */
    private static DoctorDao doctorDao = MyApplication.sInstance.getAppComponent().getDoctorDao();

    @Override
    public ResponseHandlerResult onResponse(Response<ProviderPublicInfoDto> response, Context context) {

        if (NetworkUtils.isOk(response) && response.body() != null) {
            try {
                // Conversion and database errors are only logged.
                Doctor doctor = ProviderInfoDtoToDoctorConverter.toDoctor(response.body(), context);
                updateDoctor(doctor);
            } catch (Exception e) {
                Mlog.e(TAG, " onResponse() error", e);
            }
        }
        // SUCCESS is also returned for failed statuses and missing bodies.
        return ResponseHandlerResult.SUCCESS;
    }

    @Override
    public ResponseHandlerResult onFailure(Throwable error, Context context) {
        return ResponseHandlerResult.CONTINUE_PROCESSING;
    }

    private void updateDoctor(Doctor doctor) {
        // Only an existing row changes; when no doctor has that id nothing is written, and the
        // converted doctor's other fields are never stored.
        Doctor dbDoctor = doctorDao.getDoctorById(doctor.getId());
        if (dbDoctor != null) {
            dbDoctor.setUserGenerated(false);
            doctorDao.updateDoctor(dbDoctor);
        }
    }
}
