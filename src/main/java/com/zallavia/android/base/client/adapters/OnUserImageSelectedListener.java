/*
 * Scales the selected gallery item up to 1.8 times its size and the previously selected item back
 * to normal size, each over 300 ms. It keeps the last selected view and position between callbacks
 * so that only one item stays enlarged. When built with a TextView and Context, it also writes the
 * selected User's name into that TextView, or the "me" label for the default user.
 */
package com.zallavia.android.base.client.adapters;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.zallavia.android.maestrolink.R;
import com.zallavia.model.dataobject.User;

public class OnUserImageSelectedListener implements AdapterView.OnItemSelectedListener {
    /**
     * Last selected view and its position, replaced on every selection that has a non-null view;
     * the position stays 0 until the first selection.
     */
    View mLastView;
    int mLastPosition;
    TextView text;
    Context context;


    public OnUserImageSelectedListener(TextView text, Context context){
        super();
        this.text = text;
        this.context = context;
    }

    public OnUserImageSelectedListener(){
        super();
    }


    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        if(view!=null) {
            view.animate().scaleX(1.8f).scaleY(1.8f).setDuration(300).start();
            // The previous view is shrunk only after the new one has started growing, and is
            // skipped on the first selection when nothing was enlarged yet.
            if(mLastView!=null) {
                galleryDeselectLastUser(mLastView, mLastPosition,adapterView);
            }
            mLastView = view;
            mLastPosition = position;

            // The no-argument constructor leaves text and context null, so with it only the
            // scaling runs; views whose tag is not a User also leave the label unchanged.
            if(this.text!=null&&view.getTag()!=null&&context!=null) {
                if (view.getTag() instanceof User) {
                    if(((User) view.getTag()).isDefaultUser()){
                        text.setText(context.getString(R.string.label_me));
                    }else {
                        text.setText(((User) view.getTag()).getName());
                    }
                }
            }
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    private void galleryDeselectLastUser(View v, int position, AdapterView<?> adapterView) {
        v.animate().scaleX(1f).scaleY(1f).setDuration(300).start();

    }

    public int getLastPosition(){
        return mLastPosition;
    }
}
