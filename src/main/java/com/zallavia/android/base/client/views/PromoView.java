/*
 * A RelativeLayout that inflates the promo layout and shows a title, a body text and an image from
 * resource ids, plus two optional buttons. Both constructors go through init, which caches the
 * title, text and image views. The setters update those cached views. The cancel and action
 * buttons are not cached: each is found, labelled, made visible and wired to a listener only when
 * its setter is called. Until then it keeps whatever visibility the layout declares.
 */
package com.zallavia.android.base.client.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.zallavia.android.maestrolink.R;
import com.zallavia.common.utils.precondictions.Preconditions;

public class PromoView extends RelativeLayout {

    private TextView mTextViewTitle;
    private TextView mTextViewText;
    private ImageView mImageView;

    public PromoView(Context context) {
        super(context);
        init(context);
    }

    public PromoView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater inflaterService = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        Preconditions.checkNotNull(inflaterService);
        inflaterService.inflate(R.layout.promo_view, this);
        mTextViewTitle = (TextView) findViewById(R.id.promo_view_title);
        mTextViewText = (TextView) findViewById(R.id.promo_view_text);
        mImageView = (ImageView) findViewById(R.id.promo_view_image);
    }

    public void setTitle(@StringRes int id) {
        mTextViewTitle.setText(id);
    }

    public void setText(@StringRes int id) {
        mTextViewText.setText(id);
    }

    /**
     * Each call touches a different child view, so the order of text, title and image has no
     * effect on the result.
     */
    public void setData(@StringRes int title, @StringRes int text, @DrawableRes int image) {
        setText(text);
        setTitle(title);
        setImage(image);

    }

    public void setImage(@DrawableRes int image) {
        mImageView.setImageResource(image);
    }

    public void setCancelButtonListener(View.OnClickListener onClickListener, @StringRes int id) {
        // The button is looked up on every call. Calling this again replaces both its label and
        // its listener.
        Button button = (Button) findViewById(R.id.promo_view_cancel_button);
        button.setText(id);
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(onClickListener);
    }

    public void setActionButtonListener(View.OnClickListener onClickListener, @StringRes int id) {
        // This works like setCancelButtonListener but targets the action button, so either button
        // can be shown without the other.
        Button button = (Button) findViewById(R.id.promo_view_action_button);
        button.setText(id);
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(onClickListener);
    }
}
