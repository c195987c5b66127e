/*
 * Wires the tracker variant of the room screens into Dagger. Bindings tagged
 * `@RoomVariant(TRACKER)` feed one another: the content source and the tracker data manager both
 * flow into `ScreenDataManager.Impl`. The data manager is built from the tracker DAOs, the server
 * API, the photo manager and a `ForceUiUpdater` that is app-scoped, so every consumer of the
 * tracker-qualified updater gets the same instance. A qualifier on a parameter has to match the
 * one on its provider exactly, or Dagger cannot resolve the graph.
 */
package com.zallavia.android.maestrolink.di

import android.content.Context

import com.zallavia.android.maestrolink.R
import com.zallavia.android.maestrolink.di.implementaions.TrackerDataManagerImpl
import com.zallavia.android.maestrolink.di.implementaions.TrackerMPContentSource
import com.zallavia.android.maestrolink.di.implementaions.TrackerServerApi
import com.zallavia.android.maestrolink.di.implementaions.photo.PhotoManager
import com.zallavia.model.dataobject.User
import com.zallavia.model.room_db.dao.TrackerGroupModelDao
import com.zallavia.model.room_db.dao.TrackerItemModelDao
import com.zallavia.multiplatform.trackers.MpTrackers
import com.zallavia.room.converter.DtoConverter
import com.zallavia.room.database.RoomContentDao
import com.zallavia.room.di.room.RoomType
import com.zallavia.room.di.room.RoomVariant
import com.zallavia.room.domain.ForceUiUpdater
import com.zallavia.room.domain.RoomContentSource
import com.zallavia.room.domain.RoomRemoteStorage
import com.zallavia.room.domain.ScreenDataManager
import com.zallavia.room.domain.TrackerDataManager
import com.zallavia.room.model.ProjectParams

import dagger.Module
import dagger.Provides

import javax.inject.Named

@Module
class TrackerModule {

    /**
     * Becomes the `project` value in the tracker `ProjectParams`.
     */
    private val projectCode = "ZALLAVIA_TRACKER"

    /**
     * Tracker-qualified content source backed by the room DAO and `MpTrackers`, for the current
     * user's server id.
     */
    @RoomVariant(type = RoomType.TRACKER)
    @Provides
    fun provideLocalStorage(
        roomContentDao: RoomContentDao,
        @Named("currentUser") user: User?,
        mpTrackers: MpTrackers,
    ): RoomContentSource {
        return TrackerMPContentSource(roomContentDao, user?.serverId?.toLong() ?: 0L, mpTrackers)
    }

    @RoomVariant(type = RoomType.TRACKER)
    @Provides
    fun provideProjectTheme(): ProjectParams {
        return ProjectParams(
            themedId = R.style.room_DefaultBlueTheme,
            code = projectCode,
            dynamicTheme = "default"
        )
    }

    /**
     * Unscoped, so each injection point gets a new `TrackerServerApi.Impl`.
     */
    @Provides
    fun provideTrackerServerApi(
    ): TrackerServerApi {
        return TrackerServerApi.Impl()
    }

    @RoomVariant(type = RoomType.TRACKER)
    @AppScope
    @Provides
    fun provideTrackerForcedUiUpdater(
    ): ForceUiUpdater = ForceUiUpdater()

    /**
     * Unqualified, so any plain `TrackerDataManager` request in this graph resolves here.
     */
    @Provides
    fun provideDataManager(
        trackerItemModelDao: TrackerItemModelDao,
        trackerGroupDao: TrackerGroupModelDao,
        trackerServerApi: TrackerServerApi,
        @RoomVariant(type = RoomType.TRACKER)
        forceUiUpdater: ForceUiUpdater,
        photoManager: PhotoManager
    ): TrackerDataManager = TrackerDataManagerImpl(
        itemTrackerDao = trackerItemModelDao,
        trackerGroupDao = trackerGroupDao,
        trackerServerApi = trackerServerApi,
        forceUiUpdater = forceUiUpdater,
        photoManager = photoManager,
    )

    /**
     * Builds the tracker screen data manager. It must receive the tracker-qualified content
     * source; an unqualified `RoomContentSource` would bind to a different provider or fail to
     * resolve.
     */
    @RoomVariant(type = RoomType.TRACKER)
    @Provides
    fun provideRoomDataManager(
        @RoomVariant(type = RoomType.TRACKER)
        roomContentSource: RoomContentSource,
        remoteStorage: RoomRemoteStorage,
        context: Context,
        dtoConverter: DtoConverter,
        trackerDataManager: TrackerDataManager,
    ): ScreenDataManager {
        return ScreenDataManager.Impl(roomContentSource, remoteStorage, context, dtoConverter, trackerDataManager)
    }
}
