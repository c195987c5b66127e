/*
 * Runs the premium subscription purchase screen on the Play Billing library, offering a monthly
 * and an annual subscription. onCreate starts both buy buttons disabled behind spinners. Once a
 * network connection exists, setupIap builds a BillingClient and hands it to IapHelper, whose
 * listener callbacks either fill in prices and enable the buttons, restore an existing premium
 * account, or show an error dialog. A button click first fetches that store item's feature list
 * from the backend on a background task, and only then launches the billing flow. The billing
 * result goes through acknowledgement to granting premium, a backend report and a welcome dialog,
 * and each dialog's tag decides how the screen closes.
 */
package com.zallavia.android.base.activities;

import android.app.DialogFragment;
import android.graphics.PorterDuff;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.appsflyer.AppsFlyerLib;
import com.zallavia.android.base.IapUtil.IapHelper;
import com.zallavia.android.base.IapUtil.PremiumAccount;
import com.zallavia.android.base.IapUtil.SkuItems;
import com.zallavia.android.base.client.fragments.ErrorDialogFragment;
import com.zallavia.android.base.client.views.TextViewTwoLinesLayout;
import com.zallavia.android.base.eventbus.ConnectivityChangedEvent;
import com.zallavia.android.base.eventbus.InAppPurchaseFinishedEvent;
import com.zallavia.android.base.helpers.ApptimizeWrapper;
import com.zallavia.android.base.helpers.EventsHelper;
import com.zallavia.android.base.helpers.GoogleHelper;
import com.zallavia.android.base.helpers.LocalyticsWrapper;
import com.zallavia.android.base.helpers.NetworkHelper;
import com.zallavia.android.base.helpers.StyleHelper;
import com.zallavia.android.base.helpers.UserActionDialogBuilder;
import com.zallavia.android.base.interfaces.OnUserActionFragmentInteractionListener;
import com.zallavia.android.base.managerobjects.PremiumFeaturesManager;
import com.zallavia.android.base.recievers.ConnectivityChangeReceiver;
import com.zallavia.android.maestrolink.MyApplication;
import com.zallavia.android.maestrolink.R;
import com.zallavia.common.AloomaWrapper;
import com.zallavia.common.Mlog;
import com.zallavia.common.events.BusProvider;
import com.zallavia.common.ui.Screen;
import com.zallavia.converters.PurchaseConverter;
import com.zallavia.model.dataobject.User;
import com.zallavia.network.NetworkUtils;
import com.zallavia.network.v3.ZallaviaResources;
import com.zallavia.network.v3.dt.PurchaseDto;
import com.zallavia.network.v3.dt.StoreItemDto;
import com.squareup.otto.Subscribe;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.collections.CollectionsKt;

import retrofit2.Response;

/**
 * Implements IapHelper.IapListener to receive the billing query results, and the two dialog
 * listener interfaces to react to the dialogs shown under the tag constants below.
 */
public class IapActivity extends DefaultAppCompatActivity implements IapHelper.IapListener, ErrorDialogFragment.DialogListener, OnUserActionFragmentInteractionListener {
    public static final String TAG = IapActivity.class.getSimpleName();
    /**
     * Fragment tags: each dialog is shown under one of these strings and later found or routed by
     * it, so the values must stay distinct.
     */
    private static final String ERROR_FRAGMENT_NO_CONNECTION = "ERROR_FRAGMENT_NO_CONNECTION";
    private static final String FRAGMENT_FETCH_FEATURES_ERROR = "FRAGMENT_FETCH_FEATURES_ERROR";
    private static final String FRAGMENT_WELCOME = "FRAGMENT_WELCOME";
    private static final String FRAGMENT_QUERY_ERROR = "FRAGMENT_QUERY_ERROR";
    private static final String FRAGMENT_PURCHASE_ENDED_ERROR = "FRAGMENT_PURCHASE_ENDED_ERROR";

