/*
 * Turns a measurement type name and an optional unit into a tracker group map for one user whose
 * measurements are being upgraded to trackers. create normalises the type and picks one private
 * builder, which returns a JSON template as text. create then writes fixed group fields, decodes
 * the template through clientInterop.jsonParser, merges it in, and adds a default notes controller
 * when the merged map has none. The builders share no state; only create reads userId, now and
 * timeZone, all captured at construction, so every group from one instance carries the same
 * timestamp and time zone. Builders that take a unit compare it exactly and fall back to a default
 * branch for null or unrecognised values.
 */
package com.zallavia.multiplatform.trackers.measurements

import com.zallavia.multiplatform.common.MpUtils
import com.zallavia.multiplatform.scheduler.ClientInterop
import com.zallavia.multiplatform.trackers.NotesTrackerFactory
import java.util.Locale

/**
 * Builds tracker group maps for measurement types that are upgraded to trackers.
 */
class TrackerGroupMigrationFactory(
    private val clientInterop: ClientInterop,
    private val userId: Long
) {
    /**
     * Read once, in milliseconds, when the instance is built, and copied into every group's
     * meta_data under upgraded_from_measurements_at. Groups created minutes apart by the same
     * instance still carry this one value, so a new factory is needed whenever a later stamp is
     * wanted.
     */
    private val now: Long = MpUtils().currentTimeInMillis()
    /**
     * Also fixed at construction. The current time in seconds, not the millisecond value above, is
     * passed to clientInterop.dateFactory, and only the timeZone of the result is kept. It is
     * written unchanged into the time_zone field of every group this instance creates. Because it
     * is read here, any exception from dateFactory surfaces when the factory is constructed rather
     * than on the first create call.
     */
    private val timeZone: String = clientInterop.dateFactory.from(MpUtils().currentTimeInSeconds()).timeZone

    /**
     * @param unit the output depends on this
     *
     * @return map of the tracker group, including the decoded tracker definition
     *
     * @throws RuntimeException
     *  when the measurement type is not supported
     */
    @Suppress("ComplexMethod")
    fun create(type: String, unit: String?, groupUuid: String): Map<String, Any?> {
        // Uppercasing with Locale.ROOT makes the match case-insensitive and independent of the
        // default locale. Under a Turkish default locale, a plain uppercase() turns "inr" into
        // "İNR", which would miss the "INR" branch. For example, "Weight" becomes "WEIGHT" and
        // calls getWeight(unit). Each branch calls exactly one builder, and only the branches that
        // pass unit can vary their template by it. For the others, the unit argument is ignored.
        // The error message below uses the type as passed in, not this uppercased copy.
        val json = when (type.uppercase(Locale.ROOT)) {
            "BLOOD_PRESSURE" -> getBloodPressure()
            "BODY_FAT" -> getBodyFat()
            "WEIGHT" -> getWeight(unit)
            "WAIST_CIRCUMFERENCE" -> getWaistCircumference(unit)
            "TEMPERATURE" -> getTemperature(unit)
            "BASAL_BODY_TMP" -> getBasalBodyTemperature(unit)
            "GLUCOSE_LEVEL" -> getBloodGlucose(unit)
            "SPO2" -> getSpo2()
            "HDL_COL" -> getHdl(unit)
            "LDL_COL" -> getLdl(unit)
            "TRIGLYCERIDES" -> getTriglyceridesFasting(unit)
            "T_SCORE" -> getTScore()
            "CREATININE" -> getCreatinine(unit)
            "EGFR" -> getEgfr()
            "A1C" -> getA1C(unit)
            "CD4_PERCENTAGE" -> getCd4Percentage()
            "CD4_CELL_COUNT" -> getCd4CellCount(unit)
            "CERVICAL_QLT" -> getCervicalMucusQuality()
            "OVULATION_TST_RES" -> getOvulationTestResult()
            "BOWEL_MOVEMENT_LEVEL" -> getBowelMovementFrequency()
            "CALORIES_SPENT" -> getCaloriesSpent()
            "STEPS_COUNT" -> getStepsCount()
            "SEXUAL_ACTIVITY" -> getSexualActivity()
            "HIV_VIRAL_LOAD" -> getHiv(unit)
            "PEAK" -> getPeakExpiratoryFlow()
            "INR" -> getInr()
            "PULSE" -> getPulse()
            "CALORIES" -> getCaloriesConsumed()
            "FATIGUE" -> getFatigueLevel()
            "PAIN" -> getPainLevel()
            "MOOD" -> getMoodLevel()
            "NAUSEA" -> getNausea()
            else -> null

        }

        // The when yields null only through its else branch. Any name not listed above therefore
        // stops here, before any map is built or any JSON is decoded.
        if (json == null) {
            // The message embeds the type exactly as the caller passed it, so create("heart_rate",
            // null, id) fails with "Can't create tracker group for measurement type: heart_rate".
            // A caller migrating many types has to catch RuntimeException per type if one unknown
            // type should not stop the rest.
            throw RuntimeException("Can't create tracker group for measurement type: $type")
        }

        // A new outer map is created on each call. The fixed fields are written first and the
        // decoded template second, so the template wins on any key that both define.
        val trackerGroup = mutableMapOf<String, Any?>()
        // userId comes from the constructor, so one factory instance produces groups for one user
        // only; groups for another user need another instance.
        trackerGroup["user_id"] = userId
        // The group UUID is supplied by the caller and stored as given, with no format or
        // uniqueness check. Passing the same value twice yields two maps with equal uuid fields.
        trackerGroup["uuid"] = groupUuid
        // Every migrated group starts in the "active" state, whatever its type or unit.
        trackerGroup["state"] = "active"
        // Identical for every group from this instance, because the value is resolved once in the
        // timeZone field.
        trackerGroup["time_zone"] = timeZone
        // A new single-entry map is built on each call, holding the construction-time millisecond
        // stamp. If a template ever defined meta_data, putAll below would replace this whole map
        // rather than add keys to it.
        trackerGroup["meta_data"] = mapOf("upgraded_from_measurements_at" to now)
        // Fixed at 1 for every migrated group. Like the other fixed fields, it would be
        // overwritten by a same-named key in the decoded template, which none of the templates in
        // this class define.
        trackerGroup["version"] = 1

        // decodeToMap runs on every create call, and putAll copies its top-level keys over the
        // fixed ones. Every builder here defines name, tracker_template, controllers,
        // history_controllers and values, so those five keys are always added. Placeholders such
        // as {{localization.tracker_name_weight}} or {{group.name}} are passed through as plain
        // text; nothing in this class resolves them.
        trackerGroup.putAll(decodeToMap(json))

        // The check treats an explicit null value the same as a missing key. No template in this
        // class defines notes_controller, so for every supported type this branch runs and the
        // group gets the default controller. A template that added its own notes_controller would
        // keep it instead.
        if (trackerGroup["notes_controller"] == null) {
            // Runs after the merge, so the fallback can never overwrite a controller supplied by a
            // template.
            trackerGroup["notes_controller"] = createDefaultNotesController()
        }

        // The declared type is the read-only Map, but the object returned is the mutable map built
        // above. Example: create("WEIGHT", "lb", id) returns user_id, uuid, state, time_zone,
        // meta_data and version, then the five template keys, with values.weight = {unit: lb,
        // base_unit: kg}, and finally notes_controller.
        return trackerGroup
    }

    /**
     * A new NotesTrackerFactory is constructed on each call. create calls this only when the
     * merged map has no non-null notes_controller.
     */
    private fun createDefaultNotesController() = NotesTrackerFactory().createDefaultNotesController()

    /**
     * Every builder's string reaches the parser through this single method, so create has exactly
     * one place where template text becomes a map.
     */
    private fun decodeToMap(json: String): Map<String, Any> {
        // jsonParser is nullable on ClientInterop, and the !! turns a missing parser into a
        // NullPointerException. That exception fires after the fixed fields are written but before
        // create returns, so the caller never receives a partly filled group.
        return clientInterop.jsonParser!!.decodeToMap(json)
    }

    /**
     * Builds the only template with two values. sys and dia are entered in one number controller,
     * drawn as two graph lines and stored under two keys in values, both in mmhg with no
     * base_unit. It takes no unit. Each append adds one JSON fragment, and commas sit either at
     * the end of the preceding fragment or on a line of their own. Inserting or removing a member
     * therefore means moving a comma too, or the text stops being valid JSON.
     */
    @Suppress("LongMethod")
    private fun getBloodPressure(): String {
        // A new builder per call: each create call for BLOOD_PRESSURE concatenates the whole
        // template again before it is decoded.
        val sb = StringBuilder()

        // Opens the root object and writes its first member in one fragment. The name value is a
        // localization placeholder and is stored in the group as-is.
        sb.append("{\"name\":\"{{localization.tracker_name_blood_preasure}}\",")
        // Copied verbatim into the group's tracker_template. It differs from both the measurement
        // type BLOOD_PRESSURE and the values keys sys and dia.
        sb.append("\"tracker_template\":\"blood_preasure\",")
        // controllers is an array, but every template in this class puts exactly one controller in
        // it.
        sb.append("\"controllers\":[")
        sb.append("{")
        // One number controller carries both readings. The units placeholder here labels the
        // controller as a whole rather than each input.
        sb.append("\"input_type\":\"number\",")
        sb.append("\"units\":\"{{localization.tracker_unit_mmhg}}\",")
        sb.append("\"inputs\":[")
        // Systolic input: whole numbers only (fraction_digits 0), accepted range 60 to 480,
        // written to result.sys.value. It is the only input in this class that sets "enabled".
        sb.append("{")
        sb.append("\"title\":\"{{localization.tracker_blood_preasure_sys_title}}\",")
        sb.append("\"enabled\":true,")
        sb.append("\"required\":true,")
        sb.append("\"max\":480,")
        sb.append("\"min\":60,")
        // Each input has its own error footer key, so the systolic and diastolic fields can report
        // different range messages.
        sb.append("\"error_footer\":\"{{localization.tracker_blood_preasure_sys_error}}\",")
        sb.append("\"fraction_digits\":0,")
        sb.append("\"target_value_prop\":\"result.sys.value\"")
        sb.append("}")
        sb.append(",")
        // Diastolic input: whole numbers from 30 to 350, written to result.dia.value. Unlike the
        // systolic input, it omits "enabled".
        sb.append("{")
        sb.append("\"title\":\"{{localization.tracker_blood_preasure_dia_title}}\",")
        sb.append("\"required\":true,")
        sb.append("\"error_footer\":\"{{localization.tracker_blood_preasure_dia_error}}\",")
        sb.append("\"fraction_digits\":0,")
        sb.append("\"max\":350,")
        sb.append("\"min\":30,")
        sb.append("\"target_value_prop\":\"result.dia.value\"")
        sb.append("}")
        sb.append("],")
        // This is the one number template that puts include_max and include_min in a
        // controller-level global_validations entry. Every other number template sets them on the
        // input itself, next to min and max.
        sb.append("\"global_validations\":[")
        sb.append("{")
        sb.append("\"include_max\":true,")
        sb.append("\"include_min\":true")
        sb.append("}")
        sb.append("]")
        sb.append("}")
        sb.append("],")
        // History order here is entry first, then graph; every other template that has both lists
        // the graph first. Code that picks history controllers by position sees a different order
        // for this type.
        sb.append("\"history_controllers\":[")
        sb.append("{")
        // The entry body is wrapped in opening and closing tags on item.result.sys.value and
        // item.result.dia.value. Inside, the two values are joined with a slash, so sys 120 and
        // dia 80 give the blood pressure name followed by " - 120/80".
        sb.append("\"body\":\"{{#item.result.sys.value}}{{#item.result.dia.value}}{{localization.tracker_name_blood_preasure}} - {{item.result.sys.value}}/{{item.result.dia.value}}{{/item.result.dia.value}}{{/item.result.sys.value}}\",")
        sb.append("\"notes\":\"{{item.notes}}\",")
        // The entry title uses tracker_slider_entry_history_controller_title, while the other
        // templates use tracker_entry_title.
        sb.append("\"title\":\"{{localization.tracker_slider_entry_history_controller_title}}\",")
        sb.append("\"controller_type\":\"entry\"")
        sb.append("}")
        sb.append(",")
        sb.append("{")
        sb.append("\"title\":\"{{group.name}}\",")
        // The two graph lines share the same 0 to 480 scale and the same "sys/dia" label text.
        // They differ only in y_values_key, which names the sys or dia entry in values. Neither
        // line sets min_max_strategy, unlike every other graph line in this class.
        sb.append("\"graph_lines\":[")
        sb.append("{")
        sb.append("\"margin\":1,")
        sb.append("\"max_value\":480,")
        sb.append("\"min_value\":0,")
        sb.append("\"y_values_key\":\"sys\",")
        sb.append("\"y_value_label\":\"{{item.result.sys.value}}/{{item.result.dia.value}}\"")
        sb.append("}")
        sb.append(",")
        sb.append("{")
        sb.append("\"margin\":1,")
        sb.append("\"max_value\":480,")
        sb.append("\"min_value\":0,")
        sb.append("\"y_values_key\":\"dia\",")
        sb.append("\"y_value_label\":\"{{item.result.sys.value}}/{{item.result.dia.value}}\"")
        sb.append("}")
        sb.append("],")
        // Axis ticks come from tick.sys alone, so one axis labels both lines.
        sb.append("\"y_axis_label\":\"{{tick.sys}}\",")
        sb.append("\"y_axis_amount\":10,")
        sb.append("\"controller_type\":\"graph\"")
        sb.append("}")
        sb.append("],")
        // Two value entries, each with unit mmhg and no base_unit. Their keys, sys and dia, are
        // the same names used in target_value_prop and y_values_key above.
        sb.append("\"values\":{")
        sb.append("\"sys\":{")
        sb.append("\"unit\":\"mmhg\"")
        sb.append("}")
        sb.append(",")
        sb.append("\"dia\":{")
        sb.append("\"unit\":\"mmhg\"")
        sb.append("}")
        sb.append("}")
        sb.append("}")

        // toString is taken once, after the last append. The result is a single-line JSON object
        // with no whitespace between members.
        return sb.toString()
    }

    /**
     * Fixed-unit percentage template: one input accepting 1 to 60 with two decimals, a graph over
     * the same 1 to 60 range, and an entry line; any unit passed to create is ignored. From here
     * on, the number templates share one layout. controllers holds a single number input;
     * history_controllers holds a graph followed by an entry; values is keyed by the name that
     * also appears in target_value_prop, y_values_key and the tick placeholder, here body_fat.
     */
    @Suppress("LongMethod")
    private fun getBodyFat(): String {
        val sb = StringBuilder()

        sb.append("{\"name\":\"{{localization.tracker_name_body_fat}}\",")
        sb.append("\"tracker_template\":\"body_fat\",")
        sb.append("\"controllers\":[")
        sb.append("{")
        sb.append("\"input_type\":\"number\",")
        sb.append("\"units\":\"{{localization.tracker_unit_percentage}}\",")
        sb.append("\"inputs\":[")
        sb.append("{")
        sb.append("\"required\":true,")
        sb.append("\"fraction_digits\":2,")
        // The result path, the graph's y_values_key, the tick name and the values key all use
        // body_fat. Every template in this class keeps these names equal, so an edit to one of
        // them has to be repeated in the others.
        sb.append("\"target_value_prop\":\"result.body_fat.value\",")
        sb.append("\"max\":60,")
        sb.append("\"include_max\":true,")
        sb.append("\"min\":1,")
        sb.append("\"include_min\":true,")
        sb.append("\"error_footer\":\"{{localization.tracker_body_fat_percentage_error}}\"")
        sb.append("}")
        sb.append("]")
        sb.append("}")
        sb.append("],")
        sb.append("\"history_controllers\":[")
        sb.append("{")
        sb.append("\"controller_type\":\"graph\",")
        sb.append("\"title\":\"{{group.name}}\",")
        sb.append("\"graph_lines\":[")
        sb.append("{")
        sb.append("\"y_values_key\":\"body_fat\",")
        // The point label joins the value and the percentage unit placeholder with a space. A
        // reading of 24.5 shows as "24.5" followed by the localized unit.
        sb.append("\"y_value_label\":\"{{item.result.body_fat.value}} {{localization.tracker_unit_percentage}}\",")
        sb.append("\"max_value\":60,")
        sb.append("\"min_value\":1,")
        // min_max_strategy "global_min_max_values" appears on every graph line in this class
        // except the two blood pressure lines.
        sb.append("\"min_max_strategy\":\"global_min_max_values\",")
        sb.append("\"margin\":1")
        sb.append("}")
        sb.append("],")
        sb.append("\"y_axis_label\":\"{{tick.body_fat}}\",")
        // y_axis_amount is 10 here and in every number template; the slider templates use 5.
        sb.append("\"y_axis_amount\":10")
        sb.append("},")
        sb.append("{")
        sb.append("\"controller_type\":\"entry\",")
        sb.append("\"title\":\"{{localization.tracker_entry_title}}\",")
        // The entry body follows the pattern "name - value unit", shared by every number template
        // except blood pressure. The slider templates use "name: value" with no unit.
        sb.append("\"body\":\"{{localization.tracker_name_body_fat}} - {{item.result.body_fat.value}} {{localization.tracker_unit_percentage}}\",")
        sb.append("\"notes\":\"{{item.notes}}\"")
        sb.append("}")
        sb.append("],")
        sb.append("\"values\":{")
        sb.append("\"body_fat\":{")
        // percentage with no base_unit. None of the single-unit templates in this class declare a
        // base_unit; only the non-default branch of a two-unit builder does.
        sb.append("\"unit\":\"percentage\"")
        sb.append("}")
        sb.append("}")
        sb.append("}")

        return sb.toString()
    }

    /**
     * Chooses between two complete templates by an exact, case-sensitive comparison with "lb";
     * null, "kg", "LB" and any other value produce the kilogram template. Both variants keep
     * tracker_template weight and the values key weight. Only the unit placeholders, the input
     * bounds, the error footer key and the values entry differ.
     */
    private fun getWeight(unit: String?): String {
        val sb = StringBuilder()
        // create("WEIGHT", "lb", id) takes this branch; create("WEIGHT", "Lb", id) and
        // create("WEIGHT", null, id) do not.
        if ("lb" == unit) {
            // Both branches open with the same name and tracker_template, so a group records
            // weight whichever unit was chosen.
            sb.append("{\"name\":\"{{localization.tracker_name_weight}}\",")
            sb.append("\"tracker_template\":\"weight\",")
            sb.append("\"controllers\":[")
            sb.append("{")
            sb.append("\"input_type\":\"number\",")
            // tracker_unit_lb appears three times in this branch: as the input units, in the graph
            // point label and in the entry body. A change of unit key has to reach all three.
            sb.append("\"units\":\"{{localization.tracker_unit_lb}}\",")
            sb.append("\"inputs\":[")
            sb.append("{")
            sb.append("\"required\":true,")
            sb.append("\"fraction_digits\":2,")
            sb.append("\"target_value_prop\":\"result.weight.value\",")
            // Pound input bounds are 4.4 to 1763.7 with two decimals. The graph line in this
            // branch keeps 2 to 800, the same numbers as the kilogram input bounds.
            sb.append("\"max\":1763.7,")
            sb.append("\"include_max\":true,")
            sb.append("\"min\":4.4,")
            sb.append("\"include_min\":true,")
            // The error footer key is unit-specific: tracker_weight_lb_error here,
            // tracker_weight_kg_error in the default branch.
            sb.append("\"error_footer\":\"{{localization.tracker_weight_lb_error}}\"")
            sb.append("}")
            sb.append("]")
            sb.append("}")
            sb.append("],")
            sb.append("\"history_controllers\":[")
            sb.append("{")
            sb.append("\"controller_type\":\"graph\",")
            sb.append("\"title\":\"{{group.name}}\",")
            sb.append("\"graph_lines\":[")
            sb.append("{")
            sb.append("\"y_values_key\":\"weight\",")
            sb.append("\"y_value_label\":\"{{item.result.weight.value}} {{localization.tracker_unit_lb}}\",")
            sb.append("\"max_value\":800,")
            sb.append("\"min_value\":2,")
            sb.append("\"min_max_strategy\":\"global_min_max_values\",")
            sb.append("\"margin\":1")
            sb.append("}")
            sb.append("],")
            sb.append("\"y_axis_label\":\"{{tick.weight}}\",")
            sb.append("\"y_axis_amount\":10")
            sb.append("},")
            sb.append("{")
            sb.append("\"controller_type\":\"entry\",")
            sb.append("\"title\":\"{{localization.tracker_entry_title}}\",")
            sb.append("\"body\":\"{{localization.tracker_name_weight}} - {{item.result.weight.value}} {{localization.tracker_unit_lb}}\",")
            sb.append("\"notes\":\"{{item.notes}}\"")
            sb.append("}")
            sb.append("],")
            sb.append("\"values\":{")
            sb.append("\"weight\":{")
            // The pound variant stores unit lb with base_unit kg, and the default variant stores
            // only unit kg. Every two-unit builder in this class follows this pattern: the
            // non-default branch names the default branch's unit as its base_unit.
            sb.append("\"unit\":\"lb\",")
            sb.append("\"base_unit\":\"kg\"")
            sb.append("}")
            sb.append("}")
            sb.append("}")
        } else {
            // Default branch for any unit other than "lb", null included. The input and the graph
            // line both run from 2 to 800, with two decimals on the input.
            sb.append("{\"name\":\"{{localization.tracker_name_weight}}\",")
            sb.append("\"tracker_template\":\"weight\",")
            sb.append("\"controllers\":[")
            sb.append("{")
            sb.append("\"input_type\":\"number\",")
            sb.append("\"units\":\"{{localization.tracker_unit_kg}}\",")
            sb.append("\"inputs\":[")
            sb.append("{")
            sb.append("\"required\":true,")
            sb.append("\"fraction_digits\":2,")
            sb.append("\"target_value_prop\":\"result.weight.value\",")
            sb.append("\"max\":800,")
            sb.append("\"include_max\":true,")
            sb.append("\"min\":2,")
            sb.append("\"include_min\":true,")
            sb.append("\"error_footer\":\"{{localization.tracker_weight_kg_error}}\"")
            sb.append("}")
            sb.append("]")
            sb.append("}")
            sb.append("],")
            sb.append("\"history_controllers\":[")
            sb.append("{")
            sb.append("\"controller_type\":\"graph\",")
            sb.append("\"title\":\"{{group.name}}\",")
            sb.append("\"graph_lines\":[")
            sb.append("{")
            sb.append("\"y_values_key\":\"weight\",")
            sb.append("\"y_value_label\":\"{{item.result.weight.value}} {{localization.tracker_unit_kg}}\",")
            sb.append("\"max_value\":800,")
            sb.append("\"min_value\":2,")
            sb.append("\"min_max_strategy\":\"global_min_max_values\",")
            sb.append("\"margin\":1")
            sb.append("}")
            sb.append("],")
            sb.append("\"y_axis_label\":\"{{tick.weight}}\",")
            sb.append("\"y_axis_amount\":10")
            sb.append("},")
            sb.append("{")
            sb.append("\"controller_type\":\"entry\",")
            sb.append("\"title\":\"{{localization.tracker_entry_title}}\",")
            sb.append("\"body\":\"{{localization.tracker_name_weight}} - {{item.result.weight.value}} {{localization.tracker_unit_kg}}\",")
            sb.append("\"notes\":\"{{item.notes}}\"")
            sb.append("}")
            sb.append("],")
            sb.append("\"values\":{")
            sb.append("\"weight\":{")
            // The default variant has no base_unit entry.
            sb.append("\"unit\":\"kg\"")
            sb.append("}")
            sb.append("}")
            sb.append("}")
        }
        // A single return serves both branches, so the result is always one of exactly two fixed
        // texts.
        return sb.toString()
    }

    /**
     * Same two-template shape as getWeight, keyed on an exact match with "inch"; anything else,
     * null included, yields the centimetre template. Both variants use two decimals,
     * tracker_template waist_circumference and the same values key.
     */
    @Suppress("LongMethod")
    private fun getWaistCircumference(unit: String?): String {
        val sb = StringBuilder()
        // Only the exact string "inch" takes this branch; "in", "Inch" and null fall through to
        // centimetres.
        if ("inch" == unit) {
            sb.append("{\"name\":\"{{localization.tracker_name_waist_circumference}}\",")
            sb.append("\"tracker_template\":\"waist_circumference\",")
            sb.append("\"controllers\":[")
            sb.append("{")
            sb.append("\"input_type\":\"number\",")
            sb.append("\"units\":\"{{localization.tracker_unit_inch}}\",")
            sb.append("\"inputs\":[")
            sb.append("{")
            sb.append("\"required\":true,")
            sb.append("\"fraction_digits\":2,")
            sb.append("\"target_value_prop\":\"result.waist_circumference.value\",")
            // Inch input accepts 15 to 118, while this branch's graph line uses 38 to 300, the
            // centimetre input bounds.
            sb.append("\"max\":118,")
            sb.append("\"include_max\":true,")
            sb.append("\"min\":15,")
            sb.append("\"include_min\":true,")
            sb.append("\"error_footer\":\"{{localization.tracker_waist_circumference_inch_error}}\"")
            sb.append("}")
            sb.append("]")
            sb.append("}")
            sb.append("],")
            sb.append("\"history_controllers\":[")
            sb.append("{")
            sb.append("\"controller_type\":\"graph\",")
            sb.append("\"title\":\"{{group.name}}\",")
            sb.append("\"graph_lines\":[")
            sb.append("{")
            sb.append("\"y_values_key\":\"waist_circumference\",")
            sb.append("\"y_value_label\":\"{{item.result.waist_circumference.value}} {{localization.tracker_unit_inch}}\",")
            sb.append("\"max_value\":300,")
            sb.append("\"min_value\":38,")
            sb.append("\"min_max_strategy\":\"global_min_max_values\",")
            sb.append("\"margin\":1")
            sb.append("}")
            sb.append("],")
            sb.append("\"y_axis_label\":\"{{tick.waist_circumference}}\",")
            sb.append("\"y_axis_amount\":10")
            sb.append("},")
            sb.append("{")
            sb.append("\"controller_type\":\"entry\",")
            sb.append("\"title\":\"{{localization.tracker_entry_title}}\",")
            sb.append("\"body\":\"{{localization.tracker_name_waist_circumference}} - {{item.result.waist_circumference.value}} {{localization.tracker_unit_inch}}\",")
            sb.append("\"notes\":\"{{item.notes}}\"")
            sb.append("}")
            sb.append("],")
            sb.append("\"values\":{")
            sb.append("\"waist_circumference\":{")
            // inch with base_unit cm, matching the default branch's unit.
            sb.append("\"unit\":\"inch\",")
            sb.append("\"base_unit\":\"cm\"")
            sb.append("}")
            sb.append("}")
            sb.append("}")
        } else {
            // Centimetre default: input and graph line both run from 38 to 300, with two decimals
            // on the input.
            sb.append("{\"name\":\"{{localization.tracker_name_waist_circumference}}\",")
            sb.append("\"tracker_template\":\"waist_circumference\",")
            sb.append("\"controllers\":[")
            sb.append("{")
            sb.append("\"input_type\":\"number\",")
            sb.append("\"units\":\"{{localization.tracker_unit_cm}}\",")
            sb.append("\"inputs\":[")
            sb.append("{")
            sb.append("\"required\":true,")
            sb.append("\"fraction_digits\":2,")
            sb.append("\"target_value_prop\":\"result.waist_circumference.value\",")
            sb.append("\"max\":300,")
            sb.append("\"include_max\":true,")
            sb.append("\"min\":38,")
            sb.append("\"include_min\":true,")
            sb.append("\"error_footer\":\"{{localization.tracker_waist_circumference_cm_error}}\"")
            sb.append("}")
            sb.append("]")
            sb.append("}")
            sb.append("],")
            sb.append("\"history_controllers\":[")
            sb.append("{")
            sb.append("\"controller_type\":\"graph\",")
            sb.append("\"title\":\"{{group.name}}\",")
            sb.append("\"graph_lines\":[")
            sb.append("{")
            sb.append("\"y_values_key\":\"waist_circumference\",")
            sb.append("\"y_value_label\":\"{{item.result.waist_circumference.value}} {{localization.tracker_unit_cm}}\",")
            sb.append("\"max_value\":300,")
            sb.append("\"min_value\":38,")
            sb.append("\"min_max_strategy\":\"global_min_max_values\",")
            sb.append("\"margin\":1")
            sb.append("}")
            sb.append("],")
            sb.append("\"y_axis_label\":\"{{tick.waist_circumference}}\",")
            sb.append("\"y_axis_amount\":10")
            sb.append("},")
            sb.append("{")
            sb.append("\"controller_type\":\"entry\",")
            sb.append("\"title\":\"{{localization.tracker_entry_title}}\",")
            sb.append("\"body\":\"{{localization.tracker_name_waist_circumference}} - {{item.result.waist_circumference.value}} {{localization.tracker_unit_cm}}\",")
            sb.append("\"notes\":\"{{item.notes}}\"")
            sb.append("}")
            sb.append("],")
            sb.append("\"values\":{")
            sb.append("\"waist_circumference\":{")
            // The default variant stores cm with no base_unit.
            sb.append("\"unit\":\"cm\"")
            sb.append("}")
            sb.append("}")
            sb.append("}")
        }
        return sb.toString()
    }

    /**
     * Three branches on the unit: "f", then "k", otherwise Celsius. All three share
     * tracker_template and values key temperature and a graph line from 13 to 46. They differ in
     * input bounds, decimal places, unit placeholders, error footer keys and the values entry. The
     * Fahrenheit and Kelvin variants name c as base_unit; the Celsius variant names none.
     */
    @Suppress("LongMethod")
    private fun getTemperature(unit: String?): String {
        val sb = StringBuilder()
        // Matching is exact and lower-case: "F", "K", "c" or null all select the Celsius branch.
        if ("f" == unit) {
            sb.append("{\"name\":\"{{localization.tracker_name_temperature}}\",")
            sb.append("\"tracker_template\":\"temperature\",")
            sb.append("\"controllers\":[")
            sb.append("{")
            sb.append("\"input_type\":\"number\",")
            // tracker_unit_f appears in the input units, the point label and the entry body of
            // this branch.
            sb.append("\"units\":\"{{localization.tracker_unit_f}}\",")
            sb.append("\"inputs\":[")
            sb.append("{")
            sb.append("\"required\":true,")
            sb.append("\"fraction_digits\":2,")
            sb.append("\"target_value_prop\":\"result.temperature.value\",")
            // Fahrenheit accepts 55.4 to 114.8 with two decimals, one more than the other two
            // branches.
            sb.append("\"max\":114.8,")
            sb.append("\"include_max\":true,")
            sb.append("\"min\":55.4,")
            sb.append("\"include_min\":true,")
            sb.append("\"error_footer\":\"{{localization.tracker_temperature_f_error}}\"")
            sb.append("}")
            sb.append("]")
            sb.append("}")
            sb.append("],")
            sb.append("\"history_controllers\":[")
            sb.append("{")
            sb.append("\"controller_type\":\"graph\",")
            sb.append("\"title\":\"{{group.name}}\",")
            sb.append("\"graph_lines\":[")
            sb.append("{")
            sb.append("\"y_values_key\":\"temperature\",")
            sb.append("\"y_value_label\":\"{{item.result.temperature.value}} {{localization.tracker_unit_f}}\",")
            sb.append("\"max_value\":46,")
            sb.append("\"min_value\":13,")
            sb.append("\"min_max_strategy\":\"global_min_max_values\",")
            sb.append("\"margin\":1")
            sb.append("}")
            sb.append("],")
            sb.append("\"y_axis_label\":\"{{tick.temperature}}\",")
            sb.append("\"y_axis_amount\":10")
            sb.append("},")
            sb.append("{")
            sb.append("\"controller_type\":\"entry\",")
            sb.append("\"title\":\"{{localization.tracker_entry_title}}\",")
            sb.append("\"body\":\"{{localization.tracker_name_temperature}} - {{item.result.temperature.value}} {{localization.tracker_unit_f}}\",")
            sb.append("\"notes\":\"{{item.notes}}\"")
            sb.append("}")
            sb.append("],")
            sb.append("\"values\":{")
            sb.append("\"temperature\":{")
            // f with base_unit c.
            sb.append("\"unit\":\"f\",")
            sb.append("\"base_unit\":\"c\"")
            sb.append("}")
            sb.append("}")
            sb.append("}")
        } else if ("k" == unit) {
            // Kelvin branch, taken only for the exact unit "k".
            sb.append("{\"name\":\"{{localization.tracker_name_temperature}}\",")
            sb.append("\"tracker_template\":\"temperature\",")
            sb.append("\"controllers\":[")
            sb.append("{")
            sb.append("\"input_type\":\"number\",")
            sb.append("\"units\":\"{{localization.tracker_unit_k}}\",")
            sb.append("\"inputs\":[")
            sb.append("{")
            sb.append("\"required\":true,")
            // Kelvin accepts 285 to 319 with one decimal.
            sb.append("\"fraction_digits\":1,")
            sb.append("\"target_value_prop\":\"result.temperature.value\",")
            sb.append("\"max\":319,")
            sb.append("\"include_max\":true,")
            sb.append("\"min\":285,")
            sb.append("\"include_min\":true,")
            sb.append("\"error_footer\":\"{{localization.tracker_temperature_k_error}}\"")
            sb.append("}")
            sb.append("]")
            sb.append("}")
            sb.append("],")
            sb.append("\"history_controllers\":[")
            sb.append("{")
            sb.append("\"controller_type\":\"graph\",")
            sb.append("\"title\":\"{{group.name}}\",")
            sb.append("\"graph_lines\":[")
            sb.append("{")
            sb.append("\"y_values_key\":\"temperature\",")
            sb.append("\"y_value_label\":\"{{item.result.temperature.value}} {{localization.tracker_unit_k}}\",")
            sb.append("\"max_value\":46,")
            sb.append("\"min_value\":13,")
            sb.append("\"min_max_strategy\":\"global_min_max_values\",")
            sb.append("\"margin\":1")
            sb.append("}")
            sb.append("],")
            sb.append("\"y_axis_label\":\"{{tick.temperature}}\",")
            sb.append("\"y_axis_amount\":10")
            sb.append("},")
            sb.append("{")
            sb.append("\"controller_type\":\"entry\",")
            sb.append("\"title\":\"{{localization.tracker_entry_title}}\",")
            sb.append("\"body\":\"{{localization.tracker_name_temperature}} - {{item.result.temperature.value}} {{localization.tracker_unit_k}}\",")
            sb.append("\"notes\":\"{{item.notes}}\"")
            sb.append("}")
            sb.append("],")
            sb.append("\"values\":{")
            sb.append("\"temperature\":{")
            // k with base_unit c, the same base as the Fahrenheit branch.
            sb.append("\"unit\":\"k\",")
            sb.append("\"base_unit\":\"c\"")
            sb.append("}")
            sb.append("}")
            sb.append("}")
        } else {
            // Celsius default, also used for null: the input and the graph line both run from 13
            // to 46, with one decimal on the input.
            sb.append("{\"name\":\"{{localization.tracker_name_temperature}}\",")
            sb.append("\"tracker_template\":\"temperature\",")
            sb.append("\"controllers\":[")
            sb.append("{")
            sb.append("\"input_type\":\"number\",")
            sb.append("\"units\":\"{{localization.tracker_unit_c}}\",")
            sb.append("\"inputs\":[")
            sb.append("{")
            sb.append("\"required\":true,")
            sb.append("\"fraction_digits\":1,")
            sb.append("\"target_value_prop\":\"result.temperature.value\",")
            sb.append("\"max\":46,")
            sb.append("\"include_max\":true,")
            sb.append("\"min\":13,")
            sb.append("\"include_min\":true,")
            sb.append("\"error_footer\":\"{{localization.tracker_temperature_c_error}}\"")
            sb.append("}")
            sb.append("]")
            sb.append("}")
            sb.append("],")
            sb.append("\"history_controllers\":[")
            sb.append("{")
            sb.append("\"controller_type\":\"graph\",")
            sb.append("\"title\":\"{{group.name}}\",")
            sb.append("\"graph_lines\":[")
            sb.append("{")
            sb.append("\"y_values_key\":\"temperature\",")
            sb.append("\"y_value_label\":\"{{item.result.temperature.value}} {{localization.tracker_unit_c}}\",")
            sb.append("\"max_value\":46,")
            sb.append("\"min_value\":13,")
            sb.append("\"min_max_strategy\":\"global_min_max_values\",")
            sb.append("\"margin\":1")
            sb.append("}")
            sb.append("],")
            sb.append("\"y_axis_label\":\"{{tick.temperature}}\",")
            sb.append("\"y_axis_amount\":10")
            sb.append("},")
            sb.append("{")
            sb.append("\"controller_type\":\"entry\",")
            sb.append("\"title\":\"{{localization.tracker_entry_title}}\",")
            sb.append("\"body\":\"{{localization.tracker_name_temperature}} - {{item.result.temperature.value}} {{localization.tracker_unit_c}}\",")
            sb.append("\"notes\":\"{{item.notes}}\"")
            sb.append("}")
            sb.append("],")
            sb.append("\"values\":{")
            sb.append("\"temperature\":{")
            // c alone, without base_unit, as in every default branch.
            sb.append("\"unit\":\"c\"")
            sb.append("}")
            sb.append("}")
            sb.append("}")
        }
        // Returns one of exactly three fixed texts, chosen by the unit comparisons above.
        return sb.toString()
    }

    /**
     * Mirrors getTemperature branch for branch, with the same "f", "k" and default selection,
     * bounds, decimals, graph range and base units. The differences are the key
     * basal_body_temperature, used as tracker_template, result path, graph key, tick name and
     * values key, and its own localization keys for the name and error footers.
     */
    @Suppress("LongMethod")
    private fun getBasalBodyTemperature(unit: String?): String {
        val sb = StringBuilder()
        // Same matching rules as getTemperature: exact and case-sensitive, with null falling
        // through to Celsius.
        if ("f" == unit) {
            sb.append("{\"name\":\"{{localization.tracker_name_basal_body_temperature}}\",")
            sb.append("\"tracker_template\":\"basal_body_temperature\",")
            sb.append("\"controllers\":[")
            sb.append("{")
            sb.append("\"input_type\":\"number\",")
            sb.append("\"units\":\"{{localization.tracker_unit_f}}\",")
            sb.append("\"inputs\":[")
            sb.append("{")
            sb.append("\"required\":true,")
            sb.append("\"fraction_digits\":2,")
            sb.append("\"target_value_prop\":\"result.basal_body_temperature.value\",")
            // Fahrenheit bounds 55.4 to 114.8 with two decimals, as in getTemperature.
            sb.append("\"max\":114.8,")
            sb.append("\"include_max\":true,")
            sb.append("\"min\":55.4,")
            sb.append("\"include_min\":true,")
            sb.append("\"error_footer\":\"{{localization.tracker_basal_body_temperature_f_error}}\"")
            sb.append("}")
            sb.append("]")
            sb.append("}")
            sb.append("],")
            sb.append("\"history_controllers\":[")
            sb.append("{")
            sb.append("\"controller_type\":\"graph\",")
            sb.append("\"title\":\"{{group.name}}\",")
            sb.append("\"graph_lines\":[")
            sb.append("{")
            sb.append("\"y_values_key\":\"basal_body_temperature\",")
            sb.append("\"y_value_label\":\"{{item.result.basal_body_temperature.value}} {{localization.tracker_unit_f}}\",")
            sb.append("\"max_value\":46,")
            sb.append("\"min_value\":13,")
            sb.append("\"min_max_strategy\":\"global_min_max_values\",")
            sb.append("\"margin\":1")
            sb.append("}")
            sb.append("],")
            sb.append("\"y_axis_label\":\"{{tick.basal_body_temperature}}\",")
            sb.append("\"y_axis_amount\":10")
            sb.append("},")
            sb.append("{")
            sb.append("\"controller_type\":\"entry\",")
            sb.append("\"title\":\"{{localization.tracker_entry_title}}\",")
            sb.append("\"body\":\"{{localization.tracker_name_basal_body_temperature}} - {{item.result.basal_body_temperature.value}} {{localization.tracker_unit_f}}\",")
            sb.append("\"notes\":\"{{item.notes}}\"")
            sb.append("}")
            sb.append("],")
            sb.append("\"values\":{")
            sb.append("\"basal_body_temperature\":{")
            sb.append("\"unit\":\"f\",")
            sb.append("\"base_unit\":\"c\"")
            sb.append("}")
            sb.append("}")
            sb.append("}")
        } else if ("k" == unit) {
            // Kelvin branch, taken only for the exact unit "k"; it accepts 285 to 319 with one
            // decimal.
            sb.append("{\"name\":\"{{localization.tracker_name_basal_body_temperature}}\",")
            sb.append("\"tracker_template\":\"basal_body_temperature\",")
            sb.append("\"controllers\":[")
            sb.append("{")
            sb.append("\"input_type\":\"number\",")
            sb.append("\"units\":\"{{localization.tracker_unit_k}}\",")
            sb.append("\"inputs\":[")
            sb.append("{")
            sb.append("\"required\":true,")
            sb.append("\"fraction_digits\":1,")
            sb.append("\"target_value_prop\":\"result.basal_body_temperature.value\",")
            sb.append("\"max\":319,")
            sb.append("\"include_max\":true,")
            sb.append("\"min\":285,")
            sb.append("\"include_min\":true,")
            sb.append("\"error_footer\":\"{{localization.tracker_basal_body_temperature_k_error}}\"")
            sb.append("}")
            sb.append("]")
            sb.append("}")
            sb.append("],")
            sb.append("\"history_controllers\":[")
            sb.append("{")
            sb.append("\"controller_type\":\"graph\",")
            sb.append("\"title\":\"{{group.name}}\",")
            sb.append("\"graph_lines\":[")
            sb.append("{")
            sb.append("\"y_values_key\":\"basal_body_temperature\",")
            sb.append("\"y_value_label\":\"{{item.result.basal_body_temperature.value}} {{localization.tracker_unit_k}}\",")
            sb.append("\"max_value\":46,")
            sb.append("\"min_value\":13,")
            sb.append("\"min_max_strategy\":\"global_min_max_values\",")
            sb.append("\"margin\":1")
            sb.append("}")
            sb.append("],")
            sb.append("\"y_axis_label\":\"{{tick.basal_body_temperature}}\",")
            sb.append("\"y_axis_amount\":10")
            sb.append("},")
            sb.append("{")
            sb.append("\"controller_type\":\"entry\",")
            sb.append("\"title\":\"{{localization.tracker_entry_title}}\",")
            sb.append("\"body\":\"{{localization.tracker_name_basal_body_temperature}} - {{item.result.basal_body_temperature.value}} {{localization.tracker_unit_k}}\",")
            sb.append("\"notes\":\"{{item.notes}}\"")
            sb.append("}")
            sb.append("],")
            sb.append("\"values\":{")
            sb.append("\"basal_body_temperature\":{")
            sb.append("\"unit\":\"k\",")
            sb.append("\"base_unit\":\"c\"")
            sb.append("}")
            sb.append("}")
            sb.append("}")
        } else {
            // Celsius default: 13 to 46 with one decimal for the input, and the same range for the
            // graph line.
            sb.append("{\"name\":\"{{localization.tracker_name_basal_body_temperature}}\",")
            sb.append("\"tracker_template\":\"basal_body_temperature\",")
            sb.append("\"controllers\":[")
            sb.append("{")
            sb.append("\"input_type\":\"number\",")
            sb.append("\"units\":\"{{localization.tracker_unit_c}}\",")
            sb.append("\"inputs\":[")
            sb.append("{")
            sb.append("\"required\":true,")
            sb.append("\"fraction_digits\":1,")
            sb.append("\"target_value_prop\":\"result.basal_body_temperature.value\",")
            sb.append("\"max\":46,")
            sb.append("\"include_max\":true,")
            sb.append("\"min\":13,")
            sb.append("\"include_min\":true,")
            sb.append("\"error_footer\":\"{{localization.tracker_basal_body_temperature_c_error}}\"")
            sb.append("}")
            sb.append("]")
            sb.append("}")
            sb.append("],")
            sb.append("\"history_controllers\":[")
            sb.append("{")
            sb.append("\"controller_type\":\"graph\",")
            sb.append("\"title\":\"{{group.name}}\",")
            sb.append("\"graph_lines\":[")
            sb.append("{")
            sb.append("\"y_values_key\":\"basal_body_temperature\",")
            sb.append("\"y_value_label\":\"{{item.result.basal_body_temperature.value}} {{localization.tracker_unit_c}}\",")
            sb.append("\"max_value\":46,")
            sb.append("\"min_value\":13,")
            sb.append("\"min_max_strategy\":\"global_min_max_values\",")
            sb.append("\"margin\":1")
            sb.append("}")
            sb.append("],")
            sb.append("\"y_axis_label\":\"{{tick.basal_body_temperature}}\",")
            sb.append("\"y_axis_amount\":10")
            sb.append("},")
            sb.append("{")
            sb.append("\"controller_type\":\"entry\",")
            sb.append("\"title\":\"{{localization.tracker_entry_title}}\",")
            sb.append("\"body\":\"{{localization.tracker_name_basal_body_temperature}} - {{item.result.basal_body_temperature.value}} {{localization.tracker_unit_c}}\",")
            sb.append("\"notes\":\"{{item.notes}}\"")
            sb.append("}")
            sb.append("],")
            sb.append("\"values\":{")
            sb.append("\"basal_body_temperature\":{")
            sb.append("\"unit\":\"c\"")
            sb.append("}")
            sb.append("}")
            sb.append("}")
        }
        return sb.toString()
    }

    /**
     * Two branches on an exact "mg_dl" match; anything else gives the mmol/L template. Both
     * branches use one decimal and the same graph line from 0 to 138.8. The mg/dL input accepts 0
     * to 2500, the mmol/L input 0 to 138.8. The stored units carry a glu_ prefix that the
     * localization unit keys lack: glu_mg_dl with base_unit glu_mmol_l, or glu_mmol_l alone.
     */
    @Suppress("LongMethod")
    private fun getBloodGlucose(unit: String?): String {
        val sb = StringBuilder()
        // A unit of "mg/dL" or "MG_DL" does not match and selects mmol/L.
        if ("mg_dl" == unit) {
            sb.append("{\"name\":\"{{localization.tracker_name_blood_glucose}}\",")
            sb.append("\"tracker_template\":\"blood_glucose\",")
            sb.append("\"controllers\":[")
            sb.append("{")
            sb.append("\"input_type\":\"number\",")
            sb.append("\"units\":\"{{localization.tracker_unit_mg_dl}}\",")
            sb.append("\"inputs\":[")
            sb.append("{")
            sb.append("\"required\":true,")
            // One decimal in both branches, so readings such as 99.5 in mg/dL and 5.5 in mmol/L
            // are both accepted at full precision.
            sb.append("\"fraction_digits\":1,")
            sb.append("\"target_value_prop\":\"result.blood_glucose.value\",")
            sb.append("\"max\":2500,")
            sb.append("\"include_max\":true,")
            sb.append("\"min\":0,")
            sb.append("\"include_min\":true,")
            sb.append("\"error_footer\":\"{{localization.tracker_blood_glucose_mg_dl_error}}\"")
            sb.append("}")
            sb.append("]")
            sb.append("}")
            sb.append("],")
            sb.append("\"history_controllers\":[")
            sb.append("{")
            sb.append("\"controller_type\":\"graph\",")
            sb.append("\"title\":\"{{group.name}}\",")
            sb.append("\"graph_lines\":[")
            sb.append("{")
            sb.append("\"y_values_key\":\"blood_glucose\",")
            sb.append("\"y_value_label\":\"{{item.result.blood_glucose.value}} {{localization.tracker_unit_mg_dl}}\",")
            sb.append("\"max_value\":138.8,")
            sb.append("\"min_value\":0,")
            sb.append("\"min_max_strategy\":\"global_min_max_values\",")
            sb.append("\"margin\":1")
            sb.append("}")
            sb.append("],")
            sb.append("\"y_axis_label\":\"{{tick.blood_glucose}}\",")
            sb.append("\"y_axis_amount\":10")
            sb.append("},")
            sb.append("{")
            sb.append("\"controller_type\":\"entry\",")
            sb.append("\"title\":\"{{localization.tracker_entry_title}}\",")
            sb.append("\"body\":\"{{localization.tracker_name_blood_glucose}} - {{item.result.blood_glucose.value}} {{localization.tracker_unit_mg_dl}}\",")
            sb.append("\"notes\":\"{{item.notes}}\"")
            sb.append("}")
            sb.append("],")
            sb.append("\"values\":{")
            sb.append("\"blood_glucose\":{")
            // The values entry does not repeat the unit argument: "mg_dl" selects this branch, but
            // the entry records glu_mg_dl.
            sb.append("\"unit\":\"glu_mg_dl\",")
            sb.append("\"base_unit\":\"glu_mmol_l\"")
            sb.append("}")
            sb.append("}")
            sb.append("}")
        } else {
            // Default branch, also used when unit is null.
            sb.append("{\"name\":\"{{localization.tracker_name_blood_glucose}}\",")
            sb.append("\"tracker_template\":\"blood_glucose\",")
            sb.append("\"controllers\":[")
            sb.append("{")
            sb.append("\"input_type\":\"number\",")
            sb.append("\"units\":\"{{localization.tracker_unit_mmol_l}}\",")
            sb.append("\"inputs\":[")
            sb.append("{")
            sb.append("\"required\":true,")
            sb.append("\"fraction_digits\":1,")
            sb.append("\"target_value_prop\":\"result.blood_glucose.value\",")
            sb.append("\"max\":138.8,")
            sb.append("\"include_max\":true,")
            sb.append("\"min\":0,")
            sb.append("\"include_min\":true,")
            sb.append("\"error_footer\":\"{{localization.tracker_blood_glucose_mmol_l_error}}\"")
            sb.append("}")
            sb.append("]")
            sb.append("}")
            sb.append("],")
            sb.append("\"history_controllers\":[")
            sb.append("{")
            sb.append("\"controller_type\":\"graph\",")
            sb.append("\"title\":\"{{group.name}}\",")
            sb.append("\"graph_lines\":[")
            sb.append("{")
            sb.append("\"y_values_key\":\"blood_glucose\",")
            sb.append("\"y_value_label\":\"{{item.result.blood_glucose.value}} {{localization.tracker_unit_mmol_l}}\",")
            sb.append("\"max_value\":138.8,")
            sb.append("\"min_value\":0,")
            sb.append("\"min_max_strategy\":\"global_min_max_values\",")
            sb.append("\"margin\":1")
            sb.append("}")
            sb.append("],")
            sb.append("\"y_axis_label\":\"{{tick.blood_glucose}}\",")
            sb.append("\"y_axis_amount\":10")
            sb.append("},")
            sb.append("{")
            sb.append("\"controller_type\":\"entry\",")
            sb.append("\"title\":\"{{localization.tracker_entry_title}}\",")
            sb.append("\"body\":\"{{localization.tracker_name_blood_glucose}} - {{item.result.blood_glucose.value}} {{localization.tracker_unit_mmol_l}}\",")
            sb.append("\"notes\":\"{{item.notes}}\"")
            sb.append("}")
            sb.append("],")
            sb.append("\"values\":{")
            sb.append("\"blood_glucose\":{")
            sb.append("\"unit\":\"glu_mmol_l\"")
            sb.append("}")
            sb.append("}")
            sb.append("}")
        }
        return sb.toString()
    }

    /**
     * Single-literal form of the number layout: one input from 40 to 100 percent with one decimal,
     * a graph over 40 to 100, an entry line, and values spo2 in percentage. It takes no unit.
     * Because the template is one escaped string rather than a series of appends, every quote
     * inside needs its backslash. The text must still be valid JSON after Kotlin unescapes it.
     */
    @Suppress("LongMethod")
    private fun getSpo2(): String {
        // The graph bounds repeat the input bounds, 40 and 100, so editing the accepted range
        // means changing both pairs.
        return "{\"name\":\"{{localization.tracker_name_spo2}}\",\"tracker_template\":\"spo2\",\"controllers\":[{\"input_type\":\"number\",\"units\":\"{{localization.tracker_unit_percentage}}\",\"inputs\":[{\"required\":true,\"fraction_digits\":1,\"target_value_prop\":\"result.spo2.value\",\"max\":100,\"include_max\":true,\"min\":40,\"include_min\":true,\"error_footer\":\"{{localization.tracker_spo2_percentage_error}}\"}]}],\"history_controllers\":[{\"controller_type\":\"graph\",\"title\":\"{{group.name}}\",\"graph_lines\":[{\"y_values_key\":\"spo2\",\"y_value_label\":\"{{item.result.spo2.value}} {{localization.tracker_unit_percentage}}\",\"max_value\":100,\"min_value\":40,\"min_max_strategy\":\"global_min_max_values\",\"margin\":1}],\"y_axis_label\":\"{{tick.spo2}}\",\"y_axis_amount\":10},{\"controller_type\":\"entry\",\"title\":\"{{localization.tracker_entry_title}}\",\"body\":\"{{localization.tracker_name_spo2}} - {{item.result.spo2.value}} {{localization.tracker_unit_percentage}}\",\"notes\":\"{{item.notes}}\"}],\"values\":{\"spo2\":{\"unit\":\"percentage\"}}}"
    }

    /**
     * Two literals, chosen by an exact "mg_dl" match, with mmol/L as the default. The mg/dL input
     * accepts 0 to 200 and the mmol/L input 0 to 5.18, both with two decimals, and both graph
     * lines run from 0 to 5.18. Stored units are hdl_mg_dl with base_unit hdl_mmol_l, or
     * hdl_mmol_l alone. The key high_density_lipoprotein_hdl_c_cholesterol serves as
     * tracker_template, result path, graph key, tick name and values key.
     */
    @Suppress("LongMethod")
    private fun getHdl(unit: String?): String {
        // The if is an expression, so each branch's literal is returned directly; null and unknown
        // units take the else literal.
        return if ("mg_dl" == unit) {
            "{\"name\":\"{{localization.tracker_name_high_density_lipoprotein_hdl_c_cholesterol}}\",\"tracker_template\":\"high_density_lipoprotein_hdl_c_cholesterol\",\"controllers\":[{\"input_type\":\"number\",\"units\":\"{{localization.tracker_unit_mg_dl}}\",\"inputs\":[{\"required\":true,\"fraction_digits\":2,\"target_value_prop\":\"result.high_density_lipoprotein_hdl_c_cholesterol.value\",\"max\":200,\"include_max\":true,\"min\":0,\"include_min\":true,\"error_footer\":\"{{localization.tracker_high_density_lipoprotein_hdl_c_cholesterol_mg_dl_error}}\"}]}],\"history_controllers\":[{\"controller_type\":\"graph\",\"title\":\"{{group.name}}\",\"graph_lines\":[{\"y_values_key\":\"high_density_lipoprotein_hdl_c_cholesterol\",\"y_value_label\":\"{{item.result.high_density_lipoprotein_hdl_c_cholesterol.value}} {{localization.tracker_unit_mg_dl}}\",\"max_value\":5.18,\"min_value\":0,\"min_max_strategy\":\"global_min_max_values\",\"margin\":1}],\"y_axis_label\":\"{{tick.high_density_lipoprotein_hdl_c_cholesterol}}\",\"y_axis_amount\":10},{\"controller_type\":\"entry\",\"title\":\"{{localization.tracker_entry_title}}\",\"body\":\"{{localization.tracker_name_high_density_lipoprotein_hdl_c_cholesterol}} - {{item.result.high_density_lipoprotein_hdl_c_cholesterol.value}} {{localization.tracker_unit_mg_dl}}\",\"notes\":\"{{item.notes}}\"}],\"values\":{\"high_density_lipoprotein_hdl_c_cholesterol\":{\"unit\":\"hdl_mg_dl\",\"base_unit\":\"hdl_mmol_l\"}}}"
        } else {
            "{\"name\":\"{{localization.tracker_name_high_density_lipoprotein_hdl_c_cholesterol}}\",\"tracker_template\":\"high_density_lipoprotein_hdl_c_cholesterol\",\"controllers\":[{\"input_type\":\"number\",\"units\":\"{{localization.tracker_unit_mmol_l}}\",\"inputs\":[{\"required\":true,\"fraction_digits\":2,\"target_value_prop\":\"result.high_density_lipoprotein_hdl_c_cholesterol.value\",\"max\":5.18,\"include_max\":true,\"min\":0,\"include_min\":true,\"error_footer\":\"{{localization.tracker_high_density_lipoprotein_hdl_c_cholesterol_mmol_l_error}}\"}]}],\"history_controllers\":[{\"controller_type\":\"graph\",\"title\":\"{{group.name}}\",\"graph_lines\":[{\"y_values_key\":\"high_density_lipoprotein_hdl_c_cholesterol\",\"y_value_label\":\"{{item.result.high_density_lipoprotein_hdl_c_cholesterol.value}} {{localization.tracker_unit_mmol_l}}\",\"max_value\":5.18,\"min_value\":0,\"min_max_strategy\":\"global_min_max_values\",\"margin\":1}],\"y_axis_label\":\"{{tick.high_density_lipoprotein_hdl_c_cholesterol}}\",\"y_axis_amount\":10},{\"controller_type\":\"entry\",\"title\":\"{{localization.tracker_entry_title}}\",\"body\":\"{{localization.tracker_name_high_density_lipoprotein_hdl_c_cholesterol}} - {{item.result.high_density_lipoprotein_hdl_c_cholesterol.value}} {{localization.tracker_unit_mmol_l}}\",\"notes\":\"{{item.notes}}\"}],\"values\":{\"high_density_lipoprotein_hdl_c_cholesterol\":{\"unit\":\"hdl_mmol_l\"}}}"
        }
    }

    /**
     * Same selection and layout as getHdl, using the ldl key family. The mg/dL input accepts 0 to
     * 2000 and the mmol/L input 0 to 51.8, both with two decimals, and the graph runs from 0 to
     * 51.8 in both. Stored units are ldl_mg_dl with base_unit ldl_mmol_l, or ldl_mmol_l alone.
     */
    @Suppress("LongMethod")
    private fun getLdl(unit: String?): String {
        // Only the exact string "mg_dl" selects the first literal.
        return if ("mg_dl" == unit) {
            "{\"name\":\"{{localization.tracker_name_low_density_lipoprotein_ldl_c_cholesterol}}\",\"tracker_template\":\"low_density_lipoprotein_ldl_c_cholesterol\",\"controllers\":[{\"input_type\":\"number\",\"units\":\"{{localization.tracker_unit_mg_dl}}\",\"inputs\":[{\"required\":true,\"fraction_digits\":2,\"target_value_prop\":\"result.low_density_lipoprotein_ldl_c_cholesterol.value\",\"max\":2000,\"include_max\":true,\"min\":0,\"include_min\":true,\"error_footer\":\"{{localization.tracker_low_density_lipoprotein_ldl_c_cholesterol_mg_dl_error}}\"}]}],\"history_controllers\":[{\"controller_type\":\"graph\",\"title\":\"{{group.name}}\",\"graph_lines\":[{\"y_values_key\":\"low_density_lipoprotein_ldl_c_cholesterol\",\"y_value_label\":\"{{item.result.low_density_lipoprotein_ldl_c_cholesterol.value}} {{localization.tracker_unit_mg_dl}}\",\"max_value\":51.8,\"min_value\":0,\"min_max_strategy\":\"global_min_max_values\",\"margin\":1}],\"y_axis_label\":\"{{tick.low_density_lipoprotein_ldl_c_cholesterol}}\",\"y_axis_amount\":10},{\"controller_type\":\"entry\",\"title\":\"{{localization.tracker_entry_title}}\",\"body\":\"{{localization.tracker_name_low_density_lipoprotein_ldl_c_cholesterol}} - {{item.result.low_density_lipoprotein_ldl_c_cholesterol.value}} {{localization.tracker_unit_mg_dl}}\",\"notes\":\"{{item.notes}}\"}],\"values\":{\"low_density_lipoprotein_ldl_c_cholesterol\":{\"unit\":\"ldl_mg_dl\",\"base_unit\":\"ldl_mmol_l\"}}}"
        } else {
            "{\"name\":\"{{localization.tracker_name_low_density_lipoprotein_ldl_c_cholesterol}}\",\"tracker_template\":\"low_density_lipoprotein_ldl_c_cholesterol\",\"controllers\":[{\"input_type\":\"number\",\"units\":\"{{localization.tracker_unit_mmol_l}}\",\"inputs\":[{\"required\":true,\"fraction_digits\":2,\"target_value_prop\":\"result.low_density_lipoprotein_ldl_c_cholesterol.value\",\"max\":51.8,\"include_max\":true,\"min\":0,\"include_min\":true,\"error_footer\":\"{{localization.tracker_low_density_lipoprotein_ldl_c_cholesterol_mmol_l_error}}\"}]}],\"history_controllers\":[{\"controller_type\":\"graph\",\"title\":\"{{group.name}}\",\"graph_lines\":[{\"y_values_key\":\"low_density_lipoprotein_ldl_c_cholesterol\",\"y_value_label\":\"{{item.result.low_density_lipoprotein_ldl_c_cholesterol.value}} {{localization.tracker_unit_mmol_l}}\",\"max_value\":51.8,\"min_value\":0,\"min_max_strategy\":\"global_min_max_values\",\"margin\":1}],\"y_axis_label\":\"{{tick.low_density_lipoprotein_ldl_c_cholesterol}}\",\"y_axis_amount\":10},{\"controller_type\":\"entry\",\"title\":\"{{localization.tracker_entry_title}}\",\"body\":\"{{localization.tracker_name_low_density_lipoprotein_ldl_c_cholesterol}} - {{item.result.low_density_lipoprotein_ldl_c_cholesterol.value}} {{localization.tracker_unit_mmol_l}}\",\"notes\":\"{{item.notes}}\"}],\"values\":{\"low_density_lipoprotein_ldl_c_cholesterol\":{\"unit\":\"ldl_mmol_l\"}}}"
        }
    }

    /**
     * Reached from the type TRIGLYCERIDES but stored under the key triglycerides_fasting. An exact
     * "mg_dl" match chooses the branch, and both branches use one decimal. The mg/dL input accepts
     * 0 to 10000 and the mmol/L input 0 to 258.6; the graph runs from 0 to 258.6 in both. Units
     * are tri_mg_dl with base_unit tri_mmol_l, or tri_mmol_l alone.
     */
    @Suppress("LongMethod")
    private fun getTriglyceridesFasting(unit: String?): String {
        return if ("mg_dl" == unit) {
            "{\"name\":\"{{localization.tracker_name_triglycerides_fasting}}\",\"tracker_template\":\"triglycerides_fasting\",\"controllers\":[{\"input_type\":\"number\",\"units\":\"{{localization.tracker_unit_mg_dl}}\",\"inputs\":[{\"required\":true,\"fraction_digits\":1,\"target_value_prop\":\"result.triglycerides_fasting.value\",\"max\":10000,\"include_max\":true,\"min\":0,\"include_min\":true,\"error_footer\":\"{{localization.tracker_triglycerides_fasting_mg_dl_error}}\"}]}],\"history_controllers\":[{\"controller_type\":\"graph\",\"title\":\"{{group.name}}\",\"graph_lines\":[{\"y_values_key\":\"triglycerides_fasting\",\"y_value_label\":\"{{item.result.triglycerides_fasting.value}} {{localization.tracker_unit_mg_dl}}\",\"max_value\":258.6,\"min_value\":0,\"min_max_strategy\":\"global_min_max_values\",\"margin\":1}],\"y_axis_label\":\"{{tick.triglycerides_fasting}}\",\"y_axis_amount\":10},{\"controller_type\":\"entry\",\"title\":\"{{localization.tracker_entry_title}}\",\"body\":\"{{localization.tracker_name_triglycerides_fasting}} - {{item.result.triglycerides_fasting.value}} {{localization.tracker_unit_mg_dl}}\",\"notes\":\"{{item.notes}}\"}],\"values\":{\"triglycerides_fasting\":{\"unit\":\"tri_mg_dl\",\"base_unit\":\"tri_mmol_l\"}}}"
        } else {
            "{\"name\":\"{{localization.tracker_name_triglycerides_fasting}}\",\"tracker_template\":\"triglycerides_fasting\",\"controllers\":[{\"input_type\":\"number\",\"units\":\"{{localization.tracker_unit_mmol_l}}\",\"inputs\":[{\"required\":true,\"fraction_digits\":1,\"target_value_prop\":\"result.triglycerides_fasting.value\",\"max\":258.6,\"include_max\":true,\"min\":0,\"include_min\":true,\"error_footer\":\"{{localization.tracker_triglycerides_fasting_mmol_l_error}}\"}]}],\"history_controllers\":[{\"controller_type\":\"graph\",\"title\":\"{{group.name}}\",\"graph_lines\":[{\"y_values_key\":\"triglycerides_fasting\",\"y_value_label\":\"{{item.result.triglycerides_fasting.value}} {{localization.tracker_unit_mmol_l}}\",\"max_value\":258.6,\"min_value\":0,\"min_max_strategy\":\"global_min_max_values\",\"margin\":1}],\"y_axis_label\":\"{{tick.triglycerides_fasting}}\",\"y_axis_amount\":10},{\"controller_type\":\"entry\",\"title\":\"{{localization.tracker_entry_title}}\",\"body\":\"{{localization.tracker_name_triglycerides_fasting}} - {{item.result.triglycerides_fasting.value}} {{localization.tracker_unit_mmol_l}}\",\"notes\":\"{{item.notes}}\"}],\"values\":{\"triglycerides_fasting\":{\"unit\":\"tri_mmol_l\"}}}"
        }
    }

    /**
     * The only template in this class whose input range goes below zero: -4 to 4 with one decimal,
     * with the graph over the same range. The units placeholder and the values unit are both
     * g_cm2, and any unit passed to create is ignored.
     */
    @Suppress("LongMethod")
    private fun getTScore(): String {
        return "{\"name\":\"{{localization.tracker_name_t_score}}\",\"tracker_template\":\"t_score\",\"controllers\":[{\"input_type\":\"number\",\"units\":\"{{localization.tracker_unit_g_cm2}}\",\"inputs\":[{\"required\":true,\"fraction_digits\":1,\"target_value_prop\":\"result.t_score.value\",\"max\":4,\"include_max\":true,\"min\":-4,\"include_min\":true,\"error_footer\":\"{{localization.tracker_t_score_g_cm2_error}}\"}]}],\"history_controllers\":[{\"controller_type\":\"graph\",\"title\":\"{{group.name}}\",\"graph_lines\":[{\"y_values_key\":\"t_score\",\"y_value_label\":\"{{item.result.t_score.value}} {{localization.tracker_unit_g_cm2}}\",\"max_value\":4,\"min_value\":-4,\"min_max_strategy\":\"global_min_max_values\",\"margin\":1}],\"y_axis_label\":\"{{tick.t_score}}\",\"y_axis_amount\":10},{\"controller_type\":\"entry\",\"title\":\"{{localization.tracker_entry_title}}\",\"body\":\"{{localization.tracker_name_t_score}} - {{item.result.t_score.value}} {{localization.tracker_unit_g_cm2}}\",\"notes\":\"{{item.notes}}\"}],\"values\":{\"t_score\":{\"unit\":\"g_cm2\"}}}"
    }

    /**
     * An exact "mg_dl" match gives an input from 0 to 53; the default branch accepts 0 to 4685.
     * Both branches use two decimals and a graph from 0 to 4685. The default branch's localization
     * keys contain the µ character, so the source encoding has to keep it intact for those keys to
     * be written as they appear. That branch stores unit cre_mmol_l, the same name the mg/dL
     * branch gives as base_unit.
     */
    @Suppress("LongMethod")
    private fun getCreatinine(unit: String?): String {
        return if ("mg_dl" == unit) {
            "{\"name\":\"{{localization.tracker_name_creatinine}}\",\"tracker_template\":\"creatinine\",\"controllers\":[{\"input_type\":\"number\",\"units\":\"{{localization.tracker_unit_mg_dl}}\",\"inputs\":[{\"required\":true,\"fraction_digits\":2,\"target_value_prop\":\"result.creatinine.value\",\"max\":53,\"include_max\":true,\"min\":0,\"include_min\":true,\"error_footer\":\"{{localization.tracker_creatinine_mg_dl_error}}\"}]}],\"history_controllers\":[{\"controller_type\":\"graph\",\"title\":\"{{group.name}}\",\"graph_lines\":[{\"y_values_key\":\"creatinine\",\"y_value_label\":\"{{item.result.creatinine.value}} {{localization.tracker_unit_mg_dl}}\",\"max_value\":4685,\"min_value\":0,\"min_max_strategy\":\"global_min_max_values\",\"margin\":1}],\"y_axis_label\":\"{{tick.creatinine}}\",\"y_axis_amount\":10},{\"controller_type\":\"entry\",\"title\":\"{{localization.tracker_entry_title}}\",\"body\":\"{{localization.tracker_name_creatinine}} - {{item.result.creatinine.value}} {{localization.tracker_unit_mg_dl}}\",\"notes\":\"{{item.notes}}\"}],\"values\":{\"creatinine\":{\"unit\":\"cre_mg_dl\",\"base_unit\":\"cre_mmol_l\"}}}"
        } else {
            "{\"name\":\"{{localization.tracker_name_creatinine}}\",\"tracker_template\":\"creatinine\",\"controllers\":[{\"input_type\":\"number\",\"units\":\"{{localization.tracker_unit_µmol_l}}\",\"inputs\":[{\"required\":true,\"fraction_digits\":2,\"target_value_prop\":\"result.creatinine.value\",\"max\":4685,\"include_max\":true,\"min\":0,\"include_min\":true,\"error_footer\":\"{{localization.tracker_creatinine_µmol_l_error}}\"}]}],\"history_controllers\":[{\"controller_type\":\"graph\",\"title\":\"{{group.name}}\",\"graph_lines\":[{\"y_values_key\":\"creatinine\",\"y_value_label\":\"{{item.result.creatinine.value}} {{localization.tracker_unit_µmol_l}}\",\"max_value\":4685,\"min_value\":0,\"min_max_strategy\":\"global_min_max_values\",\"margin\":1}],\"y_axis_label\":\"{{tick.creatinine}}\",\"y_axis_amount\":10},{\"controller_type\":\"entry\",\"title\":\"{{localization.tracker_entry_title}}\",\"body\":\"{{localization.tracker_name_creatinine}} - {{item.result.creatinine.value}} {{localization.tracker_unit_µmol_l}}\",\"notes\":\"{{item.notes}}\"}],\"values\":{\"creatinine\":{\"unit\":\"cre_mmol_l\"}}}"
        }
    }

    /**
     * Reached from the type EGFR. This fixed-unit template accepts 0 to 200 with one decimal.
     * ml_min_1_73_m2 serves as both the unit placeholder suffix and the stored values unit.
     */
    @Suppress("LongMethod")
    private fun getEgfr(): String {
        return "{\"name\":\"{{localization.tracker_name_estimated_glomerular_filtration_rate_egfr}}\",\"tracker_template\":\"estimated_glomerular_filtration_rate_egfr\",\"controllers\":[{\"input_type\":\"number\",\"units\":\"{{localization.tracker_unit_ml_min_1_73_m2}}\",\"inputs\":[{\"required\":true,\"fraction_digits\":1,\"target_value_prop\":\"result.estimated_glomerular_filtration_rate_egfr.value\",\"max\":200,\"include_max\":true,\"min\":0,\"include_min\":true,\"error_footer\":\"{{localization.tracker_estimated_glomerular_filtration_rate_egfr_ml_min_1_73_m2_error}}\"}]}],\"history_controllers\":[{\"controller_type\":\"graph\",\"title\":\"{{group.name}}\",\"graph_lines\":[{\"y_values_key\":\"estimated_glomerular_filtration_rate_egfr\",\"y_value_label\":\"{{item.result.estimated_glomerular_filtration_rate_egfr.value}} {{localization.tracker_unit_ml_min_1_73_m2}}\",\"max_value\":200,\"min_value\":0,\"min_max_strategy\":\"global_min_max_values\",\"margin\":1}],\"y_axis_label\":\"{{tick.estimated_glomerular_filtration_rate_egfr}}\",\"y_axis_amount\":10},{\"controller_type\":\"entry\",\"title\":\"{{localization.tracker_entry_title}}\",\"body\":\"{{localization.tracker_name_estimated_glomerular_filtration_rate_egfr}} - {{item.result.estimated_glomerular_filtration_rate_egfr.value}} {{localization.tracker_unit_ml_min_1_73_m2}}\",\"notes\":\"{{item.notes}}\"}],\"values\":{\"estimated_glomerular_filtration_rate_egfr\":{\"unit\":\"ml_min_1_73_m2\"}}}"
    }

    /**
     * Branches on an exact "percentage" match instead of "mg_dl". The percentage input accepts 0
     * to 30 with one decimal; the default mmol/mol input accepts 0 to 290.52 with two decimals.
     * The graph runs from 0 to 290.52 in both. Units are a1c_percentage with base_unit
     * a1c_mmol_mol, or a1c_mmol_mol alone. The tracker key is a1c_hba1c, not the type name A1C.
     */
    @Suppress("LongMethod")
    private fun getA1C(unit: String?): String {
        // "percent", "%" and null all fall through to the mmol/mol literal.
        return if ("percentage" == unit) {
            "{\"name\":\"{{localization.tracker_name_a1c_hba1c}}\",\"tracker_template\":\"a1c_hba1c\",\"controllers\":[{\"input_type\":\"number\",\"units\":\"{{localization.tracker_unit_percentage_of_total_hemoglobin}}\",\"inputs\":[{\"required\":true,\"fraction_digits\":1,\"target_value_prop\":\"result.a1c_hba1c.value\",\"max\":30,\"include_max\":true,\"min\":0,\"include_min\":true,\"error_footer\":\"{{localization.tracker_a1c_hba1c_percentage_of_total_hemoglobin_error}}\"}]}],\"history_controllers\":[{\"controller_type\":\"graph\",\"title\":\"{{group.name}}\",\"graph_lines\":[{\"y_values_key\":\"a1c_hba1c\",\"y_value_label\":\"{{item.result.a1c_hba1c.value}} {{localization.tracker_unit_percentage_of_total_hemoglobin}}\",\"max_value\":290.52,\"min_value\":0,\"min_max_strategy\":\"global_min_max_values\",\"margin\":1}],\"y_axis_label\":\"{{tick.a1c_hba1c}}\",\"y_axis_amount\":10},{\"controller_type\":\"entry\",\"title\":\"{{localization.tracker_entry_title}}\",\"body\":\"{{localization.tracker_name_a1c_hba1c}} - {{item.result.a1c_hba1c.value}} {{localization.tracker_unit_percentage_of_total_hemoglobin}}\",\"notes\":\"{{item.notes}}\"}],\"values\":{\"a1c_hba1c\":{\"unit\":\"a1c_percentage\",\"base_unit\":\"a1c_mmol_mol\"}}}"
        } else {
            "{\"name\":\"{{localization.tracker_name_a1c_hba1c}}\",\"tracker_template\":\"a1c_hba1c\",\"controllers\":[{\"input_type\":\"number\",\"units\":\"{{localization.tracker_unit_mmol_mol}}\",\"inputs\":[{\"required\":true,\"fraction_digits\":2,\"target_value_prop\":\"result.a1c_hba1c.value\",\"max\":290.52,\"include_max\":true,\"min\":0,\"include_min\":true,\"error_footer\":\"{{localization.tracker_a1c_hba1c_mmol_mol_error}}\"}]}],\"history_controllers\":[{\"controller_type\":\"graph\",\"title\":\"{{group.name}}\",\"graph_lines\":[{\"y_values_key\":\"a1c_hba1c\",\"y_value_label\":\"{{item.result.a1c_hba1c.value}} {{localization.tracker_unit_mmol_mol}}\",\"max_value\":290.52,\"min_value\":0,\"min_max_strategy\":\"global_min_max_values\",\"margin\":1}],\"y_axis_label\":\"{{tick.a1c_hba1c}}\",\"y_axis_amount\":10},{\"controller_type\":\"entry\",\"title\":\"{{localization.tracker_entry_title}}\",\"body\":\"{{localization.tracker_name_a1c_hba1c}} - {{item.result.a1c_hba1c.value}} {{localization.tracker_unit_mmol_mol}}\",\"notes\":\"{{item.notes}}\"}],\"values\":{\"a1c_hba1c\":{\"unit\":\"a1c_mmol_mol\"}}}"
        }
    }

    /**
     * Fixed-unit percentage template under the key cd4, accepting 1 to 99 with one decimal, with
     * the graph over the same range. It is separate from getCd4CellCount, whose key is
     * cd4_t_cell_count.
     */
    @Suppress("LongMethod")
    private fun getCd4Percentage(): String {
        return "{\"name\":\"{{localization.tracker_name_cd4}}\",\"tracker_template\":\"cd4\",\"controllers\":[{\"input_type\":\"number\",\"units\":\"{{localization.tracker_unit_percentage}}\",\"inputs\":[{\"required\":true,\"fraction_digits\":1,\"target_value_prop\":\"result.cd4.value\",\"max\":99,\"include_max\":true,\"min\":1,\"include_min\":true,\"error_footer\":\"{{localization.tracker_cd4_percentage_error}}\"}]}],\"history_controllers\":[{\"controller_type\":\"graph\",\"title\":\"{{group.name}}\",\"graph_lines\":[{\"y_values_key\":\"cd4\",\"y_value_label\":\"{{item.result.cd4.value}} {{localization.tracker_unit_percentage}}\",\"max_value\":99,\"min_value\":1,\"min_max_strategy\":\"global_min_max_values\",\"margin\":1}],\"y_axis_label\":\"{{tick.cd4}}\",\"y_axis_amount\":10},{\"controller_type\":\"entry\",\"title\":\"{{localization.tracker_entry_title}}\",\"body\":\"{{localization.tracker_name_cd4}} - {{item.result.cd4.value}} {{localization.tracker_unit_percentage}}\",\"notes\":\"{{item.notes}}\"}],\"values\":{\"cd4\":{\"unit\":\"percentage\"}}}"
    }

    /**
     * An exact "cells_mm3" match selects the first literal, and the default is cells_mcl. Both
     * branches share bounds of 0 to 3000, whole numbers and a graph from 0 to 3000. Only the
     * labels, the error footer key and the values entry differ: cells_mm3 with base_unit
     * cells_mcl, or cells_mcl alone.
     */
    @Suppress("LongMethod")
    private fun getCd4CellCount(unit: String?): String {
        return if ("cells_mm3" == unit) {
            "{\"name\":\"{{localization.tracker_name_cd4_t_cell_count}}\",\"tracker_template\":\"cd4_t_cell_count\",\"controllers\":[{\"input_type\":\"number\",\"units\":\"{{localization.tracker_unit_cells_mm3}}\",\"inputs\":[{\"required\":true,\"fraction_digits\":0,\"target_value_prop\":\"result.cd4_t_cell_count.value\",\"max\":3000,\"include_max\":true,\"min\":0,\"include_min\":true,\"error_footer\":\"{{localization.tracker_cd4_t_cell_count_cells_mm3_error}}\"}]}],\"history_controllers\":[{\"controller_type\":\"graph\",\"title\":\"{{group.name}}\",\"graph_lines\":[{\"y_values_key\":\"cd4_t_cell_count\",\"y_value_label\":\"{{item.result.cd4_t_cell_count.value}} {{localization.tracker_unit_cells_mm3}}\",\"max_value\":3000,\"min_value\":0,\"min_max_strategy\":\"global_min_max_values\",\"margin\":1}],\"y_axis_label\":\"{{tick.cd4_t_cell_count}}\",\"y_axis_amount\":10},{\"controller_type\":\"entry\",\"title\":\"{{localization.tracker_entry_title}}\",\"body\":\"{{localization.tracker_name_cd4_t_cell_count}} - {{item.result.cd4_t_cell_count.value}} {{localization.tracker_unit_cells_mm3}}\",\"notes\":\"{{item.notes}}\"}],\"values\":{\"cd4_t_cell_count\":{\"unit\":\"cells_mm3\",\"base_unit\":\"cells_mcl\"}}}"
        } else {
            "{\"name\":\"{{localization.tracker_name_cd4_t_cell_count}}\",\"tracker_template\":\"cd4_t_cell_count\",\"controllers\":[{\"input_type\":\"number\",\"units\":\"{{localization.tracker_unit_cells_mcl}}\",\"inputs\":[{\"required\":true,\"fraction_digits\":0,\"target_value_prop\":\"result.cd4_t_cell_count.value\",\"max\":3000,\"include_max\":true,\"min\":0,\"include_min\":true,\"error_footer\":\"{{localization.tracker_cd4_t_cell_count_cells_mcl_error}}\"}]}],\"history_controllers\":[{\"controller_type\":\"graph\",\"title\":\"{{group.name}}\",\"graph_lines\":[{\"y_values_key\":\"cd4_t_cell_count\",\"y_value_label\":\"{{item.result.cd4_t_cell_count.value}} {{localization.tracker_unit_cells_mcl}}\",\"max_value\":3000,\"min_value\":0,\"min_max_strategy\":\"global_min_max_values\",\"margin\":1}],\"y_axis_label\":\"{{tick.cd4_t_cell_count}}\",\"y_axis_amount\":10},{\"controller_type\":\"entry\",\"title\":\"{{localization.tracker_entry_title}}\",\"body\":\"{{localization.tracker_name_cd4_t_cell_count}} - {{item.result.cd4_t_cell_count.value}} {{localization.tracker_unit_cells_mcl}}\",\"notes\":\"{{item.notes}}\"}],\"values\":{\"cd4_t_cell_count\":{\"unit\":\"cells_mcl\"}}}"
        }
    }

    /**
     * Selection template: a list of five toggles, all writing result.cervical_mucus_quality.value,
     * valued 1 to 5 in list order. The controller's global validation sets both min and max to 1,
     * with the shared picker error footer. History has only an entry controller and no graph; its
     * body addresses element 0 of the stored value. The values unit is selection.
     */
    @Suppress("LongMethod")
    private fun getCervicalMucusQuality(): String {
        // By their localization keys, the toggles are dry 1, sticky 2, creamy 3, watery 4 and
        // egg_white 5; adding an option means choosing a value that does not collide with these.
        return "{\"name\":\"{{localization.tracker_name_cervical_mucus_quality}}\",\"tracker_template\":\"cervical_mucus_quality\",\"controllers\":[{\"input_type\":\"selection\",\"style\":\"list\",\"toggles\":[{\"text\":\"{{localization.tracker_option_cervical_mucus_quality_dry}}\",\"target_value_prop\":\"result.cervical_mucus_quality.value\",\"value\":1},{\"text\":\"{{localization.tracker_option_cervical_mucus_quality_sticky}}\",\"target_value_prop\":\"result.cervical_mucus_quality.value\",\"value\":2},{\"text\":\"{{localization.tracker_option_cervical_mucus_quality_creamy}}\",\"target_value_prop\":\"result.cervical_mucus_quality.value\",\"value\":3},{\"text\":\"{{localization.tracker_option_cervical_mucus_quality_watery}}\",\"target_value_prop\":\"result.cervical_mucus_quality.value\",\"value\":4},{\"text\":\"{{localization.tracker_option_cervical_mucus_quality_egg_white}}\",\"target_value_prop\":\"result.cervical_mucus_quality.value\",\"value\":5}],\"global_validations\":[{\"min\":1,\"max\":1,\"error_footer\":\"{{localization.tracker_picker_error_footer}}\"}]}],\"history_controllers\":[{\"controller_type\":\"entry\",\"title\":\"{{localization.tracker_entry_title}}\",\"body\":\"{{item.result.cervical_mucus_quality.value.0}}\",\"notes\":\"{{item.notes}}\"}],\"values\":{\"cervical_mucus_quality\":{\"unit\":\"selection\"}}}"
    }

    /**
     * Three toggles whose stored numbers do not follow list order: negative is -1, positive 1 and
     * indeterminate 0. Code that compares or sorts these entries has to use the numbers, not the
     * toggle position. Otherwise the template matches the other selection builders: a validation
     * with min and max of 1, entry-only history showing element 0, and unit selection.
     */
    @Suppress("LongMethod")
    private fun getOvulationTestResult(): String {
        // Reordering the toggles changes only their display order; the stored values stay tied to
        // each option's text key.
        return "{\"name\":\"{{localization.tracker_name_ovulation_test_result}}\",\"tracker_template\":\"ovulation_test_result\",\"controllers\":[{\"input_type\":\"selection\",\"style\":\"list\",\"toggles\":[{\"text\":\"{{localization.tracker_option_ovulation_test_result_negative}}\",\"target_value_prop\":\"result.ovulation_test_result.value\",\"value\":-1},{\"text\":\"{{localization.tracker_option_ovulation_test_result_positive}}\",\"target_value_prop\":\"result.ovulation_test_result.value\",\"value\":1},{\"text\":\"{{localization.tracker_option_ovulation_test_result_indeterminate}}\",\"target_value_prop\":\"result.ovulation_test_result.value\",\"value\":0}],\"global_validations\":[{\"min\":1,\"max\":1,\"error_footer\":\"{{localization.tracker_picker_error_footer}}\"}]}],\"history_controllers\":[{\"controller_type\":\"entry\",\"title\":\"{{localization.tracker_entry_title}}\",\"body\":\"{{item.result.ovulation_test_result.value.0}}\",\"notes\":\"{{item.notes}}\"}],\"values\":{\"ovulation_test_result\":{\"unit\":\"selection\"}}}"
    }

    /**
     * Slider template. Min 0, max 10, step 1, required, fraction_digits 0 and colour sets for
     * light and dark themes sit directly on the controller, with no inputs array. The graph line
     * starts at 1 while the slider starts at 0, and the axis uses 5 ticks instead of 10. The entry
     * body is "name: value" with no unit text, and the values unit is level.
     */
    private fun getBowelMovementFrequency(): String {
        // Each colour object has from, to and dot entries as hex strings. label_max and label_min
        // use the generic create_tracker_level_controller keys, as every slider here does except
        // getMoodLevel.
        return "{\"name\":\"{{localization.tracker_name_bowel_movement_frequency}}\",\"tracker_template\":\"bowel_movement_frequency\",\"controllers\":[{\"max\":10,\"min\":0,\"color\":{\"to\":\"#0A5087\",\"dot\":\"#0A5087\",\"from\":\"#47C1BF\"},\"steps\":1,\"units\":\"level\",\"required\":true,\"continues\":true,\"label_max\":\"{{localization.create_tracker_level_controller_label_max}}\",\"label_min\":\"{{localization.create_tracker_level_controller_label_min}}\",\"color_dark\":{\"to\":\"#FFFFFF\",\"dot\":\"#A0A0A0\",\"from\":\"#000000\"},\"input_type\":\"slider\",\"fraction_digits\":0,\"target_value_prop\":\"result.bowel_movement_frequency.value\"}],\"history_controllers\":[{\"controller_type\":\"graph\",\"title\":\"{{group.name}}\",\"graph_lines\":[{\"y_values_key\":\"bowel_movement_frequency\",\"y_value_label\":\"{{item.result.bowel_movement_frequency.value}}\",\"max_value\":10,\"min_value\":1,\"min_max_strategy\":\"global_min_max_values\",\"margin\":1}],\"y_axis_label\":\"{{tick.bowel_movement_frequency}}\",\"y_axis_amount\":5},{\"controller_type\":\"entry\",\"title\":\"{{localization.tracker_entry_title}}\",\"body\":\"{{localization.tracker_name_bowel_movement_frequency}}: {{item.result.bowel_movement_frequency.value}}\",\"notes\":\"{{item.notes}}\"}],\"values\":{\"bowel_movement_frequency\":{\"unit\":\"level\"}}}"
    }

    /**
     * Reached from the type CALORIES_SPENT but keyed calories_expended. It accepts whole numbers
     * from 94 to 20000, with the graph over the same range, in unit calories. getCaloriesConsumed
     * shares the calories unit but has its own key and a range of 0 to 50000.
     */
    @Suppress("LongMethod")
    private fun getCaloriesSpent(): String {
        return "{\"name\":\"{{localization.tracker_name_calories_expended}}\",\"tracker_template\":\"calories_expended\",\"controllers\":[{\"input_type\":\"number\",\"units\":\"{{localization.tracker_unit_calories}}\",\"inputs\":[{\"required\":true,\"fraction_digits\":0,\"target_value_prop\":\"result.calories_expended.value\",\"max\":20000,\"include_max\":true,\"min\":94,\"include_min\":true,\"error_footer\":\"{{localization.tracker_calories_expended_calories_error}}\"}]}],\"history_controllers\":[{\"controller_type\":\"graph\",\"title\":\"{{group.name}}\",\"graph_lines\":[{\"y_values_key\":\"calories_expended\",\"y_value_label\":\"{{item.result.calories_expended.value}} {{localization.tracker_unit_calories}}\",\"max_value\":20000,\"min_value\":94,\"min_max_strategy\":\"global_min_max_values\",\"margin\":1}],\"y_axis_label\":\"{{tick.calories_expended}}\",\"y_axis_amount\":10},{\"controller_type\":\"entry\",\"title\":\"{{localization.tracker_entry_title}}\",\"body\":\"{{localization.tracker_name_calories_expended}} - {{item.result.calories_expended.value}} {{localization.tracker_unit_calories}}\",\"notes\":\"{{item.notes}}\"}],\"values\":{\"calories_expended\":{\"unit\":\"calories\"}}}"
    }

    /**
     * STEPS_COUNT becomes the key daily_steps, accepting whole numbers from 0 to 322000 for both
     * the input and the graph, in unit steps.
     */
    @Suppress("LongMethod")
    private fun getStepsCount(): String {
        return "{\"name\":\"{{localization.tracker_name_daily_steps}}\",\"tracker_template\":\"daily_steps\",\"controllers\":[{\"input_type\":\"number\",\"units\":\"{{localization.tracker_unit_steps}}\",\"inputs\":[{\"required\":true,\"fraction_digits\":0,\"target_value_prop\":\"result.daily_steps.value\",\"max\":322000,\"include_max\":true,\"min\":0,\"include_min\":true,\"error_footer\":\"{{localization.tracker_daily_steps_steps_error}}\"}]}],\"history_controllers\":[{\"controller_type\":\"graph\",\"title\":\"{{group.name}}\",\"graph_lines\":[{\"y_values_key\":\"daily_steps\",\"y_value_label\":\"{{item.result.daily_steps.value}} {{localization.tracker_unit_steps}}\",\"max_value\":322000,\"min_value\":0,\"min_max_strategy\":\"global_min_max_values\",\"margin\":1}],\"y_axis_label\":\"{{tick.daily_steps}}\",\"y_axis_amount\":10},{\"controller_type\":\"entry\",\"title\":\"{{localization.tracker_entry_title}}\",\"body\":\"{{localization.tracker_name_daily_steps}} - {{item.result.daily_steps.value}} {{localization.tracker_unit_steps}}\",\"notes\":\"{{item.notes}}\"}],\"values\":{\"daily_steps\":{\"unit\":\"steps\"}}}"
    }

    /**
     * Selection template with three toggles valued 1, 2 and 3 in list order under the key
     * sexual_activity. It uses the same min/max validation and entry-only history showing element
     * 0 as the other selection builders.
     */
    @Suppress("LongMethod")
    private fun getSexualActivity(): String {
        // In order: unspecified 1, protection_used 2, protection_not_used 3.
        return "{\"name\":\"{{localization.tracker_name_sexual_activity}}\",\"tracker_template\":\"sexual_activity\",\"controllers\":[{\"input_type\":\"selection\",\"style\":\"list\",\"toggles\":[{\"text\":\"{{localization.tracker_option_sexual_activity_unspecified}}\",\"target_value_prop\":\"result.sexual_activity.value\",\"value\":1},{\"text\":\"{{localization.tracker_option_sexual_activity_protection_used}}\",\"target_value_prop\":\"result.sexual_activity.value\",\"value\":2},{\"text\":\"{{localization.tracker_option_sexual_activity_protection_not_used}}\",\"target_value_prop\":\"result.sexual_activity.value\",\"value\":3}],\"global_validations\":[{\"min\":1,\"max\":1,\"error_footer\":\"{{localization.tracker_picker_error_footer}}\"}]}],\"history_controllers\":[{\"controller_type\":\"entry\",\"title\":\"{{localization.tracker_entry_title}}\",\"body\":\"{{item.result.sexual_activity.value.0}}\",\"notes\":\"{{item.notes}}\"}],\"values\":{\"sexual_activity\":{\"unit\":\"selection\"}}}"
    }

    /**
     * An exact "copies_ml" match selects the first literal, and the default is IU/mL. The copies
     * input accepts 0 to 1500000 and the IU input 0 to 2595000, both whole numbers, with the graph
     * running from 0 to 2595000 in both. Units are hiv_copies_ml with base_unit hiv_iu_ml, or
     * hiv_iu_ml alone. These are the largest bounds in the class.
     */
    @Suppress("LongMethod")
    private fun getHiv(unit: String?): String {
        return if ("copies_ml" == unit) {
            "{\"name\":\"{{localization.tracker_name_hiv_viral_load}}\",\"tracker_template\":\"hiv_viral_load\",\"controllers\":[{\"input_type\":\"number\",\"units\":\"{{localization.tracker_unit_copies_ml}}\",\"inputs\":[{\"required\":true,\"fraction_digits\":0,\"target_value_prop\":\"result.hiv_viral_load.value\",\"max\":1500000,\"include_max\":true,\"min\":0,\"include_min\":true,\"error_footer\":\"{{localization.tracker_hiv_viral_load_copies_ml_error}}\"}]}],\"history_controllers\":[{\"controller_type\":\"graph\",\"title\":\"{{group.name}}\",\"graph_lines\":[{\"y_values_key\":\"hiv_viral_load\",\"y_value_label\":\"{{item.result.hiv_viral_load.value}} {{localization.tracker_unit_copies_ml}}\",\"max_value\":2595000,\"min_value\":0,\"min_max_strategy\":\"global_min_max_values\",\"margin\":1}],\"y_axis_label\":\"{{tick.hiv_viral_load}}\",\"y_axis_amount\":10},{\"controller_type\":\"entry\",\"title\":\"{{localization.tracker_entry_title}}\",\"body\":\"{{localization.tracker_name_hiv_viral_load}} - {{item.result.hiv_viral_load.value}} {{localization.tracker_unit_copies_ml}}\",\"notes\":\"{{item.notes}}\"}],\"values\":{\"hiv_viral_load\":{\"unit\":\"hiv_copies_ml\",\"base_unit\":\"hiv_iu_ml\"}}}"
        } else {
            "{\"name\":\"{{localization.tracker_name_hiv_viral_load}}\",\"tracker_template\":\"hiv_viral_load\",\"controllers\":[{\"input_type\":\"number\",\"units\":\"{{localization.tracker_unit_iu_ml}}\",\"inputs\":[{\"required\":true,\"fraction_digits\":0,\"target_value_prop\":\"result.hiv_viral_load.value\",\"max\":2595000,\"include_max\":true,\"min\":0,\"include_min\":true,\"error_footer\":\"{{localization.tracker_hiv_viral_load_iu_ml_error}}\"}]}],\"history_controllers\":[{\"controller_type\":\"graph\",\"title\":\"{{group.name}}\",\"graph_lines\":[{\"y_values_key\":\"hiv_viral_load\",\"y_value_label\":\"{{item.result.hiv_viral_load.value}} {{localization.tracker_unit_iu_ml}}\",\"max_value\":2595000,\"min_value\":0,\"min_max_strategy\":\"global_min_max_values\",\"margin\":1}],\"y_axis_label\":\"{{tick.hiv_viral_load}}\",\"y_axis_amount\":10},{\"controller_type\":\"entry\",\"title\":\"{{localization.tracker_entry_title}}\",\"body\":\"{{localization.tracker_name_hiv_viral_load}} - {{item.result.hiv_viral_load.value}} {{localization.tracker_unit_iu_ml}}\",\"notes\":\"{{item.notes}}\"}],\"values\":{\"hiv_viral_load\":{\"unit\":\"hiv_iu_ml\"}}}"
        }
    }

    /**
     * create reaches this through the short type name PEAK. It accepts whole numbers from 0 to
     * 1400, with the graph over the same range, in unit l_min, under the key
     * peak_expiratory_flow_pef.
     */
    @Suppress("LongMethod")
    private fun getPeakExpiratoryFlow(): String {
        return "{\"name\":\"{{localization.tracker_name_peak_expiratory_flow_pef}}\",\"tracker_template\":\"peak_expiratory_flow_pef\",\"controllers\":[{\"input_type\":\"number\",\"units\":\"{{localization.tracker_unit_l_min}}\",\"inputs\":[{\"required\":true,\"fraction_digits\":0,\"target_value_prop\":\"result.peak_expiratory_flow_pef.value\",\"max\":1400,\"include_max\":true,\"min\":0,\"include_min\":true,\"error_footer\":\"{{localization.tracker_peak_expiratory_flow_pef_l_min_error}}\"}]}],\"history_controllers\":[{\"controller_type\":\"graph\",\"title\":\"{{group.name}}\",\"graph_lines\":[{\"y_values_key\":\"peak_expiratory_flow_pef\",\"y_value_label\":\"{{item.result.peak_expiratory_flow_pef.value}} {{localization.tracker_unit_l_min}}\",\"max_value\":1400,\"min_value\":0,\"min_max_strategy\":\"global_min_max_values\",\"margin\":1}],\"y_axis_label\":\"{{tick.peak_expiratory_flow_pef}}\",\"y_axis_amount\":10},{\"controller_type\":\"entry\",\"title\":\"{{localization.tracker_entry_title}}\",\"body\":\"{{localization.tracker_name_peak_expiratory_flow_pef}} - {{item.result.peak_expiratory_flow_pef.value}} {{localization.tracker_unit_l_min}}\",\"notes\":\"{{item.notes}}\"}],\"values\":{\"peak_expiratory_flow_pef\":{\"unit\":\"l_min\"}}}"
    }

    /**
     * Two decimals, with a range of 0.3 to 30 for both the input and the graph, in unit inr_level.
     * It is the only fixed-unit template here whose lower bound is not a whole number.
     */
    @Suppress("LongMethod")
    private fun getInr(): String {
        return "{\"name\":\"{{localization.tracker_name_inr}}\",\"tracker_template\":\"inr\",\"controllers\":[{\"input_type\":\"number\",\"units\":\"{{localization.tracker_unit_inr_level}}\",\"inputs\":[{\"required\":true,\"fraction_digits\":2,\"target_value_prop\":\"result.inr.value\",\"max\":30,\"include_max\":true,\"min\":0.3,\"include_min\":true,\"error_footer\":\"{{localization.tracker_inr_inr_level_error}}\"}]}],\"history_controllers\":[{\"controller_type\":\"graph\",\"title\":\"{{group.name}}\",\"graph_lines\":[{\"y_values_key\":\"inr\",\"y_value_label\":\"{{item.result.inr.value}} {{localization.tracker_unit_inr_level}}\",\"max_value\":30,\"min_value\":0.3,\"min_max_strategy\":\"global_min_max_values\",\"margin\":1}],\"y_axis_label\":\"{{tick.inr}}\",\"y_axis_amount\":10},{\"controller_type\":\"entry\",\"title\":\"{{localization.tracker_entry_title}}\",\"body\":\"{{localization.tracker_name_inr}} - {{item.result.inr.value}} {{localization.tracker_unit_inr_level}}\",\"notes\":\"{{item.notes}}\"}],\"values\":{\"inr\":{\"unit\":\"inr_level\"}}}"
    }

    /**
     * Whole numbers from 0 to 220 bpm for both the input and the graph, under the key pulse.
     */
    @Suppress("LongMethod")
    private fun getPulse(): String {
        return "{\"name\":\"{{localization.tracker_name_pulse}}\",\"tracker_template\":\"pulse\",\"controllers\":[{\"input_type\":\"number\",\"units\":\"{{localization.tracker_unit_bpm}}\",\"inputs\":[{\"required\":true,\"fraction_digits\":0,\"target_value_prop\":\"result.pulse.value\",\"max\":220,\"include_max\":true,\"min\":0,\"include_min\":true,\"error_footer\":\"{{localization.tracker_pulse_bpm_error}}\"}]}],\"history_controllers\":[{\"controller_type\":\"graph\",\"title\":\"{{group.name}}\",\"graph_lines\":[{\"y_values_key\":\"pulse\",\"y_value_label\":\"{{item.result.pulse.value}} {{localization.tracker_unit_bpm}}\",\"max_value\":220,\"min_value\":0,\"min_max_strategy\":\"global_min_max_values\",\"margin\":1}],\"y_axis_label\":\"{{tick.pulse}}\",\"y_axis_amount\":10},{\"controller_type\":\"entry\",\"title\":\"{{localization.tracker_entry_title}}\",\"body\":\"{{localization.tracker_name_pulse}} - {{item.result.pulse.value}} {{localization.tracker_unit_bpm}}\",\"notes\":\"{{item.notes}}\"}],\"values\":{\"pulse\":{\"unit\":\"bpm\"}}}"
    }

    /**
     * group: `calories_consumed`
     */
    @Suppress("LongMethod")
    private fun getCaloriesConsumed(): String {
        // Whole numbers from 0 to 50000 for both the input and the graph, in unit calories. The
        // key calories_consumed serves as tracker_template, result path, graph key, tick name and
        // values key.
        return "{\"name\":\"{{localization.tracker_name_calories_consumed}}\",\"tracker_template\":\"calories_consumed\",\"controllers\":[{\"input_type\":\"number\",\"units\":\"{{localization.tracker_unit_calories}}\",\"inputs\":[{\"required\":true,\"fraction_digits\":0,\"target_value_prop\":\"result.calories_consumed.value\",\"max\":50000,\"include_max\":true,\"min\":0,\"include_min\":true,\"error_footer\":\"{{localization.tracker_calories_consumed_calories_error}}\"}]}],\"history_controllers\":[{\"controller_type\":\"graph\",\"title\":\"{{group.name}}\",\"graph_lines\":[{\"y_values_key\":\"calories_consumed\",\"y_value_label\":\"{{item.result.calories_consumed.value}} {{localization.tracker_unit_calories}}\",\"max_value\":50000,\"min_value\":0,\"min_max_strategy\":\"global_min_max_values\",\"margin\":1}],\"y_axis_label\":\"{{tick.calories_consumed}}\",\"y_axis_amount\":10},{\"controller_type\":\"entry\",\"title\":\"{{localization.tracker_entry_title}}\",\"body\":\"{{localization.tracker_name_calories_consumed}} - {{item.result.calories_consumed.value}} {{localization.tracker_unit_calories}}\",\"notes\":\"{{item.notes}}\"}],\"values\":{\"calories_consumed\":{\"unit\":\"calories\"}}}"
    }

    /**
     * Same slider layout as getBowelMovementFrequency apart from the key fatigue and its name
     * placeholder: a 0 to 10 slider, a graph from 1, 5 ticks and a "name: value" entry. FATIGUE
     * keeps its own name as the key, while PAIN and MOOD become pain_level and mood_level.
     */
    @Suppress("LongMethod")
    private fun getFatigueLevel(): String {
        return "{\"name\":\"{{localization.tracker_name_fatigue}}\",\"tracker_template\":\"fatigue\",\"controllers\":[{\"max\":10,\"min\":0,\"color\":{\"to\":\"#0A5087\",\"dot\":\"#0A5087\",\"from\":\"#47C1BF\"},\"steps\":1,\"units\":\"level\",\"required\":true,\"continues\":true,\"label_max\":\"{{localization.create_tracker_level_controller_label_max}}\",\"label_min\":\"{{localization.create_tracker_level_controller_label_min}}\",\"color_dark\":{\"to\":\"#FFFFFF\",\"dot\":\"#A0A0A0\",\"from\":\"#000000\"},\"input_type\":\"slider\",\"fraction_digits\":0,\"target_value_prop\":\"result.fatigue.value\"}],\"history_controllers\":[{\"controller_type\":\"graph\",\"title\":\"{{group.name}}\",\"graph_lines\":[{\"y_values_key\":\"fatigue\",\"y_value_label\":\"{{item.result.fatigue.value}}\",\"max_value\":10,\"min_value\":1,\"min_max_strategy\":\"global_min_max_values\",\"margin\":1}],\"y_axis_label\":\"{{tick.fatigue}}\",\"y_axis_amount\":5},{\"controller_type\":\"entry\",\"title\":\"{{localization.tracker_entry_title}}\",\"body\":\"{{localization.tracker_name_fatigue}}: {{item.result.fatigue.value}}\",\"notes\":\"{{item.notes}}\"}],\"values\":{\"fatigue\":{\"unit\":\"level\"}}}"
    }

    /**
     * Same slider layout under the key pain_level, reached from the type PAIN.
     */
    @Suppress("LongMethod")
    private fun getPainLevel(): String {
        return "{\"name\":\"{{localization.tracker_name_pain_level}}\",\"tracker_template\":\"pain_level\",\"controllers\":[{\"max\":10,\"min\":0,\"color\":{\"to\":\"#0A5087\",\"dot\":\"#0A5087\",\"from\":\"#47C1BF\"},\"steps\":1,\"units\":\"level\",\"required\":true,\"continues\":true,\"label_max\":\"{{localization.create_tracker_level_controller_label_max}}\",\"label_min\":\"{{localization.create_tracker_level_controller_label_min}}\",\"color_dark\":{\"to\":\"#FFFFFF\",\"dot\":\"#A0A0A0\",\"from\":\"#000000\"},\"input_type\":\"slider\",\"fraction_digits\":0,\"target_value_prop\":\"result.pain_level.value\"}],\"history_controllers\":[{\"controller_type\":\"graph\",\"title\":\"{{group.name}}\",\"graph_lines\":[{\"y_values_key\":\"pain_level\",\"y_value_label\":\"{{item.result.pain_level.value}}\",\"max_value\":10,\"min_value\":1,\"min_max_strategy\":\"global_min_max_values\",\"margin\":1}],\"y_axis_label\":\"{{tick.pain_level}}\",\"y_axis_amount\":5},{\"controller_type\":\"entry\",\"title\":\"{{localization.tracker_entry_title}}\",\"body\":\"{{localization.tracker_name_pain_level}}: {{item.result.pain_level.value}}\",\"notes\":\"{{item.notes}}\"}],\"values\":{\"pain_level\":{\"unit\":\"level\"}}}"
    }

    /**
     * The only slider whose end labels use label_good and label_poor instead of label_max and
     * label_min. Otherwise it has the same 0 to 10 slider, graph from 1 and 5 ticks, under the key
     * mood_level.
     */
    @Suppress("LongMethod")
    private fun getMoodLevel(): String {
        return "{\"name\":\"{{localization.tracker_name_mood_level}}\",\"tracker_template\":\"mood_level\",\"controllers\":[{\"max\":10,\"min\":0,\"color\":{\"to\":\"#0A5087\",\"dot\":\"#0A5087\",\"from\":\"#47C1BF\"},\"steps\":1,\"units\":\"level\",\"required\":true,\"continues\":true,\"label_max\":\"{{localization.create_tracker_level_controller_label_good}}\",\"label_min\":\"{{localization.create_tracker_level_controller_label_poor}}\",\"color_dark\":{\"to\":\"#FFFFFF\",\"dot\":\"#A0A0A0\",\"from\":\"#000000\"},\"input_type\":\"slider\",\"fraction_digits\":0,\"target_value_prop\":\"result.mood_level.value\"}],\"history_controllers\":[{\"controller_type\":\"graph\",\"title\":\"{{group.name}}\",\"graph_lines\":[{\"y_values_key\":\"mood_level\",\"y_value_label\":\"{{item.result.mood_level.value}}\",\"max_value\":10,\"min_value\":1,\"min_max_strategy\":\"global_min_max_values\",\"margin\":1}],\"y_axis_label\":\"{{tick.mood_level}}\",\"y_axis_amount\":5},{\"controller_type\":\"entry\",\"title\":\"{{localization.tracker_entry_title}}\",\"body\":\"{{localization.tracker_name_mood_level}}: {{item.result.mood_level.value}}\",\"notes\":\"{{item.notes}}\"}],\"values\":{\"mood_level\":{\"unit\":\"level\"}}}"
    }

    /**
     * Same slider layout under the key nausea. It is the last named branch in create's when before
     * the else that leads to the exception.
     */
    @Suppress("LongMethod")
    private fun getNausea(): String {
        return "{\"name\":\"{{localization.tracker_name_nausea}}\",\"tracker_template\":\"nausea\",\"controllers\":[{\"max\":10,\"min\":0,\"color\":{\"to\":\"#0A5087\",\"dot\":\"#0A5087\",\"from\":\"#47C1BF\"},\"steps\":1,\"units\":\"level\",\"required\":true,\"continues\":true,\"label_max\":\"{{localization.create_tracker_level_controller_label_max}}\",\"label_min\":\"{{localization.create_tracker_level_controller_label_min}}\",\"color_dark\":{\"to\":\"#FFFFFF\",\"dot\":\"#A0A0A0\",\"from\":\"#000000\"},\"input_type\":\"slider\",\"fraction_digits\":0,\"target_value_prop\":\"result.nausea.value\"}],\"history_controllers\":[{\"controller_type\":\"graph\",\"title\":\"{{group.name}}\",\"graph_lines\":[{\"y_values_key\":\"nausea\",\"y_value_label\":\"{{item.result.nausea.value}}\",\"max_value\":10,\"min_value\":1,\"min_max_strategy\":\"global_min_max_values\",\"margin\":1}],\"y_axis_label\":\"{{tick.nausea}}\",\"y_axis_amount\":5},{\"controller_type\":\"entry\",\"title\":\"{{localization.tracker_entry_title}}\",\"body\":\"{{localization.tracker_name_nausea}}: {{item.result.nausea.value}}\",\"notes\":\"{{item.notes}}\"}],\"values\":{\"nausea\":{\"unit\":\"level\"}}}"
    }
}
