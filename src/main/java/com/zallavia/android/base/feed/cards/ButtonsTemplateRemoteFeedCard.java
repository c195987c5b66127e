/*
 * Renders remote text cards built from server-supplied fields: a title, a summary with an optional
 * "read" link, a call button that dials contentPhone, an icon, a source name, a dismiss button and
 * social buttons. Actions are looked up in actionButtons by buttonType, case-insensitively, and
 * the first match wins. Deep-link cards replace the call button with the last action in the list,
 * which runs through ReadAction with its URL. getType picks the 2-button or 3-button card type by
 * comparing the inherited templateName with the template names in FeedUtils metadata.
 */
package com.zallavia.android.base.feed.cards;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.google.gson.annotations.SerializedName;
import com.zallavia.android.base.feed.buttons.FeedCardButton;
import com.zallavia.android.base.feed.buttons.ReadAction;
import com.zallavia.android.base.utils.FeedUtils;
import com.zallavia.android.maestrolink.R;
import com.zallavia.common.Mlog;
import com.zallavia.common.entities_helper.FeedCardType;

public class ButtonsTemplateRemoteFeedCard extends RemoteFeedCard implements View.OnTouchListener, View.OnClickListener {

    private static final String TAG = "ButtonsTemplateRemoteFeedCard";

    /**
     * Filled by Gson from the "summaryicon" key; it is only loaded when it matches
     * Patterns.WEB_URL.
     */
    @SerializedName("summaryicon")
    public String summaryIconUrl;

    @SerializedName("summary")
    public String summary;

