/*
 * Gets a FeedCardStateDao out of an AppDatabase. get() resolves the database through
 * appDatabaseProvider and passes it to the module, which returns the DAO. The provider is asked on
 * each call and nothing is cached. Whether the same DAO comes back across calls rests on the
 * module and that provider.
 */
package com.zallavia.android.maestrolink.di;

import com.zallavia.db.base.AppDatabase;
import com.zallavia.db.base.dao.FeedCardStateDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Dagger factory for FeedCardStateDao, from AppModule.provideFeedCardStateDao(appDatabase).
 */
public final class AppModule_ProvideFeedCardStateDaoFactory implements Factory<FeedCardStateDao> {
  private final AppModule module;

  private final Provider<AppDatabase> appDatabaseProvider;

  public AppModule_ProvideFeedCardStateDaoFactory(AppModule module, Provider<AppDatabase> appDatabaseProvider) {
    this.module = module;
    this.appDatabaseProvider = appDatabaseProvider;
  }

  @Override
  public FeedCardStateDao get() {
    return provideFeedCardStateDao(module, appDatabaseProvider.get());
  }

  public static AppModule_ProvideFeedCardStateDaoFactory create(AppModule module, Provider<AppDatabase> appDatabaseProvider) {
    return new AppModule_ProvideFeedCardStateDaoFactory(module, appDatabaseProvider);
  }

  public static FeedCardStateDao provideFeedCardStateDao(AppModule instance, AppDatabase appDatabase) {
    // A null DAO from the module throws NullPointerException here.
    return Preconditions.checkNotNullFromProvides(instance.provideFeedCardStateDao(appDatabase));
  }
}
