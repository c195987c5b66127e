/*
 * Pairs each strength unit with a lowercase string key and a string resource, and offers lookups
 * by key. findByKey and getText both lowercase the incoming key with the English locale, so "MCG"
 * and "mcg" find the same entry. Each reads its own lazily built map, keyed by the same strings.
 * The text map resolves every label through the application's static context on first access and
 * keeps those strings from then on.
 */
package com.zallavia.android.base.enums

import android.content.Context
import androidx.annotation.StringRes
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.zallavia.android.maestrolink.MyApplication
import com.zallavia.android.maestrolink.R
import java.util.Locale

enum class StrengthUnit(val key: String, @StringRes val textRes: Int) {
    G("g", R.string.med_term_g) ,
    MG("mg", R.string.label_dose_mg) ,
    IU("iu", R.string.med_term_iu) ,
    MCG("mcg", R.string.med_term_mcg) ,
    MCG_ML("mcg_ml", R.string.med_term_mcg_ml) ,
    MEQ("meq", R.string.med_term_meq) ,
    ML("ml", R.string.med_term_ml) ,
    PERCENTAGE("percentage", R.string.percentage) ,
    MG_G("mg_g", R.string.med_term_mg_g) ,
    MG_CM2("mg_cm2", R.string.med_term_mg_cm2) ,
    MG_ML("mg_ml", R.string.med_term_mg_ml) ,
    MCG_HR("mcg_hr", R.string.med_term_mcg_hr) ;

    companion object {
        /**
         * The first read needs MyApplication.sContext to be set already, because every label is
         * resolved at that moment.
         */
        val textMap: Map<String, String> by lazy {
            values().map { it.key to MyApplication.sContext.getString(it.textRes) }.toMap()
        }

        /**
         * A null key looks up a null entry and returns null; for example "Mg_Ml" becomes "mg_ml"
         * and returns MG_ML.
         */
        @JvmStatic
        fun findByKey(key: String?): StrengthUnit? = map[key?.lowercase(Locale.ENGLISH)]

        // Reports a missing translation to Crashlytics and falls back to an empty string
        @JvmStatic
        fun getText(context: Context, key: String?) =
                if (key.isNullOrEmpty()) ""
        else (textMap[key.lowercase(Locale.ENGLISH)] ?: "")
                        .also { if (it.isEmpty()) FirebaseCrashlytics.getInstance().recordException(WrongStrengthException("strength not found, key: $key")) }

        /**
         * Used only to carry the message handed to Crashlytics by getText; it is never thrown
         * here.
         */
        class WrongStrengthException(message: String) : Exception(message)

        /**
         * Declared after findByKey but built lazily, so it is ready on the first lookup regardless
         * of declaration order.
         */
        private val map : Map<String, StrengthUnit> by lazy {
            values().map { it.key to it }.toMap()
        }
    }
}
