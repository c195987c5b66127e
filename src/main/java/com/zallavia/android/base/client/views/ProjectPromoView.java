/*
 * A RelativeLayout that inflates the project promo layout into itself, pads all four sides
 * equally, and shows a title, a body text and an image, each given as a resource id. Both
 * constructors go through init, which caches the three child views. The setters write into those
 * cached views, so they only work once construction has finished. setData is the three setters run
 * in turn.
 */
package com.zallavia.android.base.client.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.zallavia.android.base.helpers.UIHelper;
import com.zallavia.android.maestrolink.R;
import com.zallavia.common.utils.precondictions.Preconditions;

public class ProjectPromoView extends RelativeLayout {

    private TextView mTextViewTitle;
    private TextView mTextViewText;
    private ImageView mImageView;

    public ProjectPromoView(Context context) {
        super(context);
        init(context);
    }

    public ProjectPromoView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater inflaterService = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        Preconditions.checkNotNull(inflaterService);
        // Passing this as the root attaches the inflated children directly to this layout, which
        // is why the findViewById calls below can find them.
        inflaterService.inflate(R.layout.project_promo_view, this);
        // The value 24 goes through UIHelper.getPxFromDp, and the result is used as the padding on
        // every side.
        int padding = UIHelper.getPxFromDp(getContext(), 24);
        setPadding(padding, padding, padding, padding);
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

    public void setData(@StringRes int title, @StringRes int text, @DrawableRes int image) {
        setText(text);
        setTitle(title);
        setImage(image);

    }

    public void setImage(@DrawableRes int image) {
        mImageView.setImageResource(image);
    }
}
