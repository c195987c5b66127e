/*
 * Maps each feed card type to the card class that renders it and, for remote types, the template
 * name. It also builds cards from stored feed rows: getMeta picks the class, and toFeedCard
 * instantiates it, fills it from the row's JSON and copies ordering and read state.
 * getCardClassByTemplate runs the lookup the other way, from a template name through the enum to
 * getMeta.
 */
package com.zallavia.android.base.utils;

import androidx.annotation.Nullable;

import com.zallavia.android.base.feed.cards.AppointmentReminderFeedCard;
import com.zallavia.android.base.feed.cards.BaseFeedCard;
import com.zallavia.android.base.feed.cards.ButtonsTemplateRemoteFeedCard;
import com.zallavia.android.base.feed.cards.DdiInteractionLocalFeedCard;
import com.zallavia.android.base.feed.cards.LeafletLocalFeedCard;
import com.zallavia.android.base.feed.cards.MedfriendAlertCard;
import com.zallavia.android.base.feed.cards.MissedItemsCard;
import com.zallavia.android.base.feed.cards.NoRemindersFeedCard;
import com.zallavia.android.base.feed.cards.PassCodeLocalFeedCard;
import com.zallavia.android.base.feed.cards.PendingTreatmentCard;
import com.zallavia.android.base.feed.cards.PradaxaLocalFeedCard;
import com.zallavia.android.base.feed.cards.PromotionRemoteFeedCard;
import com.zallavia.android.base.feed.cards.PromotionSmallImageTemplateRemoteFeedCard;
import com.zallavia.android.base.feed.cards.RefillCard;
import com.zallavia.android.base.feed.cards.RingtonesPromotionCard;
import com.zallavia.android.base.feed.cards.SafetyNetFeedCard;
import com.zallavia.android.base.feed.cards.TIHealthRemoteFeedCard;
import com.zallavia.android.base.feed.cards.VideoRemoteFeedCard;
import com.zallavia.android.base.feed.cards.VucaLocalFeedCard;
import com.zallavia.common.Mlog;
import com.zallavia.common.entities_helper.FeedCardType;
import com.zallavia.model.dataobject.FeedDbItem;

public class FeedUtils {

    /**
     * Describes one feed card type: the class to instantiate, plus a template name for remote
     * cards. Local cards have no template.
     */
    public static class FeedCardTypeMeta {
        public Class<? extends BaseFeedCard> clazz;
        public String templateName;
        public boolean isLocal;

        /**
         * The one-argument form marks a local card type, with isLocal true and templateName null.
         */
        public FeedCardTypeMeta(Class<? extends BaseFeedCard> clazz) {
            this.clazz = clazz;
            this.templateName = null;
            this.isLocal = true;
        }

        /**
         * The two-argument form marks a remote card type, with isLocal false and the given
         * template name.
         */
        public FeedCardTypeMeta(Class<? extends BaseFeedCard> clazz, String remoteTemplate) {
            this.clazz = clazz;
            this.templateName = remoteTemplate;
            this.isLocal = false;
        }
    }

