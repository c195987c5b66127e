/*
 * Builds a MeasurementMigrationDao by pulling the MainRoomDatabase from its provider and passing
 * it to the module's provideMeasurementsMigrationDao method. The constructor and create only store
 * the module and the provider. The database is requested each time get() runs, and the module's
 * result is checked for null before it is returned.
 */
package com.zallavia.android.maestrolink.di;

import com.zallavia.model.room_db.MainRoomDatabase;
import com.zallavia.model.room_db.dao.MeasurementMigrationDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Dagger factory for MeasurementMigrationDao, from
 * AppModule.provideMeasurementsMigrationDao(mainRoomDatabase).
 */
public final class AppModule_ProvideMeasurementsMigrationDaoFactory implements Factory<MeasurementMigrationDao> {
  private final AppModule module;

  private final Provider<MainRoomDatabase> mainRoomDatabaseProvider;

  public AppModule_ProvideMeasurementsMigrationDaoFactory(AppModule module, Provider<MainRoomDatabase> mainRoomDatabaseProvider) {
    this.module = module;
    this.mainRoomDatabaseProvider = mainRoomDatabaseProvider;
  }

  @Override
  public MeasurementMigrationDao get() {
    return provideMeasurementsMigrationDao(module, mainRoomDatabaseProvider.get());
  }

  public static AppModule_ProvideMeasurementsMigrationDaoFactory create(AppModule module, Provider<MainRoomDatabase> mainRoomDatabaseProvider) {
    return new AppModule_ProvideMeasurementsMigrationDaoFactory(module, mainRoomDatabaseProvider);
  }

  public static MeasurementMigrationDao provideMeasurementsMigrationDao(AppModule instance, MainRoomDatabase mainRoomDatabase) {
    // checkNotNullFromProvides throws a NullPointerException if the module method returns null, so
    // callers of get() never receive a null DAO.
    return Preconditions.checkNotNullFromProvides(instance.provideMeasurementsMigrationDao(mainRoomDatabase));
  }
}
