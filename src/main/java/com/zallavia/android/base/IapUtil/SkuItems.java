/*
 * Keeps a fixed list of subscription SKUs and a lazily created shared instance that hands out
 * copies of it. fetchAllSkuAsync starts an AsyncTask on the UI thread. The task loads the default
 * user's paid Android store items from the server in the background, then reports the list or a
 * failure to a FetchSkuItemsListener back on the UI thread.
 */
package com.zallavia.android.base.IapUtil;

import android.app.Activity;
import android.os.AsyncTask;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.zallavia.android.maestrolink.MyApplication;
import com.zallavia.common.Mlog;
import com.zallavia.model.dataobject.User;
import com.zallavia.network.NetworkUtils;
import com.zallavia.network.v3.ZallaviaResources;
import com.zallavia.network.v3.dt.StoreItemDto;
import com.zallavia.network.v3.resource.DtoListClass.StoreItemDtoList;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

public class SkuItems {
    /**
     * Takes its name from SkuObject, so log lines from this class show up under that tag.
     */
    private final static String TAG = SkuObject.class.getSimpleName();

    public static final String DEAFULT_SKU_MONTHLY = "zallavia.android.subs.monthly.v2";
    public static final String DEAFULT_SKU_ANNUALLY = "zallavia.android.subs.annually.v2";

    /**
     * Exposed only through getMonthlySubsRequestCode and getAnnuallySubsRequestCode.
     */
    private final static int REQUEST_CODE_MONTHLY_SUBS = 2001;
    private final static int REQUEST_CODE_ANNUALLY_SUBS = 2002;

    private static SkuItems mInstance;

    /**
     * Filled with eight SKUs when the class loads. The list is public and mutable, so entries
     * added elsewhere also appear in getAllSku.
     */
    public final static List<String> ALL_SKUS = new ArrayList<>();

    static {
        ALL_SKUS.add(DEAFULT_SKU_MONTHLY);
        ALL_SKUS.add(DEAFULT_SKU_ANNUALLY);
        ALL_SKUS.add("zallavia.android.subs.monthly.v1");
        ALL_SKUS.add("zallavia.android.subs.annually.v1");
        ALL_SKUS.add("zallavia.android.subs.monthly.v4");
        ALL_SKUS.add("zallavia.android.subs.annually.v4");
        ALL_SKUS.add("zallavia.android.subs.monthly.v5");
        ALL_SKUS.add("zallavia.android.subs.annually.v5");
    }

    /**
     * Creates the instance on the first call, without locking; every later call returns that same
     * object.
     */
    public static SkuItems newInstance() {
        if (mInstance == null)
            mInstance = new SkuItems();

        return mInstance;
    }

    private SkuItems() {
    }

    public List<String> getAllSku() {
        // Returns a fresh copy on each call, so callers can change it without touching ALL_SKUS.
        List<String> skuItems = new ArrayList<>();
        skuItems.addAll(ALL_SKUS);
        return skuItems;
    }

    public void fetchAllSkuAsync(final Activity activity, final FetchSkuItemsListener listener) {
        // Android requires an AsyncTask to be created and executed on the UI thread, which is why
        // the task is posted through runOnUiThread.
        activity.runOnUiThread(new Runnable() {
                                   @Override
                                   public void run() {
                                       new FetchAllSkuAsync(activity, listener).execute();
                                   }
                               }
        );

    }

    private class FetchAllSkuAsync extends AsyncTask<Void, Void, List<StoreItemDto>> {

        private Activity mActivity;
        private FetchSkuItemsListener mListener;

        public FetchAllSkuAsync(Activity activity, FetchSkuItemsListener listener) {
            mActivity = activity;
            mListener = listener;
        }

        @Override
        protected List<StoreItemDto> doInBackground(Void... params) {

            // Assumes the application context is MyApplication. With no default user or no
            // network, it returns null, which onPostExecute reports as a failure.
            User user = ((MyApplication) mActivity.getApplicationContext()).getDefaultUser();
            if (user == null || !NetworkUtils.isOnline(mActivity.getBaseContext()))
                return null;


            Response<StoreItemDtoList> response = null;
            // A blocking call, safe here only because doInBackground runs off the UI thread. An
            // IOException is recorded and logged and leaves response null.
            try {
                response = ZallaviaResources.getInstance().storeResource()
                        .search(user.getServerId(), "ANDROID", "PAID")
                        .execute();
            } catch (IOException e) {
                FirebaseCrashlytics.getInstance().recordException(e);

                Mlog.e(TAG, "error fecthing SKU items", e);
            }
            // Only a response that NetworkUtils.isOk accepts yields its body; anything else
            // returns null and becomes a failure callback.
            if (NetworkUtils.isOk(response)) {

                return response.body();
            }
            return null;
        }

        @Override
        protected void onPostExecute(List<StoreItemDto> storeItems) {
            // With no listener, a successful result is dropped, but a failed one throws a
            // RuntimeException on the UI thread.
            if (storeItems != null) {
                if (mListener != null) {
                    mListener.onSkuItemsSuccessfullyFetched(storeItems);
                }
            } else {
                if (mListener != null) {
                    mListener.onSkuItemsFailedToFetched();

                } else {
                    throw new RuntimeException("FetchSkuItemsListener not assigned");
                }
            }
        }
    }

    /**
     * Package-private, so only classes in this package, such as IapHelper, can implement it.
     */
    interface FetchSkuItemsListener {
        void onSkuItemsSuccessfullyFetched(List<StoreItemDto> items);

        void onSkuItemsFailedToFetched();
    }


    public int getMonthlySubsRequestCode() {
        return REQUEST_CODE_MONTHLY_SUBS;
    }

    public int getAnnuallySubsRequestCode() {
        return REQUEST_CODE_ANNUALLY_SUBS;
    }

    public String getMonthlySubsSku() {
        return DEAFULT_SKU_MONTHLY;
    }

    public String getAnnuallySubsSku() {
        return DEAFULT_SKU_ANNUALLY;
    }

}
