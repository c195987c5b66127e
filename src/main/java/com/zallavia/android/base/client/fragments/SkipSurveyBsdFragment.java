/*
 * Presents a survey about skipped schedule items as a bottom sheet. onCreate counts how many times
 * it has been shown, and onCreateDialog labels the radio buttons from a fixed answer list and
 * binds a preference switch. Picking an answer appends it to each item's notes (except for
 * reason_6), sends one answer per item and dismisses the sheet; cancelling sends DECLINED answers
 * instead. Both paths end by handing the items back through OnSurveyInteractionListener, which the
 * host activity must implement.
 */
package com.zallavia.android.base.client.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.zallavia.android.base.actions.ActionRunner;
import com.zallavia.android.base.helpers.Config;
import com.zallavia.android.base.helpers.LocalyticsWrapper;
import com.zallavia.android.base.utils.ItemUtils;
import com.zallavia.android.maestrolink.R;
import com.zallavia.common.AloomaWrapper;
import com.zallavia.common.Mlog;
import com.zallavia.model.dataobject.ScheduleItem;
import com.zallavia.model.dataobject.User;
import com.zallavia.network.v3.ZallaviaResources;
import com.zallavia.network.v3.dt.SurveyAnswerDto;
import com.zallavia.network.v3.dt.enumeration.UserSurveyStatus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class SkipSurveyBsdFragment extends DialogFragment {

    private static final String ARG_ITEMS = "ARG_ITEMS";
    private static final String TAG = "SkipSurveyBsdFragment";
    /**
     * Read from ARG_ITEMS in onCreate. sendSurveyToServer reads index 0, so the list needs at
     * least one item.
     */
    private ArrayList<ScheduleItem> mItems;
    /**
     * Created in onCreateDialog, and onStart uses it to size the window.
     */
    private BottomSheetDialog mBsd;
    private View mRootView;
    private RadioGroup mRadioGroup;
    private OnSurveyInteractionListener mListener;
    private TextView mTextViewTitle;
    private String mTitle;
    private Switch mSwitch;
    /**
     * The switch value when the sheet was built; onDismiss compares against it.
     */
    private boolean mSwitchStartState;
    /**
     * onCreateDialog copies the radio group's children into these slots by position.
     */
    private RadioButton[] mRadioButtons = new RadioButton[7];
    /**
     * Filled by setSurveyData; answer i labels and tags radio button i.
     */
    private List<Answer> mAnswers = new ArrayList<>();

    public interface OnSurveyInteractionListener {
        void onSurveyDismissed(ArrayList<ScheduleItem> items);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            mListener = (OnSurveyInteractionListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnSurveyInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        mListener = null;
        super.onDetach();
    }

    public SkipSurveyBsdFragment() {
        // Required empty public constructor
    }

    /**
     * Stored as a Serializable argument so the list survives re-creation of the fragment.
     */
    public static SkipSurveyBsdFragment newInstance(ArrayList<ScheduleItem> items){
        Bundle args = new Bundle();
        args.putSerializable(ARG_ITEMS, items);
        SkipSurveyBsdFragment fragment = new SkipSurveyBsdFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public static SkipSurveyBsdFragment newInstance(ScheduleItem item){
        ArrayList<ScheduleItem> items = new ArrayList<>();
        items.add(item);
        return newInstance(items);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mItems = (ArrayList<ScheduleItem>) getArguments().getSerializable(ARG_ITEMS);

        // Runs only on first creation, not on restore. It raises the shown counter by one (0
        // becomes 1 on the first show) and stores the time in milliseconds.
        if(savedInstanceState == null){
            int maxTimesShown = Config.loadIntPref("PREF_KEY_SKIP_SURVEY_MAX_TIMES_SHOWN",getActivity(),0);
            Config.saveIntPref("PREF_KEY_SKIP_SURVEY_MAX_TIMES_SHOWN",maxTimesShown + 1,getActivity());
            Config.saveLongPref("PREF_KEY_SKIP_SURVEY_LAST_TIME_SHOWN",System.currentTimeMillis(),getActivity());

        }
    }

    @Override
    public void onStart() {
        super.onStart();

        int bsdWidth = (int) getResources().getDimension(R.dimen.bottom_sheet_dialog_width);
        Window window = mBsd.getWindow();
        if (window != null) {
            // A dimension of 0 means no fixed width, so the width falls back to MATCH_PARENT.
            // Otherwise, a 400px dimension gives a width of 400, and the height always matches the
            // parent.
            window.setLayout(bsdWidth == 0 ? WindowManager.LayoutParams.MATCH_PARENT : bsdWidth,
                    WindowManager.LayoutParams.MATCH_PARENT);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState){

        // Sent only on first creation, so a restored sheet is not counted twice.
        if(savedInstanceState == null){
            LocalyticsWrapper.sendEvent("skipped survey shown");
        }

        // Must run before the labelling loop below, which reads mAnswers.
        setSurveyData();

        mBsd = new BottomSheetDialog(getActivity(),R.style.BottomSheetDialog);
        mRootView = LayoutInflater.from(getActivity())
                .inflate(R.layout.skip_survey_layout, null);
        mBsd.setContentView(mRootView);

        mTextViewTitle = (TextView) mRootView.findViewById(R.id.skip_survey_layout_title);
        mTextViewTitle.setText(mTitle);

        mRadioGroup = (RadioGroup) mRootView.findViewById(R.id.skip_survey_layout_radioGroup);

        mSwitch = (Switch) mRootView.findViewById(R.id.skip_survey_switch);

        int radioButtonsCount = mRadioGroup.getChildCount();
        for(int i = 0; i < radioButtonsCount; i++){
            mRadioButtons[i] = (RadioButton) mRadioGroup.getChildAt(i);
        }

        int answersCount = mAnswers.size();
        // The tag holds the server id, not the position. For example, button 0 shows
        // skip_survey_reason_1_v2 and carries the id 7.
        for(int i = 0; i < answersCount; i++){
            mRadioButtons[i].setText(mAnswers.get(i).mAnswer);
            mRadioButtons[i].setTag(mAnswers.get(i).id);
        }

        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, @IdRes int i) {
                RadioButton checkedRadioButton = (RadioButton) radioGroup.findViewById(i);
                // The tag was stored as an Integer, so the cast unboxes the id. dismiss() leads to
                // onDismiss, not onCancel, so no DECLINED answer is sent.
                onSurveyAnswered(checkedRadioButton.getText().toString(), (int) checkedRadioButton.getTag());
                dismiss();
            }
        });

        // Defaults to on if it was never saved. Each toggle is saved at once, while the analytics
        // report waits for onDismiss.
        boolean isSwitchOnState = Config.loadBooleanPref("PREF_KEY_SKIP_SURVEY_SWITCH", true, getActivity());
        mSwitch.setChecked(isSwitchOnState);
        mSwitchStartState = isSwitchOnState;
        mSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                Config.saveBooleanPref("PREF_KEY_SKIP_SURVEY_SWITCH", isChecked, getActivity());
            }
        });


        return mBsd;
    }

    /**
     * Adds the title and seven answers in display order with their server ids: 7, 1, 2, 3, 4, 5,
     * 6.
     */
    private void setSurveyData() {
        mTitle = getString(R.string.skip_survey_title_v2);
        mAnswers.add(new Answer(R.string.skip_survey_reason_1_v2,7));
        mAnswers.add(new Answer(R.string.skip_survey_reason_2_v2,1));
        mAnswers.add(new Answer(R.string.skip_survey_reason_2,2));
        mAnswers.add(new Answer(R.string.skip_survey_reason_4_v2, 3));
        mAnswers.add(new Answer(R.string.skip_survey_reason_5_v2,4));
        mAnswers.add(new Answer(R.string.skip_survey_reason_5,5));
        mAnswers.add(new Answer(R.string.skip_survey_reason_6, 6));
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Reports the decline before the base class handles the cancel.
        onSurveyDecline();

        super.onCancel(dialog);
    }



    @Override
    public void onDismiss(final DialogInterface dialog) {

        final boolean isSwitchChecked = mSwitch.isChecked();
        // Switching off and back on before dismissing equals the start value, so nothing is
        // reported.
        if(mSwitchStartState != isSwitchChecked){

            String switchState = mSwitch.isChecked() ? "on" : "off";
            LocalyticsWrapper.Builder builder = new LocalyticsWrapper.Builder("Skip reason toggle")
                    .addParam("action", switchState);
            builder.send();

            new AloomaWrapper.Builder("Skip reason toggle")
                    .setDesc(switchState)
                    .send();
        }
        super.onDismiss(dialog);
    }

    private void onSurveyDecline(){
        // -1 means no answer; getSurveyAnswerDto sends a null answer for declines anyway.
        sendSurveyToServer(true,-1);
        LocalyticsWrapper.sendEvent("skipped survey dismissed");
        if(mListener != null){
            mListener.onSurveyDismissed(mItems);
        }
    }

    public void onSurveyAnswered(String answer,int answerId){
        Context context = getActivity().getApplicationContext();

        // Matches on the displayed text. Choosing reason_6 skips the note change and the item
        // update, but the answer is still sent and tracked.
        if(!getString(R.string.skip_survey_reason_6).equals(answer)) {
            for (ScheduleItem item : mItems) {
                String note = ItemUtils.concatNote(item, answer);
                item.setNotes(note);
            }
            // The edited items are updated in one batch after all the notes are changed.
            ActionRunner.startActionUpdateItems(context, mItems);
        }

        sendSurveyToServer(false,answerId);

        LocalyticsWrapper.Builder builder = new LocalyticsWrapper.Builder("skipped reason selected").addParam("reason",answer);
        builder.send();
        Toast successToast = Toast.makeText(getActivity(), R.string.skip_survey_toast_message_v2,Toast.LENGTH_LONG);
        successToast.show();

        if (mListener != null) {
            mListener.onSurveyDismissed(mItems);

        }
    }

    private void sendSurveyToServer(boolean declined, int answerId) {
        // The first item's group user is used for every request. If it is null, no answer is sent
        // for any item.
        ScheduleItem item = mItems.get(0);

        User item_user = item.getGroup().getUser();
        if(item_user == null)
            return;

        for (ScheduleItem each: mItems
             ) {
            JSONObject metaDataJson = getMetaDataJson(each);

            SurveyAnswerDto surveyAnswerDto = getSurveyAnswerDto(declined,answerId,metaDataJson);

            try{
                // Each request is queued without waiting. If queuing fails, the error is logged
                // and the loop goes on to the next item.
                ZallaviaResources.getInstance().surveyResource()
                        .create(item_user.getServerId(),"000000-0000-0000-02-V2", Locale.getDefault().getLanguage(),surveyAnswerDto)
                        .enqueue();
            } catch (Exception e){
                Mlog.e(TAG,"unable to enqueue send survey answer request", e);
            }
        }
    }

    @NonNull
    private SurveyAnswerDto getSurveyAnswerDto(boolean declined,int answerId, JSONObject metaDataJson) {
        SurveyAnswerDto surveyAnswerDto = new SurveyAnswerDto();
        // A declined answer has a null value and DECLINED status. Otherwise the id becomes text
        // with ANSWERED status, for example 7 becomes "7".
        surveyAnswerDto.setAnswer(declined ? null : String.valueOf(answerId));
        surveyAnswerDto.setStatus(declined ? UserSurveyStatus.DECLINED : UserSurveyStatus.ANSWERED);
        surveyAnswerDto.setMeta(metaDataJson.toString());
        return surveyAnswerDto;
    }

    @NonNull
    private JSONObject getMetaDataJson(ScheduleItem item) {
        JSONObject metaData = new JSONObject();
        try {
            // Locale.US keeps the month-day-year, 24-hour text free of locale-specific digits. If
            // this put throws, groupUuid is not added and the partial object is still returned.
            metaData.put("originalDateTime", new SimpleDateFormat("MM-dd-yyyy HH:mm",Locale.US).format(item.getOriginalDateTime()));
            metaData.put("groupUuid",item.getGroup().getUuid());
        } catch (JSONException e) {
            Mlog.e(TAG,"unable to create metadata json", e);
        }
        return metaData;
    }

    /**
     * Pairs a string resource for the label with the id sent to the server.
     */
    private class Answer{
        @StringRes
        int mAnswer;
        int id;

        private Answer(@StringRes int answer,int id) {
            mAnswer = answer;
            this.id = id;
        }
    }
}
