package com.zallavia.android.maestrolink.di;

import com.zallavia.db.security.cipher.Cryptographer;

import dagger.internal.Factory;

import org.jetbrains.annotations.Nullable;

/**
 * Dagger factory for Cryptographer, from AppModule.provideCryptographer(). The module may return
 * null, so no null check is made.
 */
public final class AppModule_ProvideCryptographerFactory implements Factory<Cryptographer> {
  private final AppModule module;

  public AppModule_ProvideCryptographerFactory(AppModule module) {
    this.module = module;
  }

  @Override
  @Nullable
  public Cryptographer get() {
    return provideCryptographer(module);
  }

  public static AppModule_ProvideCryptographerFactory create(AppModule module) {
    return new AppModule_ProvideCryptographerFactory(module);
  }

  @Nullable
  public static Cryptographer provideCryptographer(AppModule instance) {
    return instance.provideCryptographer();
  }
}
