/*
 * Supplies an Archiver straight from the no-argument AppModule method, with no dependencies to
 * resolve. Each get() calls the module again, since the factory keeps no instance of its own.
 */
package com.zallavia.android.maestrolink.di;

import com.zallavia.common.helpers.Archiver;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Dagger factory for Archiver, from AppModule.provideArchiver().
 */
public final class AppModule_ProvideArchiverFactory implements Factory<Archiver> {
  private final AppModule module;

  public AppModule_ProvideArchiverFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public Archiver get() {
    return provideArchiver(module);
  }

  public static AppModule_ProvideArchiverFactory create(AppModule module) {
    return new AppModule_ProvideArchiverFactory(module);
  }

  public static Archiver provideArchiver(AppModule instance) {
    // Dagger's check turns a null Archiver into a NullPointerException at this point.
    return Preconditions.checkNotNullFromProvides(instance.provideArchiver());
  }
}
