/*
 * Supplies pill-shape icons to a Gallery: each item is a square ImageView with a shared gallery
 * background. It shows the drawable whose resource id sits at that position in a typed array.
 * getItemId returns that resource id, and getView reuses it to set the image.
 */
package com.zallavia.android.base.client.adapters;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.zallavia.lib.R;

public class PillShapeAdapter extends BaseAdapter {
    
    private Context context;
    private TypedArray imagesList;
    
    private int itemWidth;
    private int itemHeight;
    
    public PillShapeAdapter(Context c){
        context = c;
        imagesList = c.getResources().obtainTypedArray(R.array.med_shape_icons);
        itemWidth = (int) c.getResources().getDimension(com.zallavia.android.maestrolink.R.dimen.addmed_pill_shape_size);
        itemHeight = itemWidth;
    }

    public String getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        // Returns -1 when the entry holds no resource id, and getView passes that same value to
        // setImageResource.
        return imagesList.getResourceId(position, -1);
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = new ImageView(context);
            convertView.setLayoutParams(new Gallery.LayoutParams(itemWidth, itemHeight));
            // The background is set only when a view is first created; recycled views keep it and
            // only get a new image.
            convertView.setBackgroundResource(com.zallavia.android.maestrolink.R.drawable.bg_shape_gallery_item);
        }
        ((ImageView)convertView).setImageResource((int) getItemId(position));
        
        return convertView;
    }

    public int getCount() {
        return imagesList.length();
    }

}
