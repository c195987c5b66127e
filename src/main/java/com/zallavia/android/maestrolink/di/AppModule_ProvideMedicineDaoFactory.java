/*
 * Yields a MedicineDao by resolving the AppDatabase from its provider inside get() and handing it
 * to the module's provideMedicineDao, which must not return null.
 */
package com.zallavia.android.maestrolink.di;

import com.zallavia.db.base.AppDatabase;
import com.zallavia.db.base.dao.MedicineDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Dagger factory for MedicineDao, from AppModule.provideMedicineDao(appDatabase).
 */
public final class AppModule_ProvideMedicineDaoFactory implements Factory<MedicineDao> {
  private final AppModule module;

  private final Provider<AppDatabase> appDatabaseProvider;

  public AppModule_ProvideMedicineDaoFactory(AppModule module, Provider<AppDatabase> appDatabaseProvider) {
    this.module = module;
    this.appDatabaseProvider = appDatabaseProvider;
  }

  @Override
  public MedicineDao get() {
    // The database is requested from the provider on each call and is never cached in this
    // factory.
    return provideMedicineDao(module, appDatabaseProvider.get());
  }

  public static AppModule_ProvideMedicineDaoFactory create(AppModule module, Provider<AppDatabase> appDatabaseProvider) {
    return new AppModule_ProvideMedicineDaoFactory(module, appDatabaseProvider);
  }

  public static MedicineDao provideMedicineDao(AppModule instance, AppDatabase appDatabase) {
    // A null DAO from the module becomes a NullPointerException here.
    return Preconditions.checkNotNullFromProvides(instance.provideMedicineDao(appDatabase));
  }
}
