/*
 * Holds one network request as a name plus a JSON string, so that it can travel as a Serializable
 * Intent extra. Each constructor wraps the payload under "params" and the optional job parameters
 * under "jobParams" in one object and keeps only its text. Every getter parses that text again, so
 * each call returns a new JSONObject. The job parameters drive the rest: the stored user id is
 * looked up through NetworkRequestManager's UserDao to reach the token and server id, and the
 * "listener" and "request" class names are instantiated by reflection. Most failures print a stack
 * trace and yield null or -1.
 */
package com.zallavia.network;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zallavia.android.maestrolink.requestdispatcher.RequestListener;
import com.zallavia.common.Mlog;
import com.zallavia.common.helpers.NameValuePair;
import com.zallavia.model.dataobject.User;
import com.zallavia.network.requests.NetworkRequest;

import java.io.Serializable;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NetworkRequestItem implements Serializable {

    public static final String TAG = NetworkRequestItem.class.getSimpleName();

    /**
     * Returned by the user-id getters when the id cannot be read, and treated by getUser as "no
     * user".
     */
    private static final int UNKNOWN_ID = -1;

    private String mName;
    private String mData;

    /**
     * Parses data as a JSONArray when isTopLevelArray is true and as a JSONObject otherwise. Null
     * or empty data leaves "params" absent, so getParamsObject then throws. Example: data {"a":1}
     * with one job pair userId=5 gives {"params":{"a":1},"jobParams":{"userId":"5"}}.
     */
    public NetworkRequestItem(String name, @NonNull String data, @Nullable List<NameValuePair> jobParams, boolean isTopLevelArray)
    {
        mName = name;
        JSONObject jsonObject  = new JSONObject();
        try
        {
            if (!TextUtils.isEmpty(data)) {
                jsonObject.put("params", isTopLevelArray ?
                        new JSONArray(data) :
                        new JSONObject(data));
            }

            if (jobParams != null)
            {
                final JSONObject jobParamsJson = new JSONObject();
                for (NameValuePair item : jobParams)
                {
                    jobParamsJson.put(item.getName(), item.getValue());
                }

                jsonObject.put("jobParams", jobParamsJson);
            }
            mData = jsonObject.toString();
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        // Assigned again after the catch, so that a parse failure still leaves mData holding
        // whatever keys were put before the exception.
        mData = jsonObject.toString();
    }

    /**
     * Comes from the device's default locale at call time, not from the stored data.
     */
    public String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    /**
     * Stores the given object unchanged under "params"; the job parameters are handled as in the
     * string constructor.
     */
    public NetworkRequestItem(String name, @NonNull JSONObject data, @Nullable List<NameValuePair> jobParams)
    {
        mName = name;
        JSONObject jsonObject  = new JSONObject();
        try
        {
            jsonObject.put("params", data);

            if (jobParams != null)
            {
                final JSONObject jobParamsJson = new JSONObject();
                for (NameValuePair item : jobParams)
                {
                    jobParamsJson.put(item.getName(), item.getValue());
                }

                jsonObject.put("jobParams", jobParamsJson);
            }
            mData = jsonObject.toString();
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        mData = jsonObject.toString();
    }

    /**
     * Each pair becomes one key of the "params" object. A repeated name keeps only its last value,
     * because JSONObject.put overwrites. There is no assignment after the catch here, so a
     * JSONException leaves mData null.
     */
    public NetworkRequestItem(String name, @NonNull List<NameValuePair> data, @Nullable List<NameValuePair> jobParams)
    {
        mName = name;
        JSONObject jsonObject  = new JSONObject();
        try
        {
            {
                final JSONObject dataJson = new JSONObject();

                for (NameValuePair item : data)
                {
                    dataJson.put(item.getName(), item.getValue());
                }

                jsonObject.put("params", dataJson);
            }

            if (jobParams != null)
            {
                final JSONObject jobParamsJson = new JSONObject();
                for (NameValuePair item : jobParams)
                {
                    jobParamsJson.put(item.getName(), item.getValue());
                }

                jsonObject.put("jobParams", jobParamsJson);
            }

            mData = jsonObject.toString();
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

    public String getName()
    {
        return mName;
    }

    /**
     * Parses mData afresh on each call and returns null when parsing fails. The params and
     * jobParams getters below call methods directly on the result.
     */
    public JSONObject getData()
    {
        try
        {
            return new JSONObject(mData);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }

        return null;
    }

    @Override
    public String toString()
    {
        return "NetworkRequestItem{" +
                "name='" + mName + '\'' +
                ", mData='" + mData + '\'' +
                '}';
    }

    /**
     * Throws JSONException when "params" is missing or holds an array; getParamsArray is the
     * counterpart for the array case.
     */
    public JSONObject getParamsObject() throws JSONException
    {
        return getData().getJSONObject("params");
    }

    public JSONArray getParamsArray() throws JSONException
    {
        return getData().getJSONArray("params");
    }

    public JSONObject getJobParams() throws JSONException
    {
        return getData().getJSONObject("jobParams");
    }

    /**
     * Skips the database when the id is -1. Otherwise it relies on
     * NetworkRequestManager.setUserDao having supplied a UserDao, and it logs when no row matches.
     */
    private User getUser()
    {
        final int userId = getUserId();
        final User user;

        if (userId == UNKNOWN_ID)
        {
            user = null;
        }
        else
        {
            user = NetworkRequestManager.getUserDao().getUserById(userId);

            if (user == null)
            {
                Mlog.e(TAG, "Failed to retrieve user with id " + userId + " from database");
            }
        }

        return user;
    }

    public String getToken()
    {
        final User user = getUser();

        if (user == null)
        {
            return null;
        }

        return user.getAuthToken();
    }

    public int getUserId() {
        int id;
        try
        {
            // The factories store "userId" as a string such as "5"; org.json's getInt converts
            // numeric strings, so this returns 5. A missing key or missing jobParams yields -1.
            id = getJobParams().getInt("userId");
        }
        catch (JSONException e)
        {
            e.printStackTrace();
            id = UNKNOWN_ID;
        }

        if (id == UNKNOWN_ID)
        {
            Mlog.e(TAG, "Failed to retrieve user id from job params");
        }

        return id;
    }

    /**
     * Returns -1 when there is no user, the same value used for an unknown local id.
     */
    public int getUserServerId()
    {
        final User user = getUser();

        if (user == null)
        {
            return UNKNOWN_ID;
        }

        return user.getServerId();
    }

    public RequestListener getListener()
    {
        RequestListener listener = null;

        try
        {
            // optString returns an empty string for a missing key, so requests built without a
            // listener get null here. The named class needs an accessible no-argument constructor.
            String listenerName = getJobParams().optString("listener");

            if (!TextUtils.isEmpty(listenerName))
            {
                listener = (RequestListener) Class.forName(listenerName).newInstance();
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        catch (IllegalAccessException e)
        {
            e.printStackTrace();
        }
        catch (InstantiationException e)
        {
            e.printStackTrace();
        }
        catch (ClassNotFoundException e)
        {
            e.printStackTrace();
        }

        return listener;
    }

    public NetworkRequest getRequest()
    {
        NetworkRequest request = null;
        
        try
        {
            // getString throws when "request" is missing; that exception and any reflection
            // failure make this return null.
            request = (NetworkRequest) Class.forName(getJobParams().getString("request")).newInstance();
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        catch (ClassNotFoundException e)
        {
            e.printStackTrace();
        }
        catch (InstantiationException e)
        {
            e.printStackTrace();
        }
        catch (IllegalAccessException e)
        {
            e.printStackTrace();
        }
        
        return request;
    }

    public JSONArray getBaseHeaders()
    {
        JSONArray baseHeadersArray;
        try {
            // The factories store the headers as the text of a JSON array, so they are read as a
            // string and parsed back into an array.
            String baseHeadersString = getJobParams().getString("baseHeaders");
            baseHeadersArray = new JSONArray(baseHeadersString);
        } catch (JSONException e) {
            baseHeadersArray = null;
            e.printStackTrace();
        }

        if (baseHeadersArray == null)
        {
            Mlog.e(TAG, "Failed to retrieve base headers from job params");
            return null;
        }

        return baseHeadersArray;
    }
}
