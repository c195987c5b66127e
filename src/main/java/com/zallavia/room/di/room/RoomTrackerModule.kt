/*
 * Dagger module that wires the room screens for the tracker variant. It re-exposes the
 * ScreenDataManager, ForceUiUpdater, RoomContentSource and ProjectParams bindings qualified with
 * @RoomVariant(type = RoomType.TRACKER) as unqualified bindings, so the view-model factories built
 * here receive the tracker instances. The room type and the action resolver are fixed to
 * RoomType.TRACKER. The factories and the re-exposed bindings are @RoomScope, so a component of
 * that scope reuses one instance of each.
 */
package com.zallavia.room.di.room

import com.zallavia.common.helpers.FileHelper
import com.zallavia.room.domain.AnalyticService
import com.zallavia.room.domain.ContactBookVerifier
import com.zallavia.room.domain.ForceUiUpdater
import com.zallavia.room.domain.RoomActionResolver
import com.zallavia.room.domain.RoomBadgeCounter
import com.zallavia.room.domain.RoomContentSource
import com.zallavia.room.domain.RoomPreferences
import com.zallavia.room.domain.RoomSessionHandler
import com.zallavia.room.domain.ScreenDataManager
import com.zallavia.room.model.ProjectParams
import com.zallavia.room.ui.screens.comparison.RoomSelectionViewModelFactory
import com.zallavia.room.ui.screens.host.RoomHostViewModelFactory
import com.zallavia.room.ui.screens.inner.RoomInnerViewModelFactory
import com.zallavia.room.ui.screens.main.RoomMainViewModelFactory
import com.zallavia.room.ui.screens.popup.PopupPageViewModelFactory

import dagger.Module
import dagger.Provides

@Module
class RoomTrackerModule {

    @RoomScope
    @Provides
    fun provideTrackerRoomDataManager(@RoomVariant(type = RoomType.TRACKER) screenDataManager: ScreenDataManager): ScreenDataManager {
        return screenDataManager
    }

    /**
     * Unscoped, but the enum constant is a single object anyway.
     */
    @Provides
    fun provideRoomType(): RoomType = RoomType.TRACKER

    /**
     * Unscoped, so each injection point gets a new Impl, every one set to TRACKER.
     */
    @Provides
    fun provideRoomActionResolver(): RoomActionResolver = RoomActionResolver.Impl(RoomType.TRACKER)

    /**
     * The dataProvider and forceUiUpdater parameters resolve to the unqualified passthroughs in
     * this module, that is, the tracker instances.
     */
    @RoomScope
    @Provides
    fun provideRoomViewModelFactory(
        dataProvider: ScreenDataManager,
        roomActionResolver: RoomActionResolver,
        analyticService: AnalyticService,
        fileHelper: FileHelper,
        forceUiUpdater: ForceUiUpdater,
        contactBookVerifier: ContactBookVerifier
    ): RoomHostViewModelFactory {
        return RoomHostViewModelFactory(
            dataProvider,
            roomActionResolver,
            analyticService,
            fileHelper,
            forceUiUpdater,
            contactBookVerifier
        )
    }

    /**
     * Of the factories here, only the main screen factory also takes the room preferences and a
     * badge counter.
     */
    @RoomScope
    @Provides
    fun provideRoomMainViewModelFactory(
        dataProvider: ScreenDataManager,
        analyticService: AnalyticService,
        sessionHandler: RoomSessionHandler,
        roomPrefs: RoomPreferences,
        badgeCounter: RoomBadgeCounter
    ): RoomMainViewModelFactory {
        return RoomMainViewModelFactory(
            dataProvider,
            analyticService,
            sessionHandler,
            roomPrefs,
            badgeCounter
        )
    }

    @RoomScope
    @Provides
    fun provideRoomInnerViewModelFactory(dataProvider: ScreenDataManager,
        analyticService: AnalyticService,
        sessionHandler: RoomSessionHandler): RoomInnerViewModelFactory {
        return RoomInnerViewModelFactory(dataProvider, analyticService, sessionHandler)
    }

    @RoomScope
    @Provides
    fun provideRoomSelectionViewModelFactory(dataProvider: ScreenDataManager,
        analyticService: AnalyticService,
        sessionHandler: RoomSessionHandler): RoomSelectionViewModelFactory {
        return RoomSelectionViewModelFactory(dataProvider, analyticService, sessionHandler)
    }

    @RoomScope
    @Provides
    fun provideRoomPopupPageViewModelFactory(dataProvider: ScreenDataManager,
        analyticService: AnalyticService,
        sessionHandler: RoomSessionHandler): PopupPageViewModelFactory {
        return PopupPageViewModelFactory(dataProvider, analyticService, sessionHandler)
    }

    @Provides
    @RoomScope
    fun provideTrackerForcedUiUpdater(@RoomVariant(type = RoomType.TRACKER) forceUiUpdater: ForceUiUpdater): ForceUiUpdater {
        return forceUiUpdater
    }

    /**
     * No provider in this module consumes the RoomContentSource and ProjectParams passthroughs;
     * they let the tracker instances be injected unqualified within the scope.
     */
    @Provides
    @RoomScope
    fun provideTrackerLocalStorage(@RoomVariant(type = RoomType.TRACKER) roomContentSource: RoomContentSource): RoomContentSource {
        return roomContentSource
    }

    @Provides
    @RoomScope
    fun provideTrackerProjectParams(@RoomVariant(type = RoomType.TRACKER) projectParams: ProjectParams): ProjectParams {
        return projectParams
    }
}
