/*
 * Yields an AppointmentDao taken from an AppDatabase. get() first resolves the database through
 * its provider, then asks the module for the DAO from it. Each get() asks the database provider
 * again, so whether every DAO shares one database depends on that provider.
 */
package com.zallavia.android.maestrolink.di;

import com.zallavia.db.base.AppDatabase;
import com.zallavia.db.base.dao.AppointmentDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Dagger factory for AppointmentDao, from AppModule.provideAppointmentDao(appDatabase).
 */
public final class AppModule_ProvideAppointmentDaoFactory implements Factory<AppointmentDao> {
  private final AppModule module;

  private final Provider<AppDatabase> appDatabaseProvider;

  public AppModule_ProvideAppointmentDaoFactory(AppModule module, Provider<AppDatabase> appDatabaseProvider) {
    this.module = module;
    this.appDatabaseProvider = appDatabaseProvider;
  }

  @Override
  public AppointmentDao get() {
    return provideAppointmentDao(module, appDatabaseProvider.get());
  }

  public static AppModule_ProvideAppointmentDaoFactory create(AppModule module, Provider<AppDatabase> appDatabaseProvider) {
    return new AppModule_ProvideAppointmentDaoFactory(module, appDatabaseProvider);
  }

  public static AppointmentDao provideAppointmentDao(AppModule instance, AppDatabase appDatabase) {
    // Throws NullPointerException if the module hands back null for the DAO.
    return Preconditions.checkNotNullFromProvides(instance.provideAppointmentDao(appDatabase));
  }
}
