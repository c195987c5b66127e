package com.zallavia.android.maestrolink.di;

import com.zallavia.model.dataobject.User;

import dagger.internal.Factory;

import org.jetbrains.annotations.Nullable;

/**
 * Dagger factory for User, from AppModule.provideCurrentUser(). The module may return null, so no
 * null check is made.
 */
public final class AppModule_ProvideCurrentUserFactory implements Factory<User> {
  private final AppModule module;

  public AppModule_ProvideCurrentUserFactory(AppModule module) {
    this.module = module;
  }

  @Override
  @Nullable
  public User get() {
    return provideCurrentUser(module);
  }

  public static AppModule_ProvideCurrentUserFactory create(AppModule module) {
    return new AppModule_ProvideCurrentUserFactory(module);
  }

  @Nullable
  public static User provideCurrentUser(AppModule instance) {
    return instance.provideCurrentUser();
  }
}
