/*
 * Supplies a MeasurementReadingDao by taking the AppDatabase from its provider and handing it to
 * the module's provideMeasurementDao method. The result is checked for null. The database is not
 * fetched when the factory is built, only inside get().
 */
package com.zallavia.android.maestrolink.di;

import com.zallavia.db.base.AppDatabase;
import com.zallavia.db.base.dao.MeasurementReadingDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Dagger factory for MeasurementReadingDao, from AppModule.provideMeasurementDao(appDatabase).
 */
public final class AppModule_ProvideMeasurementDaoFactory implements Factory<MeasurementReadingDao> {
  private final AppModule module;

  private final Provider<AppDatabase> appDatabaseProvider;

  public AppModule_ProvideMeasurementDaoFactory(AppModule module, Provider<AppDatabase> appDatabaseProvider) {
    this.module = module;
    this.appDatabaseProvider = appDatabaseProvider;
  }

  @Override
  public MeasurementReadingDao get() {
    // Each call asks the provider for the database again, so the AppDatabase binding decides
    // whether the same instance is reused.
    return provideMeasurementDao(module, appDatabaseProvider.get());
  }

  public static AppModule_ProvideMeasurementDaoFactory create(AppModule module, Provider<AppDatabase> appDatabaseProvider) {
    return new AppModule_ProvideMeasurementDaoFactory(module, appDatabaseProvider);
  }

  public static MeasurementReadingDao provideMeasurementDao(AppModule instance, AppDatabase appDatabase) {
    // A null return from the module method becomes a NullPointerException here and is never passed
    // on.
    return Preconditions.checkNotNullFromProvides(instance.provideMeasurementDao(appDatabase));
  }
}
