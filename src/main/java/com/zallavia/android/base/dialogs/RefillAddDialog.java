/*
 * Shows a dialog where the user adds pills to a schedule group's stock, with a price field shown
 * only when CountryPropertiesHelper.isUs reports true. newInstance stores the group and a source
 * string in the arguments, and both are read in onCreate and again in onCreateDialog before
 * initViews fills the views. A positive press with a valid amount calls onSaveClicked, which first
 * adds the rounded amount through onStockPillsChanged, then stores a Refill, sends it and logs
 * events. onStockPillsChanged persists the group and tells the parent fragment how many pills were
 * added. A parent fragment that does not implement StockChangedListener makes onCreate throw.
 */
package com.zallavia.android.base.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.zallavia.android.base.actions.ActionRunner;
import com.zallavia.android.base.core.Core;
import com.zallavia.android.base.feed.cards.RefillCard;
import com.zallavia.android.base.helpers.AnalyticsHelper;
import com.zallavia.android.base.helpers.CountryPropertiesHelper;
import com.zallavia.android.base.helpers.EventsHelper;
import com.zallavia.android.base.helpers.NetworkHelper;
import com.zallavia.android.base.helpers.RefillHelper;
import com.zallavia.android.base.helpers.StringHelperOld;
import com.zallavia.android.maestrolink.MyApplication;
import com.zallavia.android.maestrolink.R;
import com.zallavia.common.Common;
import com.zallavia.common.Mlog;
import com.zallavia.common.helpers.StringHelper;
import com.zallavia.db.base.dao.ScheduleGroupDao;
import com.zallavia.model.dataobject.Refill;
import com.zallavia.model.dataobject.ScheduleGroup;

public class RefillAddDialog extends DialogFragment {
    public static final String TAG = RefillAddDialog.class.getSimpleName();
    private static final String ARG_ITEM = "item";
    private static final String ARG_SOURCE = "source";

    private EditText mPriceText;
    private TextView mPriceTextLabel;
    private ViewGroup mRoot;
    private EditText mNumberText;
    /**
     * Group being refilled; its current pill count is changed in place and then persisted by
     * onStockPillsChanged.
     */
    private ScheduleGroup mGroup;
    /**
     * Passed to the events call through String.valueOf, so a missing source is sent as "null".
     */
    private String mSource;
    private TextView mMessageTextMain;
    private TextView mErrorView;

    private StockChangedListener mListener;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // mRoot is kept so that initViews can look up the child views.
        builder.setView(mRoot = (ViewGroup) LayoutInflater.from(getActivity()).inflate(R.layout.dialog_refill_add, null));
        builder.setTitle(R.string.refill_dialog_title);

        // initViews reads mGroup, so the arguments are read before it runs.
        mGroup = (ScheduleGroup) getArguments().getSerializable(ARG_ITEM);
        mSource = getArguments().getString(ARG_SOURCE);
        initViews();

        // A null listener keeps the button in place; its real click handler is set in onShow, so a
        // failed check can keep the dialog open instead of the default dismiss.
        builder.setPositiveButton(R.string.button_ok, null);
        builder.setNegativeButton(R.string.button_cancel, null);

        AnalyticsHelper.sendGA("App usage", "Refill Add Dialog", "show dialog");

        final AlertDialog alertDialog = builder.create();
        alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                // The positive button is fetched inside onShow, once the dialog is showing.
                Button b = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                b.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String number = mNumberText.getText().toString();

