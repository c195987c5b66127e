/*
 * Describes each dosage unit by a lowercase key and a string resource, and answers three questions
 * about the units: which constant a key names, what text to show for a key, and which units to
 * offer for a medication form. Two lazily built maps, each filled once from values(), serve the
 * key lookups. The text map reads its strings through MyApplication.sContext on first use and
 * keeps them. byForm and defaultByForm both start from getListByForm's per-form table; when a form
 * is not listed, byForm falls back to nearly every unit and defaultByForm falls back to PILLS.
 */
package com.zallavia.android.base.enums

import android.content.Context
import androidx.annotation.StringRes
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.zallavia.android.maestrolink.MyApplication
import com.zallavia.android.maestrolink.R
import java.util.Locale

/**
 * Each key must be unique and all lowercase. Both maps are built with toMap, which keeps the last
 * pair for a repeated key, so a duplicate key would hide the earlier constant. Every lookup
 * lowercases its input with Locale.ENGLISH, so a key containing an uppercase letter could never be
 * matched.
 */
enum class DosageUnit(val key: String, @StringRes val textRes: Int) {
    /**
     * Declaration order matters because byForm's fallback list keeps values() order, so for an
     * unlisted form APPLICATIONS is offered first and INJECTIONS last. Changing any key string
     * also stops findByKey and getText from matching the old spelling.
     */
    APPLICATIONS("applications", R.string.med_term_applications),
    AMPULES("ampules", R.string.med_term_ampules),
    APPLICATORS("applicators", R.string.med_term_applicators),
    CARTRIDGES("cartridges", R.string.med_term_cartridges),
    CONTAINERS("containers", R.string.med_term_containers),
    CUPS("cups", R.string.med_term_cups),
    DROPS("drops", R.string.med_term_drops),
    ML("ml", R.string.med_term_ml),
    SYRINGES("syringes", R.string.med_term_syringes),
    VIALS("vials", R.string.med_term_vials),
    /**
     * PILLS is what defaultByForm returns for any form missing from the table, including null. It
     * is also the only unit offered for the tablet and capsule forms, such as "tablet" or
     * "capsule_extended_release".
     */
    PILLS("pills", R.string.med_term_pills),
    GRAMS("grams", R.string.med_term_grams),
    PACKETS("packets", R.string.med_term_packets),
    SCOOPFULLS("scoopfulls", R.string.med_term_scoopfulls),
    TABLESPOONS("tablespoons", R.string.med_term_tablespoons),
    TEASPOONS("teaspoons", R.string.med_term_teaspoons),
    CHEWS("chews", R.string.med_term_chews),
    BARS("bars", R.string.med_term_bars),
    PACKAGES("packages", R.string.med_term_packages),
    GUMS("gums", R.string.med_term_gums),
    CHIPS("chips", R.string.med_term_chips),
    INCHES("inches", R.string.med_term_inches),
    STICKS("sticks", R.string.med_term_sticks),
    WAFERS("wafers", R.string.med_term_wafers),
    ROLLS("rolls", R.string.med_term_rolls),
    AUTOINJECTORS("autoinjectors", R.string.med_term_autoinjectors),
    CARPUJECTS("carpujects", R.string.med_term_carpujects),
    CC("cc", R.string.med_term_cc),
    /**
     * Like every other key this one is all lowercase, so an input of "IU" resolves here once it is
     * lowercased.
     */
    IU("iu", R.string.med_term_iu),
    PENS("pens", R.string.med_term_pens),
    UNITS("units", R.string.med_term_units),
    BAGS("bags", R.string.med_term_bags),
    BOTTLES("bottles", R.string.med_term_bottles),
    ENEMAS("enemas", R.string.med_term_enemas),
    KITS("kits", R.string.med_term_kits),
    POUCHES("pouches", R.string.med_term_pouches),
    TUBES("tubes", R.string.med_term_tubes),
    GLOBULES("globules", R.string.med_term_globules),
    IMPLANTS("implants", R.string.med_term_implants),
    BLISTERS("blisters", R.string.med_term_blisters),
    PUFFS("puffs", R.string.med_term_puffs),
    RESPULES("respules", R.string.med_term_respules),
    STRIPS("strips", R.string.med_term_strips),
    INSERTS("inserts", R.string.med_term_inserts),
    SPRAYS("sprays", R.string.med_term_sprays),
    LOZENGES("lozenges", R.string.med_term_lozenges),
    DISKUS("diskus", R.string.med_term_diskus),
    PATCHES("patches", R.string.med_term_patches),
    POPSICLES("popsicles", R.string.med_term_popsicles),
    SUPPOSITORIES("suppositories", R.string.med_term_suppositories),
    TROCHES("troches", R.string.med_term_troches),
    /**
     * No entry in getListByForm names SENSOREADY_PEN or PREFILLED_SYRINGE, and byForm's fallback
     * removes both, so byForm never offers them. They are reached only by key, through findByKey
     * and getText.
     */
    SENSOREADY_PEN("sensoready_pen", R.string.med_term_sensoready_pen),
    PREFILLED_SYRINGE("prefilled_syringe", R.string.med_term_pre_filled_syringe),
    /**
     * CAPSULE, TABLET and INJECTIONS also appear in no form list, so byForm shows them only in the
     * fallback for an unlisted form. The forms "capsule" and "tablet" map to PILLS instead, and
     * the list for "injection" starts with ML.
     */
    CAPSULE("capsule", R.string.med_term_capsule),
    TABLET("tablet", R.string.med_term_tablet),
    INJECTIONS("injections", R.string.med_term_injections);

