/*
 * Supplies the project-variant room dependencies to Dagger and caches the content source and theme
 * parameters built for the current co-branding project code. Before either cached value is
 * returned, verifyRoomParams checks the stored code and the source's first screen key against
 * ProjectCoBrandingManager. On any mismatch it clears both caches so the next call rebuilds them.
 */
package com.zallavia.android.maestrolink.di

import android.content.Context
import com.zallavia.android.base.managerobjects.ProjectCoBrandingManager
import com.zallavia.room.converter.DtoConverter
import com.zallavia.room.database.RoomContentDao
import com.zallavia.room.di.room.RoomType
import com.zallavia.room.di.room.RoomVariant
import com.zallavia.room.domain.AnalyticService
import com.zallavia.room.domain.ForceUiUpdater
import com.zallavia.room.domain.RoomContentSource
import com.zallavia.room.domain.RoomRemoteStorage
import com.zallavia.room.domain.ScreenDataManager
import com.zallavia.room.model.ProjectParams
import dagger.Module
import dagger.Provides

@Module
class ProjectModule {
    private var projectCode: String? = null
    private var projectParams: ProjectParams? = null
    private var roomContentSource: RoomContentSource? = null

    private fun verifyRoomParams() {
        val code = ProjectCoBrandingManager.getInstance().projectCode
        val startPage = ProjectCoBrandingManager.getInstance().roomMainPage
        // With no cached source the left side is null, so any non-null main page also causes a
        // reset. A switch of code from A to B clears both caches and stores B for the factories.
        if (code != projectCode || roomContentSource?.firstScreenKey != startPage) {
            roomContentSource = null
            projectParams = null
            projectCode = code
        }
    }

    /**
     * Synchronized on the module, so this method's verify-then-build steps and the shared cache
     * fields never interleave with provideProjectTheme running on another thread.
     */
    @Synchronized
    @RoomVariant(RoomType.PROJECT)
    @Provides
    fun provideLocalStorage(
        roomContentDao: RoomContentDao,
        analyticService: AnalyticService
    ): RoomContentSource {
        verifyRoomParams()
        return roomContentSource ?: RoomContentSourceFactory()
            .getContentSource(projectCode, roomContentDao, analyticService)
            .also { roomContentSource = it }
    }

    @Synchronized
    @RoomVariant(RoomType.PROJECT)
    @Provides
    fun provideProjectTheme(): ProjectParams {
        verifyRoomParams()
        return projectParams ?: ProjectParamsFactory()
            .getProjectParams(projectCode)
            .also { projectParams = it }
    }

    /**
     * Unscoped, so each injection builds a new ScreenDataManager.Impl around the cached content
     * source.
     */
    @RoomVariant(RoomType.PROJECT)
    @Provides
    fun provideRoomDataManager(
        @RoomVariant(RoomType.PROJECT)
        roomContentSource: RoomContentSource,
        remoteStorage: RoomRemoteStorage,
        context: Context,
        dtoConverter: DtoConverter
    ): ScreenDataManager {
        return ScreenDataManager.Impl(roomContentSource, remoteStorage, context, dtoConverter)
    }

    @AppScope
    @RoomVariant(RoomType.PROJECT)
    @Provides
    fun provideForcedUiUpdater(): ForceUiUpdater = ForceUiUpdater()
}
