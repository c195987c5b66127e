/*
 * Binds the wizard's supportive medication groups into RecyclerView rows. Each row shows a pill
 * image, the name with total strength, the per-intake dosage, a schedule summary, intake hours
 * with free instructions, and an optional check box. Each row's SupportiveGroupData holds the
 * checked state, and the check box writes back into it before notifying the listener. Recycled
 * holders therefore restore their state from the data, not from the view. Row taps and check
 * changes both go to the optional listener, together with the ScheduleGroup and the holder's
 * current adapter position.
 */
package com.zallavia.android.base.client.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zallavia.android.base.activities.WizardSupportiveMedsActivity;
import com.zallavia.android.base.client.adapters.viewholder.ViewHolderMedData;
import com.zallavia.android.base.helpers.StringHelperOld;
import com.zallavia.android.base.helpers.UIHelper;
import com.zallavia.android.maestrolink.R;
import com.zallavia.common.helpers.HoursHelper;
import com.zallavia.common.helpers.HoursHelper.HourLine;
import com.zallavia.common.helpers.StringHelper;
import com.zallavia.model.dataobject.ScheduleGroup;

import java.util.ArrayList;
import java.util.List;

public class MedDataRecyclerAdapter extends RecyclerView.Adapter<ViewHolderMedData> {

    /**
     * The caller's list; getItemCount and binding read it directly.
     */
    private List<WizardSupportiveMedsActivity.SupportiveGroupData> mDataSet;
    private MedDataRecyclerAdapter.RecyclerAdapterListener mListener;

    public MedDataRecyclerAdapter(List<WizardSupportiveMedsActivity.SupportiveGroupData> dataSet,
                                  MedDataRecyclerAdapter.RecyclerAdapterListener listener) {

        mDataSet = dataSet;
        mListener = listener;
    }