    @Override
    public void setCardView(final Context ctx, ViewGroup parent, ImageLoader imgLoader) {
        try {
            TextView title = (TextView) parent.findViewById(R.id.feed_templ_title);
            title.setText(this.title);
            TextView content = (TextView) parent.findViewById(R.id.feed_templ_content);
            FeedCardButton readAction = findReadAction();

            if (TextUtils.isEmpty(summary)) {
                content.setVisibility(View.GONE);
            } else {
                content.setVisibility(View.VISIBLE);

                // Plain text is used for deep links, when there is no read action, or when that
                // action has empty text.
                if (isDeepLink() || readAction == null || TextUtils.isEmpty(readAction.text)) {
                    content.setText(summary);
                } else {
                    // The read action's text is appended as small coloured HTML. The whole summary
                    // then goes through Html.fromHtml, so any markup inside the summary is
                    // interpreted as well.
                    String summaryLink = "<font color='#1686c4'><small>" + readAction.text + "</small></font>";

                    // Normalises the ellipsis before the link. "Done.." becomes "Done...", "Done."
                    // becomes "Done..." and "Done" becomes "Done... ". The ".." test must come
                    // first, because a string ending in ".." also ends in ".".
                    if (summary.endsWith("..")) {
                        content.setText(Html.fromHtml(summary + "." + summaryLink));
                    } else if (summary.endsWith(".")) {
                        content.setText(Html.fromHtml(summary + ".." + summaryLink));
                    } else {
                        content.setText(Html.fromHtml(summary + "... " + summaryLink));
                    }
                }
            }

            // Tapping anywhere on the card runs the read action, but only for non-deep-link cards
            // that have one.
            if (!isDeepLink() && readAction != null) {
                parent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onCardClicked(v.getContext());
                    }
                });
            }

            Button actionButton = (Button) parent.findViewById(R.id.action_btn);
            FeedCardButton callAction = findCallAction();
            // The call button needs three things: a non-deep-link card, a "call" action and a
            // non-empty phone number.
            if (!isDeepLink() && callAction != null && !TextUtils.isEmpty(contentPhone)) {
                actionButton.setVisibility(View.VISIBLE);
                actionButton.setText(callAction.text);
                actionButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // ACTION_DIAL opens the dialer with the number filled in; it does not
                        // place the call itself.
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", contentPhone, null));
                        v.getContext().startActivity(intent);
                    }
                });
            } else {
                actionButton.setVisibility(View.GONE);
            }

            // This block runs after the call-button block, so for deep links it overrides that
            // button's text, visibility and listener.
            if (isDeepLink()) {
                final FeedCardButton button = findLastAction();
                if (button != null) {
                    actionButton.setText(button.text);
                    actionButton.setVisibility(View.VISIBLE);
                    actionButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            final ReadAction action = new ReadAction();
                            action.performAction(ButtonsTemplateRemoteFeedCard.this, button.buttonActionUrl, ctx);
                        }
                    });
                } else {
                    // The listener is cleared as well as hidden, so a view bound earlier cannot
                    // keep running an old action.
                    actionButton.setOnClickListener(null);
                    actionButton.setVisibility(View.GONE);
                }
            }

            NetworkImageView topImage = (NetworkImageView) parent.findViewById(R.id.feed_templ_content_image);

            // A null or malformed URL falls back to setImageUrl(null). That resets the image view
            // instead of leaving whatever image it had before.
            boolean validIcon = summaryIconUrl != null && Patterns.WEB_URL.matcher(summaryIconUrl).matches();
            topImage.setDefaultImageResId(R.drawable.img_loading);

            if (validIcon) {
                topImage.setImageUrl(summaryIconUrl, imgLoader);
            } else {
                topImage.setImageUrl(null, imgLoader);
            }

            TextView sourceName = (TextView) parent.findViewById(R.id.feed_templ_source);

            if (TextUtils.isEmpty(articleSource)) {
                sourceName.setVisibility(View.GONE);
            } else {
                sourceName.setVisibility(View.VISIBLE);
                sourceName.setText(articleSource);
            }

            ImageButton dismiss = (ImageButton) parent.findViewById(R.id.feed_templ_btn_dismiss);
            dismiss.setOnClickListener(this);
            // The dismiss listener is always attached, but the button is only shown for removable
            // cards.
            if (!isRemovable()) {
                dismiss.setVisibility(View.GONE);
            } else {
                dismiss.setVisibility(View.VISIBLE);
            }

            setSocialButtons(parent);

        } catch (Exception e) {
            Mlog.e(TAG, "error creating layout", e);
        }
    }

    /**
     * Returns the first button whose type is "read" in any letter case, or null when the list is
     * null or empty.
     */
    private FeedCardButton findReadAction() {
        if (actionButtons != null && !actionButtons.isEmpty()) {
            for (FeedCardButton btn : actionButtons) {
                if ("read".equalsIgnoreCase(btn.buttonType)) {
                    return btn;
                }
            }
        }
        return null;
    }

    /**
     * Works the same way as findReadAction, but for type "call".
     */
    private FeedCardButton findCallAction() {
        if (actionButtons != null && !actionButtons.isEmpty()) {
            for (FeedCardButton btn : actionButtons) {
                if ("call".equalsIgnoreCase(btn.buttonType)) {
                    return btn;
                }
            }
        }
        return null;
    }

    /**
     * A button is returned only when there are more than two; for example, three buttons give
     * index 2. With two or fewer the result is null, and the deep-link button is hidden.
     */
    private FeedCardButton findLastAction() {
        FeedCardButton button = null;
        if (actionButtons != null && !actionButtons.isEmpty() && (actionButtons.size() > 2)) {
            button = actionButtons.get(actionButtons.size() - 1);
        }
        return button;
    }

    @Override
    public void onCardClicked(Context ctx) {
        remoteAction(ctx);
    }

    /**
     * Does nothing when there is no read action, so a tap on such a card has no effect.
     */
    @Override
    public void remoteAction(Context ctx) {
        FeedCardButton readAction = findReadAction();
        if (readAction != null) {
            readAction.performAction(this, ctx);
        }
    }

    /**
     * REMOTE_TEXT_3_BTN is checked first, then REMOTE_TEXT_2_BTN. A templateName matching neither,
     * including null, falls back to the 3-button type.
     */
    @Override
    public FeedCardType getType() {
        FeedCardType type = FeedCardType.REMOTE_TEXT_3_BTN;
        if (FeedUtils.getMeta(type).templateName.equals(templateName)) {
            return type;
        }
        type = FeedCardType.REMOTE_TEXT_2_BTN;
        if (FeedUtils.getMeta(type).templateName.equals(templateName)) {
            return type;
        }
        return FeedCardType.REMOTE_TEXT_3_BTN;
    }

    /**
     * Ids other than dismiss are passed to the parent class's click handling.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.feed_templ_btn_dismiss:
                this.dismissCard();
                break;
            default:
                super.onClick(v);
        }
    }

    /**
     * Returning false leaves every touch event unconsumed, so normal click handling still runs.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }
}
