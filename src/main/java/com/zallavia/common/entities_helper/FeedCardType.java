/*
 * Enumerates the kinds of feed cards. Each kind carries a unique numeric code from 1 to 26. Remote
 * kinds also carry a template name, while local kinds use the one-argument constructor and keep a
 * null template name. Stored codes become constants again through from, and the sort order
 * constants give each kind a ranking value, with several kinds sharing the same value.
 */
package com.zallavia.common.entities_helper;

import androidx.annotation.Nullable;

public enum FeedCardType {
    REMOTE_TEXT_3_BTN(1, "three_button_template"),
    REMOTE_TEXT_2_BTN(2, "two_button_template"),
    REMOTE_VIDEO(3, "video_template"),
    REMOTE_PROMOTION(4, "promotion_template"),
    LOCAL_MEDFRIEND_ALERT(5),
    LOCAL_REFILL(6),
    LOCAL_SUGGEST_REFILL(7),
    LOCAL_REMINDER(8),
    LOCAL_APPOINTMENT_REMINDER(9),
    LOCAL_RINGTONES_PROMOTION(10),
    LOCAL_MAYZENT_CO_BRANDING(11),
    LOCAL_VUCA_VIDEO(12),
    LOCAL_MISSED_ITEMS(13),
    LOCAL_LEAFLET(14),
    LOCAL_SAFETY_NET(15),
    LOCAL_DDI_INTERACTION(16),
    LOCAL_PRADAXA(17),
    REMOTE_PROMOTION_SMALL_IMAGE(18, "promotion_small_image_template"),
    LOCAL_NO_REMINDERS(19),
    LOCAL_JOIN_MERCK(20),
    LOCAL_COSENTYX_CO_BRANDING(21),
    LOCAL_PASSCODE(22),
    LOCAL_IMBRUVICA_CO_BRANDING(23),
    LOCAL_PENDING_TREATMENT(24),
    LOCAL_HUMAN_API(25),
    REMOTE_TIHEALTH_PROMOTION(26, "tihealth");


    /**
     * Ranking values for card kinds, with ties: appointment reminders reuse the refill value 63,
     * six constants share 130, and pairs share 80 and 70.
     */
    public static final int SORT_ORDER_REFILL = 63;
    public static final int SORT_ORDER_REMINDER = 80;
    public static final int SORT_ORDER_MEDFRIEND_ALERT = 70;
    public static final int SORT_ORDER_APPOINTMENT_REMINDER = SORT_ORDER_REFILL;
    public static final int SORT_ORDER_SAFETY_NET_API = 90;
    public static final int SORT_ORDER_RINGTONES_PROMOTIONS = 20;
    public static final int SORT_ORDER_NO_REMINDERS = 130;
    public static final int SORT_ORDER_LEAFLET_CARD = 55;
    public static final int SORT_ORDER_MAYZENT_CARD = 130;
    public static final int SORT_ORDER_COSENTYX_CARD = 130;
    public static final int SORT_ORDER_PASSCODE_CARD = 130;
    public static final int SORT_ORDER_PRADAXA_CARD = 130;
    public static final int SORT_ORDER_VUCA_CARD = 75;
    public static final int SORT_ORDER_MISSED_ITEMS = 70;
    public static final int SORT_ORDER_PENDING_TREATMENT = 130;
    public static final int SORT_ORDER_DDI_INTERACTIONS = 80;

    /**
     * The code matched by from, which must stay unique across constants or from would return only
     * the first match in declaration order.
     */
    private int type;
    @Nullable
    private String templateName;

    FeedCardType(int type){
        this.type = type;
    }

    FeedCardType(int type, @Nullable String templateName){
        this.type = type;
        this.templateName = templateName;
    }

    public int getType() {
        return type;
    }

    @Nullable
    public String getTemplateName(){
        return templateName;
    }

    /**
     * Scans values() in order and returns the constant whose code matches, so 18 gives
     * REMOTE_PROMOTION_SMALL_IMAGE. Any code outside 1 to 26, such as 0 or 27, returns null, so
     * callers must handle null.
     */
    public static FeedCardType from(int type){
        for (FeedCardType cardType : FeedCardType.values()) {
            if (type == cardType.type){
                return cardType;
            }
        }

        return null;
    }
}
