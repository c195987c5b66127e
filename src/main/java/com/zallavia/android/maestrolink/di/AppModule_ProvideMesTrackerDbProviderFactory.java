/*
 * Builds a MesTrackersDbProvider from a TrackerItemModelDao and a TrackerGroupModelDao, resolving
 * both from providers only inside get(). The item DAO is fetched first, then the group DAO. The
 * two are passed in that order to the module's provideMesTrackerDbProvider, and the return value
 * is null-checked before it reaches the caller.
 */
package com.zallavia.android.maestrolink.di;

import com.zallavia.model.room_db.dao.TrackerGroupModelDao;
import com.zallavia.model.room_db.dao.TrackerItemModelDao;
import com.zallavia.multiplatform.services.MesTrackersDbProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Dagger factory for MesTrackersDbProvider, from
 * AppModule.provideMesTrackerDbProvider(trackerItemModelDao, trackerGroupModelDao).
 */
public final class AppModule_ProvideMesTrackerDbProviderFactory implements Factory<MesTrackersDbProvider> {
  private final AppModule module;

  /**
   * Provider for the tracker item DAO, queried on every get() call.
   */
  private final Provider<TrackerItemModelDao> trackerItemModelDaoProvider;

  /**
   * Provider for the tracker group DAO, queried after the item DAO in each get() call.
   */
  private final Provider<TrackerGroupModelDao> trackerGroupModelDaoProvider;

  public AppModule_ProvideMesTrackerDbProviderFactory(AppModule module, Provider<TrackerItemModelDao> trackerItemModelDaoProvider, Provider<TrackerGroupModelDao> trackerGroupModelDaoProvider) {
    this.module = module;
    this.trackerItemModelDaoProvider = trackerItemModelDaoProvider;
    this.trackerGroupModelDaoProvider = trackerGroupModelDaoProvider;
  }

  @Override
  public MesTrackersDbProvider get() {
    return provideMesTrackerDbProvider(module, trackerItemModelDaoProvider.get(), trackerGroupModelDaoProvider.get());
  }

  public static AppModule_ProvideMesTrackerDbProviderFactory create(AppModule module, Provider<TrackerItemModelDao> trackerItemModelDaoProvider, Provider<TrackerGroupModelDao> trackerGroupModelDaoProvider) {
    return new AppModule_ProvideMesTrackerDbProviderFactory(module, trackerItemModelDaoProvider, trackerGroupModelDaoProvider);
  }

  public static MesTrackersDbProvider provideMesTrackerDbProvider(AppModule instance, TrackerItemModelDao trackerItemModelDao, TrackerGroupModelDao trackerGroupModelDao) {
    // Lets code that already holds both DAOs skip the providers; a null result from the module
    // throws a NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideMesTrackerDbProvider(trackerItemModelDao, trackerGroupModelDao));
  }
}
