/*
 * Shows a dialog where the user sets a schedule group's pill stock to an absolute amount,
 * replacing the old count rather than adding to it. Arguments from newInstance supply the group
 * and a source string, and initViews shows the reminder threshold that will be saved with the
 * stock. A positive press with a valid amount has onStockPillsChanged write the rounded count and
 * the threshold to the group and persist it. After that a Refill is stored, sent and logged, and
 * the feed may reload. An activity that implements StockChangedListener is notified after the
 * update; other hosts get no callback.
 */
package com.zallavia.android.base.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zallavia.android.base.actions.ActionRunner;
import com.zallavia.android.base.core.Core;
import com.zallavia.android.base.feed.cards.RefillCard;
import com.zallavia.android.base.helpers.AnalyticsHelper;
import com.zallavia.android.base.helpers.Config;
import com.zallavia.android.base.helpers.EventsHelper;
import com.zallavia.android.base.helpers.NetworkHelper;
import com.zallavia.android.base.helpers.StringHelperOld;
import com.zallavia.android.maestrolink.MyApplication;
import com.zallavia.android.maestrolink.R;
import com.zallavia.common.Mlog;
import com.zallavia.common.helpers.StringHelper;
import com.zallavia.db.base.dao.ScheduleGroupDao;
import com.zallavia.model.dataobject.Refill;
import com.zallavia.model.dataobject.ScheduleGroup;

public class RefillSetDialog extends DialogFragment {
    public static final String tag = RefillSetDialog.class.getSimpleName();

    private static final String ARG_ITEM = "item";
    private static final String ARG_SOURCE = "source";

    private ViewGroup mRoot;
    private EditText mNumberText;
    private ScheduleGroup mGroup;
    private String mSource;
    private TextView mErrorView;
    private TextView mReminderDetails;

    private StockChangedListener mListener;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.MaterialTheme_Dialog);
        builder.setView(mRoot = (ViewGroup) LayoutInflater.from(getActivity()).inflate(R.layout.dialog_refill_set, null));
        builder.setTitle(R.string.refill_dialog_set_title);

        // initViews reads mGroup through getDefaultPills, so the arguments are read before it.
        mGroup = (ScheduleGroup) getArguments().getSerializable(ARG_ITEM);
        mSource = getArguments().getString(ARG_SOURCE);
        initViews();

        // The real positive handler is attached in onShow so that invalid input leaves the dialog
        // open instead of the builder's default dismiss.
        builder.setPositiveButton(R.string.button_ok, null);
        builder.setNegativeButton(R.string.button_cancel, null);

        final AlertDialog alertDialog = builder.create();
        alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                Button b = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                b.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String number = mNumberText.getText().toString();

                        // An empty field or the exact string "0" only shows the error; "00" or
                        // "0.0" pass on to parsing.
                        if (TextUtils.isEmpty(number) || "0".equals(number)) {
                            mErrorView.setVisibility(View.VISIBLE);
                        } else {
                            try {
                                onSaveClicked(number);
                            } catch (ScheduleGroupDao.GroupUpdateFailedException e) {
                                Mlog.e(tag, e.getMessage(), e);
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
     * The stock update runs before the Refill is saved; if it throws, no Refill is stored and the
     * caller keeps the dialog open.
     */
    private void onSaveClicked(String number) throws ScheduleGroupDao.GroupUpdateFailedException {
        AnalyticsHelper.sendGA("App usage", "Refill Set Dialog", "save clicked");

        float pills = StringHelperOld.getFloatFromString(number);

        // The stock becomes the entered amount rounded to two decimals, and the threshold comes
        // from getDefaultPills, so a group without its own threshold gets the saved preference
        // written into it.
        onStockPillsChanged(StringHelper.roundFloatAfterDot(pills, 2), getDefaultPills());
        saveRefill(mGroup, pills);

        if (RefillCard.removeRefillCard(mGroup)) {
            Core.getFeedController().reloadCards(1);
        }
    }

    /**
     * Errors are printed and swallowed, so the stock change already persisted stays and the dialog
     * still closes.
     */
    private void saveRefill(ScheduleGroup group, float pills) {
        Refill refill = new Refill(group.getUser(), group, pills);
        try {
            MyApplication.sInstance.getAppComponent().getRefillDao().addRefill(refill);
            NetworkHelper.sendRefillRequest(refill, group);
            EventsHelper.sendSetRefill(String.valueOf(mSource), getActivity());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Example: a group with -1 and a saved preference of 5 gives 5, which onStockPillsChanged then
     * stores on the group.
     */
    private int getDefaultPills() {
        int defaultPills = mGroup.getDefaultPills();
        // -1 means no value set for the group, fall back to the saved preference
        if (defaultPills == -1) {
            defaultPills = Config.loadRefillReminderPillsPref(getActivity());
        }

        return defaultPills;
    }

    private void initViews() {
        mNumberText = (EditText) mRoot.findViewById(R.id.refill_screen_qunatity);
        mReminderDetails = (TextView) mRoot.findViewById(R.id.refill_screen_type_reminder_details);
        mErrorView = (TextView) mRoot.findViewById(R.id.refill_pills_add_error);
        // Shows the same threshold that onSaveClicked will store, taken from getDefaultPills.
        mReminderDetails.setText(getString(R.string.refill_reminder_set_details, String.format("%d", getDefaultPills())));
    }

    /**
     * Static factory method that creates an instance of RefillSetDialog class.
     */
    public static RefillSetDialog newInstance(ScheduleGroup group, String refillSource) {
        RefillSetDialog f = new RefillSetDialog();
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
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        if (activity instanceof StockChangedListener) {
            mListener = (StockChangedListener) activity;
        }
    }

    /**
     * Both values are set on the in-memory group before the DAO update; if updateScheduleGroup
     * throws, the exception goes on to onSaveClicked, and the update action and callback do not
     * run.
     */
    public void onStockPillsChanged(float currentPills, int defaultPills) throws ScheduleGroupDao.GroupUpdateFailedException {
        mGroup.setCurrentPills(currentPills);
        mGroup.setDefaultPills(defaultPills);
        MyApplication.sInstance.getAppComponent().getScheduleGroupDao().updateScheduleGroup(mGroup, true);
        ActionRunner.startActionUpdateGroup(getActivity(), mGroup);

        if (mListener != null) {
            mListener.onStockChanged();
        }
    }

    /**
     * The callback carries no amount; only the fact that the stock changed is reported.
     */
    public interface StockChangedListener {
        void onStockChanged();
    }
}
