/*
 * Upgrades the active tracker groups and their active items to version 1, returning upgraded
 * copies rather than changing the maps the provider hands out. execute walks the groups from
 * trackersDbProvider and strips the old notes key from a group's values. It redirects the group's
 * notes controller to the top-level notes field, merges in a fixed set of history controllers
 * chosen by tracker_template, stamps version 1, and then calls upgradeItems for that group.
 * upgradeItems moves each item's notes_controller value into item notes and normalises the unit
 * key of every map-valued result entry. The template maps are decoded from JSON on first use and
 * reused for every later group of the same kind.
 */
package com.zallavia.multiplatform.trackers

import com.zallavia.multiplatform.scheduler.ClientInterop

/**
 * The only state besides clientInterop is the set of lazily decoded template maps. Those lazies
 * use LazyThreadSafetyMode.NONE, which takes no lock, so an instance should not be shared across
 * threads while execute may be reading them for the first time.
 */
class TrackersUpgradeV1(private val clientInterop: ClientInterop) {

    /**
     * Template for the plain single-value trackers: a graph of the item's level result from 0 to
     * 10 with five axis steps, plus an entry controller showing the group name, the level value
     * and the item notes. It is decoded once, on first read, through decodeToMap; if decoding
     * throws, the exception reaches execute's try block and the next read tries again.
     */
    private val regularGroupUpgrade by lazy(LazyThreadSafetyMode.NONE) {
        decodeToMap("{\"history_controllers\":[{\"title\":\"{{group.name}}\",\"graph_lines\":[{\"margin\":1,\"max_value\":10,\"min_value\":0,\"y_values_key\":\"level\",\"y_value_label\":\"{{item.result.level.value}}\"}],\"y_axis_label\":\"{{tick.level}}\",\"y_axis_amount\":\"5\",\"controller_type\":\"graph\"},{\"body\":\"{{group.name}}: {{item.result.level.value}}\",\"notes\":\"{{item.notes}}\",\"title\":\"{{localization.tracker_slider_entry_history_controller_title}}\",\"controller_type\":\"entry\"}]}")
    }

    /**
     * Template for skin conditions with four slider readings. It holds an entry whose body lists
     * only the readings present, with an image-attached line when the item has an image. It also
     * holds an image gallery built from the item image's thumbnail and one 0 to 10 graph per
     * reading, bound to group.controllers 1 to 4.
     */
    private val plaquePsoriasisGroupUpgrade by lazy(LazyThreadSafetyMode.NONE) {
        decodeToMap("{\"history_controllers\":[{\"body\":\"{{#functions.trim_end_br}}{{#item.result.image.value}}{{localization.tracker_history_controller_entry_image_attached}}<br/>{{/item.result.image.value}}{{#item.result.redness.value}}{{group.controllers.1.title}} - {{item.result.redness.value}}<br/>{{/item.result.redness.value}}{{#item.result.scales.value}}{{group.controllers.2.title}} - {{item.result.scales.value}}<br/>{{/item.result.scales.value}}{{#item.result.itching_burning.value}}{{group.controllers.3.title}} - {{item.result.itching_burning.value}}<br/>{{/item.result.itching_burning.value}}{{#item.result.soreness.value}}{{group.controllers.4.title}} - {{item.result.soreness.value}}<br/>{{/item.result.soreness.value}}{{/functions.trim_end_br}}\",\"notes\":\"{{item.notes}}\",\"title\":\"{{localization.tracker_slider_entry_history_controller_title}}\",\"floating_image\":\"{{#item.result.image.value}}encrypted-image://{{item.user_id}}/tracker_item/{{item.result.image.value}}{{/item.result.image.value}}\",\"floating_title\":\"{{#functions.date_time.j}}{{item.actual_datetime}}{{/functions.date_time.j}}{{#functions.date_time.a}}{{item.actual_datetime}}{{/functions.date_time.a}}\",\"controller_type\":\"entry\"},{\"image\":\"{{#item.result.image.value}}encrypted-image://{{item.user_id}}/tracker_item/{{item.result.image.value}}_THUMB{{/item.result.image.value}}\",\"title\":\"{{#functions.date_time.j}}{{item.actual_datetime}}{{/functions.date_time.j}}<br />{{#functions.date_time.a}}{{item.actual_datetime}}{{/functions.date_time.a}}\",\"controller_type\":\"image_gallery\"},{\"title\":\"{{group.controllers.1.title}}\",\"graph_lines\":[{\"margin\":1,\"max_value\":10,\"min_value\":0,\"y_values_key\":\"{{group.controllers.1.key}}\",\"y_value_label\":\"{{item.result.redness.value}}\"}],\"y_axis_label\":\"{{tick.redness}}\",\"y_axis_amount\":\"5\",\"controller_type\":\"graph\"},{\"title\":\"{{group.controllers.2.title}}\",\"graph_lines\":[{\"margin\":1,\"max_value\":10,\"min_value\":0,\"y_values_key\":\"{{group.controllers.2.key}}\",\"y_value_label\":\"{{item.result.scales.value}}\"}],\"y_axis_label\":\"{{tick.scales}}\",\"y_axis_amount\":\"5\",\"controller_type\":\"graph\"},{\"title\":\"{{group.controllers.3.title}}\",\"graph_lines\":[{\"margin\":1,\"max_value\":10,\"min_value\":0,\"y_values_key\":\"{{group.controllers.3.key}}\",\"y_value_label\":\"{{item.result.itching_burning.value}}\"}],\"y_axis_label\":\"{{tick.itching_burning}}\",\"y_axis_amount\":\"5\",\"controller_type\":\"graph\"},{\"title\":\"{{group.controllers.4.title}}\",\"graph_lines\":[{\"margin\":1,\"max_value\":10,\"min_value\":0,\"y_values_key\":\"{{group.controllers.4.key}}\",\"y_value_label\":\"{{item.result.soreness.value}}\"}],\"y_axis_label\":\"{{tick.soreness}}\",\"y_axis_amount\":\"5\",\"controller_type\":\"graph\"}]}")
    }

