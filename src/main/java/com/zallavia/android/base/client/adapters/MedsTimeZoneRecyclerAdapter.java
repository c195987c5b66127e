/*
 * Binds medication items for a time zone change screen into RecyclerView rows. Each row shows the
 * group's name, pill icon, optional strength and intake hours joined by HoursHelper. Items flagged
 * as changed have their hours shifted by the offset given at construction and reveal
 * manuallyChangedTxv; the other items show their hours as stored. Row taps go to the listener, and
 * getItemPosition finds an item's index in the shared list.
 */
package com.zallavia.android.base.client.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.zallavia.android.base.activities.TimeZoneSetIndividualMedsActivity.MedItemTimeZone;
import com.zallavia.android.base.client.adapters.viewholder.ViewHolderMedTimeZone;
import com.zallavia.android.base.helpers.MedHelper;
import com.zallavia.android.base.helpers.UIHelper;
import com.zallavia.android.maestrolink.R;
import com.zallavia.common.helpers.HoursHelper;
import com.zallavia.common.helpers.HoursHelper.HourLine;
import com.zallavia.model.dataobject.ScheduleGroup;

import java.util.ArrayList;
import java.util.List;

public class MedsTimeZoneRecyclerAdapter extends RecyclerView.Adapter<ViewHolderMedTimeZone> {

    /**
     * The caller's list; binding, counts and getItemPosition all read it directly.
     */
    private List<MedItemTimeZone> mDataSet;
    private RecyclerAdapterListener mListener;
    /**
     * Fixed for the adapter's lifetime and applied to every changed item.
     */
    private float mTimeZoneOffset;

    public MedsTimeZoneRecyclerAdapter(List<MedItemTimeZone> dataset,
                                       RecyclerAdapterListener listener,
                                       float timeZoneOffset) {
        mDataSet = dataset;
        mListener = listener;
        // The listener must be non-null, because the click handler calls it without a check.
        mTimeZoneOffset = timeZoneOffset;

    }

    @Override
    public ViewHolderMedTimeZone onCreateViewHolder(ViewGroup parent, int viewType) {

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View v = inflater.inflate(R.layout.med_item_timezone_list_line, parent, false);
        return new ViewHolderMedTimeZone(v);
    }


    @Override
    public void onBindViewHolder(ViewHolderMedTimeZone holder, int position) {

        final MedItemTimeZone medItem = mDataSet.get(position);
        ScheduleGroup group = medItem.group;

        Context ctx = holder.itemView.getContext();

        // Every view is set on each bind, so a recycled holder shows only the current item.
        holder.pillNameTxv.setText(group.getMedicine().getName());

        Bitmap pillBitmap = UIHelper.createPillBitmap(group.getMedicine().getShape(), group.getMedicine().getColor(), false, ctx);
        holder.pillIconImv.setImageBitmap(pillBitmap);

        String strengthText = MedHelper.createGroupStrengthText(group, ctx);
        if (!TextUtils.isEmpty(strengthText)) {
            holder.pillDosageTxv.setVisibility(View.VISIBLE);
            holder.pillDosageTxv.setText(strengthText);
        } else {
            holder.pillDosageTxv.setVisibility(View.GONE);
        }

        //Changed items show their hours shifted by the time zone offset
        String hoursText;
        if (medItem.isChanged) {

            ArrayList<HourLine> hoursCollection = HoursHelper.
                    shiftHoursLineArrayByOffset((ArrayList<HourLine>)group.getHourLinesArray(), mTimeZoneOffset);

            hoursText = HoursHelper.getHoursStringDividedByPipe(hoursCollection);

        } else {

            hoursText = HoursHelper.getHoursStringDividedByPipe((ArrayList<HourLine>)group.getHourLinesArray());
        }

        holder.pillHoursTxv.setText(hoursText);
        holder.itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The captured item is the one bound to this holder when it was last bound.
                mListener.onItemClicked(medItem);
            }
        });

        //Show the manually changed label only for changed items
        holder.manuallyChangedTxv.setVisibility(medItem.isChanged? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public int getItemCount() {
        return mDataSet.size();
    }

    public interface RecyclerAdapterListener {

        void onItemClicked(MedItemTimeZone item);
    }

    public int getItemPosition(MedItemTimeZone medItem) {

        // Uses equals and returns the first match, or -1 when the item is not in the list.
        return (mDataSet.indexOf(medItem));
    }
}
