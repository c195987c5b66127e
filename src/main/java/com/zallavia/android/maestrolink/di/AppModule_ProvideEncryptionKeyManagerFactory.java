/*
 * Supplies an EncryptionKeyManager from the no-argument module method. No inputs are resolved and
 * nothing is cached, so each get() returns whatever the module gives on that call.
 */
package com.zallavia.android.maestrolink.di;

import com.zallavia.android.maestrolink.di.implementaions.EncryptionKeyManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Dagger factory for EncryptionKeyManager, from AppModule.provideEncryptionKeyManager().
 */
public final class AppModule_ProvideEncryptionKeyManagerFactory implements Factory<EncryptionKeyManager> {
  private final AppModule module;

  public AppModule_ProvideEncryptionKeyManagerFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public EncryptionKeyManager get() {
    return provideEncryptionKeyManager(module);
  }

  public static AppModule_ProvideEncryptionKeyManagerFactory create(AppModule module) {
    return new AppModule_ProvideEncryptionKeyManagerFactory(module);
  }

  public static EncryptionKeyManager provideEncryptionKeyManager(AppModule instance) {
    // Dagger's check turns a null manager into a NullPointerException here instead of letting it
    // reach code that injects one.
    return Preconditions.checkNotNullFromProvides(instance.provideEncryptionKeyManager());
  }
}