    /**
     * Same JSON as plaquePsoriasisGroupUpgrade, but decoded separately, so groups of these two
     * templates receive separately decoded controller lists.
     */
    private val inversePsoriasisGroupUpgrade by lazy(LazyThreadSafetyMode.NONE) {
        decodeToMap("{\"history_controllers\":[{\"body\":\"{{#functions.trim_end_br}}{{#item.result.image.value}}{{localization.tracker_history_controller_entry_image_attached}}<br/>{{/item.result.image.value}}{{#item.result.redness.value}}{{group.controllers.1.title}} - {{item.result.redness.value}}<br/>{{/item.result.redness.value}}{{#item.result.scales.value}}{{group.controllers.2.title}} - {{item.result.scales.value}}<br/>{{/item.result.scales.value}}{{#item.result.itching_burning.value}}{{group.controllers.3.title}} - {{item.result.itching_burning.value}}<br/>{{/item.result.itching_burning.value}}{{#item.result.soreness.value}}{{group.controllers.4.title}} - {{item.result.soreness.value}}<br/>{{/item.result.soreness.value}}{{/functions.trim_end_br}}\",\"notes\":\"{{item.notes}}\",\"title\":\"{{localization.tracker_slider_entry_history_controller_title}}\",\"floating_image\":\"{{#item.result.image.value}}encrypted-image://{{item.user_id}}/tracker_item/{{item.result.image.value}}{{/item.result.image.value}}\",\"floating_title\":\"{{#functions.date_time.j}}{{item.actual_datetime}}{{/functions.date_time.j}}{{#functions.date_time.a}}{{item.actual_datetime}}{{/functions.date_time.a}}\",\"controller_type\":\"entry\"},{\"image\":\"{{#item.result.image.value}}encrypted-image://{{item.user_id}}/tracker_item/{{item.result.image.value}}_THUMB{{/item.result.image.value}}\",\"title\":\"{{#functions.date_time.j}}{{item.actual_datetime}}{{/functions.date_time.j}}<br />{{#functions.date_time.a}}{{item.actual_datetime}}{{/functions.date_time.a}}\",\"controller_type\":\"image_gallery\"},{\"title\":\"{{group.controllers.1.title}}\",\"graph_lines\":[{\"margin\":1,\"max_value\":10,\"min_value\":0,\"y_values_key\":\"{{group.controllers.1.key}}\",\"y_value_label\":\"{{item.result.redness.value}}\"}],\"y_axis_label\":\"{{tick.redness}}\",\"y_axis_amount\":\"5\",\"controller_type\":\"graph\"},{\"title\":\"{{group.controllers.2.title}}\",\"graph_lines\":[{\"margin\":1,\"max_value\":10,\"min_value\":0,\"y_values_key\":\"{{group.controllers.2.key}}\",\"y_value_label\":\"{{item.result.scales.value}}\"}],\"y_axis_label\":\"{{tick.scales}}\",\"y_axis_amount\":\"5\",\"controller_type\":\"graph\"},{\"title\":\"{{group.controllers.3.title}}\",\"graph_lines\":[{\"margin\":1,\"max_value\":10,\"min_value\":0,\"y_values_key\":\"{{group.controllers.3.key}}\",\"y_value_label\":\"{{item.result.itching_burning.value}}\"}],\"y_axis_label\":\"{{tick.itching_burning}}\",\"y_axis_amount\":\"5\",\"controller_type\":\"graph\"},{\"title\":\"{{group.controllers.4.title}}\",\"graph_lines\":[{\"margin\":1,\"max_value\":10,\"min_value\":0,\"y_values_key\":\"{{group.controllers.4.key}}\",\"y_value_label\":\"{{item.result.soreness.value}}\"}],\"y_axis_label\":\"{{tick.soreness}}\",\"y_axis_amount\":\"5\",\"controller_type\":\"graph\"}]}")
    }

