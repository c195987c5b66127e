/*
 * Yields a RefillDao by resolving the AppDatabase from its provider inside get() and passing it to
 * the module's provideRefillDao, whose result must be non-null.
 */
package com.zallavia.android.maestrolink.di;

import com.zallavia.db.base.AppDatabase;
import com.zallavia.db.base.dao.RefillDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Dagger factory for RefillDao, from AppModule.provideRefillDao(appDatabase).
 */
public final class AppModule_ProvideRefillDaoFactory implements Factory<RefillDao> {
  private final AppModule module;

  private final Provider<AppDatabase> appDatabaseProvider;

  public AppModule_ProvideRefillDaoFactory(AppModule module, Provider<AppDatabase> appDatabaseProvider) {
    this.module = module;
    this.appDatabaseProvider = appDatabaseProvider;
  }

  @Override
  public RefillDao get() {
    // Each call asks the provider afresh; reuse of the database depends on that provider's
    // binding.
    return provideRefillDao(module, appDatabaseProvider.get());
  }

  public static AppModule_ProvideRefillDaoFactory create(AppModule module, Provider<AppDatabase> appDatabaseProvider) {
    return new AppModule_ProvideRefillDaoFactory(module, appDatabaseProvider);
  }

  public static RefillDao provideRefillDao(AppModule instance, AppDatabase appDatabase) {
    // Throws a NullPointerException on a null DAO.
    return Preconditions.checkNotNullFromProvides(instance.provideRefillDao(appDatabase));
  }
}
