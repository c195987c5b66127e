/*
 * Four food-timing choices, each with an integer key, plus a lookup from a key back to its
 * constant.
 */
package com.zallavia.android.base.addmed.screens.widgets.foodinstructionspicker

enum class FoodInstructions(val key: Int) {
    BEFORE_FOOD(0),
    WITH_FOOD(1),
    AFTER_FOOD(2),
    DOESNT_MATTER(3);
    companion object {
        val map = HashMap<Int, FoodInstructions>()
        init {
            for (option in values()) map[option.key] = option
        }

        /**
         * Returns null for a null key or for any key other than 0 to 3.
         */
        fun findByKey(key: Int?) = map[key]
    }
}
