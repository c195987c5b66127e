package com.zallavia.room.database

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
data class JsonContentEntity(
    val timestamp: Long?,
    val projectKey: String?,
    val level: String?,
    val data: String?
) {
    /**
     * Because id is declared in the body, data class equality ignores it.
     */
    @PrimaryKey(autoGenerate = true)
    var id = 0


    companion object {
        /**
         * These level values must match the literals in the JsonContentDao static and dynamic
         * queries.
         */
        const val LEVEL_STATIC = "static"
        const val LEVEL_DYNAMIC = "dynamic"
        const val PROJECT_KEY_MAYZENT = "NOVARTIS_US_MAY"
        const val PROJECT_KEY_COSENTYX = "NOVARTIS_US_COS"
        const val PROJECT_KEY_COVID_19 = "EDH_COVID19"
        const val PROJECT_KEY_UCB_US_VIM = "UCB_US_VIM"
        const val PROJECT_KEY_UCB_US_BRI = "UCB_US_BRI"
        const val PROJECT_KEY_NOVARTIS_US_KES = "NOVARTIS_US_KES"
        const val PROJECT_KEY_ONCLEGEN = "ONCLE_DEMO"
        const val PROJECT_KEY_IMBRUVICA = "PCYC_US_IMB"
        const val PROJECT_CODE_LASH_US_DUP = "LASH_US_DUP"
        const val PROJECT_CODE_NORDOCET = "NORDOCET"
        const val PROJECT_FEATURES_TEST = "FEATURES_TEST"
    }

}
