/*
 * Shows a swipeable series of intro pages. Each page takes its title and body from a PageContent
 * and its text colour, background colour and image URL from the card at the same index in
 * projectCodeDto. Images load through Glide, and every page whose load finishes, by success or
 * failure, is counted once. When the count reaches the page total, the listener's onResourcesReady
 * is called. One project code selects a layout with a close button that reports to the listener.
 */
package com.zallavia.android.base.client.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.zallavia.android.maestrolink.R;
import com.zallavia.common.Mlog;
import com.zallavia.common.helpers.StringHelper;
import com.zallavia.network.v3.dt.ProjectCodeDto;

import java.util.List;
import java.util.Objects;

public class BoardingIntroAdapter extends PagerAdapter {

    private static final String TAG = BoardingIntroAdapter.class.getSimpleName();
    private final Context mContext;
    private final PageContent[] mPageContents;
    private AdapterListener mAdapterListener;
    /**
     * Counts distinct settled pages; mResSettled keeps a position from being counted twice when
     * the pager builds the same page again.
     */
    private int mResLoadedCounter = 0;
    private final boolean[] mResSettled;
    private ProjectCodeDto projectCodeDto = null;

    /**
     * The listener must also be a Context, since it is cast and used for Glide; projectCodeDto
     * must be non-null, and its cards need at least as many entries as pageContents.
     */
    public BoardingIntroAdapter(AdapterListener listener, ProjectCodeDto projectCodeDto, List<PageContent> pageContents) {
        this.projectCodeDto = projectCodeDto;
        mContext = (Context) listener;
        mAdapterListener = listener;

        // Both arrays are sized from the list, so position indexes line up across pages, settled
        // flags and cards.
        mPageContents = new PageContent[pageContents.size()];
        mResSettled = new boolean[pageContents.size()];
        for (int i = 0, n = pageContents.size(); i < n; i++) {
            mPageContents[i] = pageContents.get(i);
        }
    }

    /**
     * Example with 3 pages: positions 0 and 2 settle, so the counter is 2; position 0 settling
     * again is ignored; position 1 settles, so the counter reaches 3 and onResourcesReady fires
     * once. Positions the pager has not yet created hold this back.
     */
    private void onPageResourceSettled(int position) {
        if (mResSettled[position]) {
            return;
        }
        mResSettled[position] = true;
        mResLoadedCounter++;
        Mlog.d(TAG, "mResLoadedCounter = " + mResLoadedCounter);
        if (mResLoadedCounter == mPageContents.length) {
            mAdapterListener.onResourcesReady();
        }
    }

    @Override
    public int getCount() {
        return (mPageContents == null) ? 0 : mPageContents.length;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        Context context = container.getContext();
        View view;

        // Objects.equals tolerates a null code, which falls through to the standard layout.
        if (Objects.equals(projectCodeDto.code, "NOVARTIS_US_COS")) {
            view = LayoutInflater.from(context).inflate(R.layout.co_branding_intro_view_page_cosentyx, container, false);
            ImageView closeCobranding = view.findViewById(R.id.close_cobranding);
            closeCobranding.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mAdapterListener.onCloseCobranding();
                }
            });
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.co_branding_intro_view_page, container, false);
        }

        TextView title = view.findViewById(R.id.title);
        TextView body = view.findViewById(R.id.body);
        ImageView image = view.findViewById(R.id.image);
        View layout = view.findViewById(R.id.layout);

        // Lets long body text scroll inside its TextView.
        body.setMovementMethod(new ScrollingMovementMethod());

        PageContent content = mPageContents[position];
        // Color.parseColor throws IllegalArgumentException for strings it cannot parse, such as an
        // empty string.
        int textColor = Color.parseColor(projectCodeDto.cards.get(position).textColor);
        int bgColor = Color.parseColor(projectCodeDto.cards.get(position).bgColor);

        // An empty title or body leaves the layout's own text and colour in place.
        if (!TextUtils.isEmpty(content.mTitle)) {
            title.setText(StringHelper.replaceRegisteredSign(content.mTitle));
            title.setTextColor(textColor);
        }
        if (!TextUtils.isEmpty(content.mBody)) {
            body.setText(StringHelper.replaceRegisteredSign(content.mBody));
            body.setTextColor(textColor);
        }

        layout.setBackgroundColor(bgColor);

        // Uses the adapter's context rather than the container's, and caches the image on disk.
        Glide.with(mContext)
                .load(projectCodeDto.cards.get(position).imgUrl)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .listener(new RequestListener<Drawable>() {
                              @Override
                              public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                  // Each page counts once, whether its image loaded or failed,
                                  // so onResourcesReady fires once every page has settled.
                                  onPageResourceSettled(position);
                                  // Returning false lets Glide go on to set the drawable into the
                                  // image view as usual.
                                  return false;
                              }

                              @Override
                              public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                  onPageResourceSettled(position);
                                  // Returning false here too keeps Glide's normal failure handling
                                  // on the target.
                                  return false;
                              }
                          }
                )
                .into(image);

        // The page view itself is the key the pager gets back, which isViewFromObject checks by
        // identity.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }


    /**
     * Holds only text; the fields are private but are read directly by the enclosing adapter.
     */
    public static class PageContent {

        private String mTitle;
        private String mBody;

        public PageContent(String title, String body) {
            this.mTitle = title;
            this.mBody = body;
        }
    }

    /**
     * onResourcesReady fires at most once per adapter; onCloseCobranding comes only from the close
     * button on the alternate layout.
     */
    public interface AdapterListener{
        void onResourcesReady();
        void onCloseCobranding();
    }

}
