/*
 * Converts between a card and the views that display it. getCardViewType turns the card's
 * FeedCardType into its integer value. createCardViewLayout converts that integer back with
 * FeedCardType.from and inflates the matching layout. The two methods work as a pair, so each type
 * that can be displayed needs a case in the switch.
 */
package com.zallavia.android.base.feed.cards;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.zallavia.android.maestrolink.R;
import com.zallavia.common.entities_helper.FeedCardType;

public class CardViewFactory {

    /**
     * Uses the integer from FeedCardType rather than an index, so the value survives the round
     * trip through FeedCardType.from.
     */
    public static int getCardViewType(BaseFeedCard card) {
        return card.getType().getType();
    }

    public static ViewGroup createCardViewLayout(ViewGroup parent, int viewType) {
        int layoutId = 0;
        // A type with no case leaves layoutId at 0, and inflating resource 0 throws, so each new
        // card type needs a layout mapping here.
        switch (FeedCardType.from(viewType)) {
            // Both text-button templates share one layout; any difference in buttons is handled by
            // the card when it binds the view.
            case REMOTE_TEXT_3_BTN:
            case REMOTE_TEXT_2_BTN:
                layoutId = R.layout.feed_template_buttons;
                break;
            case REMOTE_VIDEO:
                layoutId = R.layout.feed_template_video;
                break;
            case REMOTE_PROMOTION:
                layoutId = R.layout.feed_template_promotion;
                break;
            case LOCAL_MEDFRIEND_ALERT:
                layoutId = R.layout.feed_medfirend_alert;
                break;
            case LOCAL_REFILL:
                layoutId = R.layout.feed_refill;
                break;
            case LOCAL_SUGGEST_REFILL:
                layoutId = R.layout.feed_suggest_refill;
                break;
            case LOCAL_APPOINTMENT_REMINDER:
                layoutId = R.layout.feed_appointment_reminder;
                break;
            case LOCAL_RINGTONES_PROMOTION:
                layoutId = R.layout.feed_ringtones_promotion;
                break;
            case LOCAL_VUCA_VIDEO:
                layoutId = R.layout.feed_card_vuca;
                break;
            case LOCAL_MISSED_ITEMS:
                layoutId = R.layout.feed_missed_items;
                break;
            case LOCAL_LEAFLET:
                layoutId = R.layout.feed_card_leaflet;
                break;
            case LOCAL_SAFETY_NET:
                layoutId = R.layout.feed_card_safety_net;
                break;
            case LOCAL_DDI_INTERACTION:
                layoutId = R.layout.ddi_interaction_feed_card;
                break;
            case LOCAL_PRADAXA:
                layoutId = R.layout.feed_card_pradaxa;
                break;
            case REMOTE_PROMOTION_SMALL_IMAGE:
                layoutId = R.layout.feed_card_small_image;
                break;
            case LOCAL_NO_REMINDERS:
                layoutId = R.layout.feed_card_no_reminders;
                break;
            case LOCAL_JOIN_MERCK:
                layoutId = R.layout.feed_card_join_merck;
                break;
            case LOCAL_COSENTYX_CO_BRANDING:
                layoutId = R.layout.feed_card_cosentyx_cobranding_layout;
                break;
            case LOCAL_PASSCODE:
                layoutId = R.layout.feed_card_passcode_layout;
                break;
            case LOCAL_PENDING_TREATMENT:
                layoutId = R.layout.feed_card_pending_treatment;
                break;
            case REMOTE_TIHEALTH_PROMOTION:
                layoutId = R.layout.feed_template_tihealth;
                break;
        }
        // attachToRoot is false, so parent only supplies layout parameters and the caller is
        // responsible for adding the returned view.
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return (ViewGroup) inflater.inflate(layoutId, parent, false);
    }
}