    /**
     * Single-reading variant of the entry, gallery and per-reading graph layout, with the one
     * graph bound to group.controllers.1.
     */
    private val nailPsoriasisGroupUpgrade by lazy(LazyThreadSafetyMode.NONE) {
        decodeToMap("{\"history_controllers\":[{\"body\":\"{{#functions.trim_end_br}}{{#item.result.image.value}}{{localization.tracker_history_controller_entry_image_attached}}<br/>{{/item.result.image.value}}{{#item.result.thickened_pitted_ridged_nails.value}}{{group.controllers.1.title}} - {{item.result.thickened_pitted_ridged_nails.value}}<br/>{{/item.result.thickened_pitted_ridged_nails.value}}{{/functions.trim_end_br}}\",\"notes\":\"{{item.notes}}\",\"title\":\"{{localization.tracker_slider_entry_history_controller_title}}\",\"floating_image\":\"{{#item.result.image.value}}encrypted-image://{{item.user_id}}/tracker_item/{{item.result.image.value}}{{/item.result.image.value}}\",\"floating_title\":\"{{#functions.date_time.j}}{{item.actual_datetime}}{{/functions.date_time.j}}{{#functions.date_time.a}}{{item.actual_datetime}}{{/functions.date_time.a}}\",\"controller_type\":\"entry\"},{\"image\":\"{{#item.result.image.value}}encrypted-image://{{item.user_id}}/tracker_item/{{item.result.image.value}}_THUMB{{/item.result.image.value}}\",\"title\":\"{{#functions.date_time.j}}{{item.actual_datetime}}{{/functions.date_time.j}}<br />{{#functions.date_time.a}}{{item.actual_datetime}}{{/functions.date_time.a}}\",\"controller_type\":\"image_gallery\"},{\"title\":\"{{group.controllers.1.title}}\",\"graph_lines\":[{\"margin\":1,\"max_value\":10,\"min_value\":0,\"y_values_key\":\"{{group.controllers.1.key}}\",\"y_value_label\":\"{{item.result.thickened_pitted_ridged_nails.value}}\"}],\"y_axis_label\":\"{{tick.thickened_pitted_ridged_nails}}\",\"y_axis_amount\":\"5\",\"controller_type\":\"graph\"}]}")
    }

    /**
     * Three-reading variant of the same layout, with the graphs bound to group.controllers 1 to 3.
     */
    private val psoriaticArthritisGroupUpgrade by lazy(LazyThreadSafetyMode.NONE) {
        decodeToMap("{\"history_controllers\":[{\"body\":\"{{#functions.trim_end_br}}{{#item.result.image.value}}{{localization.tracker_history_controller_entry_image_attached}}<br/>{{/item.result.image.value}}{{#item.result.joint_pain.value}}{{group.controllers.1.title}} - {{item.result.joint_pain.value}}<br/>{{/item.result.joint_pain.value}}{{#item.result.stiffness.value}}{{group.controllers.2.title}} - {{item.result.stiffness.value}}<br/>{{/item.result.stiffness.value}}{{#item.result.swelling.value}}{{group.controllers.3.title}} - {{item.result.swelling.value}}<br/>{{/item.result.swelling.value}}{{/functions.trim_end_br}}\",\"notes\":\"{{item.notes}}\",\"title\":\"{{localization.tracker_slider_entry_history_controller_title}}\",\"floating_image\":\"{{#item.result.image.value}}encrypted-image://{{item.user_id}}/tracker_item/{{item.result.image.value}}{{/item.result.image.value}}\",\"floating_title\":\"{{#functions.date_time.j}}{{item.actual_datetime}}{{/functions.date_time.j}}{{#functions.date_time.a}}{{item.actual_datetime}}{{/functions.date_time.a}}\",\"controller_type\":\"entry\"},{\"image\":\"{{#item.result.image.value}}encrypted-image://{{item.user_id}}/tracker_item/{{item.result.image.value}}_THUMB{{/item.result.image.value}}\",\"title\":\"{{#functions.date_time.j}}{{item.actual_datetime}}{{/functions.date_time.j}}<br />{{#functions.date_time.a}}{{item.actual_datetime}}{{/functions.date_time.a}}\",\"controller_type\":\"image_gallery\"},{\"title\":\"{{group.controllers.1.title}}\",\"graph_lines\":[{\"margin\":1,\"max_value\":10,\"min_value\":0,\"y_values_key\":\"{{group.controllers.1.key}}\",\"y_value_label\":\"{{item.result.joint_pain.value}}\"}],\"y_axis_label\":\"{{tick.joint_pain}}\",\"y_axis_amount\":\"5\",\"controller_type\":\"graph\"},{\"title\":\"{{group.controllers.2.title}}\",\"graph_lines\":[{\"margin\":1,\"max_value\":10,\"min_value\":0,\"y_values_key\":\"{{group.controllers.2.key}}\",\"y_value_label\":\"{{item.result.stiffness.value}}\"}],\"y_axis_label\":\"{{tick.stiffness}}\",\"y_axis_amount\":\"5\",\"controller_type\":\"graph\"},{\"title\":\"{{group.controllers.3.title}}\",\"graph_lines\":[{\"margin\":1,\"max_value\":10,\"min_value\":0,\"y_values_key\":\"{{group.controllers.3.key}}\",\"y_value_label\":\"{{item.result.swelling.value}}\"}],\"y_axis_label\":\"{{tick.swelling}}\",\"y_axis_amount\":\"5\",\"controller_type\":\"graph\"}]}")
    }

