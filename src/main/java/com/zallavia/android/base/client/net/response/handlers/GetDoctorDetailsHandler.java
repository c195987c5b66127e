/*
 * Fetches a doctor's details and, when the invite manager allows it, stores them. The "provider"
 * object of an OK body is parsed by Gson into DoctorInfo and converted to a Doctor. A
 * DoctorFetchedEvent with the success flag and the doctor is then posted whether parsing worked or
 * not.
 */
package com.zallavia.android.base.client.net.response.handlers;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zallavia.android.base.dataobjects.DoctorInfo;
import com.zallavia.android.base.eventbus.DoctorFetchedEvent;
import com.zallavia.android.base.helpers.Config;
import com.zallavia.android.base.managerobjects.ProviderDoctorInviteManager;
import com.zallavia.android.maestrolink.MyApplication;
import com.zallavia.android.maestrolink.requestdispatcher.RequestResponse;
import com.zallavia.common.Mlog;
import com.zallavia.common.events.BusProvider;
import com.zallavia.db.base.dao.DoctorDao;
import com.zallavia.model.dataobject.Doctor;
import com.zallavia.network.NetworkUtils;

import java.lang.reflect.Type;

import org.json.JSONException;
import org.json.JSONObject;

public class GetDoctorDetailsHandler extends BaseRequestListener {

    public static final String TAG = GetDoctorDetailsHandler.class.getSimpleName();
    private static final String PROVIDER = "provider";
    private final Context context;
    private static DoctorDao doctorDao = MyApplication.sInstance.getAppComponent().getDoctorDao();

    public GetDoctorDetailsHandler(Context context){
        this.context = context;
    }

    @Override
    public boolean onResponse(Context context, RequestResponse response) {

        if (super.onResponse(context, response)) {
            return true;
        }

        Mlog.v(TAG, getClass().getSimpleName() + ".onResponse()");
        boolean isOk = false;
        Doctor doctor = null;
        if (NetworkUtils.isOk(response)) {

            try {
                String result = response.getResponseBody();
                JSONObject jsonObject = new JSONObject(result);
                jsonObject = jsonObject.getJSONObject(PROVIDER);
                Gson gson = new Gson();
                Type listType = new TypeToken <DoctorInfo> (){} .getType();
                DoctorInfo doctorFetched = gson.fromJson(jsonObject.toString(), listType);
                doctor = doctorFetched.getDoctor(context);
                // isOk is set only when conversion returned without throwing; if any earlier step
                // throws, doctor is still null and isOk stays false.
                isOk = true;

            } catch (JSONException e) {
                Mlog.e(TAG, "onResponse JSON error", e);
            } catch (Exception e) {
                Mlog.e(TAG, " onResponse error", e);
            }
        }

        Mlog.v(TAG, getClass().getSimpleName() + ".handleResponse() done: " + isOk);
        // Saving needs both the invite manager's approval and a parsed doctor. The saved doctor's
        // id is also kept as the last branch-saved doctor, so later code can find it.
        if (ProviderDoctorInviteManager.shouldAddDoctor(context) && doctor!= null){
            doctorDao.addDoctor(doctor);
            Config.saveStringPref("PREF_KEY_BRANCH_LAST_SAVED_DOCTOR", doctor.getId(), context);
        }
        // Once the auth check has passed, the event is posted on failure too, with false and a
        // null doctor, so listeners always get one outcome per response.
        BusProvider.getInstance().post(new DoctorFetchedEvent(isOk, doctor));

        return true;
    }
}
