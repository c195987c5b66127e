/*
 * Lists the view styles a screen definition can name, each paired with the exact string that
 * identifies it, and maps such strings back to constants. Lookup in getEnumValue is a linear scan
 * with exact, case-sensitive matching. An unknown, differently cased or null string yields null
 * rather than throwing.
 */
package com.zallavia.room.converter

enum class ViewStyle (val stringValue: String) {
    CARD_TOP_CONTENT("card_top_content"),
    TOP_CONTENT("top_content"),
    MORE_CONTAINER("more_container"),
    ADDITIONAL_CONTENT("additional_content"),
    STATE_BTN_STEP("state_btn_step"),
    CARD_TIP("card_tip"),
    CARD_INNER_TIP("card_inner_tip"),
    BTN_RECT("btn_rect"),
    BTN_RECT_FILLED("btn_rect_filled"),
    BTN_BIG_SQUARE("btn_big_square"),
    BTN_CTA("btn_cta"),
    BTN_LINK("btn_link"),
    BTN_LINK_PLUS("btn_link_plus"),
    BTN_LINK_CHECK("btn_link_check"),
    BTN_LINK_CENTERED("btn_link_centered"),
    BTN_INVERTED("btn_inverted"),
    BTN_ROUND("btn_round"),
    BTN_SIMPLE_TEXT("btn_simple_text"),
    BTN_IMAGE("btn_image"),
    BTN_BOTTOM_SHEET("btn_bottom_sheet"),
    BTN_TAB("btn_tab"),
    BTN_TAB_ACTIVE("btn_tab_active"),
    BTN_SELECTABLE_THUMB("btn_selectable_thumb"),
    BTN_GALLERY("btn_gallery"),
    CARD_MAIN("card_main"),
    TODO("todo"),
    /**
     * Here the string does not match the constant name, as also for CARD_BOTTOM, the button
     * containers and SELECTABLE_ITEM_CONTAINER, so lookups must go by stringValue rather than
     * valueOf.
     */
    CARD_CONTAINER_MAIN("main_card_container"),
    CARD_CONTAINER_INNER("inner_card_container"),
    CARD_CONTENT("card_content"),
    CARD_BOTTOM("bottom_card"),
    CARD_INNER("card_inner"),
    CARD_CONTENT_COMPLEX("card_content_complex"),
    CARD_INNER_TRANSPARENT("card_inner_transparent"),
    CARD_COPAY("card_copay"),
    CARD("card"),
    CARD_TITLE("card_title"),
    BTN_HORIZONTAL_CONTAINER("btn_cont_horizontal"),
    BTN_VERTICAL_CONTAINER("btn_cont_vertical"),
    BTN_CONTAINER_TABS("btn_cont_tabs"),
    BTN_CONTAINER_PAGING("btn_cont_paging"),
    HORIZONTAL_SPACED("horizontal_spaced"),
    HORIZONTAL_SCROLLABLE("horizontal_scrollable"),
    VERTICAL_TILES("vertical_tiles"),
    INPUT_CARD("input_card"),
    INNER_INPUT_CARD("inner_input_card"),
    FLOATING_INPUT_CARD("floating_input_card"),
    INNER_GRAPH_CARD("inner_graph_card"),
    WEB_CARD("web_card"),
    BTN_PREV_CIRCLE("btn_prev_circle"),
    BTN_NEXT_CIRCLE("btn_next_circle"),
    SELECTABLE_ITEM_CONTAINER("selectable_item_wrap"),
    GALLERY_CARD("gallery_card"),
    INNER_GALLERY_CARD("inner_gallery_card");

    companion object {
        /**
         * Lets Java callers write ViewStyle.getEnumValue without going through Companion.
         */
        @JvmStatic
        fun getEnumValue(value: String?): ViewStyle? {
            // Null input returns null at once, before any scan.
            value ?: return null
            for (item in ViewStyle.values()) {
                // Every stringValue is distinct, so at most one constant matches. For example,
                // "btn_cta" returns BTN_CTA while "BTN_CTA" returns null.
                if (item.stringValue == value) return item
            }
            return null
        }
    }
}
