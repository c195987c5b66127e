/*
 * Provides a TimeZoneTrackerHelper to Dagger by combining two dependencies, a TrackerGroupModelDao
 * and a TrackerServerApi, each drawn from its own provider. get() resolves both and passes them to
 * AppModule.provideTimeZoneTrackerHelper through the static helper, which also lets callers build
 * the helper from objects they already hold. create and the constructor only store the module and
 * the providers, and nothing is resolved until get().
 */
package com.zallavia.android.maestrolink.di;

import com.zallavia.android.base.helpers.TimeZoneTrackerHelper;
import com.zallavia.android.maestrolink.di.implementaions.TrackerServerApi;
import com.zallavia.model.room_db.dao.TrackerGroupModelDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideTimeZoneTrackerHelperFactory implements Factory<TimeZoneTrackerHelper> {
  private final AppModule module;

  private final Provider<TrackerGroupModelDao> trackerGroupDaoProvider;

  private final Provider<TrackerServerApi> trackerServerApiProvider;

  public AppModule_ProvideTimeZoneTrackerHelperFactory(AppModule module,
      Provider<TrackerGroupModelDao> trackerGroupDaoProvider,
      Provider<TrackerServerApi> trackerServerApiProvider) {
    this.module = module;
    this.trackerGroupDaoProvider = trackerGroupDaoProvider;
    this.trackerServerApiProvider = trackerServerApiProvider;
  }

  @Override
  public TimeZoneTrackerHelper get() {
    // The DAO provider is resolved before the server API provider, matching the module method's
    // parameter order.
    return provideTimeZoneTrackerHelper(module, trackerGroupDaoProvider.get(), trackerServerApiProvider.get());
  }

  public static AppModule_ProvideTimeZoneTrackerHelperFactory create(AppModule module,
      Provider<TrackerGroupModelDao> trackerGroupDaoProvider,
      Provider<TrackerServerApi> trackerServerApiProvider) {
    return new AppModule_ProvideTimeZoneTrackerHelperFactory(module, trackerGroupDaoProvider, trackerServerApiProvider);
  }

  public static TimeZoneTrackerHelper provideTimeZoneTrackerHelper(AppModule instance,
      TrackerGroupModelDao trackerGroupDao, TrackerServerApi trackerServerApi) {
    // A null result becomes a NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideTimeZoneTrackerHelper(trackerGroupDao, trackerServerApi));
  }
}
