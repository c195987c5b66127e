/*
 * Supplies image-only cells, one per avatar string, each showing the drawable that
 * UIHelper.getAvatarDrawable builds for that string.
 */
package com.zallavia.android.base.client.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.zallavia.android.base.helpers.UIHelper;

public class UserAdapter extends BaseAdapter {
    public static final int SPACING = 15;
    private Context context;
    private String[] avatarArray;


    public UserAdapter(Context c, String[] avatarArray) {
        context = c;
        this.avatarArray = avatarArray;
    }

    @Override
    public int getCount() {
        return avatarArray.length;
    }

    @Override
    public String getItem(int position) {
        return avatarArray[position];
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id because the array holds no separate ids.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView;
        if (convertView == null) {
            imageView = new ImageView(context);
            convertView = imageView;
        } else {
            // Every cell this adapter creates is an ImageView, so a recycled view can be cast
            // directly.
            imageView = (ImageView) convertView;
        }
        // Lets the view resize to keep the image's aspect ratio.
        imageView.setAdjustViewBounds(true);

        imageView.setImageDrawable(UIHelper.getAvatarDrawable(getItem(position), context));
        return imageView;

    }
}