    /**
     * Three-reading variant of the entry, gallery and graph layout, each graph on a 0 to 10 scale.
     */
    private val atopicDermatitisGroupUpgrade by lazy(LazyThreadSafetyMode.NONE) {
        decodeToMap("{\"history_controllers\":[{\"body\":\"{{#functions.trim_end_br}}{{#item.result.image.value}}{{localization.tracker_history_controller_entry_image_attached}}<br/>{{/item.result.image.value}}{{#item.result.dry_skin.value}}{{group.controllers.1.title}} - {{item.result.dry_skin.value}}<br/>{{/item.result.dry_skin.value}}{{#item.result.itching.value}}{{group.controllers.2.title}} - {{item.result.itching.value}}<br/>{{/item.result.itching.value}}{{#item.result.rash.value}}{{group.controllers.3.title}} - {{item.result.rash.value}}<br/>{{/item.result.rash.value}}{{/functions.trim_end_br}}\",\"notes\":\"{{item.notes}}\",\"title\":\"{{localization.tracker_slider_entry_history_controller_title}}\",\"floating_image\":\"{{#item.result.image.value}}encrypted-image://{{item.user_id}}/tracker_item/{{item.result.image.value}}{{/item.result.image.value}}\",\"floating_title\":\"{{#functions.date_time.j}}{{item.actual_datetime}}{{/functions.date_time.j}}{{#functions.date_time.a}}{{item.actual_datetime}}{{/functions.date_time.a}}\",\"controller_type\":\"entry\"},{\"image\":\"{{#item.result.image.value}}encrypted-image://{{item.user_id}}/tracker_item/{{item.result.image.value}}_THUMB{{/item.result.image.value}}\",\"title\":\"{{#functions.date_time.j}}{{item.actual_datetime}}{{/functions.date_time.j}}<br />{{#functions.date_time.a}}{{item.actual_datetime}}{{/functions.date_time.a}}\",\"controller_type\":\"image_gallery\"},{\"title\":\"{{group.controllers.1.title}}\",\"graph_lines\":[{\"margin\":1,\"max_value\":10,\"min_value\":0,\"y_values_key\":\"{{group.controllers.1.key}}\",\"y_value_label\":\"{{item.result.dry_skin.value}}\"}],\"y_axis_label\":\"{{tick.dry_skin}}\",\"y_axis_amount\":\"5\",\"controller_type\":\"graph\"},{\"title\":\"{{group.controllers.2.title}}\",\"graph_lines\":[{\"margin\":1,\"max_value\":10,\"min_value\":0,\"y_values_key\":\"{{group.controllers.2.key}}\",\"y_value_label\":\"{{item.result.itching.value}}\"}],\"y_axis_label\":\"{{tick.itching}}\",\"y_axis_amount\":\"5\",\"controller_type\":\"graph\"},{\"title\":\"{{group.controllers.3.title}}\",\"graph_lines\":[{\"margin\":1,\"max_value\":10,\"min_value\":0,\"y_values_key\":\"{{group.controllers.3.key}}\",\"y_value_label\":\"{{item.result.rash.value}}\"}],\"y_axis_label\":\"{{tick.rash}}\",\"y_axis_amount\":\"5\",\"controller_type\":\"graph\"}]}")
    }

