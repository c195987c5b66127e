/*
 * Gives each unit a fixed integer key from 0 to 22 and builds a reverse key-to-unit table once,
 * when the companion object is first initialized.
 */
package com.zallavia.android.base.enums

enum class LegacyUnit(val key: Int) {
    PILLS(0),
    CC(1),
    ML(2),
    GR(3),
    MG(4),
    DROPS(5),
    PIECES(6),
    SQUEEZE(7),
    UNITS(8),
    TEASPOON(9),
    TABLESPOON(10),
    PATCH(11),
    MCG(12),
    IU(13),
    MEQ(14),
    CARTON(15),
    SPRAY(16),
    MCG_HR(17),
    MCG_ML(18),
    MCG_CM2(19),
    MCG_G(20),
    MG_ML(21),
    PERCENTAGE(22);

    companion object {
        /**
         * Filled only by the init block below, with exactly one entry per constant.
         */
        val map = HashMap<Int, LegacyUnit>()

        init {
            values().forEach {
                map[it.key] = it
            }
        }

        /**
         * A null or unknown number returns null because no entry is stored under those keys.
         */
        fun findByNumber(number: Int?): LegacyUnit? {
            return map[number]
        }
    }
}
