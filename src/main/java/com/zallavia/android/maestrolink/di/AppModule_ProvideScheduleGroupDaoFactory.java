/*
 * Supplies the ScheduleGroupDao by asking the module to derive it from the resolved AppDatabase.
 * No instance is held: each get() fetches the database from its provider and calls the module
 * again.
 */
package com.zallavia.android.maestrolink.di;

import com.zallavia.db.base.AppDatabase;
import com.zallavia.db.base.dao.ScheduleGroupDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Dagger factory for ScheduleGroupDao, from AppModule.provideScheduleGroupDao(appDatabase).
 */
public final class AppModule_ProvideScheduleGroupDaoFactory implements Factory<ScheduleGroupDao> {
  private final AppModule module;

  private final Provider<AppDatabase> appDatabaseProvider;

  public AppModule_ProvideScheduleGroupDaoFactory(AppModule module, Provider<AppDatabase> appDatabaseProvider) {
    this.module = module;
    this.appDatabaseProvider = appDatabaseProvider;
  }

  @Override
  public ScheduleGroupDao get() {
    // The database provider is consulted on every call, so the factory itself needs no database at
    // construction.
    return provideScheduleGroupDao(module, appDatabaseProvider.get());
  }

  public static AppModule_ProvideScheduleGroupDaoFactory create(AppModule module, Provider<AppDatabase> appDatabaseProvider) {
    return new AppModule_ProvideScheduleGroupDaoFactory(module, appDatabaseProvider);
  }

  public static ScheduleGroupDao provideScheduleGroupDao(AppModule instance, AppDatabase appDatabase) {
    // Rejects a null DAO from the module with a NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideScheduleGroupDao(appDatabase));
  }
}
