/*
 * Lists the template identifiers that screen models carry and converts a raw string into its
 * constant, with OTHER standing for no match.
 */
package com.zallavia.android.base.addmed.templates

enum class TemplateKeys(val value: String?) {
    LIST_TEMPLATE("list"),
    HORIZONTAL_PICKER_TEMPLATE("horizontal_picker"),
    SUMMARY_TEMPLATE("summary"),
    DATE_TEMPLATE("date"),
    TIME_TEMPLATE("time"),
    CENTRALIZED_TEXT("centralized_text"),
    TEXT_TEMPLATE("text"),
    LIST_BUTTON("list_button"),
    SUBTITLE_EDIT_TIME("subtitle_edit_time"),
    TEXT_HORIZONTAL_PICKER_TEMPLATE("text_horizontal_picker"),
    CONTENT_TEMPLATE("content"),
    FULL_PAGE_INFO_TEMPLATE("full_page_info"),
    DIALOG("dialog"),
    BOTTOM_SHEET("bottom_sheet"),
    SEARCH_CONDITION_TEMPLATE("condition_autocomplete"),
    ALMOST_DONE_TEMPLATE("almost_done"),
    VERIFICATION_TEMPLATE("verification"),
    INPUT_TEMPLATE("input"),
    MULTI_SELECT_LIST("multi_select_list"),
    LINK_CODE("link_code"),
    BODY_SITE_TRACKER("body_site_tracker"),
    AUTOCOMPLETE("autocomplete"),
    CAMERA("camera_capture"),
    GALLERY_PICKER("gallery_picker"),
    FILE_UPLOAD("file_upload"),
    IMAGE_PREVIEW("image_preview"),
    DOC_SCAN("doc_scan"),
    IMAGE_SELECT("image_select"),
    FILE_SELECT("file_select"),
    MAESTRO_LINK_VERIFICATION("maestro_link_verification"),
    /**
     * OTHER holds null, so a null template string resolves to this constant instead of to no
     * constant at all.
     */
    OTHER(null);

    companion object {

        /**
         * Scans in declaration order and returns the first constant whose value equals the input.
         * "camera_capture" gives CAMERA, while "camera" or any other unknown string falls back to
         * OTHER.
         */
        fun fromScreenModelTemplate(value: String?): TemplateKeys =
            values().firstOrNull { it.value == value } ?: OTHER
    }
}