    public static FeedCardTypeMeta getMeta(FeedCardType type) {
        // Several remote types can share one class, as both button templates use
        // ButtonsTemplateRemoteFeedCard with different template names. A null type fails at the
        // switch.
        switch (type) {
            case REMOTE_TEXT_3_BTN:
                return new FeedCardTypeMeta(ButtonsTemplateRemoteFeedCard.class, "three_button_template");
            case REMOTE_TEXT_2_BTN:
                return new FeedCardTypeMeta(ButtonsTemplateRemoteFeedCard.class, "two_button_template");
            case REMOTE_VIDEO:
                return new FeedCardTypeMeta(VideoRemoteFeedCard.class, "video_template");
            case REMOTE_PROMOTION:
                return new FeedCardTypeMeta(PromotionRemoteFeedCard.class, "promotion_template");
            case REMOTE_PROMOTION_SMALL_IMAGE:
                return new FeedCardTypeMeta(PromotionSmallImageTemplateRemoteFeedCard.class, "promotion_small_image_template");
            case LOCAL_MEDFRIEND_ALERT:
                return new FeedCardTypeMeta(MedfriendAlertCard.class);
            case LOCAL_REFILL:
                return new FeedCardTypeMeta(RefillCard.class);
            case LOCAL_APPOINTMENT_REMINDER:
                return new FeedCardTypeMeta(AppointmentReminderFeedCard.class);
            case LOCAL_RINGTONES_PROMOTION:
                return new FeedCardTypeMeta(RingtonesPromotionCard.class);
            case LOCAL_VUCA_VIDEO:
                return new FeedCardTypeMeta(VucaLocalFeedCard.class);
            case LOCAL_MISSED_ITEMS:
                return new FeedCardTypeMeta(MissedItemsCard.class);
            case LOCAL_LEAFLET:
                return new FeedCardTypeMeta(LeafletLocalFeedCard.class);
            case LOCAL_SAFETY_NET:
                return new FeedCardTypeMeta(SafetyNetFeedCard.class);
            case LOCAL_DDI_INTERACTION:
                return new FeedCardTypeMeta(DdiInteractionLocalFeedCard.class);
            case LOCAL_PRADAXA:
                return new FeedCardTypeMeta(PradaxaLocalFeedCard.class);
            case LOCAL_NO_REMINDERS:
                return  new FeedCardTypeMeta(NoRemindersFeedCard.class);
            case LOCAL_PASSCODE:
                return new FeedCardTypeMeta(PassCodeLocalFeedCard.class);
            case LOCAL_PENDING_TREATMENT:
                return new FeedCardTypeMeta(PendingTreatmentCard.class);
            case REMOTE_TIHEALTH_PROMOTION:
                return new FeedCardTypeMeta(TIHealthRemoteFeedCard.class, "tihealth");
        }

        // Reached only for enum values without a case above, so adding a FeedCardType without a
        // case here makes getMeta throw.
        throw new IllegalArgumentException();
    }

    @Nullable
    public static BaseFeedCard toFeedCard(FeedDbItem item) {
        // Any failure, whether an unmapped type, a class without a usable no-argument constructor,
        // or an error while parsing the JSON, is logged and turned into a null return. Callers
        // therefore see null, never an exception.
        try {
            FeedCardTypeMeta meta = getMeta(item.getType());

            // The card is created through its no-argument constructor, and createFromJson builds
            // the populated card. A null result means the JSON did not yield a card.
            BaseFeedCard card = meta.clazz.newInstance().createFromJson(item.getJsonData());
            if (card == null) {
                return null;
            }

            // The row's sort order, unique id and unread flag are copied onto the card after
            // parsing, so the stored row decides these rather than the JSON.
            card.setPriority(item.getSortOrder());
            card.setUniqueId(item.getUniqueId());
            card.setUnread(item.isUnread());
            return card;
        } catch (Exception ex) {
            Mlog.e("feed.dbitem", "toFeedCard()", ex);
        }

        return null;
    }

    /**
     * The cards of these types are added to the feed internally.
     */
    public static boolean isCalculated(FeedCardType type) {
        // Only missed-items cards count as calculated; every other type returns false.
        return type.equals(FeedCardType.LOCAL_MISSED_ITEMS);
    }

    /**
     * Get Class of a feed card by its template name
     * @return Class<? extends BaseFeedCard> or null
     */
    @Nullable
    public static Class<? extends BaseFeedCard> getCardClassByTemplate(String templateName) {
        //find a card with the give template name
        FeedCardType[] feedCardTypeValues = FeedCardType.values();
        // Stays null when templateName is null or no enum value matches.
        Class<? extends BaseFeedCard> cardClass = null;
        for (FeedCardType cardTypeItem : feedCardTypeValues) {
            // The match uses the enum's own getTemplateName, not FeedCardTypeMeta.templateName.
            // The first match in enum declaration order wins, and getMeta can still throw if that
            // type has no case there.
            if (templateName != null && templateName.equals(cardTypeItem.getTemplateName())) {
                cardClass = getMeta(cardTypeItem).clazz;
                break;
            }
        }

        return cardClass;
    }
}
