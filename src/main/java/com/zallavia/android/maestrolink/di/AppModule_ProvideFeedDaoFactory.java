/*
 * Supplies a FeedDao backed by an AppDatabase. get() resolves the database first, then the module
 * returns the DAO built from it. Each call repeats both steps, since the factory holds only the
 * module and the provider.
 */
package com.zallavia.android.maestrolink.di;

import com.zallavia.db.base.AppDatabase;
import com.zallavia.db.base.dao.FeedDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Dagger factory for FeedDao, from AppModule.provideFeedDao(appDatabase).
 */
public final class AppModule_ProvideFeedDaoFactory implements Factory<FeedDao> {
  private final AppModule module;

  private final Provider<AppDatabase> appDatabaseProvider;

  public AppModule_ProvideFeedDaoFactory(AppModule module, Provider<AppDatabase> appDatabaseProvider) {
    this.module = module;
    this.appDatabaseProvider = appDatabaseProvider;
  }

  @Override
  public FeedDao get() {
    return provideFeedDao(module, appDatabaseProvider.get());
  }

  public static AppModule_ProvideFeedDaoFactory create(AppModule module, Provider<AppDatabase> appDatabaseProvider) {
    return new AppModule_ProvideFeedDaoFactory(module, appDatabaseProvider);
  }

  public static FeedDao provideFeedDao(AppModule instance, AppDatabase appDatabase) {
    // The static form lets callers pass an already resolved database. The result is still
    // null-checked, with a NullPointerException on failure.
    return Preconditions.checkNotNullFromProvides(instance.provideFeedDao(appDatabase));
  }
}
