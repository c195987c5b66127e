/*
 * Creates a MesItemStatusTextGenerator from a KotlinDateFactory and a MesDbProvider, each fetched
 * from a provider at the moment get() is called. The date factory is resolved first and the
 * MesDbProvider second. The pair is handed to the module's provideMesItemStatusTextGenerator,
 * whose result must not be null.
 */
package com.zallavia.android.maestrolink.di;

import com.zallavia.multiplatform.scheduler.KotlinDateFactory;
import com.zallavia.multiplatform.scheduler.MesItemStatusTextGenerator;
import com.zallavia.multiplatform.services.MesDbProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Dagger factory for MesItemStatusTextGenerator, from
 * AppModule.provideMesItemStatusTextGenerator(dateFactory, mesDbProvider).
 */
public final class AppModule_ProvideMesItemStatusTextGeneratorFactory implements Factory<MesItemStatusTextGenerator> {
  private final AppModule module;

  private final Provider<KotlinDateFactory> dateFactoryProvider;

  /**
   * Holds a Provider of MesDbProvider rather than the instance itself; calling get() on it yields
   * the value passed to the module as the second argument.
   */
  private final Provider<MesDbProvider> mesDbProvider;

  public AppModule_ProvideMesItemStatusTextGeneratorFactory(AppModule module, Provider<KotlinDateFactory> dateFactoryProvider, Provider<MesDbProvider> mesDbProvider) {
    this.module = module;
    this.dateFactoryProvider = dateFactoryProvider;
    this.mesDbProvider = mesDbProvider;
  }

  @Override
  public MesItemStatusTextGenerator get() {
    return provideMesItemStatusTextGenerator(module, dateFactoryProvider.get(), mesDbProvider.get());
  }

  public static AppModule_ProvideMesItemStatusTextGeneratorFactory create(AppModule module, Provider<KotlinDateFactory> dateFactoryProvider, Provider<MesDbProvider> mesDbProvider) {
    return new AppModule_ProvideMesItemStatusTextGeneratorFactory(module, dateFactoryProvider, mesDbProvider);
  }

  public static MesItemStatusTextGenerator provideMesItemStatusTextGenerator(AppModule instance, KotlinDateFactory dateFactory, MesDbProvider mesDbProvider) {
    // A null from the module method is reported as a NullPointerException instead of being
    // returned.
    return Preconditions.checkNotNullFromProvides(instance.provideMesItemStatusTextGenerator(dateFactory, mesDbProvider));
  }
}