    @Override
    public ViewHolderMedData onCreateViewHolder(ViewGroup parent, int viewType) {

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View v = inflater.inflate(R.layout.meddetails_pill_line, parent, false);
        return new ViewHolderMedData(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolderMedData holder, int position) {

        final WizardSupportiveMedsActivity.SupportiveGroupData data = mDataSet.get(position);
        final ScheduleGroup group = data.getGroup();

        Context context = holder.itemView.getContext();

        // A new pill bitmap is built on every bind, from the medicine's shape and color.
        Bitmap pillBitmap = UIHelper.createPillBitmap(group.getMedicine().getShape(), group.getMedicine().getColor(), context);
        holder.pillImageView.setImageBitmap(pillBitmap);

        String namePlusDosage = getPillNameWithDosage(group, context);
        holder.pillNameView.setText(namePlusDosage);

        // Like the name line, the dosage line reads the first hour line, and only when the dose is
        // positive. A zero or negative dose hides the line.
        if (group.getDose() > 0) {
            HourLine hour = group.getHourLinesArray().get(0);
            float dosageValue = hour.getDosageValue();

            holder.pillDosageView.setVisibility(View.VISIBLE);
            getDosageString(context, group.getDose(), group.getType(), dosageValue, group.getMedicine().getShape());
            holder.pillDosageView.setText(getDosageString(context, group.getDose(), group.getType(), dosageValue, group.getMedicine().getShape()));
        } else {
            holder.pillDosageView.setVisibility(View.GONE);
        }

        String summery = StringHelperOld.getGroupScheduleSummary(group, context);
        holder.pillSummaryView.setText(StringHelper.replaceRegisteredSign(summery));

        setHoursAndInstructions(context, holder, group);
        // When isShowCheckBox() is false the check box is hidden and its listener detached, so a
        // recycled holder shows nothing from an earlier row.
        if (data.isShowCheckBox()) {
            holder.checkBox.setVisibility(View.VISIBLE);
            //Detach the listener of a recycled holder before restoring the state
            holder.checkBox.setOnCheckedChangeListener(null);
            // With the old listener removed, this call fires no callback. Otherwise it would write
            // the state into the previous row's data and report a change the user never made.
            holder.checkBox.setChecked(data.isChecked());
            holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // The data is updated before the listener runs, so the listener already sees
                    // the new state.
                    data.setChecked(isChecked);
                    if (mListener != null) {
                        // The position is read when the event happens, not at bind time, so it
                        // stays correct after items move. It can be RecyclerView.NO_POSITION while
                        // the holder is being removed.
                        mListener.onItemCheckedChanged(group, holder.getAdapterPosition(), isChecked);
                    }
                }
            });
        } else {
            holder.checkBox.setOnCheckedChangeListener(null);
            holder.checkBox.setVisibility(View.GONE);
        }

        //Notify the listener when the item is clicked
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (mListener != null) {

                    mListener.onItemClicked(group, holder.getAdapterPosition());
                }
            }
        });
    }

    @NonNull
    private String getDosageString(Context context, float dose, int doseNameId, float dosageValue, String pillShape) {

        // The plural form follows the rounded-up dosage value: 0.5 gives quantity 1 and 1.5 gives
        // quantity 2.
        int dosageQuantity = (int) Math.ceil(dosageValue);
        String pillName;
        // Only the shape "capsule" uses the capsule plurals; every other shape, including unknown
        // ones, uses the tablet plurals.
        switch (pillShape) {
            case "capsule":
                pillName = context.getResources().getQuantityString(R.plurals.capsule, dosageQuantity);
                break;
            default:
                pillName = context.getResources().getQuantityString(R.plurals.tablet, dosageQuantity);
                break;
        }

        // Format arguments in order: dose, dose unit string for the type id, dosage value,
        // pluralized pill name.
        return context.getString(R.string.takeda_supportive_care_med_dosage,
                StringHelper.prettifyNumber(dose),
                StringHelperOld.getDoseString(doseNameId, context),
                StringHelper.prettifyNumber(dosageValue),
                pillName
        );
    }


    /**
     * Creates the name of the group plus dosage string
     * Example: 'My Pill 20mg'
     *
     * @param group incoming group
     * @return name plus dosage string
     */
    private static String getPillNameWithDosage(ScheduleGroup group, Context ctx) {
        StringBuilder sb = new StringBuilder();
        sb.append(group.getMedicine().getName());


        List<HourLine> hourLinesArray = group.getHourLinesArray();

        if (group.getDose() > 0) {
            // Only a positive dose reads the first hour line, so then the list needs at least one.
            float dosageValue = hourLinesArray.get(0).getDosageValue();

            // The total is the dose times the first line's dosage value. For example, a dose of 2
            // with a dosage value of 10 appends a space, 20 as formatted by prettifyNumber, a
            // space, and the dose unit string.
            float totalDosage = group.getDose() * dosageValue;
            String dose = StringHelper.prettifyNumber(totalDosage) + " " + StringHelperOld.getDoseString(group.getType(), ctx);
            sb.append(" ").append(dose);
        }

        return sb.toString();
    }


    private void setHoursAndInstructions(Context context,
                                         ViewHolderMedData holder,
                                         ScheduleGroup group) {

        // The hours come from the consumption hours string and the group's dosage value, not from
        // getHourLinesArray as in the other rows.
        ArrayList<HourLine> hoursList = HoursHelper
                .convertConsumptionInfoToData(group.getConsumptionHoursString(),
                        group.getDosageValue());

        StringBuilder hoursDescription = new StringBuilder();

        int list_size = hoursList.size();
        // Joins the hours with ", " and adds no trailing separator, so three hours give "h1, h2,
        // h3".
        for (int i = 0; i < list_size; i++) {
            hoursDescription.append(hoursList.get(i).getLocaleHour(context));
            if (i < list_size - 1) {
                hoursDescription.append(", ");
            }
        }

        // With no hours, the instructions are shown without a leading ", ".
        if (!TextUtils.isEmpty(group.getFreeInstructions())) {
            if (hoursDescription.length() > 0) {
                hoursDescription.append(", ");
            }
            hoursDescription.append(group.getFreeInstructions());
        }

        holder.pillTimesAndInstructionsView.setText(hoursDescription.toString());
    }

    @Override
    public int getItemCount() {
        // Follows the caller's list size at each call.
        return mDataSet.size();
    }

    /**
     * The position passed to both callbacks is the holder's adapter position at the time of the
     * event.
     */
    public interface RecyclerAdapterListener {

        void onItemClicked(ScheduleGroup item, int position);

        void onItemCheckedChanged(ScheduleGroup scheduleGroup, int position, boolean checked);
    }

}
