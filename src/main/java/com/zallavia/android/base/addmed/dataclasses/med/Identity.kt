package com.zallavia.android.base.addmed.dataclasses.med

// All parameters have non-null defaults, which also gives a no-argument constructor
data class Identity(
    var name: String = "",
    var brand: String = "",
    var aliasNames: List<String> = mutableListOf(),
    var condition: String = "",
    var extId: String = ""
) {
    /**
     * Produces an independent copy, so changing the copy's list leaves this instance untouched.
     */
    fun deepCopy(): Identity {
        return Identity(
            name = name,
            brand = brand,
            aliasNames = aliasNames.toMutableList(), // the copy gets its own list instance
            condition = condition,
            extId = extId
        )
    }
}
