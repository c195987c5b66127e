package com.zallavia.android.maestrolink.di;

import com.zallavia.model.dataobject.User;

import dagger.internal.Factory;

import org.jetbrains.annotations.Nullable;

/**
 * Dagger factory for User, from AppModule.provideDefaultUser(). The module may return null, so no
 * null check is made.
 */
public final class AppModule_ProvideDefaultUserFactory implements Factory<User> {
  private final AppModule module;

  public AppModule_ProvideDefaultUserFactory(AppModule module) {
    this.module = module;
  }

  @Override
  @Nullable
  public User get() {
    return provideDefaultUser(module);
  }

  public static AppModule_ProvideDefaultUserFactory create(AppModule module) {
    return new AppModule_ProvideDefaultUserFactory(module);
  }

  @Nullable
  public static User provideDefaultUser(AppModule instance) {
    return instance.provideDefaultUser();
  }
}
