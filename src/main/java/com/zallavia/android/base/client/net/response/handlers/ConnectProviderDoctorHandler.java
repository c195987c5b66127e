/*
 * Handles the reply to a provider-doctor connect request. The "provider" object of an OK body is
 * mapped by Gson into DoctorInfo and converted to a Doctor. The stored doctor with the same id, if
 * one exists, is then marked as not user-generated and saved. No event is posted, and errors are
 * only logged.
 */
package com.zallavia.android.base.client.net.response.handlers;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zallavia.android.base.dataobjects.DoctorInfo;
import com.zallavia.android.maestrolink.MyApplication;
import com.zallavia.android.maestrolink.requestdispatcher.RequestResponse;
import com.zallavia.common.Mlog;
import com.zallavia.db.base.dao.DoctorDao;
import com.zallavia.model.dataobject.Doctor;
import com.zallavia.network.NetworkUtils;

import java.lang.reflect.Type;

import org.json.JSONException;
import org.json.JSONObject;

public class ConnectProviderDoctorHandler extends BaseRequestListener {

    private static final String PROVIDER = "provider";
    public static final String TAG = ConnectProviderDoctorHandler.class.getSimpleName();
    private static DoctorDao doctorDao = MyApplication.sInstance.getAppComponent().getDoctorDao();

    @Override
    public boolean onResponse(Context context, RequestResponse response) {

        if (super.onResponse(context, response)) {
            return true;
        }

        Mlog.v(TAG, getClass().getSimpleName() + ".onResponse()");
        if (NetworkUtils.isOk(response)) {

            try {
                String result = response.getResponseBody();
                JSONObject jsonObject = new JSONObject(result);
                jsonObject = jsonObject.getJSONObject(PROVIDER);
                Gson gson = new Gson();
                // For a non-generic class this TypeToken yields the same Type as DoctorInfo.class.
                Type listType = new TypeToken <DoctorInfo> (){} .getType();
                DoctorInfo doctorFetched = gson.fromJson(jsonObject.toString(), listType);
                Doctor doctor = doctorFetched.getDoctor(context);
                updateDoctor(doctor);
            } catch (JSONException e) {
                Mlog.e(TAG, "onResponse() JSON error", e);
            } catch (Exception e) {
                Mlog.e(TAG, " onResponse() error", e);
            }
        }

        // True is returned on every path past the auth check, so the response counts as consumed
        // even when parsing failed.
        Mlog.v(TAG, getClass().getSimpleName() + ".handleResponse() done ");

        return true;
    }

    /**
     * Only an existing row is updated; if no doctor with this id is stored, nothing is inserted
     * and the fetched data is dropped.
     */
    private void updateDoctor(Doctor doctor){
        Doctor doctorById =  doctorDao.getDoctorById(doctor.getId());
        if (doctorById != null){
            doctorById.setUserGenerated(false);
            doctorDao.updateDoctor(doctorById);
        }

    }
}
