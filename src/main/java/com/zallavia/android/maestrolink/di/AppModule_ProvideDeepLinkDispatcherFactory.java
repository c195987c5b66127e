/*
 * Supplies a DeepLinkDispatcher from the no-argument module method. This class caches nothing, so
 * each get() receives whatever the module returns on that call, which may or may not be the same
 * object.
 */
package com.zallavia.android.maestrolink.di;

import com.zallavia.common.domain.DeepLinkDispatcher;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Dagger factory for DeepLinkDispatcher, from AppModule.provideDeepLinkDispatcher().
 */
public final class AppModule_ProvideDeepLinkDispatcherFactory implements Factory<DeepLinkDispatcher> {
  private final AppModule module;

  public AppModule_ProvideDeepLinkDispatcherFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public DeepLinkDispatcher get() {
    return provideDeepLinkDispatcher(module);
  }

  public static AppModule_ProvideDeepLinkDispatcherFactory create(AppModule module) {
    return new AppModule_ProvideDeepLinkDispatcherFactory(module);
  }

  public static DeepLinkDispatcher provideDeepLinkDispatcher(AppModule instance) {
    // Null from the module raises NullPointerException instead of being returned.
    return Preconditions.checkNotNullFromProvides(instance.provideDeepLinkDispatcher());
  }
}