    /**
     * Three-reading variant of the entry, gallery and graph layout, each graph on a 0 to 10 scale.
     */
    private val acneVulgarisGroupUpgrade by lazy(LazyThreadSafetyMode.NONE) {
        decodeToMap("{\"history_controllers\":[{\"body\":\"{{#functions.trim_end_br}}{{#item.result.image.value}}{{localization.tracker_history_controller_entry_image_attached}}<br/>{{/item.result.image.value}}{{#item.result.whiteheads.value}}{{group.controllers.1.title}} - {{item.result.whiteheads.value}}<br/>{{/item.result.whiteheads.value}}{{#item.result.blackheads.value}}{{group.controllers.2.title}} - {{item.result.blackheads.value}}<br/>{{/item.result.blackheads.value}}{{#item.result.pimples.value}}{{group.controllers.3.title}} - {{item.result.pimples.value}}<br/>{{/item.result.pimples.value}}{{/functions.trim_end_br}}\",\"notes\":\"{{item.notes}}\",\"title\":\"{{localization.tracker_slider_entry_history_controller_title}}\",\"floating_image\":\"{{#item.result.image.value}}encrypted-image://{{item.user_id}}/tracker_item/{{item.result.image.value}}{{/item.result.image.value}}\",\"floating_title\":\"{{#functions.date_time.j}}{{item.actual_datetime}}{{/functions.date_time.j}}{{#functions.date_time.a}}{{item.actual_datetime}}{{/functions.date_time.a}}\",\"controller_type\":\"entry\"},{\"image\":\"{{#item.result.image.value}}encrypted-image://{{item.user_id}}/tracker_item/{{item.result.image.value}}_THUMB{{/item.result.image.value}}\",\"title\":\"{{#functions.date_time.j}}{{item.actual_datetime}}{{/functions.date_time.j}}<br />{{#functions.date_time.a}}{{item.actual_datetime}}{{/functions.date_time.a}}\",\"controller_type\":\"image_gallery\"},{\"title\":\"{{group.controllers.1.title}}\",\"graph_lines\":[{\"margin\":1,\"max_value\":10,\"min_value\":0,\"y_values_key\":\"{{group.controllers.1.key}}\",\"y_value_label\":\"{{item.result.whiteheads.value}}\"}],\"y_axis_label\":\"{{tick.whiteheads}}\",\"y_axis_amount\":\"5\",\"controller_type\":\"graph\"},{\"title\":\"{{group.controllers.2.title}}\",\"graph_lines\":[{\"margin\":1,\"max_value\":10,\"min_value\":0,\"y_values_key\":\"{{group.controllers.2.key}}\",\"y_value_label\":\"{{item.result.blackheads.value}}\"}],\"y_axis_label\":\"{{tick.blackheads}}\",\"y_axis_amount\":\"5\",\"controller_type\":\"graph\"},{\"title\":\"{{group.controllers.3.title}}\",\"graph_lines\":[{\"margin\":1,\"max_value\":10,\"min_value\":0,\"y_values_key\":\"{{group.controllers.3.key}}\",\"y_value_label\":\"{{item.result.pimples.value}}\"}],\"y_axis_label\":\"{{tick.pimples}}\",\"y_axis_amount\":\"5\",\"controller_type\":\"graph\"}]}")
    }

    /**
     * Four-reading variant of the entry, gallery and graph layout, bound to group.controllers 1 to
     * 4.
     */
    private val pressureUlcersGroupUpgrade by lazy(LazyThreadSafetyMode.NONE) {
        decodeToMap("{\"history_controllers\":[{\"body\":\"{{#functions.trim_end_br}}{{#item.result.image.value}}{{localization.tracker_history_controller_entry_image_attached}}<br/>{{/item.result.image.value}}{{#item.result.changes_skin_color_texture.value}}{{group.controllers.1.title}} - {{item.result.changes_skin_color_texture.value}}<br/>{{/item.result.changes_skin_color_texture.value}}{{#item.result.swelling.value}}{{group.controllers.2.title}} - {{item.result.swelling.value}}<br/>{{/item.result.swelling.value}}{{#item.result.pus_like_draining.value}}{{group.controllers.3.title}} - {{item.result.pus_like_draining.value}}<br/>{{/item.result.pus_like_draining.value}}{{#item.result.tender_areas.value}}{{group.controllers.4.title}} - {{item.result.tender_areas.value}}<br/>{{/item.result.tender_areas.value}}{{/functions.trim_end_br}}\",\"notes\":\"{{item.notes}}\",\"title\":\"{{localization.tracker_slider_entry_history_controller_title}}\",\"floating_image\":\"{{#item.result.image.value}}encrypted-image://{{item.user_id}}/tracker_item/{{item.result.image.value}}{{/item.result.image.value}}\",\"floating_title\":\"{{#functions.date_time.j}}{{item.actual_datetime}}{{/functions.date_time.j}}{{#functions.date_time.a}}{{item.actual_datetime}}{{/functions.date_time.a}}\",\"controller_type\":\"entry\"},{\"image\":\"{{#item.result.image.value}}encrypted-image://{{item.user_id}}/tracker_item/{{item.result.image.value}}_THUMB{{/item.result.image.value}}\",\"title\":\"{{#functions.date_time.j}}{{item.actual_datetime}}{{/functions.date_time.j}}<br />{{#functions.date_time.a}}{{item.actual_datetime}}{{/functions.date_time.a}}\",\"controller_type\":\"image_gallery\"},{\"title\":\"{{group.controllers.1.title}}\",\"graph_lines\":[{\"margin\":1,\"max_value\":10,\"min_value\":0,\"y_values_key\":\"{{group.controllers.1.key}}\",\"y_value_label\":\"{{item.result.changes_skin_color_texture.value}}\"}],\"y_axis_label\":\"{{tick.changes_skin_color_texture}}\",\"y_axis_amount\":\"5\",\"controller_type\":\"graph\"},{\"title\":\"{{group.controllers.2.title}}\",\"graph_lines\":[{\"margin\":1,\"max_value\":10,\"min_value\":0,\"y_values_key\":\"{{group.controllers.2.key}}\",\"y_value_label\":\"{{item.result.swelling.value}}\"}],\"y_axis_label\":\"{{tick.swelling}}\",\"y_axis_amount\":\"5\",\"controller_type\":\"graph\"},{\"title\":\"{{group.controllers.3.title}}\",\"graph_lines\":[{\"margin\":1,\"max_value\":10,\"min_value\":0,\"y_values_key\":\"{{group.controllers.3.key}}\",\"y_value_label\":\"{{item.result.pus_like_draining.value}}\"}],\"y_axis_label\":\"{{tick.pus_like_draining}}\",\"y_axis_amount\":\"5\",\"controller_type\":\"graph\"},{\"title\":\"{{group.controllers.4.title}}\",\"graph_lines\":[{\"margin\":1,\"max_value\":10,\"min_value\":0,\"y_values_key\":\"{{group.controllers.4.key}}\",\"y_value_label\":\"{{item.result.tender_areas.value}}\"}],\"y_axis_label\":\"{{tick.tender_areas}}\",\"y_axis_amount\":\"5\",\"controller_type\":\"graph\"}]}")
    }

