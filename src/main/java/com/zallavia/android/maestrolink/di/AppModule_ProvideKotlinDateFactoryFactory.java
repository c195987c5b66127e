/*
 * Supplies a KotlinDateFactory from AppModule's no-argument method. This class resolves no inputs
 * and keeps no instance, so each get() calls the module anew.
 */
package com.zallavia.android.maestrolink.di;

import com.zallavia.multiplatform.scheduler.KotlinDateFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Dagger factory for KotlinDateFactory, from AppModule.provideKotlinDateFactory().
 */
public final class AppModule_ProvideKotlinDateFactoryFactory implements Factory<KotlinDateFactory> {
  private final AppModule module;

  public AppModule_ProvideKotlinDateFactoryFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public KotlinDateFactory get() {
    return provideKotlinDateFactory(module);
  }

  public static AppModule_ProvideKotlinDateFactoryFactory create(AppModule module) {
    return new AppModule_ProvideKotlinDateFactoryFactory(module);
  }

  public static KotlinDateFactory provideKotlinDateFactory(AppModule instance) {
    // Dagger's check throws NullPointerException if the module returns null, so no injector
    // receives a missing date factory.
    return Preconditions.checkNotNullFromProvides(instance.provideKotlinDateFactory());
  }
}
