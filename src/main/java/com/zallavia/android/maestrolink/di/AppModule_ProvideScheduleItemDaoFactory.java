/*
 * Supplies the ScheduleItemDao by asking the module to derive it from the resolved AppDatabase.
 * Each get() resolves the database again and calls the module anew; this class keeps no result.
 */
package com.zallavia.android.maestrolink.di;

import com.zallavia.db.base.AppDatabase;
import com.zallavia.db.base.dao.ScheduleItemDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Dagger factory for ScheduleItemDao, from AppModule.provideScheduleItemDao(appDatabase).
 */
public final class AppModule_ProvideScheduleItemDaoFactory implements Factory<ScheduleItemDao> {
  private final AppModule module;

  private final Provider<AppDatabase> appDatabaseProvider;

  public AppModule_ProvideScheduleItemDaoFactory(AppModule module, Provider<AppDatabase> appDatabaseProvider) {
    this.module = module;
    this.appDatabaseProvider = appDatabaseProvider;
  }

  @Override
  public ScheduleItemDao get() {
    // Only the provider is stored, so the database is looked up at call time, not at wiring time.
    return provideScheduleItemDao(module, appDatabaseProvider.get());
  }

  public static AppModule_ProvideScheduleItemDaoFactory create(AppModule module, Provider<AppDatabase> appDatabaseProvider) {
    return new AppModule_ProvideScheduleItemDaoFactory(module, appDatabaseProvider);
  }

  public static ScheduleItemDao provideScheduleItemDao(AppModule instance, AppDatabase appDatabase) {
    // A module returning null fails here with a NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideScheduleItemDao(appDatabase));
  }
}