    /**
     * Single-reading variant of the entry, gallery and graph layout.
     */
    private val legEdemaGroupUpgrade by lazy(LazyThreadSafetyMode.NONE) {
        decodeToMap("{\"history_controllers\":[{\"body\":\"{{#functions.trim_end_br}}{{#item.result.image.value}}{{localization.tracker_history_controller_entry_image_attached}}<br/>{{/item.result.image.value}}{{#item.result.pitting_edema.value}}{{group.controllers.1.title}} - {{item.result.pitting_edema.value}}<br/>{{/item.result.pitting_edema.value}}{{/functions.trim_end_br}}\",\"notes\":\"{{item.notes}}\",\"title\":\"{{localization.tracker_slider_entry_history_controller_title}}\",\"floating_image\":\"{{#item.result.image.value}}encrypted-image://{{item.user_id}}/tracker_item/{{item.result.image.value}}{{/item.result.image.value}}\",\"floating_title\":\"{{#functions.date_time.j}}{{item.actual_datetime}}{{/functions.date_time.j}}{{#functions.date_time.a}}{{item.actual_datetime}}{{/functions.date_time.a}}\",\"controller_type\":\"entry\"},{\"image\":\"{{#item.result.image.value}}encrypted-image://{{item.user_id}}/tracker_item/{{item.result.image.value}}_THUMB{{/item.result.image.value}}\",\"title\":\"{{#functions.date_time.j}}{{item.actual_datetime}}{{/functions.date_time.j}}<br />{{#functions.date_time.a}}{{item.actual_datetime}}{{/functions.date_time.a}}\",\"controller_type\":\"image_gallery\"},{\"title\":\"{{group.controllers.1.title}}\",\"graph_lines\":[{\"margin\":1,\"max_value\":10,\"min_value\":0,\"y_values_key\":\"{{group.controllers.1.key}}\",\"y_value_label\":\"{{item.result.pitting_edema.value}}\"}],\"y_axis_label\":\"{{tick.pitting_edema}}\",\"y_axis_amount\":\"5\",\"controller_type\":\"graph\"}]}")
    }

    /**
     * Notes-only template: a single entry controller showing the localized title and the item
     * notes, with no graph or image gallery.
     */
    private val notesGroupUpgrade by lazy(LazyThreadSafetyMode.NONE) {
        decodeToMap("{\"history_controllers\":[{\"title\":\"{{localization.tracker_slider_entry_history_controller_title}}\",\"notes\":\"{{item.notes}}\",\"controller_type\":\"entry\"}]}")
    }

    /**
     * Shared decoder behind every template lazy. The !! throws when jsonParser is null. Because
     * the lazies are first read inside execute's per-group try block, that failure is logged, only
     * the group being processed is skipped, and the next template read tries again.
     */
    private fun decodeToMap(json: String) =
        clientInterop.jsonParser!!.decodeToMap(json)