    /**
     * Both maps below are built on first access and then reused for the life of the process. The
     * default lazy mode synchronizes that first build, so concurrent first callers share a single
     * instance.
     */
    companion object {
        /**
         * Example: key "ml" maps to the text of R.string.med_term_ml. The strings are fetched
         * through MyApplication.sContext when this map is first read, so that context has to be
         * usable by the first getText call. The texts then stay in the language that was active at
         * that moment for as long as the process lives.
         */
        private val textMap: Map<String, String> by lazy {
            DosageUnit.values().map {
                // Each entry pairs a constant's key with its resolved string. Resolution happens
                // here, once per constant, so all 56 resources are read together even when only
                // one key is asked for.
                it.key to MyApplication.sContext.getString(it.textRes)
            }.toMap()
        }

        /**
         * Holds the key-to-constant index used by findByKey. It reads no Android resources, so
         * unlike textMap it can be built without a context.
         */
        private val map: Map<String, DosageUnit> by lazy {
            // Example: "pills" maps to PILLS. With unique keys the map has 56 entries, one per
            // constant.
            DosageUnit.values().map { it.key to it }.toMap()
        }

        /**
         * Returns the constant whose key equals the input after lowercasing, so "ML" and "Ml" both
         * give ML. A null key makes the lookup argument null, and because the map holds no null
         * key the result is null. An unknown or padded key such as " ml" also gives null, since no
         * trimming is done.
         */
        fun findByKey(key: String?): DosageUnit? {
            // Locale.ENGLISH keeps lowercasing independent of the device language. Under a Turkish
            // default locale "IU" would lowercase to a dotless ı followed by u and miss the key
            // "iu", while the English rules give "iu" and find IU.
            return map[key?.lowercase(Locale.ENGLISH)]
        }

        /**
         * JvmStatic exposes getText to Java callers as a static method, alongside
         * Companion.getText. The result is never null: it is either the unit's display text or an
         * empty string.
         */
        @JvmStatic
        fun getText(context: Context, key: String?): String {
            // Null and empty keys return "" silently; only a non-empty key that produces no text
            // is reported below.
            if (key == null || key.isEmpty()) {
                return ""
            }
            // Lowercases before the lookup just as findByKey does, so "Drops" yields the text for
            // DROPS. An unknown key yields "" through the elvis operator.
            return (textMap[key.lowercase(Locale.ENGLISH)] ?: "")
                .also {
                    // An empty result is recorded to Crashlytics as a non-fatal exception, and the
                    // empty string is still returned, so the caller shows no text instead of
                    // failing. The check is on the text itself, so a resource whose string is
                    // empty would be reported the same way as an unknown key.
                    if (it.isEmpty()) {
                        // The message carries the key exactly as the caller passed it, before
                        // lowercasing, so the report shows the original casing.
                        FirebaseCrashlytics.getInstance().recordException(WrongDosageException("Dosage not found, key: $key"))
                    }
                }
        }

        // Unknown forms get every unit except the product-specific ones
        @JvmStatic
        fun byForm(form: String?) =
            getListByForm(form) ?: DosageUnit.values().toMutableList().apply {
                // values() returns a fresh array on each call, so removing entries from this copy
                // leaves the enum untouched. After the two removals the fallback holds the other
                // 54 of the 56 constants, in declaration order. For example,
                // byForm("unknown_form") and byForm(null) both return this list, starting with
                // APPLICATIONS.
                remove(DosageUnit.SENSOREADY_PEN)
                // For a listed form the result is a read-only list built by listOf, while this
                // fallback is a MutableList seen as a List. In both cases a new list is built on
                // every call.
                remove(DosageUnit.PREFILLED_SYRINGE)
            }

        /**
         * Takes the first unit of the form's list, so the order inside getListByForm decides the
         * default: "syrup" gives ML, "patch" gives PATCHES and "granules" gives PACKETS. An
         * unlisted or null form gives PILLS, which differs from APPLICATIONS, the first entry of
         * byForm's fallback for that same form. firstOrNull would also send an empty list to
         * PILLS.
         */
        @JvmStatic
        fun defaultByForm(form: String?) =
            getListByForm(form)?.firstOrNull() ?: DosageUnit.PILLS

        // Units offered for a medication form, null when the form is unknown
        private fun getListByForm(form: String?) = when(form) {
            "nasal_gel" -> listOf(APPLICATIONS, APPLICATORS, CARTRIDGES, INCHES, PACKETS, SYRINGES)
            "cutaneous_stick" -> listOf(STICKS, APPLICATORS)
            "soft_chew" -> listOf(CHEWS)
            "topical_biofrequency_chip" -> listOf(CHIPS, PACKAGES)
            "intranasal_powder" -> listOf(SPRAYS, APPLICATORS)
            "gel_for_injection" -> listOf(APPLICATIONS, APPLICATORS, CARTRIDGES, INCHES, PACKETS, SYRINGES)
            "ophthalmic_solution_for_irrigation" -> listOf(APPLICATIONS, AMPULES, APPLICATORS, CARTRIDGES, CONTAINERS, CUPS, DROPS, ML, SYRINGES, VIALS)
            "nasal_wash_solution" -> listOf(APPLICATIONS, AMPULES, APPLICATORS, CARTRIDGES, CONTAINERS, CUPS, DROPS, ML, SYRINGES, VIALS)
            "suppository" -> listOf(SUPPOSITORIES, APPLICATORS, STRIPS)
            "impregnated_dressing" -> listOf(ROLLS, INCHES)
            "topical_suspension_cleanser" -> listOf(APPLICATIONS, AMPULES, APPLICATORS, CARTRIDGES, CONTAINERS, CUPS, DROPS, ML, SYRINGES, VIALS)
            "oil_for_injection" -> listOf(ML, AMPULES, AUTOINJECTORS, CARPUJECTS, CC, IU, PENS, SYRINGES, UNITS, VIALS)
            "suspension_biphasic_release" -> listOf(APPLICATIONS, AMPULES, APPLICATORS, CARTRIDGES, CONTAINERS, CUPS, DROPS, ML, SYRINGES, VIALS)
            "rectal_enema_emulsion" -> listOf(ENEMAS, BAGS, BOTTLES, KITS, ML, PACKETS, POUCHES, TUBES)
            "topical_emulsion" -> listOf(APPLICATIONS, AMPULES, APPLICATORS, CARTRIDGES, CONTAINERS, CUPS, DROPS, ML, SYRINGES, VIALS)
            "gargle_solution" -> listOf(APPLICATIONS, AMPULES, APPLICATORS, CARTRIDGES, CONTAINERS, CUPS, DROPS, ML, SYRINGES, VIALS)
            "inhalation_powder" -> listOf(PUFFS, AMPULES, BLISTERS, CARTRIDGES, CC, ML, RESPULES, STRIPS, VIALS)
            "rectal_enema_solution" -> listOf(ENEMAS, BAGS, BOTTLES, KITS, ML, PACKETS, POUCHES, TUBES)
            "topical_solution" -> listOf(APPLICATIONS, AMPULES, APPLICATORS, CARTRIDGES, CONTAINERS, CUPS, DROPS, ML, SYRINGES, VIALS)
            "topical_solution_for_irrigation" -> listOf(APPLICATIONS, AMPULES, APPLICATORS, CARTRIDGES, CONTAINERS, CUPS, DROPS, ML, SYRINGES, VIALS)
            "periodontal_powder" -> listOf(PACKETS, GRAMS, SCOOPFULLS, TABLESPOONS, TEASPOONS, VIALS)
            "topical_bar_cleanser" -> listOf(APPLICATIONS)
            "organ_preservation_solution" -> listOf(APPLICATIONS, AMPULES, APPLICATORS, CARTRIDGES, CONTAINERS, CUPS, DROPS, ML, SYRINGES, VIALS)
            "ophthalmic_drops_emulsion" -> listOf(DROPS, CONTAINERS)
            "suspension_extended_release" -> listOf(APPLICATIONS, AMPULES, APPLICATORS, CARTRIDGES, CONTAINERS, CUPS, DROPS, ML, SYRINGES, VIALS)
            "sublingual_translingual_spray" -> listOf(SPRAYS, APPLICATORS)
            "capsule_gastro_resistant" -> listOf(PILLS)
            "chewable_tablet_extended_release" -> listOf(PILLS)
            "gingival_solution" -> listOf(APPLICATIONS, AMPULES, APPLICATORS, CARTRIDGES, CONTAINERS, CUPS, DROPS, ML, SYRINGES, VIALS)
            "topical_foam" -> listOf(APPLICATIONS)
            "elixir" -> listOf(APPLICATIONS, AMPULES, APPLICATORS, CARTRIDGES, CONTAINERS, CUPS, DROPS, ML, SYRINGES, VIALS)
            "ophthalmic_drops_solution" -> listOf(DROPS, CONTAINERS)
            "topical_pad_cleanser" -> listOf(APPLICATIONS, APPLICATORS)
            "dissolving_wafer" -> listOf(WAFERS)
            "insert" -> listOf(INSERTS, APPLICATORS, BLISTERS)
            "pressurized_inhalation_solution" -> listOf(PUFFS, AMPULES, BLISTERS, CARTRIDGES, CC, ML, RESPULES, STRIPS, VIALS)
            "solution_for_injection_extended_release" -> listOf(ML, AMPULES, AUTOINJECTORS, CARPUJECTS, CC, IU, PENS, SYRINGES, UNITS, VIALS)
            "powder_for_intrapleural_instillation" -> listOf(PACKETS, GRAMS, SCOOPFULLS, TABLESPOONS, TEASPOONS, VIALS)
            "bladder_irrigation" -> listOf(APPLICATIONS, AMPULES, APPLICATORS, CARTRIDGES, CONTAINERS, CUPS, DROPS, ML, SYRINGES, VIALS)
            "medicated_topical_pledget" -> listOf(APPLICATIONS, APPLICATORS)
            "tablet_gastro_resistant" -> listOf(PILLS)
            "solution_for_hemodialysis" -> listOf(APPLICATIONS, AMPULES, APPLICATORS, CARTRIDGES, CONTAINERS, CUPS, DROPS, ML, SYRINGES, VIALS)
            "solution_for_infusion" -> listOf(ML, AMPULES, AUTOINJECTORS, CARPUJECTS, CC, IU, PENS, SYRINGES, UNITS, VIALS)
            "concentrate_for_topical_solution" -> listOf(APPLICATIONS, AMPULES, APPLICATORS, CARTRIDGES, CONTAINERS, CUPS, DROPS, ML, SYRINGES, VIALS)
            "powder" -> listOf(PACKETS, GRAMS, SCOOPFULLS, TABLESPOONS, TEASPOONS, VIALS)
            "nasal_aerosol_solution" -> listOf(SPRAYS, APPLICATORS)
            "topical_ointment" -> listOf(APPLICATIONS, APPLICATORS, CARTRIDGES, INCHES, PACKETS, SYRINGES)
            "sponge" -> listOf(APPLICATIONS)
            "tablet" -> listOf(PILLS)
            "troche" -> listOf(TROCHES)
            "suspension_for_injection" -> listOf(ML, AMPULES, AUTOINJECTORS, CARPUJECTS, CC, IU, PENS, SYRINGES, UNITS, VIALS)
            "inhalation_powder_capsule" -> listOf(PUFFS, AMPULES, BLISTERS, CARTRIDGES, CC, ML, RESPULES, STRIPS, VIALS)
            "topical_suspension" -> listOf(APPLICATIONS, AMPULES, APPLICATORS, CARTRIDGES, CONTAINERS, CUPS, DROPS, ML, SYRINGES, VIALS)
            "respiratory_aerosol_solution" -> listOf(SPRAYS, APPLICATORS)
            "pressurized_inhalation_powder" -> listOf(PUFFS, AMPULES, BLISTERS, CARTRIDGES, CC, ML, RESPULES, STRIPS, VIALS)
            "dressing" -> listOf(ROLLS, INCHES)
            "urethral_suppository" -> listOf(SUPPOSITORIES, APPLICATORS, STRIPS)
            "rectal_ointment" -> listOf(APPLICATIONS, APPLICATORS, CARTRIDGES, INCHES, PACKETS, SYRINGES)
            "solution_for_iontophoresis" -> listOf(APPLICATIONS, AMPULES, APPLICATORS, CARTRIDGES, CONTAINERS, CUPS, DROPS, ML, SYRINGES, VIALS)
            "otic_drops_suspension" -> listOf(DROPS, CONTAINERS)
            "vaginal_gel" -> listOf(APPLICATIONS, APPLICATORS, CARTRIDGES, INCHES, PACKETS, SYRINGES)
            "nasal_drops_solution" -> listOf(DROPS, CONTAINERS)
            "disintegrating_tablet" -> listOf(PILLS)
            "oromucosal_solution" -> listOf(APPLICATIONS, AMPULES, APPLICATORS, CARTRIDGES, CONTAINERS, CUPS, DROPS, ML, SYRINGES, VIALS)
            "globules" -> listOf(GLOBULES)
            "nasal_ointment" -> listOf(APPLICATIONS, APPLICATORS, CARTRIDGES, INCHES, PACKETS, SYRINGES)
            "rectal_foam" -> listOf(APPLICATIONS)
            "tablet_monthly" -> listOf(PILLS)
            "capsule_gastro_resistant_pellets" -> listOf(PILLS)
            "topical_powder_spray" -> listOf(SPRAYS, APPLICATORS)
            "bladder_solution" -> listOf(APPLICATIONS, AMPULES, APPLICATORS, CARTRIDGES, CONTAINERS, CUPS, DROPS, ML, SYRINGES, VIALS)
            "nasal_spray_suspension" -> listOf(SPRAYS, APPLICATORS)
            "injectable_powder" -> listOf(ML, AMPULES, AUTOINJECTORS, CARPUJECTS, CC, IU, PENS, SYRINGES, UNITS, VIALS)
            "otic_drops_solution" -> listOf(DROPS, CONTAINERS)
            "rectal_suppository" -> listOf(SUPPOSITORIES, APPLICATORS, STRIPS)
            "modified_release_tablet" -> listOf(PILLS)
            "pudding" -> listOf(ML, CC, CUPS, TABLESPOONS, TEASPOONS)
            "intraocular_solution" -> listOf(DROPS, CONTAINERS)
            "vaginal_insert" -> listOf(INSERTS, APPLICATORS, BLISTERS)
            "suspension_for_injection_extended_release" -> listOf(ML, AMPULES, AUTOINJECTORS, CARPUJECTS, CC, IU, PENS, SYRINGES, UNITS, VIALS)
            "lacquer" -> listOf(APPLICATIONS, APPLICATORS)
            "respiratory_spray_solution" -> listOf(SPRAYS, APPLICATORS)
            "bulk_liquid" -> listOf(APPLICATIONS, AMPULES, APPLICATORS, CARTRIDGES, CONTAINERS, CUPS, DROPS, ML, SYRINGES, VIALS)
            "topical_gel" -> listOf(APPLICATIONS, APPLICATORS, CARTRIDGES, INCHES, PACKETS, SYRINGES)
            "topical_oil" -> listOf(APPLICATIONS, AMPULES, APPLICATORS, CARTRIDGES, CONTAINERS, CUPS, DROPS, ML, SYRINGES, VIALS)
            "dental_emulsion" -> listOf(APPLICATIONS, AMPULES, APPLICATORS, CARTRIDGES, CONTAINERS, CUPS, DROPS, ML, SYRINGES, VIALS)
            "topical_lipocream" -> listOf(APPLICATIONS, APPLICATORS, CARTRIDGES, INCHES, PACKETS, SYRINGES)
            "vaginal_cream" -> listOf(APPLICATIONS, APPLICATORS, CARTRIDGES, INCHES, PACKETS, SYRINGES)
            "bar" -> listOf(APPLICATIONS)
            "gum" -> listOf(GUMS)
            "pad" -> listOf(APPLICATIONS, APPLICATORS)
            "chew" -> listOf(CHEWS)
            "chip" -> listOf(CHIPS, PACKAGES)
            "film" -> listOf(APPLICATIONS)
            "foam" -> listOf(APPLICATIONS)
            "pill" -> listOf(PILLS)
            "suspension" -> listOf(APPLICATIONS, AMPULES, APPLICATORS, CARTRIDGES, CONTAINERS, CUPS, DROPS, ML, SYRINGES, VIALS)
            "inhalation_vapour_liquid" -> listOf(PUFFS, AMPULES, BLISTERS, CARTRIDGES, CC, ML, RESPULES, STRIPS, VIALS)
            "bulk_powder" -> listOf(PACKETS, GRAMS, SCOOPFULLS, TABLESPOONS, TEASPOONS, VIALS)
            "cream" -> listOf(APPLICATIONS, APPLICATORS, CARTRIDGES, INCHES, PACKETS, SYRINGES)
            "drops" -> listOf(DROPS, CONTAINERS)
            "enema" -> listOf(ENEMAS, BAGS, BOTTLES, KITS, ML, PACKETS, POUCHES, TUBES)
            "granules" -> listOf(PACKETS, GRAMS, POUCHES, TABLESPOONS, TEASPOONS, TUBES)
            "vaginal_ointment" -> listOf(APPLICATIONS, APPLICATORS, CARTRIDGES, INCHES, PACKETS, SYRINGES)
            "patch" -> listOf(PATCHES, BLISTERS, DISKUS, STRIPS)
            "drops_solution" -> listOf(DROPS, CONTAINERS)
            "spray" -> listOf(SPRAYS, APPLICATORS)
            "stick" -> listOf(STICKS, APPLICATORS)
            "strip" -> listOf(APPLICATIONS)
            "syrup" -> listOf(ML, CC, CUPS, DROPS, TABLESPOONS, TEASPOONS)
            "wafer" -> listOf(WAFERS)
            "dental_solution" -> listOf(APPLICATIONS, AMPULES, APPLICATORS, CARTRIDGES, CONTAINERS, CUPS, DROPS, ML, SYRINGES, VIALS)
            "globule" -> listOf(GLOBULES)
            "capsule_gastro_resistant_sprinkles" -> listOf(PILLS)
            "oral_tablet_with_sensor" -> listOf(PILLS)
            "ophthalmic_drops_suspension" -> listOf(DROPS, CONTAINERS)
            "vaginal_tablet" -> listOf(SUPPOSITORIES, APPLICATORS, STRIPS)
            "injection" -> listOf(ML, AMPULES, AUTOINJECTORS, CARPUJECTS, CC, IU, PENS, SYRINGES, UNITS, VIALS)
            "topical_lotion" -> listOf(APPLICATIONS, AMPULES, APPLICATORS, CARTRIDGES, CONTAINERS, CUPS, DROPS, ML, SYRINGES, VIALS)
            "pressurized_inhalation_suspension" -> listOf(PUFFS, AMPULES, BLISTERS, CARTRIDGES, CC, ML, RESPULES, STRIPS, VIALS)
            "emulsion_for_injection" -> listOf(ML, AMPULES, AUTOINJECTORS, CARPUJECTS, CC, IU, PENS, SYRINGES, UNITS, VIALS)
            "tablet_gastro_resistant_pellets" -> listOf(PILLS)
            "medicated_nail_lacquer" -> listOf(APPLICATIONS, APPLICATORS)
            "gastro_resistant_tablet" -> listOf(PILLS)
            "topical_powder" -> listOf(PACKETS, GRAMS, SCOOPFULLS, TABLESPOONS, TEASPOONS, VIALS)
            "chewable_tablet" -> listOf(PILLS)
            "lozenge" -> listOf(LOZENGES)
            "transdermal_patch_iontophorectic" -> listOf(PATCHES, BLISTERS, DISKUS, STRIPS)
            "vaginal_douche_solution" -> listOf(APPLICATIONS, AMPULES, APPLICATORS, CARTRIDGES, CONTAINERS, CUPS, DROPS, ML, SYRINGES, VIALS)
            "capsule_liquid_filled" -> listOf(PILLS)
            "rectal_gel" -> listOf(APPLICATIONS, APPLICATORS, CARTRIDGES, INCHES, PACKETS, SYRINGES)
            "dental_foam" -> listOf(APPLICATIONS)
            "sublingual_powder" -> listOf(PACKETS, GRAMS, SCOOPFULLS, TABLESPOONS, TEASPOONS, VIALS)
            "chewable_bar" -> listOf(BARS, PACKAGES)
            "powder_for_oral_suspension" -> listOf(PACKETS, GRAMS, SCOOPFULLS, TABLESPOONS, TEASPOONS, VIALS)
            "drops_suspension" -> listOf(DROPS, CONTAINERS)
            "capsule" -> listOf(PILLS)
            "sublingual_tablet" -> listOf(PILLS)
            "implant_tablet" -> listOf(IMPLANTS, APPLICATORS, SYRINGES, VIALS)
            "rectal_cream" -> listOf(APPLICATIONS, APPLICATORS, CARTRIDGES, INCHES, PACKETS, SYRINGES)
            "popsicle" -> listOf(POPSICLES)
            "tablet_micro_dispersible" -> listOf(PILLS)
            "oromucosal_patch_disc" -> listOf(PATCHES, BLISTERS, DISKUS, STRIPS)
            "rectal_enema_suspension" -> listOf(ENEMAS, BAGS, BOTTLES, KITS, ML, PACKETS, POUCHES, TUBES)
            "dental_gel" -> listOf(APPLICATIONS, APPLICATORS, CARTRIDGES, INCHES, PACKETS, SYRINGES)
            "ophthalmic_ointment" -> listOf(APPLICATIONS, APPLICATORS, CARTRIDGES, INCHES, PACKETS, SYRINGES)
            "solution_for_peritoneal_dialysis" -> listOf(APPLICATIONS, AMPULES, APPLICATORS, CARTRIDGES, CONTAINERS, CUPS, DROPS, ML, SYRINGES, VIALS)
            "foam_for_injection" -> listOf(APPLICATIONS)
            "radiopharmaceutical_precursor" -> listOf(APPLICATIONS, AMPULES, APPLICATORS, CARTRIDGES, CONTAINERS, CUPS, DROPS, ML, SYRINGES, VIALS)
            "nebulizer_suspension" -> listOf(PUFFS, AMPULES, BLISTERS, CARTRIDGES, CC, ML, RESPULES, STRIPS, VIALS)
            "disintegrating_tablet_delayed_release" -> listOf(PILLS)
            "dental_cream" -> listOf(APPLICATIONS, APPLICATORS, CARTRIDGES, INCHES, PACKETS, SYRINGES)
            "dental_paste" -> listOf(APPLICATIONS, APPLICATORS, CARTRIDGES, INCHES, PACKETS, SYRINGES)
            "dental_stick" -> listOf(STICKS, APPLICATORS)
            "muco_adhesive_buccal_tablet" -> listOf(PILLS)
            "medicated_topical_sponge" -> listOf(APPLICATIONS)
            "transdermal_patch" -> listOf(PATCHES, BLISTERS, DISKUS, STRIPS)
            "capsule_biphasic_release" -> listOf(PILLS)
            "powder_for_oral_solution" -> listOf(PACKETS, GRAMS, SCOOPFULLS, TABLESPOONS, TEASPOONS, VIALS)
            "oromucosal_paste" -> listOf(APPLICATIONS, APPLICATORS, CARTRIDGES, INCHES, PACKETS, SYRINGES)
            "oromucosal_spray" -> listOf(SPRAYS, APPLICATORS)
            "emulsion_for_infusion" -> listOf(ML, AMPULES, AUTOINJECTORS, CARPUJECTS, CC, IU, PENS, SYRINGES, UNITS, VIALS)
            "otic_drops_oil" -> listOf(DROPS, CONTAINERS)
            "lip_balm" -> listOf(APPLICATIONS)
            "lipstick" -> listOf(APPLICATIONS)
            "buccal_tablet" -> listOf(PILLS)
            "granules_extended_release" -> listOf(PACKETS, GRAMS, POUCHES, TABLESPOONS, TEASPOONS, TUBES)
            "emulsion" -> listOf(APPLICATIONS, AMPULES, APPLICATORS, CARTRIDGES, CONTAINERS, CUPS, DROPS, ML, SYRINGES, VIALS)
            "topical_solution_spray" -> listOf(SPRAYS, APPLICATORS)
            "nasal_spray_solution" -> listOf(SPRAYS, APPLICATORS)
            "enteral_solution" -> listOf(APPLICATIONS, AMPULES, APPLICATORS, CARTRIDGES, CONTAINERS, CUPS, DROPS, ML, SYRINGES, VIALS)
            "capsule_extended_release" -> listOf(PILLS)
            "tablet_biphasic_release" -> listOf(PILLS)
            "enteral_suspension" -> listOf(APPLICATIONS, AMPULES, APPLICATORS, CARTRIDGES, CONTAINERS, CUPS, DROPS, ML, SYRINGES, VIALS)
            "oromucosal_gel" -> listOf(APPLICATIONS, APPLICATORS, CARTRIDGES, INCHES, PACKETS, SYRINGES)
            "dissolving_film" -> listOf(APPLICATIONS)
            "solution" -> listOf(APPLICATIONS, AMPULES, APPLICATORS, CARTRIDGES, CONTAINERS, CUPS, DROPS, ML, SYRINGES, VIALS)
            "endotracheopulmonary_instillation_suspension" -> listOf(APPLICATIONS, AMPULES, APPLICATORS, CARTRIDGES, CONTAINERS, CUPS, DROPS, ML, SYRINGES, VIALS)
            "tablet_wax_matrix" -> listOf(PILLS)
            "capsule_extended_release_sprinkles" -> listOf(PILLS)
            "ophthalmic_gel" -> listOf(APPLICATIONS, APPLICATORS, CARTRIDGES, INCHES, PACKETS, SYRINGES)
            "solution_for_injection" -> listOf(ML, AMPULES, AUTOINJECTORS, CARPUJECTS, CC, IU, PENS, SYRINGES, UNITS, VIALS)
            "inhalation_vapour_solution" -> listOf(PUFFS, AMPULES, BLISTERS, CARTRIDGES, CC, ML, RESPULES, STRIPS, VIALS)
            "nebulizer_solution" -> listOf(PUFFS, AMPULES, BLISTERS, CARTRIDGES, CC, ML, RESPULES, STRIPS, VIALS)
            "ophthalmic_gel_forming_solution" -> listOf(DROPS, CONTAINERS)
            "ophthalmic_strip" -> listOf(APPLICATIONS)
            "tablet_extended_release" -> listOf(PILLS)
            "suspension_for_oral_inhalation" -> listOf(PUFFS, AMPULES, BLISTERS, CARTRIDGES, CC, ML, RESPULES, STRIPS, VIALS)
            "topical_cream" -> listOf(APPLICATIONS, APPLICATORS, CARTRIDGES, INCHES, PACKETS, SYRINGES)
            "topical_paste" -> listOf(APPLICATIONS, APPLICATORS, CARTRIDGES, INCHES, PACKETS, SYRINGES)
            "capsule_sprinkles" -> listOf(PILLS)
            "respiratory_aerosol_suspension" -> listOf(SPRAYS, APPLICATORS)
            "effervescent_tablet" -> listOf(PILLS)
            "gingival_gel" -> listOf(APPLICATIONS, APPLICATORS, CARTRIDGES, INCHES, PACKETS, SYRINGES)
            "implant" -> listOf(IMPLANTS, APPLICATORS, SYRINGES, VIALS)
            "inhaler" -> listOf(PUFFS, AMPULES, BLISTERS, CARTRIDGES, CC, ML, RESPULES, STRIPS, VIALS)
            "shampoo" -> listOf(APPLICATIONS, ML)
            "nasal_stick" -> listOf(STICKS, APPLICATORS)
            "ophthalmic_insert" -> listOf(INSERTS, APPLICATORS, BLISTERS)
            "capsule_modified_release" -> listOf(PILLS)
            "medicated_topical_patch" -> listOf(PATCHES, BLISTERS, DISKUS, STRIPS)
            "chewing_gum_medicated" -> listOf(GUMS)
            "vaginal_suppository" -> listOf(SUPPOSITORIES, APPLICATORS, STRIPS)
            else -> null
        }

        /**
         * Nested in the companion and used here only as the payload passed to recordException;
         * getText never throws it. Its purpose is to give the reported problem its own type and
         * message in the crash reports.
         */
        class WrongDosageException(message: String): Exception(message)
    }
}
