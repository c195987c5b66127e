/*
 * Lists refills grouped under date headers. Each RefillListItem is either a header or a refill
 * row, and both are drawn from the same refill_row layout by showing one section and hiding the
 * other. A ViewHolder stored in the row's tag caches the child views so that recycled rows skip
 * the lookups.
 */
package com.zallavia.android.base.client.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zallavia.android.base.activities.refill.RefillListFragment;
import com.zallavia.android.base.helpers.MedHelper;
import com.zallavia.android.base.helpers.UIHelper;
import com.zallavia.android.maestrolink.R;
import com.zallavia.common.helpers.DateHelper;
import com.zallavia.common.helpers.StringHelper;
import com.zallavia.model.dataobject.Medicine;
import com.zallavia.model.dataobject.ScheduleGroup;

import java.util.Calendar;

public class RefillAdapter extends ArrayAdapter<RefillListFragment.RefillListItem> {


    public RefillAdapter(Context context) {
        super(context, R.layout.refill_row);
    }

    @Override
    public boolean isEnabled(int position) {
        // No row is clickable or selectable, whether it is a header or a refill.
        return false;
    }

    @Override
    public View getView(int position, View v, ViewGroup parent) {
        ViewHolder holder;

        // The holder is built only when a row is first inflated; a recycled row always carries the
        // holder that was stored when it was created.
        if (v == null) {
            v = LayoutInflater.from(getContext()).inflate(R.layout.refill_row, parent, false);

            holder = new ViewHolder();
            holder.mPillImg = v.findViewById(R.id.pill_img);
            holder.mPillName = v.findViewById(R.id.take_dialog_pill_name);
            holder.mPillAmount = v.findViewById(R.id.pill_refill_amount);
            holder.mPillPrice = v.findViewById(R.id.pill_refill_price);
            holder.mHeader = v.findViewById(R.id.header);
            holder.mData =v.findViewById(R.id.data);

            v.setTag(holder);
            } else
            holder = (ViewHolder) v.getTag();


        RefillListFragment.RefillListItem item = getItem(position);

        // Only items whose type equals the TYPE_HEADER constant are drawn as headers; any other
        // type value is drawn as a refill row.
        if (item.getMType() == RefillListFragment.RefillListItem.Companion.getTYPE_HEADER()){

            // Both visibilities are set on every bind because a recycled row may last have shown
            // the other item type.
            holder.mHeader.setVisibility(View.VISIBLE);
            holder.mData.setVisibility(View.GONE);

            Calendar.getInstance();
            Calendar date = Calendar.getInstance();
            // The item's Date is copied into a Calendar by its milliseconds, because DateHelper
            // takes a Calendar when formatting the relative header text.
            date.setTimeInMillis(item.getMDate().getTime());
            String headerText = DateHelper.INSTANCE.getRelativeDateFormat(getContext(), date, true, false);
            holder.mHeader.setText(headerText);

        } else {

            holder.mHeader.setVisibility(View.GONE);
            holder.mData.setVisibility(View.VISIBLE);

            // Refill rows read the group and medicine from the refill; a header item is never
            // asked for these.
            ScheduleGroup group = item.getMRefill().getGroup();
            Medicine medicine = group.getMedicine();

            // The pill image is rebuilt from the medicine's shape and colour on every bind, so a
            // recycled row never keeps another medicine's picture.
            Bitmap pill = UIHelper.createPillBitmap(medicine.getShape(), medicine.getColor(), getContext());
            holder.mPillImg.setImageBitmap(pill);
            String medName = MedHelper.createGroupNameAndStrengthText(getContext(), group);
            holder.mPillName.setText(medName);
            String amt = StringHelper.roundFloatIfNeeded(item.getMRefill().getAmount());
            String amtText = getContext().getString(R.string.refill_meds_amount, amt);
            holder.mPillAmount.setText(amtText);

            // A price of 0 shows no price, and the text is set to null so that a recycled row does
            // not keep the previous refill's price.
            if (item.getMRefill().getPrice() != 0) {
                holder.mPillPrice.setText(getContext().getString(R.string.refill_meds_price, item.getMRefill().getReadablePrice(), item.getMRefill().getCurrency()));
            } else {
                holder.mPillPrice.setText(null);
            }
        }

        return v;
    }

    /**
     * Holds the row's child views, found once at inflation and kept in the row's tag.
     */
    public static class ViewHolder {
        ImageView mPillImg;
        TextView mPillName;
        TextView mPillAmount;
        TextView mPillPrice;
        TextView mHeader;
        RelativeLayout mData;
    }
}