    /**
     * Runs the whole upgrade once and returns the upgraded group and item copies; nothing in this
     * class writes them back to the provider. If trackersDbProvider is null, both lists come back
     * empty. A group that throws before it is added to updatedGroups is logged and left out, along
     * with its items.
     */
    fun execute(): TrackersUpgradeManager.Result {
        // Accumulators filled in place by the loop and by upgradeItems. Groups follow the
        // provider's order, and the items are appended group by group in that same order.
        val updatedGroups = mutableListOf<Map<String, Any?>>()
        val updatedItems = mutableListOf<Map<String, Any?>>()

        // Each group is copied with toMutableMap before any edit, so the maps returned by
        // getAllActiveGroups are not modified at the top level. The per-group try keeps one
        // failing group from stopping the rest.
        clientInterop.trackersDbProvider
            ?.getAllActiveGroups()
            ?.asSequence()
            ?.map { it.toMutableMap() }
            ?.forEach { group ->
                try {
                    // REMOVE NOTES CONTROLLER VALUES
                    (group["values"] as? Map<String, Any?>)?.let {
                        // values is touched only when the old notes key is present and values is a
                        // map. Example: {result.notes_controller.value: x} removes values
                        // altogether, while {a: 1, result.notes_controller.value: x} becomes {a:
                        // 1}, so an empty values map is never stored.
                        if (it.containsKey("result.notes_controller.value")) {
                            if (it.size == 1) {
                                group.remove("values")
                            } else {
                                // Copy first: the stored value is only known as a read-only Map,
                                // and editing the copy leaves the provider's nested map unchanged.
                                val values = it.toMutableMap()
                                values.remove("result.notes_controller.value")
                                group["values"] = values
                            }
                        }
                    }

                    // REMAP NOTES CONTROLLER
                    var notesController = group["notes_controller"] as Map<String, Any?>
                    // The cast just above is non-null and unchecked, so a group without a
                    // notes_controller map throws there, is logged and is skipped. Only a
                    // controller still targeting result.notes_controller.value is redirected to
                    // notes, matching upgradeItems, which moves that value to the item's notes
                    // field.
                    if (notesController["target_value_prop"] == "result.notes_controller.value") {
                        // Replaced by a mutable copy and stored back under the same key, so the
                        // edit lands in the group copy and not in the provider's nested map.
                        notesController = notesController.toMutableMap()
                        notesController["target_value_prop"] = "notes"
                        group["notes_controller"] = notesController
                    }

                    // Safe cast: a missing or non-string template becomes null, and that group
                    // gets no template merge, though it is still versioned below.
                    val trackerTemplate = group["tracker_template"] as? String

                    // UPGRADE GROUP BY TEMPLATE
                    (when (trackerTemplate) {
                        // The when checks null and the exact names first, and only then the prefix
                        // rules in else. An exact entry in the regular list therefore wins over
                        // any prefix. Handling null here lets the else branch call startsWith on
                        // trackerTemplate as a non-null String.
                        null -> null

                        "notes" -> notesGroupUpgrade

                        // regular templates
                        "lethargy",
                        "heartburn_pyrosis",
                        "ringing_in_ears_tinnitus",
                        "joint_stiffness",
                        "lower_back_pain_lbp",
                        "irregular_pulse",
                        "dehydration",
                        "muscle_spasms_fasciculation",
                        "migrane",
                        "chest_pain",
                        "sore_throat",
                        "irregular_breathing",
                        "runny_nose_rhinorrhea",
                        "daytime_sleepiness_somnolence",
                        "tenderness",
                        "restlessness_agitation",
                        "bowel_irritability",
                        "panic_attacks",
                        "insomnia",
                        "mental_fogginess",
                        "shortness_of_breath_dyspnea",
                        "asthma_symptoms",
                        "headache_cephalea",
                        "sleep_quality",
                        "hair_loss",
                        "hallucination",
                        "cough",
                        "allergies",
                        "breathing_difficulties_dyspnea",
                        "swelling",
                        "sweating",
                        "blurry_vision",
                        "blood_in_urine_hematuria",
                        "diarrhea",
                        "arthritis_pain",
                        "muscle_and_joint_pain",
                        "energy_level",
                        "bloating",
                        "weakness",
                        "memory_problems",
                        "anxiety",
                        "cold_intolerance",
                        "rashes",
                        "yellowed_skin",
                        "bleeding",
                        "acne_zits",
                        "yellowed_eyes",
                        "decreased_hearing",
                        "nausea",
                        "abdominal_pain",
                        "acid_reflux",
                        "nasal_congestion",
                        "hyperventilation",
                        "dizziness_",
                        "test_skin_tracker",
                        "impaired_vision",
                        "constipation",
                        "depression",
                        "lightheaded_presyncope",
                        "mood_swings",
                        "joint_pain",
                        "numbness",
                        "sexual_dysfunction",
                        "gassiness_flatuence",
                        "restless_leg_syndrome",
                        "self_esteem",
                        "itchiness_pruritus" -> {
                            // Every listed name shares this one regularGroupUpgrade map.
                            regularGroupUpgrade
                        }

                        // Special templates
                        else ->
                            when {
                                // Prefixes are tried top to bottom and the first match wins; for
                                // example, a template named plaque_psoriasis_scalp would use the
                                // plaque template. A template that matches neither the exact list
                                // nor any prefix gets no merge.
                                trackerTemplate.startsWith("plaque_psoriasis") -> plaquePsoriasisGroupUpgrade
                                trackerTemplate.startsWith("inverse_psoriasis") -> inversePsoriasisGroupUpgrade
                                trackerTemplate.startsWith("nail_psoriasis") -> nailPsoriasisGroupUpgrade
                                trackerTemplate.startsWith("psoriatic_arthritis") -> psoriaticArthritisGroupUpgrade
                                trackerTemplate.startsWith("atopic_dermatitis") -> atopicDermatitisGroupUpgrade
                                trackerTemplate.startsWith("acne_vulgaris") -> acneVulgarisGroupUpgrade
                                trackerTemplate.startsWith("pressure_ulcers") -> pressureUlcersGroupUpgrade
                                trackerTemplate.startsWith("leg_edema") -> legEdemaGroupUpgrade
                                else -> null
                            }
                    })?.let {
                        // putAll adds or overwrites the template's top-level keys, which is
                        // history_controllers for every template here. Nested values are not
                        // copied, so all groups using the same template hold references to the
                        // same controller list objects.
                        group.putAll(it)
                    }

                    // upgrade version
                    group["version"] = 1
                    // Version 1 is stamped even when no template matched. The group is added
                    // before its items are processed, so if upgradeItems throws, this group stays
                    // in the result, and only the items collected before the failure are kept.
                    updatedGroups.add(group)

                    // Receives the already-updated group but reads only its uuid.
                    upgradeItems(group, updatedItems)
                } catch (e: Exception) {
                    // The full stack trace is logged as text; with a null mesLogger the error is
                    // dropped and the loop moves on to the next group.
                    clientInterop.mesLogger?.error(e.stackTraceToString())
                }
            }

        // Both lists are returned as they are, still mutable.
        return TrackersUpgradeManager.Result(updatedGroups, updatedItems)
    }

