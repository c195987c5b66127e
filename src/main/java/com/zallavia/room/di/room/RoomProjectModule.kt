/*
 * Supplies the project-room bindings: the room type, an action resolver built for
 * RoomType.PROJECT, one view-model factory per screen, and unqualified aliases for the
 * PROJECT-qualified instances of four shared types. The aliases are what make the factories
 * project-specific, since factory parameters such as ScreenDataManager and ForceUiUpdater are
 * requested without a qualifier and so resolve to the PROJECT variant. The qualified originals
 * must be bound by an ancestor component, because a subcomponent can only see its own bindings and
 * its parents'.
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

/*
 *  This Module is responsible for the Project Room call only.
 * */
@Module
class RoomProjectModule {

    /**
     * Unscoped, but RoomType.PROJECT is an enum constant, so every injection gets the same value.
     */
    @Provides
    fun provideRoomType() = RoomType.PROJECT

    /**
     * Unscoped: each injection site gets a new Impl, though within one component the host factory,
     * being scoped, receives it just once.
     */
    @Provides
    fun provideRoomActionResolver(): RoomActionResolver = RoomActionResolver.Impl(RoomType.PROJECT)

    /**
     * RoomScope caches the factory, so all host fragments injected from one component instance
     * share it and the dependencies it captured.
     */
    @Provides
    @RoomScope
    fun provideRoomViewModelFactory(
        dataProvider: ScreenDataManager,
        roomActionResolver: RoomActionResolver,
        analyticService: AnalyticService,
        fileHelper: FileHelper,
        forceUiUpdater: ForceUiUpdater,
        contactBookVerifier: ContactBookVerifier,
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

    @Provides
    @RoomScope
    fun provideRoomMainViewModelFactory(
        dataProvider: ScreenDataManager,
        analyticService: AnalyticService,
        sessionHandler: RoomSessionHandler,
        roomPrefs: RoomPreferences,
        badgeCounter: RoomBadgeCounter,
    ): RoomMainViewModelFactory {
        return RoomMainViewModelFactory(
            dataProvider,
            analyticService,
            sessionHandler,
            roomPrefs,
            badgeCounter
        )
    }

    @Provides
    @RoomScope
    fun provideRoomInnerViewModelFactory(
        dataProvider: ScreenDataManager,
        analyticService: AnalyticService,
        sessionHandler: RoomSessionHandler
    ): RoomInnerViewModelFactory {
        return RoomInnerViewModelFactory(
            dataProvider,
            analyticService,
            sessionHandler,
        )
    }

    @Provides
    @RoomScope
    fun provideRoomSelectionViewModelFactory(
        dataProvider: ScreenDataManager,
        analyticService: AnalyticService,
        sessionHandler: RoomSessionHandler
    ): RoomSelectionViewModelFactory {
        return RoomSelectionViewModelFactory(
            dataProvider,
            analyticService,
            sessionHandler
        )
    }

    @Provides
    @RoomScope
    fun provideRoomPopupPageViewModelFactory(
        dataProvider: ScreenDataManager,
        analyticService: AnalyticService,
        sessionHandler: RoomSessionHandler
    ): PopupPageViewModelFactory = PopupPageViewModelFactory(
        dataProvider,
        analyticService,
        sessionHandler
    )

    /**
     * Rebinds the PROJECT-qualified instance under the bare type, so unqualified requests, such as
     * the factory parameters above, receive the PROJECT variant. RoomScope here only caches the
     * reference produced by the qualified binding.
     */
    @Provides
    @RoomScope
    fun provideForcedUiUpdater(@RoomVariant(RoomType.PROJECT) forceUiUpdater: ForceUiUpdater): ForceUiUpdater =
        forceUiUpdater

    @Provides
    @RoomScope
    fun provideProjectRoomDataManager(@RoomVariant(RoomType.PROJECT) screenDataManager: ScreenDataManager): ScreenDataManager =
        screenDataManager

    /**
     * The qualified ProjectParams is likewise exposed unqualified for injection inside this
     * component.
     */
    @Provides
    @RoomScope
    fun provideProjectTheme(@RoomVariant(RoomType.PROJECT) projectParams: ProjectParams): ProjectParams =
        projectParams

    @Provides
    @RoomScope
    fun provideRoomLocalStorage(@RoomVariant(RoomType.PROJECT) roomContentSource: RoomContentSource): RoomContentSource =
        roomContentSource
}
