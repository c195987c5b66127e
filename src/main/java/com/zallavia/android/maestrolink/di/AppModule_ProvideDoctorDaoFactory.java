/*
 * Obtains a DoctorDao from an AppDatabase. get() resolves the database via appDatabaseProvider,
 * then the module gets the DAO from it. The database provider is asked on every call, so whether
 * the DAOs share one database depends on that provider.
 */
package com.zallavia.android.maestrolink.di;

import com.zallavia.db.base.AppDatabase;
import com.zallavia.db.base.dao.DoctorDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Dagger factory for DoctorDao, from AppModule.provideDoctorDao(appDatabase).
 */
public final class AppModule_ProvideDoctorDaoFactory implements Factory<DoctorDao> {
  private final AppModule module;

  private final Provider<AppDatabase> appDatabaseProvider;

  public AppModule_ProvideDoctorDaoFactory(AppModule module, Provider<AppDatabase> appDatabaseProvider) {
    this.module = module;
    this.appDatabaseProvider = appDatabaseProvider;
  }

  @Override
  public DoctorDao get() {
    // Any exception from the database provider propagates here before the module is reached.
    return provideDoctorDao(module, appDatabaseProvider.get());
  }

  public static AppModule_ProvideDoctorDaoFactory create(AppModule module, Provider<AppDatabase> appDatabaseProvider) {
    return new AppModule_ProvideDoctorDaoFactory(module, appDatabaseProvider);
  }

  public static DoctorDao provideDoctorDao(AppModule instance, AppDatabase appDatabase) {
    // A null DAO from the module ends in a NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideDoctorDao(appDatabase));
  }
}