    /**
     * Upgrades one group's active items and appends each upgraded copy to itemsResult. The group's
     * uuid must be a String, or the cast throws into execute's catch. With a null provider,
     * nothing is added.
     */
    private fun upgradeItems(group: Map<String, Any?>, itemsResult: MutableList<Map<String, Any?>>) {
        clientInterop.trackersDbProvider?.getAllActiveItems(group["uuid"] as String)
            ?.asSequence()
            ?.map { it.toMutableMap() }
            ?.forEach { item ->
                val result = (item["result"] as? Map<String, Any?>)?.toMutableMap() ?: mutableMapOf()
                // The old notes controller is read before it is removed. Its value is kept only
                // when it is a String, so a number or a missing value leaves the item's notes
                // untouched.
                val oldNotesController = result["notes_controller"] as? Map<String, Any?>
                val notesValue = oldNotesController?.get("value") as? String
                // Removing it first keeps it out of the new result; otherwise the mapValues below
                // would carry it over and give it a unit key.
                result.remove("notes_controller")

                // Rewrites each result entry that is itself a map into a mutable copy; non-map
                // values pass through unchanged.
                val updatedResult = result.mapValues { (_, any) ->
                    (any as? Map<String, Any?>)?.let {
                        val newResult = it.toMutableMap()

                        // units is renamed to unit only when its value is non-null, and if both
                        // keys exist, the units value overwrites unit. Example: {value: 4, units:
                        // cm} becomes {value: 4, unit: cm}.
                        val unitsValue = newResult["units"]
                        if (unitsValue != null) {
                            newResult.remove("units")
                            newResult["unit"] = unitsValue
                        }

                        // Applies when unit is missing or null, so {value: 4} becomes {value: 4,
                        // unit: level}. A units key holding null stays in place, and that entry
                        // still gets this default.
                        if (newResult["unit"] == null) {
                            newResult["unit"] = "level"
                        }

                        newResult
                    } ?: any
                } as MutableMap<String, Any?>

                // notes is written only when a String value was found; otherwise any existing
                // notes field on the item is kept.
                notesValue?.let { item["notes"] = it }
                // result is always replaced; an item that had no result map ends up with an empty
                // one.
                item["result"] = updatedResult
                item["version"] = 1

                // Items are appended as they are processed, so those added before a later failure
                // in this loop remain in itemsResult.
                itemsResult.add(item)
            }
    }
}
