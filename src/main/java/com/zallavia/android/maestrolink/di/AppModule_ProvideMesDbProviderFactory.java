/*
 * Assembles a MesDbProvider from a ScheduleItemDao and a ScheduleGroupDao, each taken from its own
 * provider when get() runs. The item DAO is resolved before the group DAO. Both go unchanged to
 * the module's provideMesDbProvider, whose result is checked for null.
 */
package com.zallavia.android.maestrolink.di;

import com.zallavia.db.base.dao.ScheduleGroupDao;
import com.zallavia.db.base.dao.ScheduleItemDao;
import com.zallavia.multiplatform.services.MesDbProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Dagger factory for MesDbProvider, from AppModule.provideMesDbProvider(itemDao, groupDao).
 */
public final class AppModule_ProvideMesDbProviderFactory implements Factory<MesDbProvider> {
  private final AppModule module;

  /**
   * Source of the item DAO; it is consulted once per get() call, before the group DAO provider.
   */
  private final Provider<ScheduleItemDao> itemDaoProvider;

  private final Provider<ScheduleGroupDao> groupDaoProvider;

  public AppModule_ProvideMesDbProviderFactory(AppModule module, Provider<ScheduleItemDao> itemDaoProvider, Provider<ScheduleGroupDao> groupDaoProvider) {
    this.module = module;
    this.itemDaoProvider = itemDaoProvider;
    this.groupDaoProvider = groupDaoProvider;
  }

  @Override
  public MesDbProvider get() {
    return provideMesDbProvider(module, itemDaoProvider.get(), groupDaoProvider.get());
  }

  public static AppModule_ProvideMesDbProviderFactory create(AppModule module, Provider<ScheduleItemDao> itemDaoProvider, Provider<ScheduleGroupDao> groupDaoProvider) {
    return new AppModule_ProvideMesDbProviderFactory(module, itemDaoProvider, groupDaoProvider);
  }

  /**
   * Usable without providers when both DAOs are already at hand. Throws a NullPointerException if
   * the module yields null.
   */
  public static MesDbProvider provideMesDbProvider(AppModule instance, ScheduleItemDao itemDao, ScheduleGroupDao groupDao) {
    return Preconditions.checkNotNullFromProvides(instance.provideMesDbProvider(itemDao, groupDao));
  }
}
