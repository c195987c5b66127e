/*
 * Supplies a TrackerDataManager that TrackerModule builds from the tracker item and group DAOs, a
 * TrackerServerApi, a ForceUiUpdater and a PhotoManager. The server API and UI updater types match
 * those produced by TrackerModule_ProvideTrackerServerApiFactory and
 * TrackerModule_ProvideTrackerForcedUiUpdaterFactory, and this manager's type is in turn an input
 * to TrackerModule_ProvideRoomDataManagerFactory. Each get() resolves all five inputs and calls
 * the module again, keeping nothing between calls.
 */
package com.zallavia.android.maestrolink.di;

import com.zallavia.android.maestrolink.di.implementaions.TrackerServerApi;
import com.zallavia.android.maestrolink.di.implementaions.photo.PhotoManager;
import com.zallavia.model.room_db.dao.TrackerGroupModelDao;
import com.zallavia.model.room_db.dao.TrackerItemModelDao;
import com.zallavia.room.domain.ForceUiUpdater;
import com.zallavia.room.domain.TrackerDataManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Dagger factory for TrackerDataManager, from
 * TrackerModule.provideDataManager(trackerItemModelDao, trackerGroupDao, trackerServerApi,
 * forceUiUpdater, photoManager).
 */
public final class TrackerModule_ProvideDataManagerFactory implements Factory<TrackerDataManager> {
  private final TrackerModule module;

  /**
   * Only providers are stored, so none of the five inputs has to exist when this factory is
   * constructed.
   */
  private final Provider<TrackerItemModelDao> trackerItemModelDaoProvider;

  private final Provider<TrackerGroupModelDao> trackerGroupDaoProvider;

  private final Provider<TrackerServerApi> trackerServerApiProvider;

  private final Provider<ForceUiUpdater> forceUiUpdaterProvider;

  private final Provider<PhotoManager> photoManagerProvider;

  public TrackerModule_ProvideDataManagerFactory(TrackerModule module, Provider<TrackerItemModelDao> trackerItemModelDaoProvider, Provider<TrackerGroupModelDao> trackerGroupDaoProvider, Provider<TrackerServerApi> trackerServerApiProvider, Provider<ForceUiUpdater> forceUiUpdaterProvider, Provider<PhotoManager> photoManagerProvider) {
    this.module = module;
    this.trackerItemModelDaoProvider = trackerItemModelDaoProvider;
    this.trackerGroupDaoProvider = trackerGroupDaoProvider;
    this.trackerServerApiProvider = trackerServerApiProvider;
    this.forceUiUpdaterProvider = forceUiUpdaterProvider;
    this.photoManagerProvider = photoManagerProvider;
  }

  @Override
  public TrackerDataManager get() {
    // Providers run left to right in parameter order, so the item DAO is resolved first and the
    // photo manager last; an exception from one skips the rest.
    return provideDataManager(module, trackerItemModelDaoProvider.get(), trackerGroupDaoProvider.get(), trackerServerApiProvider.get(), forceUiUpdaterProvider.get(), photoManagerProvider.get());
  }

  public static TrackerModule_ProvideDataManagerFactory create(TrackerModule module, Provider<TrackerItemModelDao> trackerItemModelDaoProvider, Provider<TrackerGroupModelDao> trackerGroupDaoProvider, Provider<TrackerServerApi> trackerServerApiProvider, Provider<ForceUiUpdater> forceUiUpdaterProvider, Provider<PhotoManager> photoManagerProvider) {
    return new TrackerModule_ProvideDataManagerFactory(module, trackerItemModelDaoProvider, trackerGroupDaoProvider, trackerServerApiProvider, forceUiUpdaterProvider, photoManagerProvider);
  }

  public static TrackerDataManager provideDataManager(TrackerModule instance, TrackerItemModelDao trackerItemModelDao, TrackerGroupModelDao trackerGroupDao, TrackerServerApi trackerServerApi, ForceUiUpdater forceUiUpdater, PhotoManager photoManager) {
    // Raises NullPointerException if the module returns null, keeping null out of the graph.
    return Preconditions.checkNotNullFromProvides(instance.provideDataManager(trackerItemModelDao, trackerGroupDao, trackerServerApi, forceUiUpdater, photoManager));
  }
}
