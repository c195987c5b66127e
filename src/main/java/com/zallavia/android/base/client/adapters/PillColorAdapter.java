/*
 * Supplies round colour swatches to a Gallery from a typed array of colour resource ids. Each item
 * is a plain square View whose background is an oval ShapeDrawable filled with the colour at that
 * position. getCount and getItemId both read the same typed array, so the item id is the colour's
 * resource id.
 */
package com.zallavia.android.base.client.adapters;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.ShapeDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;

import com.zallavia.android.base.client.views.OvalStrokeShape;
import com.zallavia.android.maestrolink.R;

public class PillColorAdapter extends BaseAdapter {
    
    private Context context;
    private TypedArray colors;
    
    private int itemWidth;
    private int itemHeight;
    
    public PillColorAdapter(Context c){
        context = c;
        // The typed array is kept for the adapter's lifetime; each entry is read as a colour
        // resource id by getItemId and getView.
        colors = c.getResources().obtainTypedArray(R.array.addmed_color_values);
        itemWidth = (int) c.getResources().getDimension(R.dimen.addmed_pill_color_size);
        // Height copies width, so every swatch is a square of the addmed_pill_color_size
        // dimension, in pixels.
        itemHeight = itemWidth;
        
    }

    public String getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        // Falls back to -1 when the entry at this position holds no resource id.
        return colors.getResourceId(position, -1);
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = new View(context);
            convertView.setLayoutParams(new Gallery.LayoutParams(itemWidth, itemHeight));
        }
        
        // Resolves the resource id at this position to the actual colour value used for the fill.
        int pillColor = context.getResources().getColor(colors.getResourceId(position, -1));
        
        // set pill background (stroked oval filled with desired color)
        ShapeDrawable shpDline=new ShapeDrawable(new OvalStrokeShape(0x33000000));
        shpDline.getPaint().setColor(pillColor);
        shpDline.getPaint().setAntiAlias(true);
        // In Android's Paint, a stroke width of 0 draws a one-pixel hairline regardless of scale.
        shpDline.getPaint().setStrokeWidth(0.0f);
        // A new drawable is built on every call, recycled views included, so a reused view always
        // shows the colour of its new position.
        convertView.setBackgroundDrawable(shpDline);        
          
        return convertView;
    }

    public int getCount() {
        return colors.length();
    }

}
