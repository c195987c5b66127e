/*
 * Gathers string keys as compile-time constants, grouped into regions for general flags,
 * components, controllers, medication, flow data, arrays, links, validators, dates, partners and
 * tracking. The constants live in a companion object, so code reads them as ReservedKeys.NAME
 * without making an instance, and the class itself holds no state. Because const values are
 * inlined where they are used, changing a value reaches callers only once they are recompiled.
 */
package com.zallavia.network.v3.dt.screen

/**
 * An instance can be created but is of no use, since every key sits in the companion object.
 */
class ReservedKeys {

    companion object {
        //region General
        const val USER_CLOCK = "user_clock"
        const val DISABLE_PROPERTY = "disable_property"
        const val CONDITION = "condition"
        const val ACTION = "action"
        const val DEFAULT_PROPERTY = "default_property"
        const val PROPERTY = "property"
        const val PROPERTY_VALUE = "property_value"
        const val CLIENT_INPUT_KEY = "client_input_key"
        const val ERROR_KEY = "error_key"
        const val BRAND = "brand"
        /**
         * The stored key differs from the constant name, starting with user_ and ending in _alp,
         * so search by the value when tracing its use; FLOW_VERSION below is likewise
         * model_minor_version_alp.
         */
        const val FLOW_UUID = "user_flow_uuid_alp"
        const val FLOW_VERSION = "model_minor_version_alp"
        const val REMOVE_ENABLED = "remove_enabled"
        //endregion

        //region Componentes
        const val BUTTON = "button"
        const val CHECKBOX = "checkbox"
        const val UPDATE_USER = "update_user"
        const val UPDATE_DEPENDENT = "update_dependent"
        const val CREATE_DEPENDENT = "create_dependent"
        const val NOT_INDICATED = "not_indicated"
        const val DOSING_TIMES = "dosing_times"
        const val PROJECT_CODE = "project_code"
        //endregion

        // region Controllers
        const val CONTROLLER_TIME_PICKER = "time_picker"
        const val CONTROLLER_DATE_PICKER = "date_picker"
        const val CONTROLLER_HORIZONTAL_PICKER = "horizontal_picker"
        const val CONTROLLER_HORIZONTAL_PICKER_SECOND = "second_horizontal_picker"
        const val CONTROLLER_LIST = "list"
        const val CONTROLLER_EDIT = "edit"
        const val CONTROLLER_EDIT_TEXT = "edit_text"
        const val CONTROLLER_EDIT_CENTRALIZED_TEXT = "edit_centralized_text"
        const val CONTROLLER_SKIP = "skip"
        /**
         * Unlike its neighbours, SAVE has no CONTROLLER_ prefix; its value is plain save and must
         * not be mistaken for SAVE_ITEM or SAVE_MED.
         */
        const val SAVE = "save"
        const val CONTROLLER_BOTTOM = "bottom"
        const val CONTROLLER_DYNAMIC_LIST = "dynamic_list"
        // endregion

        // region Medication Transport params
        const val SET_END_DATE = "set_end_date"
        const val SAVE_SUMMARY = "save_summary"
        const val START_INTERVAL_TIME = "start_interval_time"
        const val TIMER = "timer"
        const val DAYS_A_WEEK = "days_a_week"
        // endregion

        // region Flow Data
        const val SAVE_CLIENT_INPUT = "save_client_input"
        /**
         * The constant name is singular, but the value is send_link_params with a trailing s.
         */
        const val SEND_LINK_PARAM = "send_link_params"
        const val SWITCH_USER = "switch_user"
        const val JOIN_PROJECT = "join_project"
        const val UUID = "uuid"
        // endregion

        // region Arrays
        const val ARRAY_START = "array_start"
        const val ARRAY = "array"
        const val ARRAY_END = "array_end"
        /**
         * Likewise, COPY_PROP maps to the plural copy_props.
         */
        const val COPY_PROP = "copy_props"
        // endregion

        // region Maestro links
        const val MAESTRO_LINK_FETCH = "maestro_link_fetch"
        const val MAESTRO_LINK_PERSIST = "maestro_link_persist"
        const val MAESTRO_LINK_CLEAR_TOKEN = "maestro_link_clear_token"
        // endregion

        //region Validators
        const val MIN_AMOUNT_PROPERTY = "min_amount_property"
        const val MAX_AMOUNT_PROPERTY = "max_amount_property"
        const val ALLOW_INVALID = "allow_invalid"
        const val TOP_LABEL = "top_label"
        const val BOTTOM_LABEL = "bottom_label"
        const val ALMOST_DONE = "almost_done"
        const val MED_NAME = "med_name"
        const val BOTTOM_SHEET_TITLE = "bottom_sheet_title"
        const val HIDE_DAYS = "hide_days"
        const val DURATION = "duration"
        const val HIDE_RELATIVE_DAYS = "hide_relative_days"
        // endregion

        // region Date types
        const val START_DATE = "start_date"
        const val END_DATE = "end_date"
        /**
         * END is a bare end, separate from END_DATE and ARRAY_END, so matching on it must be
         * exact.
         */
        const val END = "end"
        const val REFERENCE_DATE = "reference_date"
        const val REFERENCE_MIN_DATE = "reference_min_date"
        const val REFERENCE_MAX_DATE = "reference_max_date"
        const val MIN_DATE = "min_date"
        const val MAX_DATE = "max_date"
        const val DEFAULT_DAYS = "default_days"
        // endregion

        // region Partner
        const val PARTNER_FIND = "partner_find"
        const val PARTNER_SILENT_CONNECT = "partner_silent_connect"
        const val PARTNER_ENROLL = "partner_enroll"
        /**
         * Though named for login only, the value is partner_silent_logout_login.
         */
        const val PARTNER_SILENT_LOGIN = "partner_silent_logout_login"
        // endregion

        // Text Colors
        const val COLOR = "color"
        const val ICON = "icon"
        /**
         * Begins with an underscore, unlike every other value here, so it reads as an ending
         * joined onto another key rather than as a key by itself.
         */
        const val REMOVE_SUFFIX = "_remove"

        const val DEFAULT_VALUE = "default_value"
        /**
         * DEFAULT and DEFAULT_VALUE are separate keys, default and default_value, and are not
         * interchangeable.
         */
        const val DEFAULT = "default"

        const val FETCH = "fetch"
        const val SAVE_ITEM = "save_item"

        const val THEME = "theme"

        const val DEEP_LINK = "deep_link"

        /**
         * Shares its value with AUTOCOMPLETE_HINT below; both are the string hint, so the two
         * constants match each other in any comparison.
         */
        const val HINT = "hint"

        const val TITLE = "title"
        const val DESCRIPTION = "description"
        const val SHAPE = "shape"
        const val STRENGTH_VALUE = "strength_value"
        const val DOSAGE_VALUE = "dosage_value"
        const val AUTOCOMPLETE = "autocomplete"
        /**
         * This has the same value as HINT, so the two constants compare equal and cannot be told
         * apart at runtime.
         */
        const val AUTOCOMPLETE_HINT = "hint"
        const val GALLERY_PICKER = "gallery_picker"

        // region Error Messages
        const val STATUS = "status"
        // endregion

        // region TRACKER
        const val ASYNC = "async"
        const val SAVE_MED = "save_med"
        const val SAVE_PROJECT_DATA = "save_project_data"
        const val DEEP_LINK_ACTION = "deep_link_action"
        const val JUMP = "jump"

        const val SAVE_TRACKER_ITEM = "save_tracker_item"
        const val SAVE_TRACKER_GROUP = "save_tracker_group"
        /**
         * ITERATIONS_REF is short in name only; the key is spelled out as iterations_reference.
         */
        const val ITERATIONS_REF = "iterations_reference"
        const val ITERATION = "iteration"
        const val DATE_FORMAT = "date_format"

        const val USER_PROPERTY = "user_property"
        const val OTHER = "other"
        const val CYCLE_BREAK_DAYS = "cycle_break_days"
        const val CYCLE_PILL_DAYS = "cycle_pill_days"
        const val HOUR = "hour"
        const val MINUTE = "minute"
        const val EVERY_X_DAYS = "every_x_days"
        /**
         * EVERY_X_DAYS and EVERY_X_HOURS keep the literal x in their values, every_x_days and
         * every_x_hours.
         */
        const val EVERY_X_HOURS = "every_x_hours"
        const val USER_MED_NAME = "user_med_name"
        const val PATIENT_ID_PROPERTY = "patient_id_property"
        const val VERIFICATION_CODE_PROPERTY = "verification_code_property"
        const val DEFAULT_DOSAGE_UNIT = "default_dosage_unit"
        const val MILLIS = "millis"
        const val TAG = "tag"
        // endregion
    }
}
