/*
 * Builds a RoomContentSource for Dagger by handing a RoomContentDao and an AnalyticService, each
 * from its own provider, to ProjectModule.provideLocalStorage. The factory stores only the module
 * and the two providers, so each get() resolves both again and calls the module again. The static
 * provideLocalStorage runs the module call directly on values a caller already holds.
 */
package com.zallavia.android.maestrolink.di;

import com.zallavia.room.database.RoomContentDao;
import com.zallavia.room.domain.AnalyticService;
import com.zallavia.room.domain.RoomContentSource;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ProjectModule_ProvideLocalStorageFactory implements Factory<RoomContentSource> {
  private final ProjectModule module;

  private final Provider<RoomContentDao> roomContentDaoProvider;

  private final Provider<AnalyticService> analyticServiceProvider;

  public ProjectModule_ProvideLocalStorageFactory(ProjectModule module,
      Provider<RoomContentDao> roomContentDaoProvider,
      Provider<AnalyticService> analyticServiceProvider) {
    this.module = module;
    this.roomContentDaoProvider = roomContentDaoProvider;
    this.analyticServiceProvider = analyticServiceProvider;
  }

  @Override
  public RoomContentSource get() {
    // The DAO is resolved before the analytics service, following the module method's argument
    // order.
    return provideLocalStorage(module, roomContentDaoProvider.get(), analyticServiceProvider.get());
  }

  public static ProjectModule_ProvideLocalStorageFactory create(ProjectModule module,
      Provider<RoomContentDao> roomContentDaoProvider,
      Provider<AnalyticService> analyticServiceProvider) {
    return new ProjectModule_ProvideLocalStorageFactory(module, roomContentDaoProvider, analyticServiceProvider);
  }

  public static RoomContentSource provideLocalStorage(ProjectModule instance,
      RoomContentDao roomContentDao, AnalyticService analyticService) {
    // A null source becomes a NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideLocalStorage(roomContentDao, analyticService));
  }
}