                        // Only the exact string "0" is rejected here; input such as "00" or "0.0"
                        // passes and goes on to parsing.
                        if (TextUtils.isEmpty(number) || "0".equals(number)) {
                            mErrorView.setVisibility(View.VISIBLE);
                        } else {
                            try {
                                onSaveClicked(number);
                            } catch (ScheduleGroupDao.GroupUpdateFailedException e) {
                                Mlog.e(TAG, e.getMessage(), e);
                                return;
                            }
                            // Dismissal happens only after the group update succeeded; on failure
                            // the dialog stays open so the user can try again.
                            alertDialog.dismiss();
                        }
                    }
                });
            }
        });
        return alertDialog;
    }

    /**
     * Order matters: the stock update runs first and may throw, so on failure no Refill is stored
     * and the caller keeps the dialog open.
     */
    private void onSaveClicked(String number) throws ScheduleGroupDao.GroupUpdateFailedException {
        AnalyticsHelper.sendGA("App usage", "Refill Add Dialog", "save clicked");
        float pills = StringHelperOld.getFloatFromString(number);

        // -1 marks an undefined stock
        if (mGroup.getCurrentPills() == -1.0F) {
            // An undefined stock becomes 0 before the addition, so entering 30 gives a stock of 30
            // rather than 29; the default pills value is also set to -1.
            mGroup.setDefaultPills(-1);
            mGroup.setCurrentPills(0f);
        }

        // The stock grows by the amount rounded to two decimals, while saveRefill below records
        // the parsed float unrounded.
        onStockPillsChanged(StringHelper.roundFloatAfterDot(pills, 2));
        saveRefill(mGroup, pills, mPriceText.getText().toString());
        // The pending refill reminder is cancelled only when isRefillByPillsLow reports false
        // after the update.
        if (!mGroup.isRefillByPillsLow()) {
            RefillHelper.cancelRefillReminder(Common.getContext(), mGroup);
        }

        // The feed reloads only when removeRefillCard reports that a card was removed for this
        // group.
        if (RefillCard.removeRefillCard(mGroup)) {
            Core.getFeedController().reloadCards(1);
        }
    }

    /**
     * Any exception is logged and swallowed, so a failed insert or send does not undo the stock
     * change already persisted and the dialog still closes.
     */
    private void saveRefill(ScheduleGroup group, float pills, String price) {
        boolean isFilledPrice = false;

        Refill refill = new Refill(group.getUser(), group, pills);
        // An empty price leaves the Refill's price unset and sends 0 as the price flag to the
        // events call; a filled one sends 1.
        if (!TextUtils.isEmpty(price)) {
            isFilledPrice = true;
            refill.setPrice(StringHelper.roundFloatAfterDot(StringHelperOld.getFloatFromString(price), 2));
        }

        try {
            // Insert, network send and event run in this order; an exception in one step skips the
            // steps after it.
            MyApplication.sInstance.getAppComponent().getRefillDao().addRefill(refill);
            NetworkHelper.sendRefillRequest(refill, group);
            EventsHelper.sendAddRefill(String.valueOf(mSource), isFilledPrice ? 1 : 0, getActivity());
        } catch (Exception e) {
            Mlog.e(TAG, e.getMessage(), e);
        }
    }

    private void initViews() {
        mMessageTextMain = (TextView) mRoot.findViewById(R.id.refill_remained_meds);
        mNumberText = (EditText) mRoot.findViewById(R.id.refill_pills_add);
        mPriceText = (EditText) mRoot.findViewById(R.id.refill_pills_price);
        mPriceText = (EditText) mRoot.findViewById(R.id.refill_pills_price);
        mPriceTextLabel = (TextView) mRoot.findViewById(R.id.refill_pills_price_label);
        mErrorView = (TextView) mRoot.findViewById(R.id.refill_pills_add_error);

        // Price is shown only in the US
        if (CountryPropertiesHelper.isUs(getActivity())) {
            mPriceText.setVisibility(View.VISIBLE);
            mPriceTextLabel.setVisibility(View.VISIBLE);
        } else {
            mPriceText.setVisibility(View.GONE);
            mPriceTextLabel.setVisibility(View.GONE);
        }

        // The rounded text is compared with "-1" so that an undefined stock is shown as 0.
        String currentPills = StringHelper.roundFloatIfNeeded(mGroup.getCurrentPills());
        if (currentPills.equalsIgnoreCase("-1")) {
            currentPills = "0";
        }

        mMessageTextMain.setText(getResources().getString(R.string.refill_current_status, currentPills));
    }

    /**
     * Static factory method that creates an instance of RefillAddDialog class.
     */
    public static RefillAddDialog newInstance(ScheduleGroup group, String refillSource) {
        RefillAddDialog f = new RefillAddDialog();
        Bundle args = new Bundle();
        args.putString(ARG_SOURCE, refillSource);
        args.putSerializable(ARG_ITEM, group);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mGroup = (ScheduleGroup) getArguments().getSerializable(ARG_ITEM);
            mSource = getArguments().getString(ARG_SOURCE);
        }

        try {
            // The listener is taken from the parent fragment, not the activity; a parent of
            // another type is rethrown with a message naming the required interface.
            mListener = (StockChangedListener) getParentFragment();
        } catch (ClassCastException e) {
            throw new ClassCastException(getParentFragment().toString()
                    + " must implement StockChangedListener");
        }
    }

    @Override
    public void onDetach() {
        // Cleared so that the dialog holds no reference to the parent fragment after detaching.
        mListener = null;
        super.onDetach();
    }

    /**
     * The count is changed in memory first and restored if the DAO update throws, so the group
     * stays in line with what is stored; e.g. 10 plus 5 is set to 15, and on failure back to 10
     * before the exception goes on to onSaveClicked.
     */
    public void onStockPillsChanged(float addedPills) throws ScheduleGroupDao.GroupUpdateFailedException {
        float oldPills = mGroup.getCurrentPills();
        mGroup.setCurrentPills(oldPills + addedPills);
        try {
            MyApplication.sInstance.getAppComponent().getScheduleGroupDao().updateScheduleGroup(mGroup, true);
        } catch (ScheduleGroupDao.GroupUpdateFailedException e) {
            mGroup.setCurrentPills(oldPills);
            throw e;
        }
        // Runs only after a successful update; the listener receives the added amount, not the new
        // total.
        ActionRunner.startActionUpdateGroup(getActivity(), mGroup);
        mListener.onStockChanged(addedPills);
    }

    public interface StockChangedListener {
        void onStockChanged(float addedPills);
    }
}
