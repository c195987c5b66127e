/*
 * Turns Gender values into localized strings through a private map from each Gender to a string
 * resource. The two list methods cast the lookup straight to Int, so a Gender missing from the map
 * throws. createGenderText instead logs an error and returns "Error".
 */
package com.zallavia.android.base.helpers

import android.content.Context
import com.zallavia.android.maestrolink.R
import com.zallavia.common.Mlog
import com.zallavia.common.entities_helper.Gender

class GenderHelper {

    companion object {

        private const val TAG = "GenderHelper"

        /**
         * Throws on the first list element that has no map entry, because null cannot be cast to
         * Int.
         */
        @JvmStatic
        fun createGenderTextArray(context: Context, list: List<Gender>): Array<CharSequence> =
                list.map { context.getString(map[it] as Int) }.toTypedArray<CharSequence>()

        @JvmStatic
        fun createGenderTextList(context: Context, list: List<Gender>): List<String> =
                list.map { context.getString(map[it] as Int) }

        @JvmStatic
        fun createGenderText(context: Context, gender: Gender, isListCreation: Boolean): String {
            return map[gender]?.let {
                when {
                    // Outside list creation, OTHER uses sex_other_text rather than the mapped
                    // sex_other, so the single label can differ from the list entry.
                    gender == Gender.OTHER && !isListCreation -> context.getString(R.string.sex_other_text)
                    else -> context.getString(it)
                }
            } ?: run {
                // The error is logged with a Throwable that names the gender, and the literal
                // "Error" is shown to the user.
                Mlog.e(TAG, "genderError", Throwable("text not found for gender: $gender"), true)
                "Error"
            }
        }

        /**
         * Each Gender a caller passes needs an entry here; UNDEFINED maps to the generic sex
         * label.
         */
        private val map = mapOf(
                Gender.PREFER_NOT_TO_SAY to R.string.gender_prefer_not_to_say,
                Gender.UNDEFINED to R.string.label_sex,
                Gender.FEMALE to R.string.sex_female,
                Gender.MALE to R.string.sex_male,
                Gender.OTHER to R.string.sex_other,
                Gender.NON_BINARY to R.string.gender_non_binary,
                Gender.TRANSGENDER to R.string.gender_trangender,
                Gender.GENDERQUEER to R.string.gender_genderqueer,
                Gender.AGENDER to R.string.gender_agender,
                Gender.GENDERLESS to R.string.gender_genderless,
                Gender.CIS_MAN to R.string.gender_cis_man,
                Gender.CIS_WOMAN to R.string.gender_cis_woman,
                Gender.TRANS_MAN to R.string.gender_trans_man,
                Gender.TRAMS_WOMAN to R.string.gender_trans_woman,
                Gender.THIRD_GENDER to R.string.gender_third_gender,
                Gender.TWO_SPIRIT to R.string.gender_two_spirit,
                Gender.BIGENDER to R.string.gender_bigender
        )

    }
}
