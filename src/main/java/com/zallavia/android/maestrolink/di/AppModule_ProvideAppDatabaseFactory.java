/*
 * Leads from a Cryptographer to an AppDatabase. get() pulls the cryptographer from its provider
 * and passes it to the module, which returns the database. No instance is kept here, so each get()
 * repeats both steps.
 */
package com.zallavia.android.maestrolink.di;

import com.zallavia.db.base.AppDatabase;
import com.zallavia.db.security.cipher.Cryptographer;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Dagger factory for AppDatabase, from AppModule.provideAppDatabase(cryptographer).
 */
public final class AppModule_ProvideAppDatabaseFactory implements Factory<AppDatabase> {
  private final AppModule module;

  private final Provider<Cryptographer> cryptographerProvider;

  public AppModule_ProvideAppDatabaseFactory(AppModule module, Provider<Cryptographer> cryptographerProvider) {
    this.module = module;
    this.cryptographerProvider = cryptographerProvider;
  }

  @Override
  public AppDatabase get() {
    return provideAppDatabase(module, cryptographerProvider.get());
  }

  public static AppModule_ProvideAppDatabaseFactory create(AppModule module, Provider<Cryptographer> cryptographerProvider) {
    return new AppModule_ProvideAppDatabaseFactory(module, cryptographerProvider);
  }

  public static AppDatabase provideAppDatabase(AppModule instance, Cryptographer cryptographer) {
    // Only the returned database is null-checked. The cryptographer argument is passed on as
    // given, null or not.
    return Preconditions.checkNotNullFromProvides(instance.provideAppDatabase(cryptographer));
  }
}