    LinearLayout mPurchaseMonthlySubsBtn;
    LinearLayout mPurchaseAnnuallySubsBtn;
    TextView mPurchaseMonthlyTxv;
    TextView mPurchaseAnnuallyTxv;
    TextView mPurchaseAnnuallySavePercentageTxv;
    /**
     * Features of the fetched store item, filled by the Get*SkuFeatures tasks before billing
     * starts and stored in the PremiumAccount once the purchase completes; entries are appended
     * and never cleared here.
     */
    List<String> mFeatures = new ArrayList<>();
    ProgressBar monthlyPb;
    ProgressBar annuallyPb;
    /**
     * Supplies the monthly and annual SKU ids used to match SkuDetails and purchases; it is only
     * created when Play services are available.
     */
    SkuItems mSkuItems;
    /**
     * Created in setupIap together with billingClient; both stay null until a connection has been
     * seen, and the buttons stay disabled until prices arrive.
     */
    IapHelper mIapHelper;
    List<Purchase> mPurchases;

    /**
     * Owned by this activity: created in setupIap, closed and cleared in onDestroy.
     */
    private BillingClient billingClient;

    /**
     * Receives the outcome of every billing flow launched here. A cancel by the user is only
     * logged and leaves the screen open; any other non-OK code shows the purchase-ended error,
     * whose OK button closes the activity.
     */
    private PurchasesUpdatedListener purchasesUpdatedListener = (billingResult, purchases) -> {
        if(billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
            Mlog.i(TAG, "Purchase flow canceled");
            return;
        }
        if(billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            showPurchaseEndedWithError();
            Mlog.e(TAG, "Purchase flow failed, " + billingResult.getResponseCode() + ", " + billingResult.getDebugMessage());
            return;
        }
        // Only PURCHASED entries are completed; other states such as pending are logged and left
        // alone, so they are neither acknowledged nor reported here.
        for (Purchase purchase : purchases) {
            if(purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                completePurchaseRequest(billingResult, purchase);
            } else {
                Mlog.w(TAG, "Purchase state: " + purchase.getPurchaseState());
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_iap);

        Toolbar toolbar = findViewById(com.zallavia.onboarding.R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_action_back_white);
        getSupportActionBar().setTitle("");
        setSupportActionBar(toolbar);

        // Without Play services the screen only shows a toast: the buttons, the billing client and
        // the screen-shown event are never set up.
        if (!GoogleHelper.isGooglePlayServicesAvailable(this)) {
            Toast.makeText(this, "Google play services not available", Toast.LENGTH_LONG).show();
        } else {
            // Must come before the button setup and initIap, because the later steps read the SKU
            // ids from it.
            mSkuItems = SkuItems.newInstance();
            initMonthlyButton();
            initAnnuallyButton();
            // The future-updates row is shown only for users with this tag; the pillbox types row
            // is hidden in the timeline style.
            if(PremiumFeaturesManager.isUserTaggedWithIapX(this)){
                TextViewTwoLinesLayout layout = (TextViewTwoLinesLayout) findViewById(R.id.text_view_layout_future_updates);
                layout.setVisibility(View.VISIBLE);
            }
            View listOfPillboxesLayout = findViewById(R.id.text_view_two_layouts_pillbox_types);
            if(StyleHelper.isTimeline()) {
                listOfPillboxesLayout.setVisibility(View.GONE);
            }
            // Either connects billing or waits for connectivity; prices arrive later through the
            // IapListener callbacks.
            initIap();
            AloomaWrapper.trackUserEventWithDesc("purchase screen", "shown");
        }
    }

    /**
     * Starts the annual button disabled, with a white spinner and a placeholder "unavailable"
     * price; updateUiWithSkuDetails later swaps the spinner for the real price and enables the
     * button.
     */
    private void initAnnuallyButton() {
        annuallyPb = (ProgressBar)findViewById(R.id.progress_bar_annually);
        annuallyPb.getIndeterminateDrawable().setColorFilter(getResources().getColor(android.R.color.white), PorterDuff.Mode.SRC_ATOP);
        annuallyPb.setVisibility(View.VISIBLE);
        mPurchaseAnnuallyTxv = (TextView)findViewById(R.id.text_view_buy_premium_annually);
        mPurchaseAnnuallyTxv.setText(getString(R.string.premium_buy_annually, getString(R.string.unavailable)));
        mPurchaseAnnuallyTxv.setVisibility(View.GONE);
        mPurchaseAnnuallySavePercentageTxv = (TextView)findViewById(R.id.text_view_save_percentage);
        mPurchaseAnnuallySavePercentageTxv.setVisibility(View.GONE);
        mPurchaseAnnuallySubsBtn = (LinearLayout)findViewById(R.id.button_buy_premium_annually);
        mPurchaseAnnuallySubsBtn.setEnabled(false);
        mPurchaseAnnuallySubsBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onPurchaseAnnuallyClicked();
            }
        });
    }

    /**
     * Same setup as the annual button, without a savings label.
     */
    private void initMonthlyButton() {
        monthlyPb = (ProgressBar)findViewById(R.id.progress_bar_monthly);
        monthlyPb.getIndeterminateDrawable().setColorFilter(getResources().getColor(android.R.color.white), PorterDuff.Mode.SRC_ATOP);
        monthlyPb.setVisibility(View.VISIBLE);
        mPurchaseMonthlyTxv = (TextView)findViewById(R.id.text_view_buy_premium_monthly);
        mPurchaseMonthlyTxv.setText(getString(R.string.premium_buy_monthly, getString(R.string.unavailable)));
        mPurchaseMonthlyTxv.setVisibility(View.GONE);
        mPurchaseMonthlySubsBtn = (LinearLayout)findViewById(R.id.button_buy_premium_monthly);
        mPurchaseMonthlySubsBtn.setEnabled(false);
        mPurchaseMonthlySubsBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onPurchaseMonthlyClicked();
            }
        });
    }

    @Override
    public boolean onSupportNavigateUp(){
        onBackPressed();
        return true;
    }

    /**
     * A click does not launch billing directly: the store item is fetched first, and billing
     * starts only if that fetch succeeds.
     */
    private void onPurchaseAnnuallyClicked() {
        new GetAnnuallySkuFeatures().execute();
    }

    private void startAnnuallyPurchaseProcess() {
        // The details come from IapHelper by the annual SKU id; the button is only enabled in
        // updateUiWithSkuDetails once details for both SKUs were reported.
        SkuDetails skuDetails = mIapHelper.getSkuDetails(mSkuItems.getAnnuallySubsSku());
        BillingFlowParams params = BillingFlowParams.newBuilder().setSkuDetails(skuDetails).build();
        // The result arrives asynchronously in purchasesUpdatedListener; the click event is sent
        // right after launching, whatever the outcome.
        billingClient.launchBillingFlow(this, params);
        EventsHelper.sendBuyAnnuallyClicked(mSkuItems.getAnnuallySubsSku(), this);
    }

    private void onPurchaseMonthlyClicked() {
        new GetMonthlySkuFeatures().execute();
    }

    private void startMonthlyPurchaseProcess() {
        SkuDetails skuDetails = mIapHelper.getSkuDetails(mSkuItems.getMonthlySubsSku());
        BillingFlowParams params = BillingFlowParams.newBuilder().setSkuDetails(skuDetails).build();
        billingClient.launchBillingFlow(this, params);
        EventsHelper.sendBuyMonthlyClicked(mSkuItems.getMonthlySubsSku(), this);
    }

    /**
     * Fetches the monthly store item on a background thread, then on the main thread either
     * launches billing or shows the fetch error; progress is shown for the whole request.
     */
    private class GetMonthlySkuFeatures extends AsyncTask<Void, Void, StoreItemDto> {
        @Override
        protected void onPreExecute() {
            showProgress();
        }

        @Override
        protected StoreItemDto doInBackground(Void... params) {
                // Without a default user, or when offline, the task returns null and the fetch
                // error dialog appears.
                User user = getApplicationContext().getDefaultUser();
                if (user != null) {
                    Response<StoreItemDto> response = null;
                    if (NetworkUtils.isOnline(getBaseContext())) {
                        try {
                            // Synchronous Retrofit call, allowed because doInBackground runs off
                            // the main thread; an IOException is logged and leaves response null.
                            response = ZallaviaResources.getInstance().storeResource().findBySku(user.getServerId(), mSkuItems.getMonthlySubsSku()).execute();

                        } catch (IOException e) {
                            Mlog.e(TAG, "unable to send purchase request", e);
                        }
                        if (NetworkUtils.isOk(response) && response.body() != null) {
                            // Appends the returned features to the shared list that
                            // consumePremiumPurchase later stores; this write happens on the
                            // background thread.
                            mFeatures.addAll(response.body().getFeatures());
                            return response.body();
                        }
                    }

                }
            return null;
        }

        /**
         * Runs on the main thread, so it can touch views and start the billing flow.
         */
        @Override
        protected void onPostExecute(StoreItemDto storeItemDto) {
            hideProgress();
            if (storeItemDto != null){
                startMonthlyPurchaseProcess();
            } else {
                showFetchFeaturesError();
            }
        }
    }

    /**
     * Annual twin of GetMonthlySkuFeatures; only the SKU id and the purchase process it starts
     * differ.
     */
    private class GetAnnuallySkuFeatures extends AsyncTask<Void, Void, StoreItemDto> {
        @Override
        protected void onPreExecute() {
            showProgress();
        }

        @Override
        protected StoreItemDto doInBackground(Void... params) {
            User user = getApplicationContext().getDefaultUser();
            if (user != null) {
                Response<StoreItemDto> response = null;
                if (NetworkUtils.isOnline(getBaseContext())) {
                    try {
                        response = ZallaviaResources.getInstance().storeResource().findBySku(user.getServerId(), mSkuItems.getAnnuallySubsSku()).execute();

                    } catch (IOException e) {
                        Mlog.e(TAG, "unable to send purchase request", e);
                    }
                    if (NetworkUtils.isOk(response) && response.body() != null) {
                        mFeatures.addAll(response.body().getFeatures());
                        return response.body();
                    }
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(StoreItemDto storeItemDto) {
            hideProgress();
            if (storeItemDto != null){
                startAnnuallyPurchaseProcess();
            } else {
                showFetchFeaturesError();
            }
        }
    }

    /**
     * With a connection, billing is set up and the connectivity receiver is turned off, since no
     * retry is needed. Offline, the no-connection dialog is shown once, guarded by its tag, and
     * the receiver is enabled so a later ConnectivityChangedEvent can retry.
     */
    private void initIap() {
        if(NetworkHelper.hasNetworkConnection()) {
            setupIap();
            NetworkHelper.setEnabledConnectivityChangeReceiver(this, ConnectivityChangeReceiver.class, false);
        } else {
            DialogFragment networkDialog = (DialogFragment)getFragmentManager().findFragmentByTag(ERROR_FRAGMENT_NO_CONNECTION);
            if (networkDialog == null) {
                ErrorDialogFragment.newInstance(null, getString(R.string.msg_network_error_no_connection)).show(getFragmentManager(), ERROR_FRAGMENT_NO_CONNECTION);
                NetworkHelper.setEnabledConnectivityChangeReceiver(this, ConnectivityChangeReceiver.class, true);
            }
        }
    }

    /**
     * Bus handler that closes the no-connection dialog if it is showing and runs initIap again,
     * which either sets billing up or shows the dialog anew.
     */
    @Subscribe
    public void onConnectivityChangedEvent(ConnectivityChangedEvent event) {
        DialogFragment errorDialog = (DialogFragment)getFragmentManager().findFragmentByTag(ERROR_FRAGMENT_NO_CONNECTION);
        if (errorDialog != null) {
            errorDialog.dismiss();
        }
        initIap();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The toolbar home item goes straight to the superclass back handling.
                super.onBackPressed();
                return true;
            default:
                return false;
        }
    }

    /**
     * Closes the billing connection this activity opened; the null check covers the case where
     * setupIap never ran.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (billingClient != null) {
            billingClient.endConnection();
            billingClient = null;
        }
    }

    /**
     * Normal query result: keeps the current purchases and fills in the prices from the returned
     * SkuDetails.
     */
    @Override
    public void onQueryInventoryFinishedSuccessfully(List<Purchase> purchases, List<SkuDetails> skuDetailsList) {
        Mlog.d(TAG, "onQueryInventoryFinishedSuccessfully");
        // update current inventory
        mPurchases = purchases;
        updateUiWithSkuDetails(skuDetailsList);
    }

    /**
     * Not cancelable; its OK button finishes the activity through onUserActionPositiveClicked.
     */
    @Override
    public void onQueryInventoryFinishedWithError(BillingResult result) {
        new UserActionDialogBuilder()
                .setTag(FRAGMENT_QUERY_ERROR)
                .setMessage(getString(R.string.an_error_occured_try_again))
                .setPositiveButtonText(getString(R.string.button_ok))
                .setCancelable(false)
                .build().show(getFragmentManager(), FRAGMENT_QUERY_ERROR);
    }

    @Override
    public void onQueryInventoryFinishedWithServerError() {
        showFetchFeaturesError();
    }

    /**
     * An existing premium subscription was found, so both buy buttons are hidden. The purchases
     * are converted to DTOs and sent to the backend restore call, and the welcome dialog is shown
     * whatever that call does.
     */
    @Override
    public void onQueryInventoryFinishedSuccessfullyWithPremiumRestored(List<Purchase> purchases, List<SkuDetails> skuDetails) {
        mPurchaseMonthlySubsBtn.setVisibility(View.GONE);
        mPurchaseAnnuallySubsBtn.setVisibility(View.GONE);
        User user = ((MyApplication)getApplication()).getDefaultUser();
        final List<PurchaseDto> purchasesList = PurchaseConverter.convertToPurchaseDtoList(purchases);
        try {
            // Any exception here is only logged, so the welcome dialog still appears.
            ZallaviaResources.getInstance().storeResource().restorePurchases(user.getServerId(), purchasesList).enqueue();
        } catch (Exception e) {
            Mlog.e(TAG, "unable to send restore purchases", e);
        }
        showWelcomeDialog();
    }

    /**
     * Cancelable, unlike the query error dialog; cancelling leaves the screen open because
     * onUserActionCancelDialog does nothing, while OK finishes the activity.
     */
    private void showFetchFeaturesError() {
        new UserActionDialogBuilder()
                .setTag(FRAGMENT_FETCH_FEATURES_ERROR)
                .setMessage(getString(R.string.an_error_occured_try_again))
                .setPositiveButtonText(getString(R.string.button_ok))
                .setCancelable(true)
                .build().show(getFragmentManager(), FRAGMENT_FETCH_FEATURES_ERROR);
    }

    @Override
    public void onErrorDialogFragmentDismissed(String tag) {
        Mlog.d(TAG, "onErrorDialogFragmentDismissed tag=" + tag);
    }

    /**
     * Routes by dialog tag: OK on each error dialog closes the screen, and the welcome dialog
     * first posts InAppPurchaseFinishedEvent on the bus, then closes.
     */
    @Override
    public void onUserActionPositiveClicked(String tag, boolean isReminise) {
        switch (tag) {
            case FRAGMENT_FETCH_FEATURES_ERROR:
                finish();
            case FRAGMENT_PURCHASE_ENDED_ERROR:
                finish();
                break;
            case FRAGMENT_QUERY_ERROR:
                finish();
                break;
            case FRAGMENT_WELCOME:
                BusProvider.getInstance().post(new InAppPurchaseFinishedEvent());
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onUserActionNegativeClicked(String tag, boolean isReminise) {}

    @Override
    public void onUserActionCancelDialog(String tag) {

    }

    /**
     * Called for each PURCHASED entry. Maps the purchase to the monthly or annual SKU for
     * analytics, then makes sure it is acknowledged before premium is granted; a purchase matching
     * neither SKU is logged and stops here.
     */
    private void completePurchaseRequest(BillingResult result, Purchase purchase) {
        // Joins all SKUs of the purchase with commas, so a single-SKU purchase gives just that id,
        // e.g. ["a"] gives "a", while ["a","b"] gives "a,b" and matches neither branch below.
        String skuName = CollectionsKt.joinToString(purchase.getSkus(), ",", "", "", -1, "", null);
        SkuDetails skuDetails = mIapHelper.getSkuDetails(skuName);
        if(mSkuItems.getMonthlySubsSku().equals(skuName)) {
            AloomaWrapper.trackEvent(new AloomaWrapper.Builder("purchase success").setDesc("monthly").setValue(skuName));
            tagPurchasedWithLocalytics(skuDetails, "monthly subscription");
            ApptimizeWrapper.track("Purchase success (month)");
        } else if (mSkuItems.getAnnuallySubsSku().equals(skuName)) {
            AloomaWrapper.trackEvent(new AloomaWrapper.Builder("purchase success").setDesc("annually").setValue(skuName));
            tagPurchasedWithLocalytics(skuDetails, "annually subscription");
            ApptimizeWrapper.track("Purchase success (year)");
        } else {
            Mlog.e(TAG, "Corrupted purchase information");
            return;
        }

        // An already acknowledged purchase skips the acknowledge call and goes straight to
        // granting premium.
        if(purchase.isAcknowledged()) {
            Mlog.i(TAG, "Purchase is acknowledged already");
            consumePremiumPurchase(result, purchase, skuName);
            return;
        }

        Mlog.i(TAG, "Acknowledging purchase...");

        AcknowledgePurchaseParams acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()
                .setPurchaseToken(purchase.getPurchaseToken())
                .build();
        // Premium is granted only after an OK acknowledgement; any other code shows the
        // purchase-ended error instead.
        billingClient.acknowledgePurchase(acknowledgePurchaseParams, billingResult -> {
            if(billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                showPurchaseEndedWithError();
                Mlog.e(TAG, "Purchase acknowledging failed, " + billingResult.getResponseCode() + ", " + billingResult.getDebugMessage());
                return;
            }
            Mlog.i(TAG, "Purchase acknowledged successfully");
            consumePremiumPurchase(result, purchase, skuName);
        });
    }

    /**
     * Grants premium locally with the features fetched before the flow and flags the analytics
     * profile. It then reports the SKU and purchase token to the backend and shows the welcome
     * dialog; a failure while sending is only logged.
     */
    private void consumePremiumPurchase(BillingResult result, Purchase purchase, String skuName) {
        AppsFlyerLib.getInstance().logEvent(getBaseContext(), "af_search", null);
        mIapHelper.setPremiumAccount(new PremiumAccount(true, true, mFeatures));

        LocalyticsWrapper.setProfileAttribute("premium_user", "true");

        final User user = ((MyApplication)getApplicationContext()).getDefaultUser();
        final PurchaseDto purchaseDto = new PurchaseDto();
        purchaseDto.setSkuName(skuName);
        purchaseDto.setPurchaseToken(purchase.getPurchaseToken());
        try {
            ZallaviaResources.getInstance().storeResource().purchase(user.getServerId(), purchaseDto).enqueue();
        } catch (Exception e) {
            Mlog.e(TAG, "error on send purchase request", e);
        }
        showWelcomeDialog();
        // only the order id is logged, the purchase JSON carries the purchase token
        Mlog.d(TAG, "completePurchaseRequest result=" + result + "+Purchase info=" + purchase.getOrderId());
    }

    /**
     * The price attributes come from the SkuDetails of the purchased SKU, and the amount is passed
     * in micros, as getPriceAmountMicros returns it.
     */
    private void tagPurchasedWithLocalytics(SkuDetails skuDetails, String itemName) {
        Map<String, String> attributes = new HashMap<>();
        attributes.put("currency", skuDetails.getPriceCurrencyCode());
        attributes.put("price", skuDetails.getPrice());
        LocalyticsWrapper.tagPurchased(itemName, skuDetails.getSku(), "subs", skuDetails.getPriceAmountMicros(), attributes);
    }

    /**
     * Not cancelable, so the only way out is the continue button, which posts the finished event
     * and closes the activity.
     */
    private void showWelcomeDialog() {
        new UserActionDialogBuilder()
                .setTag(FRAGMENT_WELCOME)
                .setTitle(getString(R.string.welcome_to_premium, getString(R.string.app_inapp_name)))
                .setPositiveButtonText(getString(R.string.button_continue))
                .setCancelable(false)
                .build().show(getFragmentManager(), FRAGMENT_WELCOME);
    }

    private void showPurchaseEndedWithError() {
        new UserActionDialogBuilder()
                .setTag(FRAGMENT_PURCHASE_ENDED_ERROR)
                .setMessage(getString(R.string.an_error_occurred_on_purchase_end))
                .setPositiveButtonText(getString(R.string.button_ok))
                .setCancelable(true)
                .build().show(getFragmentManager(), FRAGMENT_PURCHASE_ENDED_ERROR);
    }

    /**
     * Needs details for both SKUs; if either is missing, both buttons stay disabled with their
     * spinners showing.
     */
    private void updateUiWithSkuDetails(List<SkuDetails> skuDetailsList) {
        // firstOrNull returns the first SkuDetails whose id matches, or null when none does.
        SkuDetails monthlySkuDetails = CollectionsKt.firstOrNull(skuDetailsList, skuDetails -> skuDetails.getSku().equals(mSkuItems.getMonthlySubsSku()));
        SkuDetails annuallySkuDetails = CollectionsKt.firstOrNull(skuDetailsList, skuDetails -> skuDetails.getSku().equals(mSkuItems.getAnnuallySubsSku()));

        if(monthlySkuDetails != null && annuallySkuDetails != null) {
            // Converts micros to currency units, e.g. 4990000 micros gives 4.99.
            float monthlyCost = ((float)monthlySkuDetails.getPriceAmountMicros()) / 1000000;
            float annuallyCost = ((float)annuallySkuDetails.getPriceAmountMicros()) / 1000000;
            float monthlyCostFullYear = monthlyCost * 12;

            mPurchaseMonthlyTxv.setText(getString(R.string.premium_buy_monthly, monthlySkuDetails.getPrice()));
            mPurchaseMonthlySubsBtn.setEnabled(true);
            mPurchaseMonthlyTxv.setVisibility(View.VISIBLE);
            monthlyPb.setVisibility(View.GONE);
            mPurchaseAnnuallyTxv.setText(getString(R.string.premium_buy_annually, annuallySkuDetails.getPrice()));
            mPurchaseAnnuallyTxv.setVisibility(View.VISIBLE);
            // Saving of the annual price against twelve monthly payments, truncated to a whole
            // percent: monthly 4.99 gives 59.88 a year, and annual 39.99 gives (59.88 - 39.99) /
            // 59.88 * 100 ≈ 33.2, shown as 33.
            mPurchaseAnnuallySavePercentageTxv.setText(getString(R.string.save_percentage, (int)((monthlyCostFullYear - annuallyCost) / monthlyCostFullYear * 100)));
            mPurchaseAnnuallySavePercentageTxv.setVisibility(View.VISIBLE);
            annuallyPb.setVisibility(View.GONE);
            mPurchaseAnnuallySubsBtn.setEnabled(true);
        }
    }

    /**
     * Builds the billing client with the purchase listener; the library's builder requires
     * enablePendingPurchases. IapHelper then takes the client, the SKU ids and this activity as
     * its listener, and reports back through the IapListener callbacks.
     */
    private void setupIap() {
        billingClient = BillingClient.newBuilder(this)
                .setListener(purchasesUpdatedListener)
                .enablePendingPurchases()
                .build();

        mIapHelper = new IapHelper(this, billingClient, mSkuItems, this);
        mIapHelper.setupIap();
    }

    @NonNull
    @Override
    public Screen getScreenName() {
        return Screen.IAP;
    }

    @Override
    public boolean isEventShouldSend() {
        return true;
    }
}
