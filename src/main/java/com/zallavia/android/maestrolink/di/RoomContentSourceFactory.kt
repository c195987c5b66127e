/*
 * Chooses the RoomContentSource that backs a room, passing the shared RoomContentDao and
 * AnalyticService to every storage it builds. A null project code always yields
 * UnknownDatabaseStorage. Otherwise, a room main page from the co-branding manager selects the
 * generic UniversalDatabaseStorage. Only when there is no main page does the code fall back to a
 * fixed table of storages keyed by project code.
 */
package com.zallavia.android.maestrolink.di

import com.zallavia.android.base.managerobjects.ProjectCoBrandingManager
import com.zallavia.room.database.RoomContentDao
import com.zallavia.room.domain.AnalyticService
import com.zallavia.room.domain.CosentyxDatabaseStorage
import com.zallavia.room.domain.Covid19DatabaseStorage
import com.zallavia.room.domain.DatabaseStorage
import com.zallavia.room.domain.FeatureTestDatabaseStorage
import com.zallavia.room.domain.ImbruvicaDatabaseStorage
import com.zallavia.room.domain.LashDatabaseStorage
import com.zallavia.room.domain.MayzentDatabaseStorage
import com.zallavia.room.domain.NordocetDatabaseStorage
import com.zallavia.room.domain.NovKesDatabaseStorage
import com.zallavia.room.domain.OnclegenDatabaseStorage
import com.zallavia.room.domain.RoomContentSource
import com.zallavia.room.domain.UcbBriDatabaseStorage
import com.zallavia.room.domain.UcbVimDatabaseStorage
import com.zallavia.room.domain.UniversalDatabaseStorage
import com.zallavia.room.domain.UnknownDatabaseStorage

class RoomContentSourceFactory {

    fun getContentSource(
        projectCode: String?,
        roomContentDao: RoomContentDao,
        analyticService: AnalyticService
    ): RoomContentSource {
        // The inner return leaves getContentSource straight from the lambda, so the fallback below
        // runs only when roomMainPage is null. For example, "NORDOCET" with a main page gives
        // UniversalDatabaseStorage, and without one gives NordocetDatabaseStorage. The elvis fires
        // only for a null code, because the let block never yields null.
        return projectCode?.let {
            ProjectCoBrandingManager.getInstance().roomMainPage?.let {
                return UniversalDatabaseStorage(roomContentDao, analyticService, projectCode, it)
            }
            getStorageBackCompatible(projectCode, roomContentDao, analyticService)
        } ?: UnknownDatabaseStorage(roomContentDao, analyticService)
    }

    /**
     * Codes are matched exactly and case-sensitively against the listed constants. Any unlisted
     * code falls through to UnknownDatabaseStorage instead of failing.
     */
    private fun getStorageBackCompatible(
        projectCode: String,
        roomContentDao: RoomContentDao,
        analyticService: AnalyticService
    ): DatabaseStorage {
        return when (projectCode) {
            "NORDOCET" -> NordocetDatabaseStorage(roomContentDao, analyticService)
            "FEATURES_TEST" -> FeatureTestDatabaseStorage(roomContentDao, analyticService)
            "EDH_COVID19" -> Covid19DatabaseStorage(roomContentDao, analyticService)
            "LASH_US_DUP" -> LashDatabaseStorage(roomContentDao, analyticService)
            "UCB_US_BRI" -> UcbBriDatabaseStorage(roomContentDao, analyticService)
            "UCB_US_VIM" -> UcbVimDatabaseStorage(roomContentDao, analyticService)
            "ONCLE_DEMO" -> OnclegenDatabaseStorage(roomContentDao, analyticService)
            "NOVARTIS_US_COS" -> CosentyxDatabaseStorage(roomContentDao, analyticService)
            "NOVARTIS_US_KES" -> NovKesDatabaseStorage(roomContentDao, analyticService)
            "NOVARTIS_US_MAY" -> MayzentDatabaseStorage(roomContentDao, analyticService)
            "PCYC_US_IMB" -> ImbruvicaDatabaseStorage(roomContentDao, analyticService)
            else -> UnknownDatabaseStorage(roomContentDao, analyticService)
        }
    }

}
