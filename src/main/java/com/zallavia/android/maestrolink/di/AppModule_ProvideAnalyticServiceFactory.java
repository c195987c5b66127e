/*
 * Supplies an AnalyticService by calling the no-argument AppModule method each time get() runs.
 * Nothing is cached in this class, so any reuse of one instance must come from outside it.
 */
package com.zallavia.android.maestrolink.di;

import com.zallavia.room.domain.AnalyticService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Dagger factory for AnalyticService, from AppModule.provideAnalyticService().
 */
public final class AppModule_ProvideAnalyticServiceFactory implements Factory<AnalyticService> {
  private final AppModule module;

  public AppModule_ProvideAnalyticServiceFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public AnalyticService get() {
    return provideAnalyticService(module);
  }

  public static AppModule_ProvideAnalyticServiceFactory create(AppModule module) {
    return new AppModule_ProvideAnalyticServiceFactory(module);
  }

  public static AnalyticService provideAnalyticService(AppModule instance) {
    // Dagger's check throws NullPointerException if the module returns null.
    return Preconditions.checkNotNullFromProvides(instance.provideAnalyticService());
  }
}
