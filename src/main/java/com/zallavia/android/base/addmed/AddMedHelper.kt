/*
 * Converts legacy dose unit numbers to strength unit keys and decides whether the new add-med flow
 * is shown. The conversion finds the legacy enum by number, lowercases its name and looks up the
 * strength unit with that key, giving null if any step finds nothing.
 */
package com.zallavia.android.base.addmed

import android.content.Context

import com.zallavia.android.base.enums.LegacyUnit
import com.zallavia.android.base.enums.StrengthUnit
import com.zallavia.android.base.helpers.CountryPropertiesHelper
import com.zallavia.android.base.helpers.debug.DebugHelper

import java.util.Locale

class AddMedHelper {
    companion object {
        @JvmStatic
        fun convertOldDoseToStrengthUnit(type: Int): String? =
            getStrengthUnitFromLegacyUnit(LegacyUnit.findByNumber(type))
                ?.key

        @JvmStatic
        fun getStrengthUnitFromLegacyUnit(legacyUnit: LegacyUnit?): StrengthUnit? =
            legacyUnit?.name?.lowercase(Locale.ROOT)?.let { legacyName ->
                StrengthUnit.findByKey(legacyName)
            }

        @JvmStatic
        fun showNewAddMed(context: Context): Boolean {
            // When DebugHelper.showNewAddMed() returns true, the country and language checks are
            // skipped.
            if (DebugHelper.showNewAddMed()) {
                return true;
            }

            // The new flow also needs a supported country and an "es" or "en" default locale
            // language.
            if (isCountrySupported(context)) {
                val supportedLang = arrayOf("es", "en")
                val currentLang = Locale.getDefault().language.lowercase(Locale.getDefault())
                if (supportedLang.contains(currentLang)) {
                    return true
                }
            }

            return false
        }

        /**
         * A missing user country counts as unsupported; "RU" and "BR" in any letter case are
         * excluded, and every other code passes.
         */
        private fun isCountrySupported(context: Context): Boolean {
            val countryCode = CountryPropertiesHelper.getUserCountry(context)
                ?: return false

            return !countryCode.equals("RU", ignoreCase = true) &&
                !countryCode.equals("BR", ignoreCase = true)
        }
    }
}
