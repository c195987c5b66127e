/*
 * Runs the subscription check as a chain of callbacks. setupIap connects the billing client, and
 * only a successful setup calls querySku, which loads subscription details for every SKU in
 * SkuItems. Success there calls queryPurchases, and mQueryFinishedListener stores the owned
 * purchases before fetchPremiumInfo asks the server for the paid store items.
 * onSkuItemsSuccessfullyFetched compares those items with the stored purchases, saves a
 * PremiumAccount when one matches, and reports to IapListener. Each step reads fields written by
 * the step before it, so the order of the chain must be kept.
 */
package com.zallavia.android.base.IapUtil;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.zallavia.android.base.managerobjects.PremiumFeaturesManager;
import com.zallavia.common.Mlog;
import com.zallavia.network.v3.dt.StoreItemDto;

import java.util.List;

import kotlin.collections.CollectionsKt;

public class IapHelper implements SkuItems.FetchSkuItemsListener {
    public static final String TAG = IapHelper.class.getSimpleName();
    IapHelper.IapListener mListener;
    BillingClient mBillingClient;
    SkuItems mSkuItems;
    List<Purchase> mPurchases;
    List<SkuDetails> mSkuDetailsList;
    Activity mActivity;
    /**
     * Set to true only in onSkuItemsSuccessfullyFetched, when a purchased SKU is found; nothing in
     * this class sets it back to false.
     */
    boolean mPremium = false;

    public IapHelper(Activity activity, final BillingClient billingClient, final SkuItems skuItems, IapHelper.IapListener listener) {
        mBillingClient = billingClient;
        mSkuItems = skuItems;
        mActivity = activity;
        mListener = listener;
    }

    /**
     * Call only after querySku has stored mSkuDetailsList; CollectionsKt.first throws
     * NoSuchElementException when no entry has this SKU.
     */
    public SkuDetails getSkuDetails(String sku) {
        return CollectionsKt.first(mSkuDetailsList, skuDetails -> skuDetails.getSku().equals(sku));
    }

    public void setupIap() {
        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // On a failed setup, only a warning is logged; no IapListener callback fires and
                // the query chain never starts.
                if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                    Mlog.w(TAG, "Problem setting up In-app Billing: " + billingResult.getResponseCode() + " " + billingResult.getDebugMessage());
                } else {
                    Mlog.d(TAG, "onBillingSetupFinished");
                    IapHelper.this.querySku();
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                Mlog.w(TAG, "Billing service disconnected");
            }
        });

    }

    public void querySku() {
        if (mBillingClient == null) return;
        List<String> skuList = getSubsSkuToQuery();
        SkuDetailsParams.Builder builder = SkuDetailsParams.newBuilder();
        // Every SKU is queried as a subscription, so in-app product SKUs would not be returned
        // here.
        builder.setSkusList(skuList).setType(BillingClient.SkuType.SUBS);

        mBillingClient.querySkuDetailsAsync(builder.build(),
                (billingResult, skuDetailsList) -> {
                    Mlog.d(TAG, "Query Sku details result: " + billingResult.getResponseCode() + ", " + billingResult.getDebugMessage());
                    if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                        if (mListener != null) {
                            mListener.onQueryInventoryFinishedWithError(billingResult);
                        }

                    } else {
                        // The details are stored before queryPurchases runs, so both lists are
                        // ready by the time the listener receives them.
                        mSkuDetailsList = skuDetailsList;
                        queryPurchases();
                    }
                });
    }

    public void queryPurchases() {
        if (mBillingClient == null) return;

        mBillingClient.queryPurchasesAsync(BillingClient.SkuType.SUBS, mQueryFinishedListener);
    }

    /**
     * A failed purchase query returns before mPurchases is written, so fetchPremiumInfo runs only
     * on an OK response.
     */
    PurchasesResponseListener mQueryFinishedListener = new PurchasesResponseListener() {
        @Override
        public void onQueryPurchasesResponse(@NonNull BillingResult billingResult, @NonNull List<Purchase> list) {

            Mlog.d(TAG, "Query Purchases result: " + billingResult.getResponseCode() + ", " + billingResult.getDebugMessage());
            if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                if (mListener != null) {
                    mListener.onQueryInventoryFinishedWithError(billingResult);
                }
                return;
            }
            mPurchases = list;
            fetchPremiumInfo();
        }
    };

    @NonNull
    private List<String> getSubsSkuToQuery() {
        return mSkuItems.getAllSku();
    }

    private void fetchPremiumInfo() {
        // Uses the shared SkuItems instance and passes this as listener; the result comes back on
        // the UI thread through onSkuItemsSuccessfullyFetched or onSkuItemsFailedToFetched.
        SkuItems.newInstance().fetchAllSkuAsync(mActivity, this);
    }


    public void setPremiumAccount(PremiumAccount premiumAccount) {
        PremiumFeaturesManager.setPremiumAccount(mActivity, premiumAccount);
    }

    /**
     * Billing errors come through onQueryInventoryFinishedWithError and a failed store fetch
     * through onQueryInventoryFinishedWithServerError; otherwise one of the two success methods is
     * called, depending on whether a purchase matched a store item.
     */
    public interface IapListener {
        void onQueryInventoryFinishedSuccessfully(List<Purchase> purchase, List<SkuDetails> skuDetails);

        void onQueryInventoryFinishedSuccessfullyWithPremiumRestored(List<Purchase> purchase, List<SkuDetails> skuDetails);

        void onQueryInventoryFinishedWithServerError();

        void onQueryInventoryFinishedWithError(BillingResult billingResult);
    }

    @Override
    public void onSkuItemsSuccessfullyFetched(List<StoreItemDto> items) {
        // Takes the first store item whose SKU is in any purchase's SKU list. Example: for items
        // [monthly.v2, annually.v2] and one purchase with [annually.v2], the loop stops with pos =
        // 1. If nothing matches, pos stays -1.
        int pos = -1;
        for (int i = 0, itemsSize = items.size(); i < itemsSize; i++) {
            StoreItemDto item = items.get(i);

            String skuDetails = item.getSku();
            Purchase isPurchased = CollectionsKt.firstOrNull(mPurchases, purchase -> purchase.getSkus().contains(skuDetails));
            if (isPurchased != null) {
                pos = i;
                mPremium = true;
                break;
            }
        }

        // end of loop
        if (pos > -1) {
            if (mListener != null) {
                // Saves the account as premium and paid, with the features of the matched store
                // item.
                setPremiumAccount(new PremiumAccount(true, true, items.get(pos).getFeatures()));
                mListener.onQueryInventoryFinishedSuccessfullyWithPremiumRestored(mPurchases, mSkuDetailsList);
            }
        } else {
            if (mListener != null) {
                mListener.onQueryInventoryFinishedSuccessfully(mPurchases, mSkuDetailsList);
            }

        }

    }

    @Override
    public void onSkuItemsFailedToFetched() {
        if (mListener != null) {
            mListener.onQueryInventoryFinishedWithServerError();
        }
    }
}
